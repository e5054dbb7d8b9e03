package com.obrelix.model;

import java.util.ArrayList;

/**
 * A drawer menu entry, at most three levels deep. subMenuList holds the children and stays null
 * on a leaf.
 */
public class MenuModel {
    private String categoryId;
    private String name;
    private ArrayList<MenuModel> subMenuList;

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

    public ArrayList<MenuModel> getSubMenuList() {
        return subMenuList;
    }

    public void setSubMenuList(ArrayList<MenuModel> subMenuList) {
        this.subMenuList = subMenuList;
    }
}
