/*
 * Stand-in of the shop backend, for running and testing the app: the basket, favourites, orders,
 * refunds, gift certificate and monitoring paths of ShopServer. Not the real backend.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import shopserver.ShopServer.Req;
import shopserver.ShopState.Cart;
import shopserver.ShopState.Line;
import shopserver.ShopState.Order;
import shopserver.ShopState.OrderItem;
import shopserver.ShopState.Product;
import shopserver.ShopState.User;

import static shopserver.AccountApi.BAD_TOKEN;
import static shopserver.AccountApi.trim;
import static shopserver.AccountApi.validEmail;
import static shopserver.AccountApi.validPhone;
import static shopserver.ShopServer.arr;
import static shopserver.ShopServer.o;
import static shopserver.ShopServer.put;

final class BasketApi {

    static final int EMAIL_INVALID = 1005, PHONE_INVALID = 1013, PHONE_EMPTY = 1016, EMAIL_EMPTY = 1017,
            NAME_EMPTY = 1019, SURNAME_EMPTY = 1020, BAD_SHOP = 1022, BAD_PRODUCT = 1023, NOT_AVAILABLE = 1024,
            NO_DEVICE = 1025, BAD_AMOUNT = 1026, CART_EMPTY = 1031, NO_SHIPPING = 1032, BAD_SHIPPING = 1033,
            NO_ADDRESS = 1034, NO_CITY = 1035, NO_OFFICE = 1036, NO_STREET = 1037, NO_BUILDING = 1038,
            NO_PAYMENT = 1039, BAD_PAYMENT = 1040, BAD_SUM = 1041, NOT_ENOUGH_BONUSES = 1042,
            ORDER_NOT_FOUND = 1047, NOT_CANCELABLE = 1048, NOT_IN_ORDER = 1050, NO_REFUND_PRODUCTS = 1059,
            NO_REASON = 1060, NO_MIDDLENAME = 1061, NO_CARD = 1062, BAD_CARD = 1063, NO_BANK = 1064, BAD_IBAN = 1065,
            NOT_RETURNABLE = 1066, REFUND_EXISTS = 1067, NO_INN = 1076, BAD_CERTIFICATE_PRICE = 1078,
            BAD_CERTIFICATE_DATE = 1079, BAD_TYPE = 1055, NOT_SUBSCRIBED = 1056,
            PROMO_NOT_FOUND = 1069, PROMO_EXPIRED = 1070, PROMO_USED = 1071, PROMO_NOT_APPLICABLE = 1072;

    private final ShopServer server;

    BasketApi(ShopServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Req, JsonElement>> r) {
        r.put("POST shopping-cart/add", this::cartAdd);
        r.put("POST shopping-cart/update", this::cartUpdate);
        r.put("POST shopping-cart/remove", this::cartRemove);
        r.put("POST shopping-cart/count", this::cartCount);
        r.put("POST shopping-cart/all", this::cartAll);
        r.put("POST shopping-cart/promocode/add", this::promoCode);
        r.put("POST favourites/add", this::favouriteAdd);
        r.put("POST favourites/remove", this::favouriteRemove);
        r.put("POST favourites/all", this::favouritesAll);
        r.put("POST catalog/buy-in-one-click", this::buyInOneClick);
        r.put("POST catalog/price-monitoring", this::priceMonitoring);
        r.put("POST catalog/size-monitoring", this::sizeMonitoring);
        r.put("POST orders/create", this::createOrder);
        r.put("POST orders/history", this::history);
        r.put("POST orders/cancel", this::cancel);
        r.put("POST refund/create", this::refund);
        r.put("GET orders/available-gift-certificates", this::availableCertificates);
        r.put("POST orders/buy-gift-certificate", this::buyCertificate);
    }

    /** The caller of a basket/favourites request: a user by token, else a device; an error answer otherwise. */
    private static final class Who {
        User user;
        String device;
        JsonObject error;
    }

    private static Who who(Req r, String token, String device) {
        Who w = new Who();
        w.device = device == null || device.trim().isEmpty() ? null : device.trim();
        w.user = r.st.userByToken(token);
        if (w.user == null && token != null && !token.trim().isEmpty()) {
            w.error = Req.error(BAD_TOKEN, "Недействительный токен");
        } else if (w.user == null && w.device == null) {
            w.error = Req.error(NO_DEVICE, "Не передан device_id");
        }
        return w;
    }

    /** The product's size as stored: one-size products ("no") take any size value. */
    private static ShopState.Size size(Product p, String size) {
        if (p.sizes.size() == 1 && p.sizes.get(0).name.equals("no")) return p.sizes.get(0);
        return size == null ? null : p.size(size.trim());
    }

    // ---------------------------------------------------------------- basket

    private JsonElement cartAdd(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_id"));
        if (w.error != null) return w.error;
        String shop = r.b("shop_id");
        if (shop != null && !shop.trim().isEmpty() && !r.st.shopExists(shop.trim())) return Req.error(BAD_SHOP, "Передан несуществующий магазин");
        Product p = CatalogApi.product(r.st, r.b("product_id"));
        if (p == null || (shop != null && !shop.trim().isEmpty() && !p.shop.equals(shop.trim()))) {
            return Req.error(BAD_PRODUCT, "Передан несуществующий товар");
        }
        ShopState.Size s = size(p, r.b("size"));
        if (s == null || s.available <= 0) return Req.error(NOT_AVAILABLE, "Товар недоступен для покупки");
        int amount = Math.max(1, r.bInt("amount", 1));
        Cart c = r.st.cart(w.user, w.device);
        Line l = c.line(p.id, s.name);
        int want = amount + (l == null ? 0 : l.amount);
        if (want > s.available) return Req.error(BAD_AMOUNT, "Недоступное количество товара для добавления в корзину");
        if (l == null) {
            l = new Line();
            l.product = p.id;
            l.size = s.name;
            c.lines.add(l);
        }
        l.amount = want;
        return countAnswer(c);
    }

    private JsonElement cartUpdate(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_id"));
        if (w.error != null) return w.error;
        Product p = CatalogApi.product(r.st, r.b("product_id"));
        if (p == null) return Req.error(BAD_PRODUCT, "Передан несуществующий товар");
        ShopState.Size s = size(p, r.b("size"));
        if (s == null) return Req.error(NOT_AVAILABLE, "Товар недоступен для покупки");
        int amount = r.bInt("amount", 1);
        Cart c = r.st.cart(w.user, w.device);
        Line l = c.line(p.id, s.name);
        if (amount <= 0) {
            if (l != null) c.lines.remove(l);
            return countAnswer(c);
        }
        if (amount > s.available) return Req.error(BAD_AMOUNT, "Недоступное количество товара для добавления в корзину");
        if (l == null) {
            l = new Line();
            l.product = p.id;
            l.size = s.name;
            c.lines.add(l);
        }
        l.amount = amount;
        return countAnswer(c);
    }

    private JsonElement cartRemove(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_id"));
        if (w.error != null) return w.error;
        Product p = CatalogApi.product(r.st, r.b("product_id"));
        if (p == null) return Req.error(BAD_PRODUCT, "Передан несуществующий товар");
        String size = r.b("size");
        ShopState.Size s = size(p, size);
        Cart c = r.st.cart(w.user, w.device);
        c.lines.removeIf(l -> l.product == p.id && (size == null || s == null || l.size.equals(s.name)));
        return countAnswer(c);
    }

    private static JsonObject countAnswer(Cart c) {
        JsonObject a = Req.ok();
        put(a, "data", o("count", String.valueOf(c.lines.size()), "amount", c.count()));
        return a;
    }

    private JsonElement cartCount(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_id"));
        if (w.error != null) {
            put(w.error, "data", o("count", "0"));
            return w.error;
        }
        return countAnswer(r.st.cart(w.user, w.device));
    }

    /** Sum of current prices of the cart's lines in the promo code's shop (all shops when it has none). */
    private static int promoDiscount(ShopState st, Cart c) {
        ShopState.PromoCode pc = c.promoCode == null ? null : st.promoCodes.get(c.promoCode);
        if (pc == null) return 0;
        int base = 0;
        for (Line l : c.lines) {
            Product p = st.products.get(l.product);
            if (pc.shop == null || pc.shop.equals(p.shop)) base += p.price * l.amount;
        }
        return base * pc.percent / 100;
    }

    /** ApiDataBasketNew: items with their products, the totals and the bonus block. */
    private JsonElement cartAll(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_id"));
        if (w.error != null) return w.error;
        Cart c = r.st.cart(w.user, w.device);
        List<JsonObject> items = new ArrayList<>();
        int subtotal = 0, current = 0;
        for (Line l : c.lines) {
            Product p = r.st.products.get(l.product);
            ShopState.Size s = p.size(l.size);
            String last = s != null && s.available == 1 ? s.name : null;
            JsonObject product = o("id", p.id, "shop_id", Integer.parseInt(p.shop), "name", p.name[r.lang()],
                    "brand", CatalogApi.brandName(r.st, p), "code", CatalogApi.code(p), "image_url", r.img(p.images.get(0)),
                    "previous_price", p.previousPrice(), "current_price", p.price, "sizes", CatalogApi.sizes(p, false),
                    "is_last", String.valueOf(last != null), "last_size", last == null ? "" : last);
            items.add(o("product", product, "size", l.size, "amount", l.amount));
            subtotal += p.previousPrice() * l.amount;
            current += p.price * l.amount;
        }
        int promo = promoDiscount(r.st, c);
        int total = current - promo;
        int userBonuses = w.user != null && w.user.card != null ? w.user.card.sum : 0;
        int maxUse = Math.min(userBonuses, total * r.st.maxUsePercent() / 100);
        JsonObject data = o("items", arr(items), "subtotal_price", subtotal, "items_discount", subtotal - current,
                "promocodes_discount", promo, "total_price", total,
                "order_bonuses", w.user != null && w.user.card != null ? total * r.st.bonusPercent() / 100 : 0,
                "user_bonuses", userBonuses, "show_use_bonuses_block", userBonuses > 0 && total > 0,
                "user_bonuses_maximum_to_use", maxUse,
                "user_bonuses_maximum_to_use_text", (r.lang() == 1 ? "Можна списати до " : "Можно списать до ")
                        + r.st.maxUsePercent() + "% (" + maxUse + (r.lang() == 1 ? " бонусів)" : " бонусов)"),
                "promocode", c.promoCode);
        JsonObject a = Req.ok();
        put(a, "data", data);
        return a;
    }

    private JsonElement promoCode(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_token"));
        if (w.error != null) return w.error;
        String code = trim(r.b("promocode")).toUpperCase(Locale.ROOT);
        ShopState.PromoCode pc = r.st.promoCodes.get(code);
        if (pc == null) return Req.error(PROMO_NOT_FOUND, "Промокод не найден");
        if (pc.expired) return Req.error(PROMO_EXPIRED, "Срок действия промокода истёк");
        if (pc.used) return Req.error(PROMO_USED, "Промокод уже использован");
        Cart c = r.st.cart(w.user, w.device);
        boolean applies = false;
        for (Line l : c.lines) applies |= pc.shop == null || pc.shop.equals(r.st.products.get(l.product).shop);
        if (!applies) return Req.error(PROMO_NOT_APPLICABLE, "Промокод не действует для товаров в корзине");
        c.promoCode = pc.code.toUpperCase(Locale.ROOT);
        JsonObject a = Req.ok();
        put(a, "message", "Промокод применён: -" + pc.percent + "%");
        put(a, "data", o("discount", promoDiscount(r.st, c)));
        return a;
    }

    // ---------------------------------------------------------------- favourites

    private JsonElement favouriteAdd(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_id"));
        if (w.error != null) return w.error;
        String shop = r.b("shop_id");
        if (shop != null && !shop.trim().isEmpty() && !r.st.shopExists(shop.trim())) return Req.error(BAD_SHOP, "Передан несуществующий магазин");
        Product p = CatalogApi.product(r.st, r.b("product_id"));
        if (p == null) return Req.error(BAD_PRODUCT, "Передан несуществующий товар");
        List<Integer> f = r.st.favourites(w.user, w.device);
        if (!f.contains(p.id)) f.add(p.id);
        JsonObject a = Req.ok();
        put(a, "data", o("count", f.size()));
        return a;
    }

    private JsonElement favouriteRemove(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_id"));
        if (w.error != null) return w.error;
        Product p = CatalogApi.product(r.st, r.b("product_id"));
        if (p == null) return Req.error(BAD_PRODUCT, "Передан несуществующий товар");
        List<Integer> f = r.st.favourites(w.user, w.device);
        f.remove(Integer.valueOf(p.id));
        JsonObject a = Req.ok();
        put(a, "data", o("count", f.size()));
        return a;
    }

    private JsonElement favouritesAll(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_id"));
        if (w.error != null) {
            put(w.error, "data", new JsonArray());
            return w.error;
        }
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : r.st.favourites(w.user, w.device)) {
            Product p = r.st.products.get(id);
            if (p != null) list.add(CatalogApi.shortItem(r, p, w.user, w.device));
        }
        JsonObject a = Req.ok();
        put(a, "data", arr(list));
        return a;
    }

    // ---------------------------------------------------------------- buy in one click, monitoring

    private JsonElement buyInOneClick(Req r) {
        User u = r.st.userByToken(r.b("user_token"));
        String name = trim(r.b("name")), surname = trim(r.b("surname")), email = trim(r.b("email")), phone = trim(r.b("phone_number"));
        if (name.isEmpty()) return Req.error(NAME_EMPTY, "Не указано имя");
        if (surname.isEmpty()) return Req.error(SURNAME_EMPTY, "Не указана фамилия");
        if (email.isEmpty()) return Req.error(EMAIL_EMPTY, "Не указан e-mail");
        if (!validEmail(email)) return Req.error(EMAIL_INVALID, "Некорректный e-mail");
        if (phone.isEmpty()) return Req.error(PHONE_EMPTY, "Не указан номер телефона");
        if (!validPhone(phone)) return Req.error(PHONE_INVALID, "Некорректный номер телефона");
        Product p = CatalogApi.product(r.st, r.b("product_id"));
        if (p == null) return Req.error(BAD_PRODUCT, "Передан несуществующий товар");
        ShopState.Size s = size(p, r.b("size"));
        if (s == null || s.available <= 0) return Req.error(NOT_AVAILABLE, "Товар недоступен для покупки");
        Order o = newOrder(r.st, p.shop, u != null ? u.email : (r.st.userByEmail(email) != null ? email : null));
        o.kind = "one_click";
        o.name = name;
        o.surname = surname;
        o.email = email;
        o.phone = phone;
        o.shippingType = r.b("shipping_type");
        o.request = r.obj();
        OrderItem item = new OrderItem();
        item.product = p.id;
        item.size = s.name;
        item.amount = 1;
        item.price = p.price;
        o.items.add(item);
        o.total = p.price;
        s.available--;
        r.st.oneClickOrders.add(r.obj());
        JsonObject a = Req.ok();
        put(a, "message", "Заказ №" + o.number + " принят, менеджер свяжется с вами");
        put(a, "data", o("order_number", o.number));
        return a;
    }

    /** ApiFollowThePrice: token, shop_id, product_id, type subscribe|cancel. */
    private JsonElement priceMonitoring(Req r) {
        User u = r.st.userByToken(r.b("token"));
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        String shop = r.b("shop_id");
        if (shop != null && !r.st.shopExists(shop.trim())) return Req.error(BAD_SHOP, "Передан несуществующий магазин");
        Product p = CatalogApi.product(r.st, r.b("product_id"));
        if (p == null) return Req.error(BAD_PRODUCT, "Передан несуществующий товар");
        String type = r.b("type");
        if ("subscribe".equals(type)) u.priceMonitoring.add(p.id);
        else if ("cancel".equals(type)) {
            if (!u.priceMonitoring.remove(p.id)) return Req.error(NOT_SUBSCRIBED, "Подписка на товар не найдена");
        } else return Req.error(BAD_TYPE, "Некорректный параметр type");
        JsonObject a = Req.ok();
        put(a, "token", u.token);
        put(a, "shop_id", p.shop);
        put(a, "product_id", String.valueOf(p.id));
        put(a, "type", type);
        return a;
    }

    /** SizeMonitoring: ask to be told when a reserved / coming size is available. */
    private JsonElement sizeMonitoring(Req r) {
        String token = r.b("token");
        User u = r.st.userByToken(token);
        if (u == null && token != null && !token.trim().isEmpty()) return Req.error(BAD_TOKEN, "Недействительный токен");
        Product p = CatalogApi.product(r.st, r.b("product_id"));
        if (p == null) return Req.error(BAD_PRODUCT, "Передан несуществующий товар");
        ShopState.Size s = size(p, r.b("selected_size"));
        if (s == null) return Req.error(NOT_AVAILABLE, "Размер не найден");
        if (trim(r.b("user_name")).isEmpty()) return Req.error(NAME_EMPTY, "Не указано имя");
        String phone = trim(r.b("phone_number"));
        if (phone.isEmpty()) return Req.error(PHONE_EMPTY, "Не указан номер телефона");
        if (!validPhone(phone)) return Req.error(PHONE_INVALID, "Некорректный номер телефона");
        JsonObject stored = r.obj().deepCopy();
        put(stored, "date", ShopState.today());
        put(stored, "user_email", u == null ? null : u.email);
        r.st.sizeMonitoring.add(stored);
        JsonObject a = Req.ok();
        put(a, "message", "Заявка принята");
        return a;
    }

    // ---------------------------------------------------------------- orders

    private static Order newOrder(ShopState st, String shop, String email) {
        Order o = new Order();
        o.number = st.nextOrderNumber++;
        o.date = ShopState.today();
        o.shop = shop;
        o.userEmail = email;
        st.orders.add(o);
        return o;
    }

    private static JsonObject paymentData(ShopState st, Order o) {
        JsonObject m = st.data.getAsJsonObject("merchant");
        return o("order_number", o.number, "order_date", o.date, "merchant_id", m.get("merchant_id").getAsInt(),
                "callback_url", m.get("callback_url").getAsString(),
                "merchant_data", ShopServer.GSON.toJson(o("order_number", o.number, "amount", o.total, "email", o.email)));
    }

    private JsonElement createOrder(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_token"));
        if (w.error != null) return w.error;
        JsonArray products = r.obj().has("products") && r.obj().get("products").isJsonArray()
                ? r.obj().getAsJsonArray("products") : new JsonArray();
        if (products.size() == 0) return Req.error(CART_EMPTY, "Корзина пуста");
        List<OrderItem> items = new ArrayList<>();
        for (JsonElement e : products) {
            JsonObject po = e.getAsJsonObject();
            Product p = CatalogApi.product(r.st, po.has("id") && !po.get("id").isJsonNull() ? po.get("id").getAsString() : null);
            if (p == null) return Req.error(BAD_PRODUCT, "Передан несуществующий товар");
            ShopState.Size s = size(p, po.has("size") && !po.get("size").isJsonNull() ? po.get("size").getAsString() : null);
            int amount = po.has("amount") ? po.get("amount").getAsInt() : 1;
            if (s == null || s.available <= 0) return Req.error(NOT_AVAILABLE, "Товар недоступен для покупки");
            if (amount <= 0 || amount > s.available) return Req.error(BAD_AMOUNT, "Недоступное количество товара");
            OrderItem item = new OrderItem();
            item.product = p.id;
            item.size = s.name;
            item.amount = amount;
            item.price = p.price;
            items.add(item);
        }
        String name = trim(r.b("name")), surname = trim(r.b("surname")), email = trim(r.b("email")), phone = trim(r.b("phone_number"));
        if (name.isEmpty()) return Req.error(NAME_EMPTY, "Не указано имя");
        if (surname.isEmpty()) return Req.error(SURNAME_EMPTY, "Не указана фамилия");
        if (email.isEmpty()) return Req.error(EMAIL_EMPTY, "Не указан e-mail");
        if (!validEmail(email)) return Req.error(EMAIL_INVALID, "Некорректный e-mail");
        if (phone.isEmpty()) return Req.error(PHONE_EMPTY, "Не указан номер телефона");
        if (!validPhone(phone)) return Req.error(PHONE_INVALID, "Некорректный номер телефона");
        String shipping = trim(r.b("shipping_type"));
        if (shipping.isEmpty()) return Req.error(NO_SHIPPING, "Не указан способ доставки");
        JsonObject np = r.st.data.getAsJsonObject("nova_poshta");
        String city = trim(r.b("nova_poshta_city_id"));
        switch (shipping) {
            case "0":
                if (trim(r.b("shipping_address")).isEmpty()) return Req.error(NO_ADDRESS, "Не указан адрес доставки");
                break;
            case "1":
                break;
            case "2":
                if (!exists(np, "cities", city, null)) return Req.error(NO_CITY, "Не указан город");
                if (!exists(np, "warehouses", trim(r.b("nova_poshta_office_id")), city)) return Req.error(NO_OFFICE, "Не указано отделение «Новой Почты»");
                break;
            case "3":
                if (!exists(np, "cities", city, null)) return Req.error(NO_CITY, "Не указан город");
                if (!exists(np, "streets", trim(r.b("nova_poshta_street_id")), city)) return Req.error(NO_STREET, "Не указана улица");
                if (trim(r.b("nova_poshta_building")).isEmpty()) return Req.error(NO_BUILDING, "Не указан номер дома");
                break;
            default:
                return Req.error(BAD_SHIPPING, "Некорректный способ доставки");
        }
        String payment = trim(r.b("payment_type"));
        if (payment.isEmpty()) return Req.error(NO_PAYMENT, "Не указан способ оплаты");
        if (!payment.equals("0") && !payment.equals("1") && !payment.equals("2")) return Req.error(BAD_PAYMENT, "Некорректный способ оплаты");
        String amount = r.b("checkout_amount");
        if (amount != null && CatalogApi.parse(amount, -1) < 0) return Req.error(BAD_SUM, "Некорректная сумма заказа");
        Cart cart = r.st.cart(w.user, w.device);
        int sum = 0;
        for (OrderItem i : items) sum += i.price * i.amount;
        int promo = 0;
        if (cart.promoCode != null) {
            ShopState.PromoCode pc = r.st.promoCodes.get(cart.promoCode);
            int base = 0;
            for (OrderItem i : items) {
                if (pc.shop == null || pc.shop.equals(r.st.products.get(i.product).shop)) base += i.price * i.amount;
            }
            promo = base * pc.percent / 100;
        }
        int bonuses = r.bInt("use_bonuses", 0);
        if (bonuses < 0) return Req.error(NOT_ENOUGH_BONUSES, "Недостаточно бонусов для списания");
        if (bonuses > 0) {
            int have = w.user != null && w.user.card != null ? w.user.card.sum : 0;
            if (bonuses > have || bonuses > (sum - promo) * r.st.maxUsePercent() / 100) {
                return Req.error(NOT_ENOUGH_BONUSES, "Недостаточно бонусов для списания");
            }
        }
        Order o = newOrder(r.st, r.st.products.get(items.get(0).product).shop, w.user == null ? null : w.user.email);
        o.deviceId = w.device;
        o.items.addAll(items);
        o.total = sum - promo - bonuses;
        o.bonusesUsed = bonuses;
        o.promoCode = cart.promoCode;
        o.name = name;
        o.surname = surname;
        o.email = email;
        o.phone = phone;
        o.paymentType = payment;
        o.shippingType = shipping;
        o.address = r.b("shipping_address");
        o.comment = r.b("comment");
        o.giftWrapped = r.bBool("gift_wrapped");
        o.callback = r.bBool("callback");
        o.request = r.obj();
        for (OrderItem i : items) {
            ShopState.Size s = r.st.products.get(i.product).size(i.size);
            s.available -= i.amount;
            Iterator<Line> it = cart.lines.iterator();
            while (it.hasNext()) {
                Line l = it.next();
                if (l.product == i.product && l.size.equals(i.size)) it.remove();
            }
        }
        cart.promoCode = null;
        if (w.user != null && w.user.card != null) {
            ShopState.Card card = w.user.card;
            card.sum -= bonuses;
            card.spent += o.total;
            ShopState.BonusEntry be = new ShopState.BonusEntry();
            be.shop = o.shop;
            be.date = o.date;
            be.expire = ShopState.inOneYear();
            be.price = String.valueOf(o.total);
            be.bonus = o.total * r.st.bonusPercent() / 100;
            be.bonusSpent = String.valueOf(bonuses);
            card.sum += be.bonus;
            w.user.bonusHistory.add(be);
        }
        JsonObject a = Req.ok();
        put(a, "message", "Заказ №" + o.number + " оформлен");
        put(a, "checkout_amount", o.total);
        put(a, "data", paymentData(r.st, o));
        return a;
    }

    private static boolean exists(JsonObject np, String list, String id, String city) {
        for (JsonElement e : np.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id) && (city == null || city.equals(o.get("city").getAsString()))) return true;
        }
        return false;
    }

    /** ApiHistoryOrder: token, lang -> the user's orders, newest first. */
    private JsonElement history(Req r) {
        User u = r.st.userByToken(r.b("token", "user_token"));
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        List<Order> orders = r.st.ordersOf(u);
        List<JsonObject> list = new ArrayList<>();
        for (int n = orders.size() - 1; n >= 0; n--) {
            Order o = orders.get(n);
            List<JsonObject> items = new ArrayList<>();
            int count = 0;
            for (OrderItem i : o.items) {
                Product p = r.st.products.get(i.product);
                items.add(o("id", p.id, "shop_id", Integer.parseInt(p.shop), "name", p.name[r.lang()],
                        "brand", CatalogApi.brandName(r.st, p), "code", CatalogApi.code(p), "article", CatalogApi.article(p),
                        "colour", CatalogApi.colourName(r, p), "material", p.material, "model_size", p.sizes.get(0).name,
                        "size", i.size, "image_url", r.img(p.images.get(0)), "amount", i.amount, "price", i.price));
                count += i.amount;
            }
            List<JsonObject> certificates = new ArrayList<>();
            if (o.certificatePrice != null) certificates.add(o("price", o.certificatePrice, "amount", o.certificateAmount));
            list.add(o("number", o.number, "shop_id", Integer.parseInt(o.shop), "date", o.date,
                    "items_count", o.certificatePrice != null ? o.certificateAmount : count, "total_price", o.total,
                    "status", o.status, "canceled", o.canceled,
                    "refund", o.status == 3 && !o.canceled && !o.refundRequested,
                    "gift_certificate", arr(certificates), "items", arr(items)));
        }
        JsonObject a = Req.ok();
        put(a, "token", u.token);
        put(a, "data", arr(list));
        return a;
    }

    private static Order ownOrder(ShopState st, User u, String number) {
        Order o = st.order(CatalogApi.parse(number, -1));
        return o != null && u.email.equals(o.userEmail) ? o : null;
    }

    /** ApiCancelOrde: token, order_number, shop_id. New, confirmed, paid or packing orders can be canceled. */
    private JsonElement cancel(Req r) {
        User u = r.st.userByToken(r.b("token", "user_token"));
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        Order o = ownOrder(r.st, u, r.b("order_number"));
        if (o == null) return Req.error(ORDER_NOT_FOUND, "Заказ не найден");
        if (o.canceled || o.status == 3 || o.status >= 5) return Req.error(NOT_CANCELABLE, "Заказ нельзя отменить");
        o.canceled = true;
        for (OrderItem i : o.items) {
            ShopState.Size s = r.st.products.get(i.product).size(i.size);
            if (s != null) s.available += i.amount;
        }
        if (u.card != null && o.bonusesUsed > 0) u.card.sum += o.bonusesUsed;
        JsonObject a = Req.ok();
        put(a, "order_number", String.valueOf(o.number));
        put(a, "shop_id", o.shop);
        return a;
    }

    // ---------------------------------------------------------------- refunds

    private JsonElement refund(Req r) {
        User u = r.st.userByToken(r.b("user_token"));
        if (u == null) return Req.error(BAD_TOKEN, "Недействительный токен");
        Order o = ownOrder(r.st, u, r.b("order_number"));
        if (o == null) return Req.error(ORDER_NOT_FOUND, "Заказ не найден");
        if (o.refundRequested) return Req.error(REFUND_EXISTS, "Возврат по этому заказу уже оформлен");
        if (o.canceled || o.status != 3) return Req.error(NOT_RETURNABLE, "Заказ ещё не выполнен");
        JsonArray products = r.obj().has("products") && r.obj().get("products").isJsonArray()
                ? r.obj().getAsJsonArray("products") : new JsonArray();
        if (products.size() == 0) return Req.error(NO_REFUND_PRODUCTS, "Не выбраны товары для возврата");
        int sum = 0;
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            String id = p.has("id") && !p.get("id").isJsonNull() ? p.get("id").getAsString() : "";
            String size = p.has("size") && !p.get("size").isJsonNull() ? p.get("size").getAsString() : null;
            OrderItem found = null;
            for (OrderItem i : o.items) {
                if (String.valueOf(i.product).equals(id.trim()) && (size == null || i.size.equals(size.trim()))) found = i;
            }
            if (found == null) return Req.error(NOT_IN_ORDER, "Товар не найден в заказе");
            if (!p.has("reason") || p.get("reason").isJsonNull() || p.get("reason").getAsString().trim().isEmpty()) {
                return Req.error(NO_REASON, "Не указана причина возврата");
            }
            long amount = p.has("amount") ? p.get("amount").getAsLong() : found.amount;
            sum += found.price * (int) Math.max(1, Math.min(amount, found.amount));
        }
        if (trim(r.b("name")).isEmpty()) return Req.error(NAME_EMPTY, "Не указано имя");
        if (trim(r.b("surname")).isEmpty()) return Req.error(SURNAME_EMPTY, "Не указана фамилия");
        if (trim(r.b("middlename")).isEmpty()) return Req.error(NO_MIDDLENAME, "Не указано отчество");
        String phone = trim(r.b("phone_number"));
        if (phone.isEmpty()) return Req.error(PHONE_EMPTY, "Не указан номер телефона");
        if (!validPhone(phone)) return Req.error(PHONE_INVALID, "Некорректный номер телефона");
        String card = ShopState.digits(r.b("card_number"));
        if (trim(r.b("card_number")).isEmpty()) return Req.error(NO_CARD, "Не указан номер карты");
        if (card.length() != 16) return Req.error(BAD_CARD, "Некорректный номер карты");
        if (trim(r.b("bank_name")).isEmpty()) return Req.error(NO_BANK, "Не указано название банка");
        String iban = trim(r.b("iban")).replace(" ", "").toUpperCase(Locale.ROOT);
        if (!iban.matches("UA\\d{27}")) return Req.error(BAD_IBAN, "Некорректный IBAN");
        if (trim(r.b("recipient_inn")).isEmpty()) return Req.error(NO_INN, "Не указан ИНН");
        JsonObject stored = r.obj().deepCopy();
        put(stored, "id", r.st.refunds.size() + 1);
        put(stored, "date", ShopState.today());
        put(stored, "user_email", u.email);
        put(stored, "refund_amount", sum);
        r.st.refunds.add(stored);
        o.refundRequested = true;
        JsonObject a = Req.ok();
        put(a, "message", "Заявка на возврат по заказу №" + o.number + " принята");
        put(a, "order_number", String.valueOf(o.number));
        put(a, "checkout_amount", sum);
        return a;
    }

    // ---------------------------------------------------------------- gift certificates

    private static JsonArray amounts(ShopState st) {
        return st.data.getAsJsonObject("gift_certificates").getAsJsonArray("amounts");
    }

    private JsonElement availableCertificates(Req r) {
        JsonObject a = Req.ok();
        put(a, "data", amounts(r.st).deepCopy());
        return a;
    }

    /** ApiBuyCertificate -> an order of one certificate with the payment data; the certificate goes to the recipient. */
    private JsonElement buyCertificate(Req r) {
        Who w = who(r, r.b("user_token"), r.b("device_id"));
        if (w.error != null) return w.error;
        String price = trim(r.b("price"));
        boolean known = false;
        for (JsonElement e : amounts(r.st)) known |= e.getAsString().equals(price);
        if (!known) return Req.error(BAD_CERTIFICATE_PRICE, "Выберите номинал сертификата");
        boolean self = r.bBool("self_order");
        if (trim(r.b("sender_name")).isEmpty()) return Req.error(NAME_EMPTY, "Не указано имя");
        String senderPhone = trim(r.b("sender_phone_number"));
        if (senderPhone.isEmpty()) return Req.error(PHONE_EMPTY, "Не указан номер телефона");
        if (!validPhone(senderPhone)) return Req.error(PHONE_INVALID, "Некорректный номер телефона");
        String email = w.user != null ? w.user.email : null;
        if (!self) {
            if (trim(r.b("recipient_name")).isEmpty()) return Req.error(NAME_EMPTY, "Не указано имя получателя");
            email = trim(r.b("recipient_email"));
            if (email.isEmpty()) return Req.error(EMAIL_EMPTY, "Не указан e-mail");
            if (!validEmail(email)) return Req.error(EMAIL_INVALID, "Некорректный e-mail");
            String phone = trim(r.b("recipient_phone_number"));
            if (!phone.isEmpty() && !validPhone(phone)) return Req.error(PHONE_INVALID, "Некорректный номер телефона");
        }
        String date = trim(r.b("date"));
        boolean noDate = date.isEmpty() || date.equals(":00");
        boolean validDate = date.matches("\\d{1,2}\\.\\d{1,2}\\.\\d{4} \\d{1,2}:\\d{2}(:\\d{2})?");
        if (self ? !noDate && !validDate : !validDate) {
            return Req.error(BAD_CERTIFICATE_DATE, "Укажите дату и время отправки сертификата");
        }
        Order o = newOrder(r.st, "0", w.user == null ? null : w.user.email);
        o.kind = "certificate";
        o.deviceId = w.device;
        o.total = Integer.parseInt(price);
        o.certificatePrice = price;
        o.certificateAmount = 1;
        o.name = trim(r.b("sender_name"));
        o.phone = senderPhone;
        o.email = email;
        o.paymentType = "2";
        o.request = r.obj();
        ShopState.GiftCertificate g = new ShopState.GiftCertificate();
        g.id = String.format(Locale.ROOT, "GC-%s-%04d", price, 100 + r.st.nextCertificate++);
        g.amount = o.total;
        g.owner = email;
        r.st.giftCertificates.put(g.id, g);
        JsonObject a = Req.ok();
        put(a, "data", paymentData(r.st, o));
        put(a, "gift_certificate_id", g.id);
        return a;
    }
}
