// Stand-in for the PhonePe intent SDK, a payment service that is not rebuilt here (billing
// stand-in: nothing is ever paid). There is no PhonePe app or UPI app on this machine: the pay
// Intent opens PhonePePaymentActivity, which at once returns RESULT_CANCELED with an empty result
// Intent, so the caller's onActivityResult runs its own status check (which says unpaid).
// Written from the app's callers (AddCashPhonepeActivity, AddCashPhonepeStagingActivity,
// AddCashActivity).
package com.phonepe.intent.sdk.api;

import android.content.Context;
import android.content.Intent;

import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

import java.util.Collections;
import java.util.List;

public final class PhonePe {

    /** Extras of the pay Intent. */
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_CHECKSUM = "checksum";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TARGET_APP = "targetApp";

    private static boolean initialised;

    private PhonePe() {
    }

    public static void init(Context context) {
        initialised = true;
    }

    public static void init(Context context, PhonePeEnvironment environment, String merchantId,
                            String appId) {
        initialised = true;
    }

    /** The app's signing signature as PhonePe would register it; there is none here. */
    public static String getPackageSignature() {
        return "";
    }

    public static void setFlowId(String flowId) throws PhonePeInitException {
        checkInitialised();
    }

    /** The UPI apps installed: none on this machine. */
    public static List<UPIApplicationInfo> getUpiApps() throws PhonePeInitException {
        checkInitialised();
        return Collections.emptyList();
    }

    /** The Intent of the payment screen; see PhonePePaymentActivity. */
    public static Intent getImplicitIntent(Context context, B2BPGRequest request, String targetApp)
            throws PhonePeInitException {
        checkInitialised();
        Intent intent = new Intent(context, PhonePePaymentActivity.class);
        intent.putExtra(EXTRA_DATA, request.data);
        intent.putExtra(EXTRA_CHECKSUM, request.checksum);
        intent.putExtra(EXTRA_URL, request.url);
        intent.putExtra(EXTRA_TARGET_APP, targetApp);
        return intent;
    }

    private static void checkInitialised() throws PhonePeInitException {
        if (!initialised) {
            throw new PhonePeInitException("PhonePe.init has not been called");
        }
    }
}
