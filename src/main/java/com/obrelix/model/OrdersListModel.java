/*
 * Holds one order's summary as strings (grand total, creation and update times, shipping amount,
 * order increment id and status) together with its product lines as OrdersDataModel entries.
 * Values are stored as given, with no parsing of amounts or times.
 */
package com.obrelix.model;

import java.util.ArrayList;

public class OrdersListModel {
    private String GrandTotal;
    private String CreatedAt;
    private String UpdateAt;
    private String ShippingAmount;
    private String OrderIncreametnId;
    private String OrderStatus;

    /**
     * Null until setProductList is called; the getter hands back this same list object, so changes
     * made through it show up in this order.
     */
    private ArrayList<OrdersDataModel> productList;

    public String getOrderStatus() {
        return OrderStatus;
    }

    /**
     * Capitalised fields are assigned without this because the lower-case parameter never shadows
     * them.
     */
    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderIncreametnId() {
        return OrderIncreametnId;
    }

    public void setOrderIncreametnId(String orderIncreametnId) {
        OrderIncreametnId = orderIncreametnId;
    }

    public String getShippingAmount() {
        return ShippingAmount;
    }

    public void setShippingAmount(String shippingAmount) {
        ShippingAmount = shippingAmount;
    }

    public String getGrandTotal() {
        return GrandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        GrandTotal = grandTotal;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getUpdateAt() {
        return UpdateAt;
    }

    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }

    public ArrayList<OrdersDataModel> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<OrdersDataModel> productList) {
        this.productList = productList;
    }
}
