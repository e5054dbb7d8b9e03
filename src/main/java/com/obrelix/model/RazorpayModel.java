/*
 * Carries the values for one payment request as strings: order id, customer id, amount, email,
 * merchant name override, customer number, shipping, title, and an API key with its secret. Each
 * field has a plain getter and setter with no validation, so amounts and numbers stay in whatever
 * text form the caller gives.
 */
package com.obrelix.model;

public class RazorpayModel {
    private String orderid;
    private String customerid;
    /**
     * The amount is a string, so any unit or decimal handling is left to whoever sets or reads it.
     */
    private String order_amount;
    private String email;
    private String Override_Merchant_Name;
    private String customer_number;
    private String shipping;
    private String title;
    private String API_Key;
    /**
     * The key secret sits in memory beside the other fields, and getAPI_Key_Secret returns it
     * unchanged.
     */
    private String API_Key_Secret;

    public String getAPI_Key() {
        return API_Key;
    }

    public void setAPI_Key(String API_Key) {
        this.API_Key = API_Key;
    }

    public String getAPI_Key_Secret() {
        return API_Key_Secret;
    }

    public void setAPI_Key_Secret(String API_Key_Secret) {
        this.API_Key_Secret = API_Key_Secret;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOverride_Merchant_Name() {
        return Override_Merchant_Name;
    }

    /**
     * Override_Merchant_Name is capitalised, so the lower-case parameter does not shadow it and no
     * this is needed.
     */
    public void setOverride_Merchant_Name(String override_Merchant_Name) {
        Override_Merchant_Name = override_Merchant_Name;
    }

    public String getCustomer_number() {
        return customer_number;
    }

    public void setCustomer_number(String customer_number) {
        this.customer_number = customer_number;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }
}
