package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * Test seam, among the tests alone: makes the Paytm stand-in answer a paid transaction
 * (STATUS TXN_SUCCESS) from install() until restore().
 */
public class PaidPaytm extends PaytmPGService {

    public static void install() {
        productionService = new PaidPaytm();
    }

    public static void restore() {
        productionService = new PaytmPGService();
    }

    @Override
    protected Bundle transactionResponse(PaytmOrder order) {
        Bundle response = super.transactionResponse(order);
        response.putString("STATUS", "TXN_SUCCESS");
        response.putString("TXNID", "TXN" + order.params.get("ORDER_ID"));
        response.putString("RESPMSG", "Txn Success");
        return response;
    }
}
