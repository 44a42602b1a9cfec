/*
 * Walks the entry routes of the app: the onboarding pages, both login screens, guest entry,
 * password recovery, and registration with or without the bonus program. Each test starts from the
 * splash screen, from the basket, or from the last onboarding page. It moves screen to screen by
 * checking and launching the Intent each one starts. It then checks the stored token, the
 * in-memory user and the server's record of the user.
 */
package com.zennodor.spazioapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.account.Activity_auth_login_basket;
import com.zennodor.spazioapp.ui.account.Activity_password_recovery;
import com.zennodor.spazioapp.ui.login.Activity_auth_login;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.onboarding.Onboarding_four;
import com.zennodor.spazioapp.ui.onboarding.Onboarding_one;
import com.zennodor.spazioapp.ui.onboarding.Onboarding_three;
import com.zennodor.spazioapp.ui.onboarding.Onboarding_tow;
import com.zennodor.spazioapp.ui.other.Activity_Basket;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.reg.Activity_email_confirmation;
import com.zennodor.spazioapp.ui.reg.Activity_register;
import com.zennodor.spazioapp.ui.reg.Activity_sms_confirm;
import com.zennodor.spazioapp.ui.reg.Activity_sms_send;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopState;

/** Onboarding, log in (both screens), guest, password recovery, registration with and without SMS. */
public class LoginRegisterTest extends ShopTestBase {

    /** The screen the activity starts next, checked by class and launched from that Intent. */
    private static void click(Activity a, int id) {
        // performClick returns false when the view has no click listener, so this fails the test
        // for a view that does nothing.
        assertTrue(a.findViewById(id).performClick());
    }

    /** Clicks the view showing the text (the onboarding buttons handled by android:onClick have no id). */
    private static void clickText(Activity a, String text) {
        // Searches the whole hierarchy under the window's decor view, and the first match in
        // depth-first order wins.
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue(text, v != null && v.performClick());
    }

    private static View find(View v, String text) {
        // contentEquals compares against the CharSequence itself, so styled text matches as well
        // as a plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void waitToast(String text) {
        // The toasts checked here follow a server answer, so the check waits for the text.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Activity_auth_login loginScreen() {
        // With onboarding done and no token stored, the splash leads to the login screen.
        Helper.SaveStatusOnbording(RuntimeEnvironment.getApplication(), "1");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity_auth_login login = next(splash.get(), Activity_auth_login.class);
        splash.pause().stop().destroy();
        return login;
    }

    @Test
    public void onboardingPagesLeadHomeAndNextStartSkipsThem() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Onboarding_one one = next(splash.get(), Onboarding_one.class);
        splash.pause().stop().destroy();
        clickText(one, "Далее");
        Onboarding_tow two = next(one, Onboarding_tow.class);
        click(two, R.id.btn_page2);
        // The second page asks about notifications in an alert. Accepting it must store Granted in
        // the app preferences before the third page opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Granted".equals(two.getSharedPreferences("app", 0).getString("notification", null)));
        Onboarding_three three = next(two, Onboarding_three.class);
        // Location is granted up front, so pressing the third page's button leads straight to the
        // fourth page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(three, R.id.btn_page3);
        Onboarding_four four = next(three, Onboarding_four.class);
        clickText(four, "Пропустить");
        next(four, Activity_Home.class);

