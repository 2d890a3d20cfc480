// Stand-in for the PhonePe intent SDK, a payment service that is not rebuilt here (billing
// stand-in: nothing is ever paid): a UPI app on the device as PhonePe.getUpiApps lists it (that
// list is always empty here). Written from the app's callers (AddCashActivity).
package com.phonepe.intent.sdk.api;

public class UPIApplicationInfo {

    private final String packageName;
    private final String applicationName;

    UPIApplicationInfo(String packageName, String applicationName) {
        this.packageName = packageName;
        this.applicationName = applicationName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }
}
