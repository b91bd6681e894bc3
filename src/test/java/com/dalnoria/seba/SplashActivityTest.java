/*
 * Checks that a cold start with no stored sign-in leads to SigninActivity.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalnoria.seba.activities.SigninActivity;
import com.dalnoria.seba.activities.SplashActivity;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {
    @Test
    public void startWithoutSignInOpensSignin() {
        // Nothing is signed up or stored first, so the splash screen has no user.
        SplashActivity splash = launch(SplashActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
    }
}
