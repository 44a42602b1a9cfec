/*
 * Drives the account screens end to end against the shop server, starting each case as a user
 * whose token is already stored. The helpers reach home through the splash Intent, open the
 * account tab only after its logins are answered, and reach the profile editor from that tab. The
 * tests then act on the views. They check the app's toasts and texts, and also the server's record
 * of the user. The expected texts are the app's Russian and Ukrainian strings.
 */
package com.zennodor.spazioapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.events.Login;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.account.Activity_Edit_Pass;
import com.zennodor.spazioapp.ui.account.Activity_Edit_User;
import com.zennodor.spazioapp.ui.account.Activity_settings;
import com.zennodor.spazioapp.ui.account.Fragment_Accaunt_Not;
import com.zennodor.spazioapp.ui.login.Activity_auth_login;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Helper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Language setting, edit profile, change password, log out and delete account from the account tab. */
public class AccountSettingsTest extends ShopTestBase {

    private static final String USER = "test@shop.example";

    private static void click(Activity a, int id) {
        // performClick returns false when the view has no click listener, so this fails the test
        // for a view that does nothing.
        assertTrue(a.findViewById(id).performClick());
    }

    private void waitToast(String text) {
        // The toasts checked here follow a server answer, so the check waits for the text instead
        // of reading it once.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The program's start for a user who logged in before (token stored), as a controller to pause and resume. */
    private ActivityController<Activity_Home> startProgram() {
        // Marking onboarding done and storing the user's token makes the splash go straight to
        // home.
        Helper.SaveStatusOnbording(RuntimeEnvironment.getApplication(), "1");
        Helper.SaveTokinClear(RuntimeEnvironment.getApplication(), server.tokenOf(USER));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toHome = nextStarted(splash.get());
        // The splash is paused, stopped and destroyed, so it does not stay resumed next to home.
        splash.pause().stop().destroy();
        assertEquals(Activity_Home.class.getName(), toHome.getComponent().getClassName());
        // Returned as a controller so that a test can pause and resume home, as the language test
        // does.
        return Robolectric.buildActivity(Activity_Home.class, toHome).setup();
    }

    /** Counts the answers to the logins the account tab sends (one from onCreateView, one from onResume). */
    public static class Logins {
        /**
         * Incremented once for each Login event posted while this object is registered.
         */
        int answered;

        /**
         * EventBus finds subscriber methods by this annotation and needs them to be public.
         */
        @Subscribe
        public void onLogin(Login login) {
            answered++;
        }
    }

    /** Selects the account tab of the bottom navigation; returns its fragment once both its logins are answered. */
    private Fragment accountTab(Activity_Home home) {
        Logins logins = new Logins();
        // Registered before the tab is selected, so no answer posted during the switch is missed.
        EventBus.getDefault().register(logins);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_accaunt);
        // Runs the tab switch now instead of on a later looper pass, so that the fragment can be
        // looked up.
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The signed-out tab is returned at once. The signed-in tab is returned only after both
        // its Login events arrive, so its views hold the user's data.
        waitUntil(() -> tab instanceof Fragment_Accaunt_Not || logins.answered == 2);
        // Unregistering stops this counter from seeing logins from later steps.
        EventBus.getDefault().unregister(logins);
        return tab;
    }

    private Activity_Edit_User editUser(Activity_Home home) {
        // Opens the profile editor from the account tab's user block and launches the Intent it
        // starts.
        assertTrue(accountTab(home).getView().findViewById(R.id.clickViewInfoUserEdit).performClick());
        return next(home, Activity_Edit_User.class);
    }

    /** What a restart of the process undoes: the locale the app set for the process and its resources. */
    private static void restartProcess() {
        // The system resources keep the device locale, so they are used to undo the locale the app
        // applied.
        Configuration device = Resources.getSystem().getConfiguration();
        Locale.setDefault(device.getLocales().get(0));
        Resources app = RuntimeEnvironment.getApplication().getResources();
        // A copy of the device configuration is applied to the app's resources, so string lookups
        // follow the device locale again.
        app.updateConfiguration(new Configuration(device), app.getDisplayMetrics());
    }

    private static String language() {
        // Returns null when nothing was stored. Mode 0 is MODE_PRIVATE, and the file and key are
        // the ones SharedPrefsUtil reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).getString("Language", null);
    }

    @Test
    public void ukrainianChosenInSettingsReloadsScreensAndSurvivesRestart() {
        ActivityController<Activity_Home> home = startProgram();
        // Before any choice is made, the loading text is the Russian one.
        assertEquals("Загрузка…", text(home.get(), R.id.textViewLoading));
        assertTrue(accountTab(home.get()).getView().findViewById(R.id.textViewSettings).performClick());
        Activity_settings settings = next(home.get(), Activity_settings.class);
        click(settings, R.id.textViewUaLanguage);
        // The settings screen closes itself after a language is picked.
        waitUntil(settings::isFinishing);
        assertEquals("uk", language());

        // A pause and resume of home is enough for it to take up the new language. The wait covers
        // the reload of its texts.
        home.pause().resume();
        waitUntil(() -> "Завантаження…".equals(text(home.get(), R.id.textViewLoading)));

        assertTrue(accountTab(home.get()).getView().findViewById(R.id.textViewSettings).performClick());
        Activity_settings again = next(home.get(), Activity_settings.class);
        // The second visit goes through the locale button and the restart confirmation, and the
        // stored language stays uk.
        click(again, R.id.buttonSetLocale);
        click(again, R.id.buttonAcceptRestart);
        assertEquals("uk", language());

        // The process locale is reset, so the next start can come up in Ukrainian only through the
        // stored setting.
        restartProcess();
        ActivityController<Activity_Home> restarted = startProgram();
        assertEquals("Завантаження…", text(restarted.get(), R.id.textViewLoading));
        Activity_Edit_User edit = editUser(restarted.get());
        assertEquals("Особисті дані", ((TextView) edit.getSupportActionBar().getCustomView()
                .findViewById(R.id.action_bar_accaunt_text)).getText().toString());
    }

