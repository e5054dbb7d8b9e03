/*
 * Describes one custom option of a product: id, title, type, price text, a required flag and the
 * list of its CustomeOption values. CategoryToProductInfoModel keeps these in
 * tempProductOptionList.
 */
package com.obrelix.model;

import java.util.ArrayList;

public class ProductCustomeOption {

    private String optId;
    private String optTitle;
    private String optType;
    private String optPrice;
    /**
     * Defaults to false, so an option counts as not required until setOptIsRequired(true) is
     * called.
     */
    private boolean optIsRequired;

    /**
     * Null until setOptionList assigns a list, so a caller has to check before iterating.
     */
    private ArrayList<CustomeOption> optionList;

    public String getOptPrice() {
        return optPrice;
    }

    public void setOptPrice(String optPrice) {
        this.optPrice = optPrice;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public String getOptTitle() {
        return optTitle;
    }

    public void setOptTitle(String optTitle) {
        this.optTitle = optTitle;
    }

    public String getOptId() {
        return optId;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public boolean isOptIsRequired() {
        return optIsRequired;
    }

    public void setOptIsRequired(boolean optIsRequired) {
        this.optIsRequired = optIsRequired;
    }

    public ArrayList<CustomeOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<CustomeOption> optionList) {
        this.optionList = optionList;
    }
}
