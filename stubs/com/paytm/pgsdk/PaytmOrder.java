package com.paytm.pgsdk;

import java.util.Map;

/**
 * Stand-in for the Paytm payment SDK's order (com.paytm.pgsdk.PaytmOrder), which no registry
 * serves. It holds the order's request parameters (ORDER_ID, MID, TXN_AMOUNT, ...).
 */
public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}
