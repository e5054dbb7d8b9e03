package com.obrelix.model;

import java.util.ArrayList;

/**
 * A drawer menu entry, at most three levels deep. productList holds the children and stays null
 * on a leaf.
 */
public class MenuModel {
    private String categoryId;
    private String name;
    private ArrayList<MenuModel> productList;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<MenuModel> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<MenuModel> productList) {
        this.productList = productList;
    }
}
