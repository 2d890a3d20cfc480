// Stand-in for the PhonePe intent SDK, a payment service that is not rebuilt here (billing
// stand-in: nothing is ever paid): the environments PhonePe.init takes. Written from the app's
// callers (AddCashPhonepeActivity, AddCashActivity).
package com.phonepe.intent.sdk.api.models;

public enum PhonePeEnvironment {
    SANDBOX,
    RELEASE
}
