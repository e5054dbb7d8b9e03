package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Paytm payment SDK's service (com.paytm.pgsdk.PaytmPGService), which no registry
 * serves. A billing stand-in: no payment is ever taken. startPaymentTransaction answers, on the main
 * looper, through the callback's onTransactionResponse with a failed transaction (STATUS
 * TXN_FAILURE) for the order given to initialize.
 */
public class PaytmPGService {

    /** What getProductionService returns; only tests in this package ever replace it. */
    static PaytmPGService productionService = new PaytmPGService();

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return productionService;
    }

    /** No certificate is used here; the app passes null. */
    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = transactionResponse(order);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }

    /** The answer to a transaction: always unpaid here. */
    protected Bundle transactionResponse(PaytmOrder order) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("MID", order.params.get("MID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "No payment taken: there is no payment gateway here.");
        return response;
    }
}
