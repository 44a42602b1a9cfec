/*
 * Stand-in of the shop backend, for running and testing the app: the account paths of ShopServer
 * (user/..., messaging/bind-token, gift certificate activation, bonuses, notifications).
 * Not the real backend.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer.Req;
import shopserver.ShopState.User;

import static shopserver.ShopServer.arr;
import static shopserver.ShopServer.o;
import static shopserver.ShopServer.put;

final class AccountApi {

    static final int USER_NOT_FOUND = 1002, WRONG_PASSWORD = 1003, EMAIL_EMPTY = 1004, EMAIL_INVALID = 1005,
            EMAIL_TAKEN = 1006, PASSWORD_EMPTY = 1007, BAD_TOKEN = 1008, SMS_WRONG_CODE = 1009, SMS_NO_CODE = 1010,
            EDIT_EMAIL_INVALID = 1011, PHONE_VERIFIED = 1012, PHONE_INVALID = 1013, SMS_TOO_MANY = 1015,
            PHONE_EMPTY = 1016, PHONE_TAKEN = 1017, PASSWORD_SHORT = 1018, NAME_EMPTY = 1019, SURNAME_EMPTY = 1020,
            BIRTHDATE_INVALID = 1027, EMAIL_NOT_CONFIRMED = 1044, EDIT_PHONE_INVALID = 1052, BAD_TYPE = 1055,
            NOT_SUBSCRIBED = 1056, CERTIFICATE_NOT_AVAILABLE = 1080;
    static final int MAX_SMS = 5;

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final Pattern DATE = Pattern.compile("(\\d{1,2})\\.(\\d{1,2})\\.(\\d{4})");

    private final ShopServer server;

    AccountApi(ShopServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Req, JsonElement>> r) {
        r.put("POST user/login", this::login);
        r.put("GET Account/Login", this::accountLogin);
        r.put("POST user/register", this::register);
        r.put("POST user/update", this::update);
        r.put("POST user/restore-password", this::restorePassword);
        r.put("POST user/send-sms", this::sendSms);
        r.put("POST user/validate-sms", this::validateSms);
        r.put("POST user/subscribe", this::subscribe);
        r.put("POST user/remove-account", this::removeAccount);
        r.put("POST user/activate-gift-certificate", this::activateCertificate);
        r.put("GET user/messages/unread", this::unread);
        r.put("GET user/messages/history", this::history);
        r.put("POST user/messages/mark-as-read", this::markAsRead);
        r.put("GET user/bonus_history", this::bonusHistory);
        r.put("GET user/loyalty-program-info", this::loyaltyInfo);
        r.put("POST messaging/bind-token", this::bindPushToken);
    }

    // ---------------------------------------------------------------- answers

    /** API_User_Login.UserData */
    static JsonObject userJson(ShopState st, User u) {
        JsonObject o = o("name", u.name, "email", u.email, "surname", u.surname, "gender", u.gender,
                "birthdate", u.birthdate, "subscription", u.subscription, "shipping_address", u.shippingAddress,
                "phone_number", u.phone, "phone_number_verified", u.phoneVerified);
        if (u.card != null) {
            put(o, "card", o("code", u.card.code, "goal", String.valueOf(st.cardGoal(u.card)),
                    "sum", String.valueOf(u.card.sum), "status", st.cardStatus(u.card)));
        }
        List<JsonObject> gifts = new ArrayList<>();
        for (ShopState.GiftCertificate g : st.giftCertificates.values()) {
            if (!g.activated && u.email.equalsIgnoreCase(g.owner)) {
                gifts.add(o("id", g.id, "amount", String.valueOf(g.amount)));
            }
        }
        put(o, "gift_certificates", arr(gifts));
        return o;
    }

    /** {success, code, data: {token, user}} */
    static JsonObject userAnswer(ShopState st, User u) {
        JsonObject a = Req.ok();
        put(a, "email", u.email);
        put(a, "data", o("token", u.token, "user", userJson(st, u)));
        return a;
    }

    // ---------------------------------------------------------------- log in, register, profile

    private JsonElement login(Req r) {
        String email = r.b("email");
        String password = r.b("password");
        String token = r.b("token");
        User u;
        if ((email == null || email.trim().isEmpty()) && token != null && !token.isEmpty()) {
            u = r.st.userByToken(token);
            if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        } else {
            u = r.st.userByEmail(email);
            if (u == null) return Req.error(USER_NOT_FOUND, "Пользователь с таким e-mail не найден");
            if (password == null || !password.equals(u.password)) return Req.error(WRONG_PASSWORD, "Неверный пароль");
        }
        if (!u.emailConfirmed) return Req.error(EMAIL_NOT_CONFIRMED, "E-mail не подтверждён");
        return userAnswer(r.st, u);
    }

    private JsonElement accountLogin(Req r) {
        User u = r.st.userByEmail(r.b("userNick"));
        boolean ok = u != null && u.password.equals(r.b("password"));
        return o("success", String.valueOf(ok));
    }

    private JsonElement register(Req r) {
        String email = trim(r.b("email"));
        String password = r.b("password");
        String name = trim(r.b("name"));
        String surname = trim(r.b("surname"));
        String phone = trim(r.b("phone_number"));
        if (email.isEmpty()) return Req.error(EMAIL_EMPTY, "Не указан e-mail");
        if (!EMAIL.matcher(email).matches()) return Req.error(EMAIL_INVALID, "Некорректный e-mail");
        if (r.st.userByEmail(email) != null) return Req.error(EMAIL_TAKEN, "Пользователь с таким e-mail уже зарегистрирован");
        if (password == null || password.isEmpty()) return Req.error(PASSWORD_EMPTY, "Не указан пароль");
        if (password.length() < 6) return Req.error(PASSWORD_SHORT, "Пароль короче 6 символов");
        if (name.isEmpty()) return Req.error(NAME_EMPTY, "Не указано имя");
        if (surname.isEmpty()) return Req.error(SURNAME_EMPTY, "Не указана фамилия");
        if (phone.isEmpty()) return Req.error(PHONE_EMPTY, "Не указан номер телефона");
        if (!validPhone(phone)) return Req.error(PHONE_INVALID, "Некорректный номер телефона");
        if (r.st.userByPhone(phone) != null) return Req.error(PHONE_TAKEN, "Пользователь с таким номером телефона уже зарегистрирован");
        User u = new User();
        u.email = email;
        u.password = password;
        u.token = r.st.newToken();
        u.name = name;
        u.surname = surname;
        u.phone = phone;
        u.gender = "";
        u.birthdate = "";
        u.subscription = "";
        u.shippingAddress = "";
        u.emailConfirmed = !r.st.emailConfirmationRequired;
        r.st.users.add(u);
        r.st.sentMails.add(email + ": e-mail confirmation");
        JsonObject a = Req.ok();
        put(a, "message", "Письмо для подтверждения отправлено на " + email);
        put(a, "email", email);
        put(a, "name", name);
        put(a, "surname", surname);
        put(a, "phone_number", phone);
        return a;
    }

    /** EditUser and EditPass both post here: a body with only token and password changes the password. */
    private JsonElement update(Req r) {
        User u = r.st.userByToken(r.b("token"));
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        JsonObject body = r.obj();
        boolean passwordOnly = body.has("password") && !body.has("name") && !body.has("email") && !body.has("surname");
        if (passwordOnly) {
            String password = r.b("password");
            if (password == null || password.isEmpty()) return Req.error(PASSWORD_EMPTY, "Не указан пароль");
            if (password.length() < 6) return Req.error(PASSWORD_SHORT, "Пароль короче 6 символов");
            u.password = password;
            u.token = r.st.newToken();
            return userAnswer(r.st, u);
        }
        String name = r.b("name");
        String surname = r.b("surname");
        String email = r.b("email");
        String phone = r.b("phone_number");
        String birthdate = r.b("birthdate");
        if (name != null && name.trim().isEmpty()) return Req.error(NAME_EMPTY, "Не указано имя");
        if (surname != null && surname.trim().isEmpty()) return Req.error(SURNAME_EMPTY, "Не указана фамилия");
        if (email != null) {
            if (!EMAIL.matcher(email.trim()).matches()) return Req.error(EDIT_EMAIL_INVALID, "Некорректный e-mail");
            User other = r.st.userByEmail(email);
            if (other != null && other != u) return Req.error(EMAIL_TAKEN, "Пользователь с таким e-mail уже зарегистрирован");
        }
        if (phone != null) {
            if (!validPhone(phone)) return Req.error(EDIT_PHONE_INVALID, "Некорректный номер телефона");
            User other = r.st.userByPhone(phone);
            if (other != null && other != u) return Req.error(PHONE_TAKEN, "Пользователь с таким номером телефона уже зарегистрирован");
        }
        if (birthdate != null && !birthdate.trim().isEmpty() && !validDate(birthdate.trim())) {
            return Req.error(BIRTHDATE_INVALID, "Некорректная дата рождения");
        }
        if (name != null) u.name = name.trim();
        if (surname != null) u.surname = surname.trim();
        if (email != null) u.email = moveEmail(r.st, u, email.trim());
        if (phone != null && !ShopState.digits(phone).equals(ShopState.digits(u.phone))) {
            u.phone = phone.trim();
            u.phoneVerified = false;
        }
        String gender = r.b("gender");
        if (gender != null && !gender.trim().isEmpty()) u.gender = gender.trim();
        if (birthdate != null) u.birthdate = birthdate.trim();
        String address = r.b("shipping_address");
        if (address != null) u.shippingAddress = address;
        return userAnswer(r.st, u);
    }

    /** Keeps the user's basket, favourites, orders and certificates when the e-mail changes. */
    private static String moveEmail(ShopState st, User u, String email) {
        if (email.equalsIgnoreCase(u.email)) return u.email;
        String oldKey = "user:" + u.email, newKey = "user:" + email;
        if (st.carts.containsKey(oldKey)) st.carts.put(newKey, st.carts.remove(oldKey));
        if (st.favourites.containsKey(oldKey)) st.favourites.put(newKey, st.favourites.remove(oldKey));
        for (ShopState.Order o : st.orders) {
            if (u.email.equals(o.userEmail)) o.userEmail = email;
        }
        for (ShopState.GiftCertificate g : st.giftCertificates.values()) {
            if (u.email.equalsIgnoreCase(g.owner)) g.owner = email;
        }
        return email;
    }

    private JsonElement restorePassword(Req r) {
        String email = trim(r.b("email"));
        if (email.isEmpty()) return Req.error(1006, "Не указан e-mail");
        if (!EMAIL.matcher(email).matches()) return Req.error(EMAIL_INVALID, "Некорректный e-mail");
        User u = r.st.userByEmail(email);
        if (u == null) return Req.error(USER_NOT_FOUND, "Пользователь с таким e-mail не найден");
        u.recoveryMails++;
        r.st.sentMails.add(u.email + ": password recovery");
        JsonObject a = Req.ok();
        put(a, "message", "Письмо для восстановления пароля отправлено на " + u.email);
        put(a, "email", u.email);
        return a;
    }

    // ---------------------------------------------------------------- SMS (joining the loyalty programme)

    private JsonElement sendSms(Req r) {
        User u = r.st.userByToken(r.b("token"));
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        String phone = trim(r.b("phone_number"));
        if (!validPhone(phone)) return Req.error(PHONE_INVALID, "Некорректный номер телефона");
        if (u.phoneVerified && ShopState.digits(phone).equals(ShopState.digits(u.phone))) {
            return Req.error(PHONE_VERIFIED, "Номер телефона уже подтверждён");
        }
        String key = ShopState.digits(phone);
        int sent = r.st.smsSent.getOrDefault(key, 0);
        if (sent >= MAX_SMS) return Req.error(SMS_TOO_MANY, "Превышено число отправок SMS");
        r.st.smsSent.put(key, sent + 1);
        r.st.smsCodes.put(key, r.st.newSmsCode());
        JsonObject a = Req.ok();
        put(a, "message", "SMS отправлено");
        put(a, "phone_number", phone);
        return a;
    }

    private JsonElement validateSms(Req r) {
        User u = r.st.userByToken(r.b("token"));
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        String phone = trim(r.b("phone_number"));
        String key = ShopState.digits(phone);
        String code = r.st.smsCodes.get(key);
        if (code == null) return Req.error(SMS_NO_CODE, "Код на этот номер не отправлялся");
        if (!code.equals(trim(r.b("verification_code")))) return Req.error(SMS_WRONG_CODE, "Неверный код из SMS");
        r.st.smsCodes.remove(key);
        r.st.smsSent.remove(key);
        u.phone = phone;
        u.phoneVerified = true;
        if (u.card == null) u.card = r.st.newCard();
        JsonObject a = Req.ok();
        put(a, "data", o("user", userJson(r.st, u)));
        return a;
    }

    // ---------------------------------------------------------------- newsletters, account removal

    /** ApiFollowThePrice body: token, gender ("0" men / "1" women), type subscribe|cancel; a subscription replaces the other one. */
    private JsonElement subscribe(Req r) {
        User u = r.st.userByToken(r.b("token"));
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        String type = r.b("type");
        String gender = trim(r.b("gender"));
        if (!"subscribe".equals(type) && !"cancel".equals(type)) return Req.error(BAD_TYPE, "Некорректный параметр type");
        if (!"0".equals(gender) && !"1".equals(gender)) return Req.error(BAD_TYPE, "Некорректный параметр gender");
        boolean men = "0".equals(u.subscription) || "2".equals(u.subscription);
        boolean women = "1".equals(u.subscription) || "2".equals(u.subscription);
        boolean on = "subscribe".equals(type);
        if (!on && !("0".equals(gender) ? men : women)) return Req.error(NOT_SUBSCRIBED, "Подписка не найдена");
        if (on) men = women = false;
        if ("0".equals(gender)) men = on;
        else women = on;
        u.subscription = men && women ? "2" : men ? "0" : women ? "1" : "";
        JsonObject a = Req.ok();
        put(a, "token", u.token);
        put(a, "gender", gender);
        put(a, "type", type);
        return a;
    }

    private JsonElement removeAccount(Req r) {
        User u = r.st.userByToken(r.b("token"));
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        r.st.users.remove(u);
        r.st.carts.remove("user:" + u.email);
        r.st.favourites.remove("user:" + u.email);
        r.st.pushTokens.values().removeIf(u.email::equals);
        JsonObject a = Req.ok();
        put(a, "message", "Аккаунт удалён");
        return a;
    }

    // ---------------------------------------------------------------- gift certificates, bonuses

    private JsonElement activateCertificate(Req r) {
        User u = r.st.userByToken(r.b("user_token"));
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        ShopState.GiftCertificate g = r.st.giftCertificates.get(trim(r.b("gift_certificate_id")));
        if (g == null || g.activated || (g.owner != null && !g.owner.equalsIgnoreCase(u.email))) {
            return Req.error(CERTIFICATE_NOT_AVAILABLE, "Подарочный сертификат уже активирован или недоступен");
        }
        g.activated = true;
        g.owner = u.email;
        if (u.card == null) u.card = r.st.newCard();
        u.card.sum += g.amount;
        ShopState.BonusEntry be = new ShopState.BonusEntry();
        be.shop = "0";
        be.date = ShopState.today();
        be.expire = ShopState.inOneYear();
        be.price = "0";
        be.bonus = g.amount;
        be.bonusSpent = "0";
        u.bonusHistory.add(be);
        JsonObject a = Req.ok();
        put(a, "message", "Сертификат " + g.id + " активирован: " + g.amount);
        return a;
    }

    private JsonElement bonusHistory(Req r) {
        User u = r.st.userByToken(r.q("user_token"));
        if (u == null) {
            JsonObject e = Req.error(BAD_TOKEN, "Недействительный токен");
            put(e, "data", o("history", new JsonArray()));
            return e;
        }
        List<JsonObject> list = new ArrayList<>();
        for (ShopState.BonusEntry b : u.bonusHistory) {
            list.add(o("shop", shopName(r.st, b.shop), "date", b.date, "expire", b.expire, "price", b.price, "bonus", b.bonus,
                    "bonus_spent", b.bonusSpent));
        }
        JsonObject a = Req.ok();
        put(a, "data", o("history", arr(list)));
        return a;
    }

    /** The shop's name (the app shows it as the row's title), or the id itself when unknown. */
    private static String shopName(ShopState st, String shop) {
        for (JsonElement e : st.data.getAsJsonArray("shops")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(shop)) return o.get("name").getAsString();
        }
        return shop;
    }

    private JsonElement loyaltyInfo(Req r) {
        String[] url = ShopState.strings(r.st.data.getAsJsonObject("loyalty").get("info_url"));
        JsonObject a = Req.ok();
        put(a, "data", o("loyalty_program_info_url", url[r.lang()]));
        return a;
    }

    // ---------------------------------------------------------------- notifications, push tokens

    private JsonElement unread(Req r) {
        String token = r.q("user_token");
        User u = r.st.userByToken(token);
        int count = 0;
        if (u != null) {
            for (ShopState.Notification n : u.notifications) {
                if (!n.read) count++;
            }
        }
        JsonObject a = u == null && token != null && !token.isEmpty() ? Req.error(BAD_TOKEN, "Недействительный токен") : Req.ok();
        put(a, "data", o("count", count));
        return a;
    }

    private JsonElement history(Req r) {
        User u = r.st.userByToken(r.q("user_token"));
        if (u == null) {
            JsonObject e = Req.error(BAD_TOKEN, "Недействительный токен");
            put(e, "data", new JsonArray());
            return e;
        }
        List<JsonObject> list = new ArrayList<>();
        for (int i = u.notifications.size() - 1; i >= 0; i--) {
            ShopState.Notification n = u.notifications.get(i);
            list.add(o("date", n.date, "title", n.title, "text", n.text, "image_url", r.img(n.image),
                    "notification_data", n.data));
        }
        JsonObject a = Req.ok();
        put(a, "data", arr(list));
        return a;
    }

    /** DeletPush sends {user_token}; MarkNotificationAsRead sends the token as a bare JSON string. */
    private JsonElement markAsRead(Req r) {
        String token = r.body.isJsonPrimitive() ? r.body.getAsString() : r.b("user_token", "token");
        User u = r.st.userByToken(token);
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        int marked = 0;
        for (ShopState.Notification n : u.notifications) {
            if (!n.read) marked++;
            n.read = true;
        }
        JsonObject a = Req.ok();
        put(a, "data", o("count", 0, "marked", marked));
        return a;
    }

    /** Fbtoken body: lang, instance_id (the push token), user_token (may be empty for a guest). */
    private JsonElement bindPushToken(Req r) {
        String pushToken = trim(r.b("instance_id"));
        if (pushToken.isEmpty()) return Req.error(1001, "Не передан instance_id");
        String userToken = r.b("user_token");
        User u = r.st.userByToken(userToken);
        if (u == null && userToken != null && !userToken.isEmpty()) return Req.error(BAD_TOKEN, "Недействительный токен");
        for (User other : r.st.users) other.pushTokens.remove(pushToken);
        r.st.pushTokens.put(pushToken, u == null ? "" : u.email);
        if (u != null) u.pushTokens.add(pushToken);
        return Req.ok();
    }

    // ---------------------------------------------------------------- checks

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** A Ukrainian mobile number: +38(0XX)XXX-XX-XX as the app's mask writes it, or the bare digits. */
    static boolean validPhone(String phone) {
        String d = ShopState.digits(phone);
        return d.length() == 12 && d.startsWith("380") || d.length() == 10 && d.startsWith("0");
    }

    static boolean validEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** d.M.yyyy as the date picker writes it, a real date, not in the future. */
    static boolean validDate(String s) {
        Matcher m = DATE.matcher(s);
        if (!m.matches()) return false;
        try {
            LocalDate d = LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
            return !d.isAfter(LocalDate.now()) && d.getYear() >= 1900;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
