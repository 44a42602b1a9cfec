package com.zennodor.spazioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.login.Activity_auth_login;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.onboarding.Onboarding_one;
import com.zennodor.spazioapp.ui.other.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ShopTestBase {

    private Intent startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return nextStarted(splash);
    }

    @Test
    public void firstRunShowsOnboarding() {
        Intent next = startSplash();
        assertEquals(Onboarding_one.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void returningUserLogsInAutomatically() {
        Helper.SaveTokinClear(RuntimeEnvironment.getApplication(), server.tokenOf("test@shop.example"));
        Intent next = startSplash();
        assertEquals(Activity_Home.class.getName(), next.getComponent().getClassName());
        Activity_Home home = launch(Activity_Home.class, next);
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        assertNotNull(navigation);
        assertEquals(5, navigation.getMenu().size());
    }

    @Test
    public void onboardingDoneWithoutTokenShowsLogin() {
        Helper.SaveStatusOnbording(RuntimeEnvironment.getApplication(), "1");
        Intent next = startSplash();
        assertEquals(Activity_auth_login.class.getName(), next.getComponent().getClassName());
    }
}
