/*
 * Holds one product line of an order as strings: name, SKU, ordered quantity, price, product id
 * and image, each with a plain accessor. OrdersListModel keeps a list of these for each order.
 */
package com.obrelix.model;

public class OrdersDataModel {
    /**
     * The capitalised fields are assigned without this, which works because the parameters start
     * lower case, for example productsName against ProductsName.
     */
    private String ProductsName;
    private String ProductsSku;
    private String QtyOrdered;
    private String ProductsPrice;
    private String productid;
    private String productImage;

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductsName() {
        return ProductsName;
    }

    public void setProductsName(String productsName) {
        ProductsName = productsName;
    }

    public String getProductsSku() {
        return ProductsSku;
    }

    public void setProductsSku(String productsSku) {
        ProductsSku = productsSku;
    }

    public String getQtyOrdered() {
        return QtyOrdered;
    }

    public void setQtyOrdered(String qtyOrdered) {
        QtyOrdered = qtyOrdered;
    }

    public String getProductsPrice() {
        return ProductsPrice;
    }

    public void setProductsPrice(String productsPrice) {
        ProductsPrice = productsPrice;
    }
}
