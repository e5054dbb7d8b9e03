package com.obrelix.model;

import java.util.ArrayList;

public class SeavTempListClass {

    /**
     * The field is package-private, so classes in com.obrelix.model can reach it without the
     * accessors.
     */
    ArrayList<CategoryToProductInfoModel> listModel;

    public ArrayList<CategoryToProductInfoModel> getListModel() {
        return listModel;
    }

    public void setListModel(ArrayList<CategoryToProductInfoModel> listModel) {
        this.listModel = listModel;
    }

}
