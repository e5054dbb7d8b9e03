package com.paytm.pgsdk;

/**
 * Stand-in for the Paytm payment SDK's client certificate (com.paytm.pgsdk.PaytmClientCertificate),
 * which no registry serves. Only the type is needed: the app passes null to
 * PaytmPGService.initialize.
 */
public class PaytmClientCertificate {
}
