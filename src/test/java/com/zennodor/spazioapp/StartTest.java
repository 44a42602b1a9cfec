/*
 * Checks where SplashActivity sends each kind of start: onboarding on a first run, the login
 * screen once onboarding is done but no token is stored, and home with a five-item navigation when
 * a known user's token is stored.
 */
package com.zennodor.spazioapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.login.Activity_auth_login;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.onboarding.Onboarding_one;
import com.zennodor.spazioapp.ui.other.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends ShopTestBase {

    private Intent startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Returns the Intent the splash screen starts, running the main looper until one is
        // started.
        return nextStarted(splash);
    }

    @Test
    public void firstRunShowsOnboarding() {
        Intent next = startSplash();
        assertEquals(Onboarding_one.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void returningUserLogsInAutomatically() {
        Activity_Home home = startHome("test@shop.example");
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        assertEquals(5, navigation.getMenu().size());
        // The token saved before the start is still the stored one after home opens.
        assertEquals("token-test-user", Helper.LoadToken(home));
    }

    @Test
    public void onboardingDoneWithoutTokenShowsLogin() {
        Helper.SaveStatusOnbording(RuntimeEnvironment.getApplication(), "1");
        Intent next = startSplash();
        assertEquals(Activity_auth_login.class.getName(), next.getComponent().getClassName());
    }
}
