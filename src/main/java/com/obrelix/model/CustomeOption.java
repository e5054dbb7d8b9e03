/*
 * Carries one selectable value of a product's custom option: its type id, titles and price data,
 * all as text. Next to the title and price it keeps default and store variants of each, and a type
 * field for each price. Every field is filled by a setter; optionTypeId, title and price also have
 * getters.
 */
package com.obrelix.model;

/**
 * One choice of a product's custom option, with the extra price it adds.
 */
public class CustomeOption {
    private String optionTypeId;
    private String optionId;
    private String sortOrder;
    private String defaultTitle;
    private String storeTitle;
    private String title;
    private String defaultPrice;
    private String defaultPriceType;
    private String storePrice;
    private String storePriceType;
    /**
     * The price stays a string, so any sum or comparison needs the caller to parse it first.
     */
    private String price;
    /**
     * Each price has a type beside it: defaultPrice with defaultPriceType, storePrice with
     * storePriceType, and price with priceType.
     */
    private String priceType;

    public String getOptionTypeId() {
        return optionTypeId;
    }

    public void setOptionTypeId(String optionTypeId) {
        this.optionTypeId = optionTypeId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public void setStoreTitle(String storeTitle) {
        this.storeTitle = storeTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public void setDefaultPriceType(String defaultPriceType) {
        this.defaultPriceType = defaultPriceType;
    }

    public void setStorePrice(String storePrice) {
        this.storePrice = storePrice;
    }

    public void setStorePriceType(String storePriceType) {
        this.storePriceType = storePriceType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }
}
