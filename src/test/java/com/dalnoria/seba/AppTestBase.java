/*
 * Base for the app's Robolectric tests. Each test gets a fresh BackendServer on the port the app
 * calls, and Volley runs through ShadowVolley. The main looper is paused, so no reply callback or
 * layout runs until a helper idles it. waitFor is the hub: it advances the looper in 10 ms steps
 * while real time passes for replies on other threads. post and get reach the backend directly
 * over HTTP to seed and check data. signUp, storeSignIn, signedIn and buyPackage build up a user
 * the way the app's own screens do.
 */
package com.dalnoria.seba;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.PayActivity;
import com.dalnoria.seba.activities.PricingActivity;

import seba.backend.BackendServer;
import stubs.services.PaymentGateway;

/** Starts the backend replacement on the app's port for each test; helpers to drive the app against it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowVolley.class, instrumentedPackages = "com.android.volley")
public abstract class AppTestBase {
    /** The port of BASE_URL in strings.xml, where the app looks for its backend. */
    protected static final int PORT = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.BASE_URL)).getPort();
    /**
     * The backend is started knowing these credentials; signedInAsAdmin signs up a user with the
     * same number and password.
     */
    protected static final String ADMIN_NUMBER = "01700000001";
    protected static final String ADMIN_PASSWORD = "admin-pass";
    /**
     * Replaced in every test by startBackend, so no data carries over from one test to the next.
     */
    protected BackendServer server;

    @Before
    public void startBackend() throws IOException {
        server = BackendServer.start(PORT, ADMIN_NUMBER, ADMIN_PASSWORD, null);
    }

    /** A reply that lands after the test would run its callback in the next test's setup, before that test's app exists. */
    @After
    public void stopBackend() {
        // Volley requests are cancelled before the server goes down.
        ShadowVolley.cancelAll();
        server.stop();
        // answerPaid is static state of the gateway, so it is put back to unpaid for the next
        // test.
        PaymentGateway.answerPaid(false);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A form POST to the backend, as the app sends them; returns the reply body. */
    protected static String post(String file, String... keysAndValues) throws IOException {
        // Arguments alternate key, value; an odd count fails on keysAndValues[i + 1]. For example
        // ("a", "1", "b", "2 3") gives the body a=1&b=2+3, since URLEncoder turns a space into
        // '+'.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(keysAndValues[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/" + file).openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST. A reply with an error status
        // makes getInputStream throw an IOException, which reaches the test.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    /** Long-presses (or, with longPress false, taps) the view and picks that item of the PopupMenu it opens. */
    protected static void chooseFromMenu(View view, boolean longPress, int itemId) {
        // The previous menu is kept so a new one is recognised by identity. If the click opens no
        // new PopupMenu, waitFor fails after 30 s.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        if (longPress) view.performLongClick(); else view.performClick();
        waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != before);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item rather than clicking a rendered menu,
        // then idles once so the listener's work runs.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        waitFor(() -> true);
    }

    /** The latest dialog, once it is showing. */
    protected static Dialog dialog() {
        // Any latest dialog that is showing counts, including one opened by an earlier step and
        // still showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the positive button of the latest AlertDialog ("Delete", "Ban", ...). */
    protected static void confirm() {
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The view holder's item of the list at that position, after it is laid out. */
    protected static View row(RecyclerView list, int position) {
        // Waits until the adapter has more than position items. It then scrolls so the holder gets
        // bound, and waits again until layout has produced it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A GET from the backend (photos). */
    protected static byte[] get(String path) throws IOException {
        try (InputStream in = new URL("http://localhost:" + PORT + "/" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on Volley's threads), at most 30 s (a slow or busy machine). */
    protected static void waitFor(Condition condition) {
        // Each pass runs main-looper tasks due within the next 10 ms of the looper's clock, then
        // sleeps 10 ms so Volley's threads can deliver. A final idle runs what the condition's
        // success left queued. Called with a condition that already holds, it only does that idle.
        long end = System.currentTimeMillis() + 30_000;
        while (!holds(condition)) {
            // The deadline is wall-clock time, and is checked only while the condition is false.
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets replies still under way land (for screens whose several loads race). */
    protected static void settle() {
        // Roughly 25 rounds of idling and sleeping over 500 ms of wall-clock time.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected interface Condition {
        /**
         * Allowed to throw checked exceptions, so conditions can call backend helpers such as
         * CarRentTest's vehicles; holds wraps them in a RuntimeException.
         */
        boolean holds() throws Exception;
    }

    private static boolean holds(Condition condition) {
        try {
            return condition.holds();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> activityClass) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // on return. Anything it loads from the backend still needs waitFor.
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Waits for the activity to start another one and returns that Intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the Intent it saw. getNextStartedActivity removes
        // the Intent it returns, so each started activity is handed out once.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of the latest toast, plain or built on toast_layout. */
    protected static String lastToast() {
        // Returns null until some toast has been shown; otherwise only the latest toast is looked
        // at.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        // A toast built on toast_layout has its own view, and its text is read from toastTextView.
        // A plain toast falls back to ShadowToast's recorded text.
        TextView custom = view == null ? null : view.findViewById(R.id.toastTextView);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with that text (Bengali compared in one Unicode form: the sources spell nukta letters both ways). */
    protected static void waitForToast(String text) {
        // Normalizing both sides to NFD makes composed and decomposed spellings equal. A matching
        // toast left from an earlier step satisfies this at once.
        waitFor(() -> lastToast() != null && Normalizer.normalize(lastToast(), Normalizer.Form.NFD)
                .equals(Normalizer.normalize(text, Normalizer.Form.NFD)));
    }

    /** Answers the activity's pending image pick (ACTION_PICK for a result) with a small picture. */
    protected static void pickImage(Activity activity) {
        // A 64 by 48 bitmap in one colour, compressed to PNG bytes, so the app receives a
        // decodable image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(activity, png.toByteArray());
    }

    /** Answers the activity's pending pick with a file of the given content. */
    protected static void pick(Activity activity, byte[] content) {
        // Takes the pending request for a result; with none pending this is null and the next
        // lines fail.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // nanoTime keeps each URI distinct, so several picks in one test register separate
        // streams.
        Uri uri = Uri.parse("content://test.images/photo" + System.nanoTime());
        shadowOf(context().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        // Delivers RESULT_OK with the URI to the activity's onActivityResult, matched to the
        // pending request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A user made through signup.php, as SignupActivity sends it. */
    protected static void signUp(String number, String password, String name) throws IOException {
        // The key "action" is sent with the value "action", and the email is left empty.
        post("signup.php", "action", "action", "name", name, "number", number, "password", password, "email", "",
                "address", "চাঁপাইনবাবগঞ্জ", "gender", "পুরুষ", "profession", "শিক্ষক");
    }

    /** What SigninActivity stores after a successful sign-in. */
    protected static void storeSignIn(String number, String password) {
        // commit() writes synchronously, so the values are in place before an activity launched
        // next reads them.
        context().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
                .putString("number", number).putString("password", password).commit();
        context().getSharedPreferences("loginUpdated", Context.MODE_PRIVATE).edit().putBoolean("loginUpdatedKey", true).commit();
    }

    /** Signed in as that user, and MainActivity has kept the user's details (userInfo) as it does at start. */
    protected static MainActivity signedIn(String number, String password) {
        storeSignIn(number, password);
        MainActivity main = launch(MainActivity.class);
        // userInfo gets a name only once MainActivity has fetched the user from the backend, so
        // this also waits for that round trip.
        waitFor(() -> context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("name", null) != null);
        return main;
    }

    /** Buys the 7-day package as the signed-in user would: PricingActivity, then PayActivity paid through the gateway. */
    protected static void buyPackage() {
        PricingActivity pricing = launch(PricingActivity.class);
        // The price text fills in only after the package list arrives from the backend, and the
        // package is picked only after that.
        waitFor(() -> ((TextView) pricing.findViewById(R.id.day7TV)).getText().length() > 0);
        click(pricing, R.id.package1LL);
        click(pricing, R.id.payNowCV);
        // PayActivity is built from the Intent PricingActivity started, so it gets the chosen
        // package's extras.
        PayActivity pay = launch(PayActivity.class, nextStarted(pricing));
        // The gateway answers paid only around this one payment and is set back to unpaid right
        // after.
        PaymentGateway.answerPaid(true);
        click(pay, R.id.payNowCV);
        waitFor(() -> pay.findViewById(R.id.successLL) != null && pay.findViewById(R.id.successLL).getVisibility() == View.VISIBLE);
        PaymentGateway.answerPaid(false);
    }

    /** The admin the backend starts with, signed up as a user too. */
    protected static MainActivity signedInAsAdmin() throws IOException {
        // signUp goes straight to the backend, so the user exists before MainActivity opens.
        signUp(ADMIN_NUMBER, ADMIN_PASSWORD, "Admin");
        return signedIn(ADMIN_NUMBER, ADMIN_PASSWORD);
    }
}
