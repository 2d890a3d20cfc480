// Stand-in for the Cashfree payment gateway SDK, a payment service that is not rebuilt here
// (billing stand-in: nothing is ever paid): the callback a checkout reports to. Written from the
// app's callers (AddCashActivity).
package com.cashfree.pg.core.api.callback;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

public interface CFCheckoutResponseCallback {

    /** The checkout ended; the app must ask its server whether orderID was paid. */
    void onPaymentVerify(String orderID);

    void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderID);
}