        // A new start after the pages were passed skips onboarding; with no token stored, it lands
        // on login.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Activity_auth_login.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void loginOpensHomeWithTheUsersToken() {
        Activity_auth_login login = loginScreen();
        type(login, R.id.auth_email, "test@shop.example");
        type(login, R.id.auth_password, "secret1");
        click(login, R.id.auth_login_confirm);
        next(login, Activity_Home.class);
        // The token and the name come from the server's answer for this account.
        assertEquals("token-test-user", Helper.LoadToken(login));
        assertEquals("Иван", SingletonClassApp.getInstance().User.data.user.name);
    }

    @Test
    public void wrongPasswordShowsTheAppsError() {
        Activity_auth_login login = loginScreen();
        type(login, R.id.auth_email, "test@shop.example");
        type(login, R.id.auth_password, "wrong1");
        click(login, R.id.auth_login_confirm);
        waitToast("Неверный пароль");
        // The confirm button is enabled again after the error, so the user can try once more.
        assertTrue(login.findViewById(R.id.auth_login_confirm).isEnabled());
        assertFalse(SingletonClassApp.getInstance().isUserLogged());
    }

    @Test
    public void guestGoesHomeWithoutToken() {
        Activity_auth_login login = loginScreen();
        click(login, R.id.auth_login_guest);
        next(login, Activity_Home.class);
        // The guest route stores no token.
        assertEquals("", Helper.LoadToken(login));
    }

    /** A guest opens the basket and presses Buy, which asks to log in first. */
    private Activity_Basket buyFromGuestBasket() {
        Activity_Home home = startHome(null);
        home.openActivityBasket();
        Activity_Basket basket = next(home, Activity_Basket.class);
        // The basket's progress bar is hidden once loading ends. The timers are advanced while
        // waiting.
        waitUntil(() -> {
            advance(50);
            return basket.findViewById(R.id.progressBarBasket).getVisibility() == View.GONE;
        });
        click(basket, R.id.buttonBuy);
        return basket;
    }

    @Test
    public void loginFromBasketReturnsLoggedIn() {
        Activity_Basket basket = buyFromGuestBasket();
        Activity_auth_login_basket login = next(basket, Activity_auth_login_basket.class);
        type(login, R.id.auth2_email, "anna@shop.example");
        type(login, R.id.auth2_password, "anna123");
        click(login, R.id.auth_confirm);
        // On success the basket login screen finishes itself instead of starting home.
        waitUntil(login::isFinishing);
        assertEquals("token-anna", Helper.LoadToken(login));
        assertEquals("anna@shop.example", SingletonClassApp.getInstance().User.data.user.email);
    }

    @Test
    public void basketLoginAnsweredWhileAwayEndsOnReturn() {
        Activity_Basket basket = buyFromGuestBasket();
        // Built as a controller, so it can be sent to the background before the server answers.
        ActivityController<Activity_auth_login_basket> screen =
                Robolectric.buildActivity(Activity_auth_login_basket.class, nextStarted(basket)).setup();
        Activity_auth_login_basket login = screen.get();
        type(login, R.id.auth2_email, "anna@shop.example");
        type(login, R.id.auth2_password, "anna123");
        click(login, R.id.auth_confirm);
        // The screen is stopped right after the request, and waitQuiet lets the answer arrive
        // while it is away.
        screen.pause().stop();
        waitQuiet();
        // After restart and resume, the answer that came while it was away is handled, and the
        // screen finishes.
        screen.restart().resume();
        waitUntil(login::isFinishing);
    }

    @Test
    public void forgottenPasswordAsksTheServer() {
        Activity_auth_login login = loginScreen();
        click(login, R.id.auth_password_forgotten);
        Activity_password_recovery recovery = next(login, Activity_password_recovery.class);
        type(recovery, R.id.editTextEmailR, "nobody@shop.example");
        click(recovery, R.id.btn_recover);
        // An unknown e-mail is refused first. The known one then gets a recovery mail, and the
        // server counts exactly one.
        waitToast("Пользователь с таким e-mail не найден");
        type(recovery, R.id.editTextEmailR, "anna@shop.example");
        click(recovery, R.id.btn_recover);
        waitToast("Ссылка для восстановления пароля отправлена на ваш e-mail");
        assertEquals(1, server.user("anna@shop.example").recoveryMails);
    }

    /** Onboarding's last page -> registration form, filled in; returns the e-mail confirmation screen. */
    private Activity_email_confirmation register(String email, boolean loyalty) {
        // The last onboarding page is built directly, and its btn_page4 opens the registration
        // form.
        Onboarding_four four = Robolectric.buildActivity(Onboarding_four.class).setup().get();
        click(four, R.id.btn_page4);
        Activity_register reg = next(four, Activity_register.class);
        type(reg, R.id.reg1_firstname, "Олена");
        type(reg, R.id.reg1_lastname, "Шевчук");
        type(reg, R.id.reg1_email, email);
        type(reg, R.id.reg2_phone, "0509998877");
        type(reg, R.id.reg2_password, "olena77");
        type(reg, R.id.reg2_password2, "olena77");
        ((CheckBox) reg.findViewById(R.id.checkTakePartBonusProgram)).setChecked(loyalty);
        click(reg, R.id.reg_one_next);
        return next(reg, Activity_email_confirmation.class);
    }

    @Test
    public void registerWithLoyaltyVerifiesPhoneBySms() {
        Activity_email_confirmation confirm = register("olena@shop.example", true);
        assertTrue(((TextView) confirm.findViewById(R.id.tv_email_confirmation_text)).getText().toString()
                .contains("olena@shop.example"));
        ShopState.User user = server.user("olena@shop.example");
        assertEquals("Олена", user.name);
        // The phone typed as 0509998877 is stored by the server as +38(050)999-88-77, and the SMS
        // code is kept under +380509998877.
        assertEquals("+38(050)999-88-77", user.phone);

        click(confirm, R.id.btn_next);
        Activity_sms_send send = next(confirm, Activity_sms_send.class);
        assertEquals("+38(050)999-88-77", ((EditText) send.findViewById(R.id.edit_tel_number)).getText().toString());
        click(send, R.id.btn_sms_send);
        Activity_sms_confirm sms = next(send, Activity_sms_confirm.class);
        // The code is read from the server and typed one digit per field. Its four substrings fill
        // the four fields.
        String code = server.lastSmsCode("+380509998877");
        type(sms, R.id.telcode_confirm_digit1, code.substring(0, 1));
        type(sms, R.id.telcode_confirm_digit2, code.substring(1, 2));
        type(sms, R.id.telcode_confirm_digit3, code.substring(2, 3));
        type(sms, R.id.telcode_confirm_digit4, code.substring(3, 4));
        click(sms, R.id.telcode_confirm);
        next(sms, Activity_Home.class);
        // Verification and the loyalty card are checked on the server's record of the user after
        // home opens.
        assertTrue(user.phoneVerified);
        assertTrue(user.card != null);
    }

    @Test
    public void registerWithoutLoyaltyLogsInToHomeOnceEmailIsConfirmed() {
        // The server refuses login until the e-mail is confirmed. So the first Next shows the
        // app's message, and only the second Next, after confirmation, reaches home.
        server.setEmailConfirmationRequired(true);
        Activity_email_confirmation confirm = register("petro@shop.example", false);
        click(confirm, R.id.btn_next);
        waitToast("Подтвердите e-mail, чтобы войти");
        assertTrue(server.confirmEmail("petro@shop.example"));
        click(confirm, R.id.btn_next);
        next(confirm, Activity_Home.class);
        assertEquals(server.tokenOf("petro@shop.example"), Helper.LoadToken(confirm));
        // Without the bonus program, the phone is never verified.
        assertFalse(server.user("petro@shop.example").phoneVerified);
    }

    @Test
    public void takenEmailInRegistrationShowsTheAppsMessage() {
        Onboarding_four four = Robolectric.buildActivity(Onboarding_four.class).setup().get();
        click(four, R.id.btn_page4);
        Activity_register reg = next(four, Activity_register.class);
        type(reg, R.id.reg1_firstname, "Іван");
        type(reg, R.id.reg1_lastname, "Петров");
        type(reg, R.id.reg1_email, "test@shop.example");
        type(reg, R.id.reg2_phone, "0501112233");
        type(reg, R.id.reg2_password, "secret1");
        type(reg, R.id.reg2_password2, "secret1");
        click(reg, R.id.reg_one_next);
        // A taken e-mail gets the app's message, and the Next button is enabled again.
        waitToast("Пользователь с таким e-mail уже зарегистрирован");
        assertTrue(reg.findViewById(R.id.reg_one_next).isEnabled());
    }

    @Test
    public void wrongSmsCodeShowsTheAppsError() {
        Activity_email_confirmation confirm = register("olena@shop.example", true);
        click(confirm, R.id.btn_next);
        Activity_sms_send send = next(confirm, Activity_sms_send.class);
        click(send, R.id.btn_sms_send);
        Activity_sms_confirm sms = next(send, Activity_sms_confirm.class);
        // The wrong code is 1234, or 4321 when the real code is 1234, so it always differs from
        // the real one.
        String wrong = "1234".equals(server.lastSmsCode("+380509998877")) ? "4321" : "1234";
        for (int i = 0; i < 4; i++) {
            // Picks the field for digit i and types the matching character of the wrong code.
            type(sms, new int[]{R.id.telcode_confirm_digit1, R.id.telcode_confirm_digit2,
                    R.id.telcode_confirm_digit3, R.id.telcode_confirm_digit4}[i], wrong.substring(i, i + 1));
        }
        click(sms, R.id.telcode_confirm);
        waitToast("Неверный код из SMS");
        assertFalse(server.user("olena@shop.example").phoneVerified);
    }

    @Test
    public void smsScreensWithoutSessionGoHome() {
        Activity_email_confirmation confirm = register("olena@shop.example", true);
        click(confirm, R.id.btn_next);
        Intent toSend = nextStarted(confirm);
        Activity_sms_send send = launch(Activity_sms_send.class, toSend);
        click(send, R.id.btn_sms_send);
        Intent toConfirm = nextStarted(send);
        String code = server.lastSmsCode("+380509998877");

        // Clearing the in-memory user leaves the SMS screens with no session.
        SingletonClassApp.getInstance().User = null;
        Activity_sms_send sendAgain = launch(Activity_sms_send.class, toSend);
        click(sendAgain, R.id.btn_sms_send);
        next(sendAgain, Activity_Home.class);
        // Only the first send reached the server. The send made without a session went home with
        // no request.
        assertEquals(1, server.requests().stream().filter("POST user/send-sms"::equals).count());

        Activity_sms_confirm sms = launch(Activity_sms_confirm.class, toConfirm);
        type(sms, R.id.telcode_confirm_digit1, code.substring(0, 1));
        type(sms, R.id.telcode_confirm_digit2, code.substring(1, 2));
        type(sms, R.id.telcode_confirm_digit3, code.substring(2, 3));
        type(sms, R.id.telcode_confirm_digit4, code.substring(3, 4));
        click(sms, R.id.telcode_confirm);
        next(sms, Activity_Home.class);
        // Even the correct code is not applied without a session, so the phone stays unverified.
        assertFalse(server.user("olena@shop.example").phoneVerified);
    }
}
