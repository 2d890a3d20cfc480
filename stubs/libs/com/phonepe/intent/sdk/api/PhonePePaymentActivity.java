// Stand-in for the PhonePe intent SDK, a payment service that is not rebuilt here (billing
// stand-in: nothing is ever paid): the payment screen PhonePe.getImplicitIntent opens. No payment
// can be made on this machine, so it finishes at once with RESULT_CANCELED and an empty result
// Intent; the caller's own status check then decides (unpaid). Must be declared in the manifest.
package com.phonepe.intent.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PhonePePaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
