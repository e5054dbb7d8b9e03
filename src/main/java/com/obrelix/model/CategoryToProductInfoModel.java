/*
 * Mutable holder for one product as listed under a category: identity, image, prices as text,
 * stock and option data, each read and written through plain getters and setters with no checks or
 * parsing. Its postOptionList holds PostOptionModel entries of the kind WSAddToCartWeb turns into
 * the custom_options array, while tempProductOptionList holds ProductCustomeOption entries. Both
 * lists stay null until a setter assigns them.
 */
package com.obrelix.model;

import java.util.ArrayList;

public class CategoryToProductInfoModel {
    private String thumbImag;
    private String id;
    private String productName;
    private String sku;
    /**
     * Prices are kept as strings exactly as set; no arithmetic or formatting happens here.
     */
    private String price;
    private String payPrice;
    private String specialPrice;
    private String unitBuy;
    private String stock;
    private String hasOptions;
    /**
     * Separate from the string stock field: isStock() and setStock(boolean) use this flag, while
     * getStock() and setStock(String) use stock.
     */
    private boolean isStock;

    private ArrayList<ProductCustomeOption> tempProductOptionList;
    private ArrayList<PostOptionModel> postOptionList;

    public ArrayList<PostOptionModel> getPostOptionList() {
        return postOptionList;
    }

    public void setPostOptionList(ArrayList<PostOptionModel> postOptionList) {
        this.postOptionList = postOptionList;
    }

    public ArrayList<ProductCustomeOption> getTempProductOptionList() {
        return tempProductOptionList;
    }

    public void setTempProductOptionList(ArrayList<ProductCustomeOption> tempProductOptionList) {
        this.tempProductOptionList = tempProductOptionList;
    }

    public String getHasOptions() {
        return hasOptions;
    }

    public void setHasOptions(String hasOptions) {
        this.hasOptions = hasOptions;
    }

    public boolean isStock() {
        return isStock;
    }

    /**
     * Overload on boolean: passing true or false writes isStock, not the stock string, so the
     * argument type picks which field changes.
     */
    public void setStock(boolean stock) {
        isStock = stock;
    }

    public String getStock() {
        return stock;
    }

    private String shearingUrl;

    public String getShearingUrl() {
        return shearingUrl;
    }

    public void setShearingUrl(String shearingUrl) {
        this.shearingUrl = shearingUrl;
    }

    /**
     * Overload on String: writes the stock text and leaves the isStock flag untouched.
     */
    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getUnitBuy() {
        return unitBuy;
    }

    public void setUnitBuy(String unitBuy) {
        this.unitBuy = unitBuy;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getThumbImag() {
        return thumbImag;
    }

    public void setThumbImag(String thumbImag) {
        this.thumbImag = thumbImag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
