// Stand-in for the Cashfree payment gateway SDK, a payment service that is not rebuilt here
// (billing stand-in: nothing is ever paid): why a payment did not go through, as
// CFCheckoutResponseCallback.onPaymentFailure reports it. Written from the app's callers
// (AddCashActivity).
package com.cashfree.pg.core.api.utils;

public class CFErrorResponse {

    private final String message;

    public CFErrorResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
