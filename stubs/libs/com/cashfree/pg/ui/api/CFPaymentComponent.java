// Stand-in for the Cashfree payment gateway SDK, a payment service that is not rebuilt here
// (billing stand-in: nothing is ever paid): the payment modes a checkout offers. Written from the
// app's callers (AddCashActivity).
package com.cashfree.pg.ui.api;

import java.util.EnumSet;
import java.util.Set;

public class CFPaymentComponent {

    public enum CFPaymentModes {
        CARD, UPI, NB, WALLET, PAY_LATER, EMI
    }

    private final Set<CFPaymentModes> modes;

    private CFPaymentComponent(Set<CFPaymentModes> modes) {
        this.modes = modes;
    }

    public static class CFPaymentComponentBuilder {
        private final Set<CFPaymentModes> modes = EnumSet.noneOf(CFPaymentModes.class);

        public CFPaymentComponentBuilder add(CFPaymentModes mode) {
            modes.add(mode);
            return this;
        }

        public CFPaymentComponent build() {
            return new CFPaymentComponent(EnumSet.copyOf(modes));
        }
    }
}
