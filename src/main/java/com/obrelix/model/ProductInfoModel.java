/*
 * Collects what a product screen shows: name, SKU, regular and special price, full and short
 * descriptions, the special and news date ranges, stock, images, a specification table and custom
 * options. Prices and dates are strings, and inStock is the only boolean. Every list is stored and
 * returned as given. Size choices and the custom options each sit in a list of their own.
 */
package com.obrelix.model;

import java.util.ArrayList;

/**
 * A product's details. The special and news dates are "" when the server has none; sizes and
 * product_ids are index-parallel.
 */
public class ProductInfoModel {
    private String productShearUrl;
    /**
     * is_configurable is text, not a boolean, so callers compare its string value.
     */
    private String is_configurable;
    private String name;
    private String sku;
    private String price;
    /**
     * Both prices are strings; choosing between them, for example by the special date range, is
     * left to the code that reads them.
     */
    private String specialPrice;
    private String description;
    private String shortDescription;
    /**
     * Any parsing of these four dates has to cope with the empty case first.
     */
    private String specialFromDate;
    private String specialToDate;
    private String newsFromDate;
    private String newsToDate;
    /**
     * As a primitive, inStock reads as false on a product whose stock was never set.
     */
    private boolean inStock;
    private ArrayList<String> imageList;
    private ArrayList<String> sizes;
    /**
     * sizes and product_ids are set as two separate lists, so replacing one without the other lets
     * their positions drift apart.
     */
    private ArrayList<String> product_ids;
    private String imagePath;
    /**
     * specificationArry and productOptionList are returned by reference, so edits made through the
     * getters change this model.
     */
    private ArrayList<SpecificationModel> specificationArry;
    private ArrayList<ProductCustomeOption> productOptionList;

    public String getProductShearUrl() {
        return productShearUrl;
    }

    public void setProductShearUrl(String productShearUrl) {
        this.productShearUrl = productShearUrl;
    }

    public String getIs_configurable() {
        return is_configurable;
    }

    public void setIs_configurable(String is_configurable) {
        this.is_configurable = is_configurable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getSpecialFromDate() {
        return specialFromDate;
    }

    public void setSpecialFromDate(String specialFromDate) {
        this.specialFromDate = specialFromDate;
    }

    public String getSpecialToDate() {
        return specialToDate;
    }

    public void setSpecialToDate(String specialToDate) {
        this.specialToDate = specialToDate;
    }

    public String getNewsFromDate() {
        return newsFromDate;
    }

    public void setNewsFromDate(String newsFromDate) {
        this.newsFromDate = newsFromDate;
    }

    public String getNewsToDate() {
        return newsToDate;
    }

    public void setNewsToDate(String newsToDate) {
        this.newsToDate = newsToDate;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<String> getSizes() {
        return sizes;
    }

    public void setSizes(ArrayList<String> sizes) {
        this.sizes = sizes;
    }

    public ArrayList<String> getProduct_ids() {
        return product_ids;
    }

    public void setProduct_ids(ArrayList<String> product_ids) {
        this.product_ids = product_ids;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public ArrayList<SpecificationModel> getSpecificationArry() {
        return specificationArry;
    }

    public void setSpecificationArry(ArrayList<SpecificationModel> specificationArry) {
        this.specificationArry = specificationArry;
    }

    public ArrayList<ProductCustomeOption> getProductOptionList() {
        return productOptionList;
    }

    public void setProductOptionList(ArrayList<ProductCustomeOption> productOptionList) {
        this.productOptionList = productOptionList;
    }
}
