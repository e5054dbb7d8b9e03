/*
 * Gathers the values a Paytm payment needs once an order is placed: the merchant's settings, the
 * order id and amount, the customer's id, e-mail and number, and the payment and shipping choices.
 * Every field is a string with a setter, and some also have getters. Nothing here validates or
 * formats the values, so the reply's text passes through unchanged.
 */
package com.obrelix.model;

/**
 * The Paytm payment request data from a place-order reply.
 */
public class PaytmDataModel {
    /**
     * Kept together with merchantId, website and industrytype as the merchant's settings taken
     * from the reply.
     */
    private String merchantKey;
    private String merchantId;
    private String website;
    private String industrytype;
    private String orderStatus;
    private String merchantActive;
    private String title;
    /**
     * The order and customer ids are strings, so ids with letters or leading zeros pass through
     * unchanged.
     */
    private String orderId;
    private String customerId;
    /**
     * The amount stays as the server's text, so its number format is whatever the reply sent.
     */
    private String orderAmount;
    private String email;
    private String customerNumber;
    private String mode;
    /**
     * paymentValue and shippingCode carry the payment and shipping choices of the order, held as
     * text like the rest.
     */
    private String paymentValue;
    private String shippingCode;

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getIndustrytype() {
        return industrytype;
    }

    public void setIndustrytype(String industrytype) {
        this.industrytype = industrytype;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setMerchantActive(String merchantActive) {
        this.merchantActive = merchantActive;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPaymentValue() {
        return paymentValue;
    }

    public void setPaymentValue(String paymentValue) {
        this.paymentValue = paymentValue;
    }

    public String getShippingCode() {
        return shippingCode;
    }

    public void setShippingCode(String shippingCode) {
        this.shippingCode = shippingCode;
    }
}
