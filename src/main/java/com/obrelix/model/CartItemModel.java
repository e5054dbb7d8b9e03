/*
 * Holds one cart line as the server sent it: ids, name, SKU, price, stock, unit count and
 * thumbnail as plain strings, plus the list of chosen options. There is no logic; each field has
 * its own getter and setter, and nothing converts or checks the text.
 */
package com.obrelix.model;

import java.util.ArrayList;

/**
 * One cart line. Stock, price and units stay as the server's text; a null byUnit counts as 1.
 */
public class CartItemModel {
    /**
     * Two separate ids are kept: itemId for this cart line and productId for the product in it.
     */
    private String itemId;
    private String productId;
    private String prodName;
    private String sku;
    private String price;
    private String stock;
    private String byUnit;
    private String thumbnail;
    /**
     * The list is stored and handed out by reference, so editing the list returned by
     * getOptionDataList changes this line's options too; it stays null until set.
     */
    private ArrayList<PostOptionModel> optionDataList;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getByUnit() {
        return byUnit;
    }

    public void setByUnit(String byUnit) {
        this.byUnit = byUnit;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ArrayList<PostOptionModel> getOptionDataList() {
        return optionDataList;
    }

    public void setOptionDataList(ArrayList<PostOptionModel> optionDataList) {
        this.optionDataList = optionDataList;
    }
}
