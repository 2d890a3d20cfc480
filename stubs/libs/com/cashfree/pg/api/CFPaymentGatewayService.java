// Stand-in for the Cashfree payment gateway SDK, a payment service that is not rebuilt here
// (billing stand-in: nothing is ever paid). No checkout screen exists on this machine: doPayment
// reports a failed payment of the session's order to the checkout callback (on the main thread, as
// a closed checkout screen would), so the app never takes the payment as made. Written from the
// app's callers (AddCashActivity).
package com.cashfree.pg.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public class CFPaymentGatewayService {

    private static CFPaymentGatewayService instance;

    private CFCheckoutResponseCallback checkoutCallback;

    private CFPaymentGatewayService() {
    }

    public static synchronized CFPaymentGatewayService getInstance() {
        if (instance == null) {
            instance = new CFPaymentGatewayService();
        }
        return instance;
    }

    public void setCheckoutCallback(CFCheckoutResponseCallback checkoutCallback) {
        this.checkoutCallback = checkoutCallback;
    }

    public void doPayment(Context context, CFDropCheckoutPayment payment) {
        final CFCheckoutResponseCallback callback = checkoutCallback;
        final String orderId = payment.getSession().getOrderId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPaymentFailure(new CFErrorResponse(
                            "Payment not made: no payment service on this device"), orderId);
                }
            }
        });
    }
}
