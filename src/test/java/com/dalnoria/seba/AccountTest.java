/*
 * These tests drive the sign-up, sign-in, splash and password-reset screens through the shared
 * test base. Each outcome is checked on the next started activity, on the stored preferences, or
 * by posting straight to the server scripts the app uses.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnoria.seba.activities.ForgetActivity;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.PassotpActivity;
import com.dalnoria.seba.activities.SigninActivity;
import com.dalnoria.seba.activities.SignupActivity;
import com.dalnoria.seba.activities.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;

import stubs.services.OtpSender;

/** Sign-up, sign-in, the start's sign-in check and the password reset, from the app's screens. */
public class AccountTest extends AppTestBase {
    /**
     * One valid-length number is reused across tests; fillSignup also accepts a short number to
     * trigger the form check.
     */
    private static final String NUMBER = "01811111111";

    /**
     * Fills every sign-up field with fixed values, including gender spinner position 1, but does
     * not submit, so each test can decide whether to add a photo first.
     */
    private SignupActivity fillSignup(String number) {
        SignupActivity signup = launch(SignupActivity.class);
        type(signup, R.id.signupUserNameET, "রহিম");
        type(signup, R.id.signupUserNumberET, number);
        type(signup, R.id.signupUserPasswordET, "secret");
        type(signup, R.id.signupUserProfessionET, "কৃষক");
        type(signup, R.id.signupUserAddressET, "শিবগঞ্জ");
        ((Spinner) signup.findViewById(R.id.signupUserGenderSpinner)).setSelection(1);
        return signup;
    }

    @Test
    public void signUpOpensPrefilledSignin() throws Exception {
        SignupActivity signup = fillSignup(NUMBER);
        click(signup, R.id.signupUserSignupTV);
        // Sign-up hands the number to the next screen in the intent, so launching SigninActivity
        // with that same intent shows whether the number arrives prefilled.
        Intent next = nextStarted(signup);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        SigninActivity signin = launch(SigninActivity.class, next);
        assertEquals(NUMBER, ((EditText) signin.findViewById(R.id.loginNumberET)).getText().toString());
        // number_check.php returning TRUE confirms the account exists on the server, not just that
        // the screen moved on.
        assertEquals("TRUE", post("number_check.php", "action", "action", "number", NUMBER));
    }

    @Test
    public void signUpWithPhotoStoresIt() throws Exception {
        SignupActivity signup = fillSignup(NUMBER);
        click(signup, R.id.signupUserProfilePicUpload);
        // The photo is picked before submitting so that it goes along with the sign-up.
        pickImage(signup);
        click(signup, R.id.signupUserSignupTV);
        nextStarted(signup);
        // user_info.php returns the account as JSON. A non-empty photo name whose file serves more
        // than 100 bytes shows that a real image was stored.
        String photo = new JSONObject(post("user_info.php", "action", "action", "number", NUMBER, "password", "secret")).getString("photo");
        assertFalse(photo.isEmpty());
        assertTrue(get("photos/user_photos/" + photo).length > 100);
    }

    @Test
    public void signUpChecksTheFormAndTheNumber() throws Exception {
        SignupActivity signup = fillSignup("0181");
        click(signup, R.id.signupUserSignupTV);
        // A four-digit number is rejected by the form itself, which leaves an error on the number
        // field.
        assertNotEquals(null, ((EditText) signup.findViewById(R.id.signupUserNumberET)).getError());

        // Registering NUMBER first through the helper makes the second, UI-driven sign-up run into
        // the existing-number case.
        signUp(NUMBER, "other", "করিম");
        signup = fillSignup(NUMBER);
        click(signup, R.id.signupUserSignupTV);
        waitForToast("এই নাম্বার দিয়ে রেজিস্ট্রেশন করা আছে!");
    }

