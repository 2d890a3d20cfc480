// Stand-in for the Cashfree payment gateway SDK, a payment service that is not rebuilt here
// (billing stand-in: nothing is ever paid): a payment session (environment, payment session id,
// order id). Written from the app's callers (AddCashActivity).
package com.cashfree.pg.core.api;

public class CFSession {

    public enum Environment {
        SANDBOX
    }

    private final Environment environment;
    private final String paymentSessionID;
    private final String orderId;

    private CFSession(Environment environment, String paymentSessionID, String orderId) {
        this.environment = environment;
        this.paymentSessionID = paymentSessionID;
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public static class CFSessionBuilder {
        private Environment environment;
        private String paymentSessionID;
        private String orderId;

        public CFSessionBuilder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public CFSessionBuilder setPaymentSessionID(String paymentSessionID) {
            this.paymentSessionID = paymentSessionID;
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public CFSession build() {
            return new CFSession(environment, paymentSessionID, orderId);
        }
    }
}
