/*
 * Stand-in for the payment gateway that takes a package's payment (a billing service, not rebuilt here).
 * It answers unpaid; only a test's own call to answerPaid(true) makes it answer paid, with a new
 * transaction id.
 */
package stubs.services;

import java.util.UUID;

public final class PaymentGateway {
    public interface Result {
        void onResult(boolean paid, String transaction);
    }

    private static boolean answerPaid;

    private PaymentGateway() {
    }

    /** For tests only: what the gateway answers from now on. */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static void pay(String amount, String customerNumber, Result result) {
        if (answerPaid) {
            result.onResult(true, UUID.randomUUID().toString().substring(0, 10).toUpperCase());
        } else {
            result.onResult(false, null);
        }
    }
}
