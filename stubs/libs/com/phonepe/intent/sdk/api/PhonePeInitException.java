// Stand-in for the PhonePe intent SDK, a payment service that is not rebuilt here (billing
// stand-in: nothing is ever paid): thrown when PhonePe is used before PhonePe.init. Written from
// the app's callers (AddCashPhonepeActivity, AddCashPhonepeStagingActivity, AddCashActivity).
package com.phonepe.intent.sdk.api;

public class PhonePeInitException extends Exception {

    public PhonePeInitException(String message) {
        super(message);
    }
}
