/*
 * Stand-in for the SMS service that sends one-time codes (not rebuilt here). It makes a random six-digit
 * code for the number and "delivers" it to an outbox, where the user (or a test) reads it, and to the log.
 */
package stubs.services;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class OtpSender {
    private static final Map<String, String> outbox = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private OtpSender() {
    }

    public static void send(String number) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        outbox.put(number, code);
        Log.i("OtpSender", "SMS to " + number + ": " + code);
    }

    /** The last code sent to the number, as its SMS shows it. */
    public static String received(String number) {
        return outbox.get(number);
    }

    public static boolean verify(String number, String code) {
        return code != null && code.equals(outbox.get(number));
    }
}
