/*
 * Holds one saved address as plain strings that are stored by the setters and read back by the
 * getters. It does no checking or conversion, so a field stays null until its setter runs, and an
 * empty or malformed value is kept exactly as given.
 */
package com.obrelix.model;

/**
 * A saved address of the address book. defaultBilling and defaultShipping hold "Yes" for the
 * customer's default address.
 */
public class AddressDataModel {
    /**
     * Every field is a String, ids and numbers included, so values compare as text and keep their
     * written form: a postcode "01234" stays "01234" instead of becoming 1234.
     */
    private String entityId;
    private String firstName;
    private String lastName;
    private String street;
    private String city;
    private String region;
    private String regionId;
    private String postcode;
    private String countryId;
    private String telephone;
    private String company;
    private String fax;
    private String defaultBilling;
    private String defaultShipping;

    /**
     * The id is returned exactly as it was set; nothing here creates or checks it.
     */
    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getDefaultBilling() {
        return defaultBilling;
    }

    /**
     * The value is stored untrimmed, so " Yes" or "yes" differs from "Yes" in any exact text
     * comparison.
     */
    public void setDefaultBilling(String defaultBilling) {
        this.defaultBilling = defaultBilling;
    }

    public String getDefaultShipping() {
        return defaultShipping;
    }

    public void setDefaultShipping(String defaultShipping) {
        this.defaultShipping = defaultShipping;
    }
}
