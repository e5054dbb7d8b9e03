/*
 * Holds one chosen option for a product as strings: option id, option type id, the chosen value
 * text, a label, a label value and a price.
 */
package com.obrelix.model;

public class PostOptionModel {
    private String optionTypeId;
    private String optionId;
    /**
     * WSAddToCartWeb sends optionId as opt_id, optionTypeId as option_type_id and this value as
     * opt_values; label, label value and price are left out of that request.
     */
    private String strVelus;
    private String optionLabelValue;
    private String optionLabel;
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOptionLabel() {
        return optionLabel;
    }

    public void setOptionLabel(String optionLabel) {
        this.optionLabel = optionLabel;
    }

    public String getOptionLabelValue() {
        return optionLabelValue;
    }

    public void setOptionLabelValue(String optionLabelValue) {
        this.optionLabelValue = optionLabelValue;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionTypeId() {
        return optionTypeId;
    }

    public void setOptionTypeId(String optionTypeId) {
        this.optionTypeId = optionTypeId;
    }

    public String getStrVelus() {
        return strVelus;
    }

    public void setStrVelus(String strVelus) {
        this.strVelus = strVelus;
    }
}
