/*
 * Stand-in of the shop backend, for running and testing the app: the in-memory state of
 * ShopServer, loaded from shop-data.json (beside this file, read from the class path) and changed
 * by the requests. Not the real backend.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class ShopState {

    public static final class Category {
        public String id, shop, parent, key, sizeTable;
        public String[] name;
        public final List<Category> children = new ArrayList<>();

        public boolean hasChildren() {
            return !children.isEmpty();
        }
    }

    public static final class Brand {
        public int id;
        public String name, image;
        public String[] details;
    }

    public static final class Size {
        public String name, status;
        public int available;
    }

    public static final class Product {
        public int id;
        public String shop, category, colour, material, date;
        public String[] name;
        public int brand, price, oldPrice;
        public boolean isNew;
        public final List<Size> sizes = new ArrayList<>();
        public final List<String> images = new ArrayList<>();

        public Size size(String name) {
            for (Size s : sizes) {
                if (s.name.equals(name)) return s;
            }
            return null;
        }

        public int previousPrice() {
            return Math.max(oldPrice, price);
        }
    }

    public static final class Card {
        public String code;
        public int spent, sum;
    }

    public static final class BonusEntry {
        public String shop, date, expire, price, bonusSpent;
        public int bonus;
    }

    public static final class Notification {
        public String date, title, text, image;
        public boolean read;
        public JsonObject data;
    }

    public static final class User {
        public String email, password, token, name, surname, gender, birthdate, phone, subscription, shippingAddress;
        public boolean phoneVerified, emailConfirmed = true;
        public Card card;
        public final List<BonusEntry> bonusHistory = new ArrayList<>();
        public final List<Notification> notifications = new ArrayList<>();
        public final List<String> pushTokens = new ArrayList<>();
        public final Set<Integer> priceMonitoring = new LinkedHashSet<>();
        public int recoveryMails;
    }

    /** One basket row: a product in one size. */
    public static final class Line {
        public int product;
        public String size;
        public int amount;
    }

    public static final class Cart {
        public final List<Line> lines = new ArrayList<>();
        public String promoCode;

        public Line line(int product, String size) {
            for (Line l : lines) {
                if (l.product == product && l.size.equals(size)) return l;
            }
            return null;
        }

        public int count() {
            int n = 0;
            for (Line l : lines) n += l.amount;
            return n;
        }
    }

    public static final class OrderItem {
        public int product, amount, price;
        public String size;
    }

    public static final class Order {
        public int number, total, bonusesUsed, status;
        public String shop, date, userEmail, deviceId, paymentType, shippingType, name, surname, phone, email,
                address, comment, promoCode, kind = "goods";
        public boolean canceled, refundRequested, giftWrapped, callback;
        public final List<OrderItem> items = new ArrayList<>();
        public JsonObject request;
        /** gift certificate orders: the nominal value and how many. */
        public String certificatePrice;
        public int certificateAmount;
    }

    public static final class PromoCode {
        public String code, shop;
        public int percent;
        public boolean expired, used;
    }

    public static final class GiftCertificate {
        public String id, owner;
        public int amount;
        public boolean activated;
    }

    public final JsonObject data;
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final Map<Integer, Brand> brands = new LinkedHashMap<>();
    public final Map<Integer, Product> products = new LinkedHashMap<>();
    public final List<User> users = new ArrayList<>();
    public final Map<String, Cart> carts = new LinkedHashMap<>();
    public final Map<String, List<Integer>> favourites = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<JsonObject> refunds = new ArrayList<>();
    public final List<JsonObject> sizeMonitoring = new ArrayList<>();
    public final List<JsonObject> oneClickOrders = new ArrayList<>();
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final Map<String, Integer> smsSent = new LinkedHashMap<>();
    public final Map<String, String> pushTokens = new LinkedHashMap<>();
    public final Map<String, PromoCode> promoCodes = new LinkedHashMap<>();
    public final Map<String, GiftCertificate> giftCertificates = new LinkedHashMap<>();
    public final List<String> sentMails = new ArrayList<>();
    public boolean emailConfirmationRequired;
    public int nextOrderNumber = 100001;
    public int nextCertificate = 1;
    private final Random random = new Random(20240601L);

    ShopState() {
        data = load();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = o.get("id").getAsString();
            c.shop = o.get("shop").getAsString();
            c.parent = o.get("parent").isJsonNull() ? null : o.get("parent").getAsString();
            c.key = o.get("key").getAsString();
            c.name = strings(o.get("name"));
            c.sizeTable = o.has("size_table") ? o.get("size_table").getAsString() : null;
            categories.put(c.id, c);
        }
        for (Category c : categories.values()) {
            if (c.parent != null) categories.get(c.parent).children.add(c);
        }
        for (JsonElement e : data.getAsJsonArray("brands")) {
            JsonObject o = e.getAsJsonObject();
            Brand b = new Brand();
            b.id = o.get("id").getAsInt();
            b.name = o.get("name").getAsString();
            b.details = strings(o.get("details"));
            b.image = o.get("image").getAsString();
            brands.put(b.id, b);
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = o.get("id").getAsInt();
            p.shop = o.get("shop").getAsString();
            p.category = o.get("category").getAsString();
            p.name = new String[]{o.get("name").getAsString(), o.get("name_ua").getAsString()};
            p.brand = o.get("brand").getAsInt();
            p.price = o.get("price").getAsInt();
            p.oldPrice = o.get("old_price").getAsInt();
            p.colour = o.get("colour").getAsString();
            p.material = o.get("material").getAsString();
            p.date = o.get("date").getAsString();
            p.isNew = o.get("is_new").getAsBoolean();
            for (JsonElement s : o.getAsJsonArray("sizes")) {
                JsonObject so = s.getAsJsonObject();
                Size size = new Size();
                size.name = so.get("name").getAsString();
                size.available = so.get("available").getAsInt();
                size.status = so.has("status") ? so.get("status").getAsString() : (size.available > 0 ? "available" : "");
                p.sizes.add(size);
            }
            for (JsonElement s : o.getAsJsonArray("images")) p.images.add(s.getAsString());
            products.put(p.id, p);
        }
        for (JsonElement e : data.getAsJsonArray("promo_codes")) {
            JsonObject o = e.getAsJsonObject();
            PromoCode pc = new PromoCode();
            pc.code = o.get("code").getAsString();
            pc.percent = o.get("percent").getAsInt();
            pc.shop = o.has("shop") ? o.get("shop").getAsString() : null;
            pc.expired = o.has("expired") && o.get("expired").getAsBoolean();
            pc.used = o.has("used") && o.get("used").getAsBoolean();
            promoCodes.put(pc.code.toUpperCase(Locale.ROOT), pc);
        }
        for (JsonElement e : data.getAsJsonObject("gift_certificates").getAsJsonArray("codes")) {
            JsonObject o = e.getAsJsonObject();
            GiftCertificate g = new GiftCertificate();
            g.id = o.get("id").getAsString();
            g.amount = o.get("amount").getAsInt();
            g.owner = o.has("owner") ? o.get("owner").getAsString() : null;
            g.activated = o.has("activated") && o.get("activated").getAsBoolean();
            giftCertificates.put(g.id, g);
        }
        for (JsonElement e : data.getAsJsonArray("users")) loadUser(e.getAsJsonObject());
    }

    private void loadUser(JsonObject o) {
        User u = new User();
        u.email = o.get("email").getAsString();
        u.password = o.get("password").getAsString();
        u.token = o.get("token").getAsString();
        u.name = o.get("name").getAsString();
        u.surname = o.get("surname").getAsString();
        u.gender = o.get("gender").getAsString();
        u.birthdate = o.get("birthdate").getAsString();
        u.phone = o.get("phone_number").getAsString();
        u.phoneVerified = o.get("phone_number_verified").getAsBoolean();
        u.subscription = o.get("subscription").getAsString();
        u.shippingAddress = o.get("shipping_address").getAsString();
        if (o.has("card")) {
            JsonObject c = o.getAsJsonObject("card");
            u.card = new Card();
            u.card.code = c.get("code").getAsString();
            u.card.spent = c.get("spent").getAsInt();
            u.card.sum = c.get("sum").getAsInt();
        }
        if (o.has("bonus_history")) {
            for (JsonElement e : o.getAsJsonArray("bonus_history")) {
                JsonObject b = e.getAsJsonObject();
                BonusEntry be = new BonusEntry();
                be.shop = b.get("shop").getAsString();
                be.date = b.get("date").getAsString();
                be.expire = b.get("expire").getAsString();
                be.price = b.get("price").getAsString();
                be.bonus = b.get("bonus").getAsInt();
                be.bonusSpent = b.get("bonus_spent").getAsString();
                u.bonusHistory.add(be);
            }
        }
        if (o.has("notifications")) {
            for (JsonElement e : o.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject();
                Notification no = new Notification();
                no.date = n.get("date").getAsString();
                no.title = n.get("title").getAsString();
                no.text = n.get("text").getAsString();
                no.image = n.get("image").getAsString();
                no.read = n.get("read").getAsBoolean();
                no.data = n.getAsJsonObject("data");
                u.notifications.add(no);
            }
        }
        users.add(u);
        if (o.has("orders")) {
            for (JsonElement e : o.getAsJsonArray("orders")) {
                JsonObject oo = e.getAsJsonObject();
                Order order = new Order();
                order.number = oo.get("number").getAsInt();
                order.shop = oo.get("shop").getAsString();
                order.date = oo.get("date").getAsString();
                order.status = oo.get("status").getAsInt();
                order.paymentType = oo.get("payment_type").getAsString();
                order.shippingType = oo.get("shipping_type").getAsString();
                order.userEmail = u.email;
                order.name = u.name;
                order.surname = u.surname;
                order.phone = u.phone;
                order.email = u.email;
                for (JsonElement ie : oo.getAsJsonArray("items")) {
                    JsonObject io = ie.getAsJsonObject();
                    OrderItem item = new OrderItem();
                    item.product = io.get("id").getAsInt();
                    item.size = io.get("size").getAsString();
                    item.amount = io.get("amount").getAsInt();
                    item.price = products.get(item.product).price;
                    order.total += item.price * item.amount;
                    order.items.add(item);
                }
                orders.add(order);
                nextOrderNumber = Math.max(nextOrderNumber, order.number + 1);
            }
        }
    }

    private static JsonObject load() {
        try (InputStream in = ShopState.class.getResourceAsStream("shop-data.json")) {
            if (in == null) throw new IllegalStateException("shopserver/shop-data.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String[] strings(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            return new String[]{a.get(0).getAsString(), a.get(a.size() > 1 ? 1 : 0).getAsString()};
        }
        return new String[]{e.getAsString(), e.getAsString()};
    }

    // ---------------------------------------------------------------- look-ups

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) {
            if (token.equals(u.token)) return u;
        }
        return null;
    }

    public User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    public User userByPhone(String phone) {
        String digits = digits(phone);
        for (User u : users) {
            if (!digits.isEmpty() && digits(u.phone).equals(digits)) return u;
        }
        return null;
    }

    public Order order(int number) {
        for (Order o : orders) {
            if (o.number == number) return o;
        }
        return null;
    }

    public List<Order> ordersOf(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (u.email.equals(o.userEmail)) list.add(o);
        }
        return list;
    }

    /** The top category (section) a category belongs to. */
    public Category section(String categoryId) {
        Category c = categories.get(categoryId);
        while (c != null && c.parent != null) c = categories.get(c.parent);
        return c;
    }

    public boolean inSubtree(Product p, String categoryId) {
        Category c = categories.get(p.category);
        while (c != null) {
            if (c.id.equals(categoryId)) return true;
            c = c.parent == null ? null : categories.get(c.parent);
        }
        return false;
    }

    public boolean shopExists(String shop) {
        for (JsonElement e : data.getAsJsonArray("shops")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(shop)) return true;
        }
        return false;
    }

    public List<String> stores(String shop) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("shops")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(shop)) {
                for (JsonElement s : o.getAsJsonArray("stores")) list.add(s.getAsString());
            }
        }
        return list;
    }

    /** "0" Женщинам / "1" Мужчинам: the gender of the section a product lies in (key women/men). */
    public String gender(Product p) {
        Category s = section(p.category);
        return s != null && "men".equals(s.key) ? "0" : "1";
    }

    // ---------------------------------------------------------------- baskets and favourites

    public static String cartKey(User u, String deviceId) {
        return u != null ? "user:" + u.email : "device:" + deviceId;
    }

    /** The basket of the user (with the device's guest basket moved into it) or of the device. */
    public Cart cart(User u, String deviceId) {
        Cart c = carts.computeIfAbsent(cartKey(u, deviceId), k -> new Cart());
        if (u != null && deviceId != null && !deviceId.isEmpty()) {
            Cart guest = carts.remove("device:" + deviceId);
            if (guest != null && guest != c) {
                for (Line l : guest.lines) {
                    Line own = c.line(l.product, l.size);
                    if (own == null) c.lines.add(l);
                    else own.amount += l.amount;
                }
                if (c.promoCode == null) c.promoCode = guest.promoCode;
            }
        }
        return c;
    }

    public List<Integer> favourites(User u, String deviceId) {
        List<Integer> f = favourites.computeIfAbsent(cartKey(u, deviceId), k -> new ArrayList<>());
        if (u != null && deviceId != null && !deviceId.isEmpty()) {
            List<Integer> guest = favourites.remove("device:" + deviceId);
            if (guest != null && guest != f) {
                for (Integer id : guest) {
                    if (!f.contains(id)) f.add(id);
                }
            }
        }
        return f;
    }

    /** Read-only view for flags in the catalogue answers (moves nothing). */
    public boolean isFavourite(User u, String deviceId, int product) {
        List<Integer> f = favourites.get(cartKey(u, deviceId));
        if (f != null && f.contains(product)) return true;
        List<Integer> g = deviceId == null ? null : favourites.get("device:" + deviceId);
        return g != null && g.contains(product);
    }

    public boolean inCart(User u, String deviceId, int product) {
        for (String key : new String[]{cartKey(u, deviceId), "device:" + deviceId}) {
            Cart c = carts.get(key);
            if (c == null) continue;
            for (Line l : c.lines) {
                if (l.product == product) return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- loyalty

    public int[] levels() {
        JsonArray a = data.getAsJsonObject("loyalty").getAsJsonArray("levels");
        int[] l = new int[a.size()];
        for (int i = 0; i < l.length; i++) l[i] = a.get(i).getAsInt();
        return l;
    }

    /** "0" bronze, "1" silver, "2" gold, "3" platinum, by the sum spent. */
    public String cardStatus(Card c) {
        int[] l = levels();
        int s = 0;
        for (int i = 0; i < l.length; i++) {
            if (c.spent >= l[i]) s = i;
        }
        return String.valueOf(s);
    }

    /** The sum still missing to the next level (0 at the top level). */
    public int cardGoal(Card c) {
        for (int level : levels()) {
            if (c.spent < level) return level - c.spent;
        }
        return 0;
    }

    public int bonusPercent() {
        return data.getAsJsonObject("loyalty").get("bonus_percent").getAsInt();
    }

    public int maxUsePercent() {
        return data.getAsJsonObject("loyalty").get("max_use_percent").getAsInt();
    }

    public Card newCard() {
        Card c = new Card();
        c.code = "2000" + String.format(Locale.ROOT, "%09d", random.nextInt(1_000_000_000));
        return c;
    }

    // ---------------------------------------------------------------- helpers

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String newSmsCode() {
        return String.format(Locale.ROOT, "%04d", 1000 + random.nextInt(9000));
    }

    public static String today() {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(new Date());
    }

    public static String inOneYear() {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