    @Test
    public void editedProfileIsSavedOnServerAndShownAgain() {
        Activity_Home home = startProgram().get();
        Activity_Edit_User edit = editUser(home);
        // The editor is filled from the user the server returns for this account.
        assertEquals("Иван", text(edit, R.id.editUserName));
        assertEquals("15.05.1990", text(edit, R.id.textDataEdit));
        edit.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_basket_use).performClick();
        type(edit, R.id.editUserName, "Тарас");
        type(edit, R.id.editAdress, "ул. Саксаганского, 7");
        type(edit, R.id.editPhone, "0501234567");
        click(edit, R.id.buttonEditUser);
        // The toast appears only after the server's answer, so waiting for it also waits for the
        // save.
        waitToast("Данные сохранены");
        assertEquals("Тарас", server.user(USER).name);
        assertEquals("ул. Саксаганского, 7", server.user(USER).shippingAddress);

        // The app's in-memory user is updated asynchronously, and an editor opened before that
        // could show the old name.
        waitUntil(() -> "Тарас".equals(SingletonClassApp.getInstance().User.data.user.name));
        // Launched directly, not through the account tab, to show the saved values on a fresh
        // screen.
        Activity_Edit_User reopened = launch(Activity_Edit_User.class, new Intent(home, Activity_Edit_User.class));
        assertEquals("Тарас", text(reopened, R.id.editUserName));
        assertEquals("ул. Саксаганского, 7", text(reopened, R.id.editAdress));
    }

    @Test
    public void emptyNameInProfileShowsTheAppsMessage() {
        Activity_Edit_User edit = editUser(startProgram().get());
        edit.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_basket_use).performClick();
        // A name of one space counts as empty. The message is read with no wait, so it is shown at
        // once, and the server keeps the old name.
        type(edit, R.id.editUserName, " ");
        click(edit, R.id.buttonEditUser);
        assertEquals("Введите имя", ShadowToast.getTextOfLatestToast());
        assertEquals("Иван", server.user(USER).name);
    }

    @Test
    public void changedPasswordLogsInAndOldOneNoLonger() {
        Activity_Home home = startProgram().get();
        Activity_Edit_User edit = editUser(home);
        click(edit, R.id.textRepiatPass);
        Activity_Edit_Pass pass = next(edit, Activity_Edit_Pass.class);
        type(pass, R.id.reg2_password, "newpass1");
        type(pass, R.id.edit_password_repeat, "newpass1");
        click(pass, R.id.buttonEditPassSave);
        waitToast("Пароль изменён");
        assertEquals("newpass1", server.user(USER).password);
        String token = server.tokenOf(USER);
        // After the change, the stored token, the server's current token and the in-memory user's
        // token must all match.
        assertEquals(token, Helper.LoadToken(pass));
        waitUntil(() -> token.equals(SingletonClassApp.getInstance().User.data.token));

        // Opening the login screen from home lets both passwords be tried against the same
        // account.
        home.openActivityLogin();
        Activity_auth_login login = next(home, Activity_auth_login.class);
        type(login, R.id.auth_email, USER);
        type(login, R.id.auth_password, "secret1");
        click(login, R.id.auth_login_confirm);
        // The old password is rejected with the app's message, and only the new one leads to home.
        waitToast("Неверный пароль");
        type(login, R.id.auth_password, "newpass1");
        click(login, R.id.auth_login_confirm);
        next(login, Activity_Home.class);
    }

    @Test
    public void tooShortNewPasswordShowsTheAppsMessage() {
        Activity_Edit_User edit = editUser(startProgram().get());
        click(edit, R.id.textRepiatPass);
        Activity_Edit_Pass pass = next(edit, Activity_Edit_Pass.class);
        type(pass, R.id.reg2_password, "abc");
        type(pass, R.id.edit_password_repeat, "abc");
        click(pass, R.id.buttonEditPassSave);
        // Three characters fail the six-character minimum, the message is read without waiting,
        // and the server keeps secret1.
        assertEquals("Пароль должен содержать не менее 6 символов", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", server.user(USER).password);
    }

    @Test
    public void logOutAfterConfirmingShowsSignedOutAccount() {
        Activity_Home home = startProgram().get();
        assertTrue(accountTab(home).getView().findViewById(R.id.btn_logout).performClick());
        // The confirmation is the latest dialog shown, and its positive button carries out the log
        // out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After logging out, home is started again; that new instance shows the signed-out account
        // tab, and the stored token is empty.
        Activity_Home restarted = next(home, Activity_Home.class);
        assertEquals("", Helper.LoadToken(home));
        assertTrue(accountTab(restarted) instanceof Fragment_Accaunt_Not);
    }

    @Test
    public void deletedAccountIsGoneFromServer() {
        Activity_Home home = startProgram().get();
        assertTrue(accountTab(home).getView().findViewById(R.id.text_del_account).performClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity_Home restarted = next(home, Activity_Home.class);
        // After the deletion is confirmed, the server no longer has the user, and the app drops
        // the token as it does on log out.
        assertNull(server.user(USER));
        assertEquals("", Helper.LoadToken(home));
        assertTrue(accountTab(restarted) instanceof Fragment_Accaunt_Not);
    }
}