    @Test
    public void signInOpensMainAndKeepsTheUser() throws Exception {
        signUp(NUMBER, "secret", "রহিম");
        SigninActivity signin = launch(SigninActivity.class);
        type(signin, R.id.loginNumberET, NUMBER);
        type(signin, R.id.loginPasswordET, "secret");
        click(signin, R.id.loginSubmitTV);
        // A successful sign-in opens MainActivity, stores the number under loginInfo and sets the
        // loginUpdated flag.
        assertEquals(MainActivity.class.getName(), nextStarted(signin).getComponent().getClassName());
        assertEquals(NUMBER, context().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("number", null));
        assertTrue(context().getSharedPreferences("loginUpdated", Context.MODE_PRIVATE).getBoolean("loginUpdatedKey", false));
    }

    @Test
    public void signInRefusesWrongPasswordAndEmptyFields() throws Exception {
        signUp(NUMBER, "secret", "রহিম");
        SigninActivity signin = launch(SigninActivity.class);
        // Submitting with both fields empty stops at an error on the number field.
        click(signin, R.id.loginSubmitTV);
        assertNotEquals(null, ((EditText) signin.findViewById(R.id.loginNumberET)).getError());
        type(signin, R.id.loginNumberET, NUMBER);
        type(signin, R.id.loginPasswordET, "wrong");
        click(signin, R.id.loginSubmitTV);
        waitForToast("Invalid username or password!");
        // After a wrong password no activity is started.
        assertNull(org.robolectric.Shadows.shadowOf(signin).getNextStartedActivity());
    }

    @Test
    public void startGoesStraightToMainForAKnownSignedInUser() throws Exception {
        signUp(NUMBER, "secret", "রহিম");
        // Credentials are stored the way a completed sign-in stores them, so the splash screen's
        // check has something to verify.
        storeSignIn(NUMBER, "secret");
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void startAsksABannedUserToSignIn() throws Exception {
        // Credentials are stored but no matching account exists on the server, so the splash check
        // fails and leads to SigninActivity.
        storeSignIn(NUMBER, "secret");
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals(SigninActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void passwordResetThroughOneTimeCode() throws Exception {
        signUp(NUMBER, "old-pass", "রহিম");
        ForgetActivity forget = launch(ForgetActivity.class);
        type(forget, R.id.numberET, NUMBER);
        type(forget, R.id.passwordET, "new-pass");
        click(forget, R.id.submitCV);
        // The reset form sends a one-time code and starts PassotpActivity; the test launches that
        // screen with the same intent to continue.
        PassotpActivity otp = launch(PassotpActivity.class, nextStarted(forget));

        // Types a code that is always wrong: if the sent code is 000000 it types 111111, otherwise
        // 000000, so the error path runs with no chance of a match.
        type(otp, R.id.otpET, "000000".equals(OtpSender.received(NUMBER)) ? "111111" : "000000");
        click(otp, R.id.submitCV);
        assertNotEquals(null, ((EditText) otp.findViewById(R.id.otpET)).getError());

        // OtpSender.received returns the code sent to NUMBER, so this submission succeeds.
        type(otp, R.id.otpET, OtpSender.received(NUMBER));
        click(otp, R.id.submitCV);
        Intent next = nextStarted(otp);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new-pass", next.getStringExtra("password"));
        // login.php answers number, number, password, password on success (here NUMBER twice, then
        // new-passnew-pass), which proves the new password is in effect.
        assertEquals(NUMBER + NUMBER + "new-passnew-pass", post("login.php", "action", "action", "number", NUMBER, "password", "new-pass"));
    }

    @Test
    public void passwordResetRefusesAnUnknownNumber() {
        // No account is created first, so the reset hits the unknown-number toast.
        ForgetActivity forget = launch(ForgetActivity.class);
        type(forget, R.id.numberET, NUMBER);
        type(forget, R.id.passwordET, "new-pass");
        click(forget, R.id.submitCV);
        waitForToast("নাম্বারটি ভুল! সঠিক নাম্বার দিন!!");
    }
}
