/*
 * Runs the virtual gift card purchase that starts from the account tab: the order form, the
 * certificate order the server records, the order summary and the card payment through the
 * Cloudipsp library. form and fill prepare the form, and orderAndOpenPayment moves through the
 * screens by launching the Intent each screen has just started. Cloudipsp.decision sets how the
 * payment is answered; giftCardOrderIsPaidByCard approves through it, while
 * declinedPaymentShowsErrorAndStays does not set it and expects a payment error.
 */
package com.zennodor.spazioapp.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.cloudipsp.android.Cloudipsp;
import com.cloudipsp.android.Order;
import com.google.gson.JsonObject;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ShopTestBase;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.card.Activity_CardPayment_Formed;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Activity_VCM_Order;
import com.zennodor.spazioapp.ui.other.Activity_VCM_Payment;
import com.zennodor.spazioapp.ui.other.Activity_Virtual_Card;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import shopserver.ShopState;

/** Virtual gift card: the order form, the order on the server, its summary and the card payment. */
public class GiftCardTest extends ShopTestBase {

    static final String USER = "test@shop.example";

    /** The account tab's "virtual gift card" row -> the order form. */
    private Activity_Virtual_Card form() {
        Activity_Home home = startHome(USER);
        AccountTabTest.openAccount(home).findViewById(R.id.textVirtualGiftCard).performClick();
        Intent next = nextStarted(home);
        assertEquals(Activity_Virtual_Card.class.getName(), next.getComponent().getClassName());
        return launch(Activity_Virtual_Card.class, next);
    }

    private static NumberPicker wheel(View view) {
        // Descends through first children until it reaches the NumberPicker; a view that is
        // neither a picker nor a group throws ClassCastException.
        return view instanceof NumberPicker ? (NumberPicker) view : wheel(((ViewGroup) view).getChildAt(0));
    }

    /** Picks 10 000 on the amount wheel, a recipient, today's date and the current time. */
    private void fill(Activity_Virtual_Card form, String recipientPhoneAgain) {
        form.findViewById(R.id.picker).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Wheel index 2 is the 10 000 amount, as the assertion after submit confirms.
        wheel(sheet.findViewById(R.id.wheelPicker)).setValue(2);
        sheet.findViewById(R.id.btnSubmit).performClick();
        assertEquals("10 000", text(form, R.id.textVgcProduct));

        type(form, R.id.editTextNameVGC, "Иван");
        type(form, R.id.editTextNumberVGC, "0501234567");
        type(form, R.id.editTextNameRecipientVGC, "Анна");
        type(form, R.id.editTextMailRecipient, "anna@shop.example");
        type(form, R.id.editTextNumberRecipient, "0671112233");
        // The recipient's phone is typed twice; passing a different second value is how
        // differentRecipientNumbersAreRefused produces a mismatch.
        type(form, R.id.editTextNumberRecipient2, recipientPhoneAgain);

        form.findViewById(R.id.editTextDate).performClick();
        PopupWindow date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The pickers are confirmed without being turned, so they keep their preset values; the
        // order check later compares the sent date with the form's fields.
        date.getContentView().findViewById(R.id.btn_confirm).performClick();
        form.findViewById(R.id.editTextTime).performClick();
        PopupWindow time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        time.getContentView().findViewById(R.id.btn_confirm).performClick();
    }

    /** The order as the form sends it -> its summary -> the payment screen with a card typed in. */
    private Activity_VCM_Payment orderAndOpenPayment() {
        Activity_Virtual_Card form = form();
        fill(form, "0671112233");
        form.findViewById(R.id.buttonVcmOrder).performClick();
        Intent next = nextStarted(form);
        assertEquals(Activity_VCM_Order.class.getName(), next.getComponent().getClassName());

        ShopState.Order order;
        synchronized (server.state()) {
            List<ShopState.Order> orders = server.allOrders();
            // The newest order is the last in the list, the one this click created.
            order = orders.get(orders.size() - 1);
            assertEquals("certificate", order.kind);
            assertEquals("10000", order.certificatePrice);
            assertEquals("anna@shop.example", order.email);
            JsonObject sent = order.request;
            assertEquals(false, sent.get("self_order").getAsBoolean());
            // The sent date is the date field, a space, the time field and ":00" for the seconds.
            assertEquals(text(form, R.id.editTextDate) + " " + text(form, R.id.editTextTime) + ":00",
                    sent.get("date").getAsString());
        }
        Activity_VCM_Order summary = launch(Activity_VCM_Order.class, next);
        assertEquals(String.valueOf(order.number), text(summary, R.id.orderId));
        summary.findViewById(R.id.buttonOrder).performClick();
        next = nextStarted(summary);
        assertEquals(Activity_VCM_Payment.class.getName(), next.getComponent().getClassName());

        Activity_VCM_Payment payment = launch(Activity_VCM_Payment.class, next);
        type(payment, R.id.edit_card_number, "4111111111111111");
        type(payment, R.id.edit_mm, "12");
        // (year + 2) % 100 printed with %02d gives a two-digit year two years ahead, so the expiry
        // is never in the past.
        type(payment, R.id.edit_yy, String.format("%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100));
        type(payment, R.id.edit_cvv, "123");
        type(payment, R.id.edit_email, USER);
        return payment;
    }

    @Test
    public void giftCardOrderIsPaidByCard() {
        Order[] paid = new Order[1];
        // The hook records the order that reaches the payment library and approves it.
        Cloudipsp.decision = order -> {
            paid[0] = order;
            return true;
        };
        Activity_VCM_Payment payment = orderAndOpenPayment();
        payment.findViewById(R.id.btn_pay).performClick();
        Intent next = nextStarted(payment);
        assertEquals(Activity_CardPayment_Formed.class.getName(), next.getComponent().getClassName());
        // The library gets the amount in hundredths: 10000 * 100 = 1000000.
        assertEquals(10000 * 100, paid[0].amount);
        assertTrue(SingletonClassApp.getInstance().checkout.payment_id > 0);
    }

    @Test
    public void declinedPaymentShowsErrorAndStays() {
        Activity_VCM_Payment payment = orderAndOpenPayment();
        payment.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Ошибка оплаты"));
        // After a decline no screen is started and the pay button stays enabled for another
        // attempt.
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertTrue(payment.findViewById(R.id.btn_pay).isEnabled());
    }

    @Test
    public void differentRecipientNumbersAreRefused() {
        Activity_Virtual_Card form = form();
        fill(form, "0671112234");
        // Counted before the click so that the refused order can be shown to add nothing on the
        // server.
        int before = server.allOrders().size();
        form.findViewById(R.id.buttonVcmOrder).performClick();
        waitUntil(() -> "Не совпадают номера получателя".equals(ShadowToast.getTextOfLatestToast()));
        // advance(500) gives any request started despite the refusal time to reach the server
        // before the count is compared.
        advance(500);
        assertEquals(before, server.allOrders().size());
    }
}
