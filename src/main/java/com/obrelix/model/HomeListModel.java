/*
 * Serializable holder for one home-list entry: id, image path, category, type, two price strings
 * and a catproid, each with a plain getter and setter. Because the class is Serializable, any
 * field added later must be serializable too; every current field is a String.
 */
package com.obrelix.model;

import java.io.Serializable;

public class HomeListModel implements Serializable {
    private String id;
    private String imagePath;
    private String categary;
    private String type;
    /**
     * Both prices are strings declared on one line, and nothing here checks how they relate.
     */
    private String cutPrice, mainPrice;

    public String getMainPrice() {
        return mainPrice;
    }

    public void setMainPrice(String mainPrice) {
        this.mainPrice = mainPrice;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(String cutPrice) {
        this.cutPrice = cutPrice;
    }

    private String catproid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCategary() {
        return categary;
    }

    public void setCategary(String categary) {
        this.categary = categary;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCatproid() {
        return catproid;
    }

    public void setCatproid(String catproid) {
        this.catproid = catproid;
    }
}
