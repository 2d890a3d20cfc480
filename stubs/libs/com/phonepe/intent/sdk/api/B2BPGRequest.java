// Stand-in for the PhonePe intent SDK, a payment service that is not rebuilt here (billing
// stand-in: nothing is ever paid): a pay request (base64 payload, checksum, API end point) as
// B2BPGRequestBuilder builds it. Written from the app's callers (AddCashPhonepeActivity,
// AddCashPhonepeStagingActivity, AddCashActivity).
package com.phonepe.intent.sdk.api;

public class B2BPGRequest {

    final String data;
    final String checksum;
    final String url;

    B2BPGRequest(String data, String checksum, String url) {
        this.data = data;
        this.checksum = checksum;
        this.url = url;
    }
}
