package com.paytm.pgsdk;

/**
 * Stand-in for the Paytm payment SDK's merchant (com.paytm.pgsdk.PaytmMerchant), which no registry
 * serves. The app builds one from its checksum URLs and drops it; no checksum is made here.
 */
public class PaytmMerchant {

    public PaytmMerchant(String checksumGenerationURL, String checksumVerificationURL) {
    }
}
