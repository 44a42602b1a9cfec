/*
 * Stand-in for com.cloudipsp.android.Card of the Fondy (Cloudipsp) payment SDK, written for this
 * project: the SDK is a billing service's client that no registry here serves. A card read from a
 * CardInputLayout, with the checks its fields must pass (number by Luhn, expiry, CVV length).
 */
package com.cloudipsp.android;

import java.util.Calendar;

public class Card {

    final String cardNumber;
    final int mm;
    final int yy;
    final String cvv;

    Card(String cardNumber, int mm, int yy, String cvv) {
        this.cardNumber = cardNumber;
        this.mm = mm;
        this.yy = yy;
        this.cvv = cvv;
    }

    static String digits(CharSequence text) {
        return text == null ? "" : text.toString().replaceAll("\\s", "");
    }

    static boolean isValidCardNumber(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    static boolean isValidMonth(String mm) {
        if (!mm.matches("\\d{1,2}")) return false;
        int month = Integer.parseInt(mm);
        return month >= 1 && month <= 12;
    }

    static boolean isValidYear(String yy) {
        if (!yy.matches("\\d{2}")) return false;
        int year = 2000 + Integer.parseInt(yy);
        int now = Calendar.getInstance().get(Calendar.YEAR);
        return year >= now && year <= now + 20;
    }

    /** Month and year given as valid; true while the card's last month has not passed. */
    static boolean isNotExpired(int mm, int yy) {
        Calendar now = Calendar.getInstance();
        int year = 2000 + yy;
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && mm >= now.get(Calendar.MONTH) + 1);
    }

    /** Three digits, four for American Express (numbers starting 34 or 37). */
    static boolean isValidCvv(String cvv, String number) {
        boolean amex = number.startsWith("34") || number.startsWith("37");
        return cvv.matches(amex ? "\\d{4}" : "\\d{3}");
    }

    boolean isValid() {
        return isValidCardNumber(cardNumber)
                && mm >= 1 && mm <= 12
                && isNotExpired(mm, yy)
                && isValidCvv(cvv, cardNumber);
    }
}
