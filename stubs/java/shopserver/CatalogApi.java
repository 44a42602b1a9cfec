/*
 * Stand-in of the shop backend, for running and testing the app: the catalogue paths of
 * ShopServer (catalog, catalog/brands, catalog/filters, main, magazines, information-banner,
 * nova-poshta/...). Not the real backend.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import shopserver.ShopServer.Req;
import shopserver.ShopState.Category;
import shopserver.ShopState.Product;
import shopserver.ShopState.User;

import static shopserver.ShopServer.arr;
import static shopserver.ShopServer.o;
import static shopserver.ShopServer.put;

final class CatalogApi {

    static final int BAD_SHOP = 1022, BAD_PRODUCT = 1023, BAD_NP_CITY = 1077;

    private final ShopServer server;

    CatalogApi(ShopServer server) {
        this.server = server;
    }

    void register(Map<String, Function<Req, JsonElement>> r) {
        r.put("GET catalog", this::catalog);
        r.put("GET catalog/brands", this::brands);
        r.put("GET catalog/filters", this::filters);
        r.put("GET main", this::main);
        r.put("GET magazines", this::magazines);
        r.put("GET information-banner", this::informationBanner);
        r.put("POST nova-poshta/cities", this::npCities);
        r.put("POST nova-poshta/warehouses", this::npWarehouses);
        r.put("POST nova-poshta/streets-all", this::npStreets);
        r.put("POST nova-poshta/streets-kyiv", this::npStreetsKyiv);
    }

    // ---------------------------------------------------------------- product shapes (shared)

    static String brandName(ShopState st, Product p) {
        ShopState.Brand b = st.brands.get(p.brand);
        return b == null ? "" : b.name;
    }

    static String sectionId(ShopState st, Product p) {
        Category s = st.section(p.category);
        return s == null ? "0" : s.id;
    }

    /** The smallest size with one piece left, or null. */
    static String lastSize(Product p) {
        for (ShopState.Size s : p.sizes) {
            if (s.available == 1) return s.name;
        }
        return null;
    }

    static JsonArray sizes(Product p, boolean withStatus) {
        List<JsonObject> list = new ArrayList<>();
        for (ShopState.Size s : p.sizes) {
            list.add(withStatus ? o("name", s.name, "available", s.available, "status", s.status)
                    : o("name", s.name, "available", s.available));
        }
        return arr(list);
    }

    /** ProductsCart.Products (prices as text). */
    static JsonObject listItem(Req r, Product p, User u, String device) {
        String last = lastSize(p);
        return o("id", String.valueOf(p.id), "shop_id", p.shop, "name", p.name[r.lang()], "brand", brandName(r.st, p),
                "brand_id", String.valueOf(p.brand), "parent_category", sectionId(r.st, p),
                "previous_price", String.valueOf(p.previousPrice()), "current_price", String.valueOf(p.price),
                "image_url", r.img(p.images.get(0)), "is_new", p.isNew, "is_last", last != null,
                "last_size", last == null ? "" : last, "cashback", o("is_show", false),
                "in_favourites", r.st.isFavourite(u, device, p.id));
    }

    /** DatumSearch, DatumFavorites, RelatedProduct, NewProductsBlock: numeric prices. */
    static JsonObject shortItem(Req r, Product p, User u, String device) {
        return o("id", p.id, "shop_id", Integer.parseInt(p.shop), "name", p.name[r.lang()], "brand", brandName(r.st, p),
                "code", code(p), "image_url", r.img(p.images.get(0)), "previous_price", p.previousPrice(),
                "current_price", p.price, "sizes", sizes(p, false), "in_favourites", r.st.isFavourite(u, device, p.id),
                "is_new", p.isNew);
    }

    /** newhomapi.Item */
    static JsonObject homeItem(Req r, Product p, User u, String device) {
        JsonObject o = shortItem(r, p, u, device);
        String last = lastSize(p);
        Category c = r.st.categories.get(p.category);
        put(o, "brand_id", p.brand);
        put(o, "details", about(r, p));
        put(o, "article", article(p));
        put(o, "size_table", c == null ? null : c.sizeTable);
        put(o, "sizes", sizes(p, true));
        put(o, "in_shopping_cart", r.st.inCart(u, device, p.id));
        put(o, "in_store_only", false);
        put(o, "is_last", last != null);
        put(o, "last_size", last == null ? "" : last);
        put(o, "parent_category", Integer.parseInt(sectionId(r.st, p)));
        put(o, "date", p.date);
        put(o, "web_view_url", shareUrl(p));
        put(o, "cashback", o("is_show", false));
        return o;
    }

    /** DataProductMap */
    static JsonObject details(Req r, Product p, User u, String device) {
        String last = lastSize(p);
        Category c = r.st.categories.get(p.category);
        List<String> images = new ArrayList<>();
        for (String i : p.images) images.add(r.img(i));
        List<JsonObject> related = new ArrayList<>(), wearWith = new ArrayList<>();
        String section = sectionId(r.st, p);
        for (Product q : r.st.products.values()) {
            if (q.id == p.id || !q.shop.equals(p.shop)) continue;
            if (q.category.equals(p.category) && related.size() < 6) related.add(smallItem(r, q, u, device));
            else if (!q.category.equals(p.category) && sectionId(r.st, q).equals(section) && wearWith.size() < 4) {
                wearWith.add(smallItem(r, q, u, device));
            }
        }
        return o("id", p.id, "shop_id", p.shop, "name", p.name[r.lang()], "brand", brandName(r.st, p),
                "brand_id", String.valueOf(p.brand), "parent_category", section, "about", about(r, p),
                "code", code(p), "article", article(p), "sizes", sizes(p, true), "last_size", last == null ? "" : last,
                "previous_price", p.previousPrice(), "current_price", p.price,
                "colour", colourName(r, p), "material", p.material, "is_last", last != null, "is_new", p.isNew,
                "model_parameters", r.lang() == 1 ? "Зріст моделі 176 см" : "Рост модели 176 см",
                "model_size", p.sizes.get(0).name, "available_in_stores", arr(r.st.stores(p.shop)),
                "share_url", shareUrl(p), "image_urls", arr(images), "related_products", arr(related),
                "wear_with_products", arr(wearWith), "size_table", c == null ? null : c.sizeTable,
                "cashback", o("is_show", false), "in_shopping_cart", r.st.inCart(u, device, p.id),
                "in_favourites", r.st.isFavourite(u, device, p.id),
                "price_monitoring", u != null && u.priceMonitoring.contains(p.id));
    }

    /** RelatedProduct / WearWithProduct */
    static JsonObject smallItem(Req r, Product p, User u, String device) {
        return o("id", p.id, "shop_id", p.shop, "name", p.name[r.lang()], "brand", brandName(r.st, p),
                "image_url", r.img(p.images.get(0)), "previous_price", p.previousPrice(), "current_price", p.price,
                "in_favourites", r.st.isFavourite(u, device, p.id), "is_new", p.isNew);
    }

    static String code(Product p) {
        return (p.shop.equals("0") ? "SP" : p.shop.equals("1") ? "IC" : "NS") + "-" + p.id;
    }

    static String article(Product p) {
        return "A" + (700000 + p.id * 7);
    }

    /** The product's EAN-13 barcode: "482", the id in nine digits, the check digit. */
    static String barcode(Product p) {
        String d = "482" + String.format("%09d", p.id);
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (d.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return d + (10 - sum % 10) % 10;
    }

    static String shareUrl(Product p) {
        return "https://shop.example/product/" + p.id + "/";
    }

    static String colourName(Req r, Product p) {
        JsonObject colours = r.st.data.getAsJsonObject("colours");
        return colours.has(p.colour) ? ShopState.strings(colours.get(p.colour))[r.lang()] : p.colour;
    }

    static String about(Req r, Product p) {
        return r.lang() == 1
                ? p.name[1] + " від " + brandName(r.st, p) + ". Склад: " + p.material + "."
                : p.name[0] + " от " + brandName(r.st, p) + ". Состав: " + p.material + ".";
    }

    // ---------------------------------------------------------------- GET catalog

    /**
     * One path, several shapes, chosen by the parameters: product -> ProductMap; search_key ->
     * ProductSearch; brand -> ProductsCart of the brand; category -> its subcategories
     * (Categorii) and the products of its subtree (ProductsCart) in one data object; nothing ->
     * the shop's top categories.
     */
    private JsonElement catalog(Req r) {
        String shop = r.q("shop");
        User u = r.st.userByToken(r.q("user_token"));
        String device = r.q("device_token");
        if (r.q("product") != null) {
            Product p = product(r.st, r.q("product"));
            if (p == null) return Req.error(BAD_PRODUCT, "Передан несуществующий товар");
            JsonObject a = Req.ok();
            put(a, "data", details(r, p, u, device));
            return a;
        }
        if (r.q("search_key") != null) return search(r, u, device);
        if (shop != null && !shop.isEmpty() && !r.st.shopExists(shop)) return Req.error(BAD_SHOP, "Передан несуществующий магазин");
        String brand = r.q("brand");
        String category = r.q("category");
        JsonObject data = new JsonObject();
        if (brand == null && (category == null || !r.st.categories.containsKey(category))) {
            List<JsonObject> top = new ArrayList<>();
            for (Category c : r.st.categories.values()) {
                if (c.parent == null && (shop == null || c.shop.equals(shop))) top.add(categoryJson(r, c));
            }
            put(data, "categories", arr(top));
        } else if (brand == null) {
            List<JsonObject> subs = new ArrayList<>();
            for (Category c : r.st.categories.get(category).children) subs.add(categoryJson(r, c));
            put(data, "categories", arr(subs));
        }
        if (brand != null || category != null) {
            List<Product> list = filtered(r, shop, category, brand, r.q("parent_category"), r.q("filters"), null);
            sort(list, r.q("sort_by"));
            List<JsonObject> items = new ArrayList<>();
            for (Product p : page(list, r.q("count"), r.q("offset"))) items.add(listItem(r, p, u, device));
            put(data, "products", arr(items));
            put(data, "total", list.size());
        }
        JsonObject a = Req.ok();
        put(a, "data", data);
        return a;
    }

    private static JsonObject categoryJson(Req r, Category c) {
        String parentCategory = c.parent == null ? ("brands".equals(c.key) ? "0" : c.id) : r.st.section(c.id).id;
        return o("id", c.id, "key", c.key, "parent_category", parentCategory, "name", c.name[r.lang()],
                "has_subcategories", String.valueOf(c.hasChildren()));
    }

    static Product product(ShopState st, String id) {
        try {
            return id == null ? null : st.products.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Products of the shop within the category subtree or of the brand (within the section
     * parent_category when it names one), matching the "id:v,v;id:v" filters (groups brand, size,
     * colour); skipGroup leaves one group's filter out (for the filter values).
     */
    static List<Product> filtered(Req r, String shop, String category, String brand, String parentCategory,
                                  String filters, String skipGroup) {
        Map<String, Set<String>> f = parseFilters(filters);
        if (skipGroup != null) f.remove(skipGroup);
        boolean section = parentCategory != null && r.st.categories.containsKey(parentCategory);
        boolean inCategory = category != null && r.st.categories.containsKey(category);
        List<Product> list = new ArrayList<>();
        for (Product p : r.st.products.values()) {
            if (shop != null && !shop.isEmpty() && !p.shop.equals(shop)) continue;
            if (inCategory && !r.st.inSubtree(p, category)) continue;
            if (!inCategory && category != null && !category.equals("0") && brand == null) continue;
            if (brand != null && !String.valueOf(p.brand).equals(brand.trim())) continue;
            if (brand != null && section && !r.st.inSubtree(p, parentCategory)) continue;
            if (!inCategory && brand == null && section && !r.st.inSubtree(p, parentCategory)) continue;
            if (!matches(p, f)) continue;
            list.add(p);
        }
        return list;
    }

    static Map<String, Set<String>> parseFilters(String filters) {
        Map<String, Set<String>> f = new LinkedHashMap<>();
        if (filters == null) return f;
        for (String group : filters.split(";")) {
            int i = group.indexOf(':');
            if (i <= 0) continue;
            Set<String> values = f.computeIfAbsent(group.substring(0, i).trim(), k -> new LinkedHashSet<>());
            for (String v : group.substring(i + 1).split(",")) {
                if (!v.trim().isEmpty() && !v.trim().equals("null")) values.add(v.trim());
            }
        }
        f.values().removeIf(Set::isEmpty);
        return f;
    }

    private static boolean matches(Product p, Map<String, Set<String>> f) {
        for (Map.Entry<String, Set<String>> e : f.entrySet()) {
            Set<String> v = e.getValue();
            switch (e.getKey()) {
                case "brand":
                    if (!v.contains(String.valueOf(p.brand))) return false;
                    break;
                case "colour":
                    if (!v.contains(p.colour)) return false;
                    break;
                case "size":
                    boolean any = false;
                    for (ShopState.Size s : p.sizes) any |= s.available > 0 && v.contains(s.name);
                    if (!any) return false;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /** sort_by: date_descending, date_ascending, price_ascending, price_descending; else the catalogue order. */
    static void sort(List<Product> list, String sortBy) {
        if (sortBy == null) return;
        Comparator<Product> byId = Comparator.comparingInt(p -> p.id);
        switch (sortBy) {
            case "date_descending":
                list.sort(Comparator.comparing((Product p) -> p.date).reversed().thenComparing(byId));
                break;
            case "date_ascending":
                list.sort(Comparator.comparing((Product p) -> p.date).thenComparing(byId));
                break;
            case "price_ascending":
                list.sort(Comparator.comparingInt((Product p) -> p.price).thenComparing(byId));
                break;
            case "price_descending":
                list.sort(Comparator.comparingInt((Product p) -> p.price).reversed().thenComparing(byId));
                break;
            default:
                break;
        }
    }

    /** count items from offset; a missing or non-positive count means all the rest. */
    static <T> List<T> page(List<T> list, String count, String offset) {
        int from = Math.max(0, parse(offset, 0));
        int n = parse(count, 0);
        if (from >= list.size()) return new ArrayList<>();
        int to = n > 0 ? Math.min(list.size(), from + n) : list.size();
        return new ArrayList<>(list.subList(from, to));
    }

    static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** search_key words (any case, UTF-8) in name, brand, category, code, barcode; shop and gender ("0" men, "1" women) optional. */
    private JsonElement search(Req r, User u, String device) {
        String shop = r.q("shop");
        String gender = r.q("gender");
        String[] words = r.q("search_key").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Product> found = new ArrayList<>();
        for (Product p : r.st.products.values()) {
            if (shop != null && !shop.isEmpty() && r.st.shopExists(shop) && !p.shop.equals(shop)) continue;
            if (gender != null && !gender.isEmpty() && !gender.equals(r.st.gender(p))) continue;
            Category c = r.st.categories.get(p.category);
            String text = (p.name[0] + " " + p.name[1] + " " + brandName(r.st, p) + " " + c.name[0] + " " + c.name[1]
                    + " " + code(p) + " " + article(p) + " " + barcode(p) + " " + p.id).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all) found.add(p);
        }
        List<JsonObject> items = new ArrayList<>();
        for (Product p : page(found, r.q("count"), r.q("offset"))) items.add(shortItem(r, p, u, device));
        JsonObject a = Req.ok();
        put(a, "data", arr(items));
        put(a, "total", found.size());
        return a;
    }

    // ---------------------------------------------------------------- brands, filters

    private JsonElement brands(Req r) {
        String shop = r.q("shop");
        if (shop != null && !shop.isEmpty() && !r.st.shopExists(shop)) return Req.error(BAD_SHOP, "Передан несуществующий магазин");
        String parent = r.q("parent_category");
        boolean section = parent != null && r.st.categories.containsKey(parent);
        TreeMap<String, Integer> byName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Product p : r.st.products.values()) {
            if (shop != null && !shop.isEmpty() && !p.shop.equals(shop)) continue;
            if (section && !r.st.inSubtree(p, parent)) continue;
            byName.put(brandName(r.st, p), p.brand);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : byName.entrySet()) list.add(o("id", e.getValue(), "name", e.getKey()));
        JsonObject a = Req.ok();
        put(a, "data", o("brands", arr(list)));
        return a;
    }

    /** Groups brand (not for a brand's own list), size, colour: the values the other chosen filters leave. */
    private JsonElement filters(Req r) {
        String shop = r.q("shop");
        if (shop != null && !shop.isEmpty() && !r.st.shopExists(shop)) return Req.error(BAD_SHOP, "Передан несуществующий магазин");
        String category = r.q("category"), brand = r.q("brand"), parent = r.q("parent_category"), chosen = r.q("filters");
        int lang = r.lang();
        List<JsonObject> groups = new ArrayList<>();
        if (brand == null) {
            TreeMap<String, Integer> names = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Product p : filtered(r, shop, category, null, parent, chosen, "brand")) names.put(brandName(r.st, p), p.brand);
            List<JsonObject> values = new ArrayList<>();
            for (Map.Entry<String, Integer> e : names.entrySet()) values.add(o("name", e.getKey(), "code", String.valueOf(e.getValue())));
            if (!values.isEmpty()) groups.add(o("name", lang == 1 ? "Бренд" : "Бренд", "code", "brand", "values", arr(values)));
        }
        Set<String> sizes = new LinkedHashSet<>();
        for (Product p : filtered(r, shop, category, brand, parent, chosen, "size")) {
            for (ShopState.Size s : p.sizes) {
                if (s.available > 0 && !s.name.equals("no")) sizes.add(s.name);
            }
        }
        List<String> sorted = new ArrayList<>(sizes);
        sorted.sort(CatalogApi::compareSizes);
        List<JsonObject> sizeValues = new ArrayList<>();
        for (String s : sorted) sizeValues.add(o("name", s, "code", s));
        if (!sizeValues.isEmpty()) groups.add(o("name", lang == 1 ? "Розмір" : "Размер", "code", "size", "values", arr(sizeValues)));
        Set<String> colours = new LinkedHashSet<>();
        for (Product p : filtered(r, shop, category, brand, parent, chosen, "colour")) colours.add(p.colour);
        List<JsonObject> colourValues = new ArrayList<>();
        JsonObject names = r.st.data.getAsJsonObject("colours");
        for (String c : names.keySet()) {
            if (colours.contains(c)) colourValues.add(o("name", ShopState.strings(names.get(c))[lang], "code", c));
        }
        if (!colourValues.isEmpty()) groups.add(o("name", lang == 1 ? "Колір" : "Цвет", "code", "colour", "values", arr(colourValues)));
        JsonObject a = Req.ok();
        put(a, "data", arr(groups));
        return a;
    }

    private static final List<String> LETTER_SIZES = List.of("XXS", "XS", "S", "M", "L", "XL", "XXL", "XXXL");

    /** Letter sizes in their order, then numeric sizes by number. */
    static int compareSizes(String a, String b) {
        int la = LETTER_SIZES.indexOf(a), lb = LETTER_SIZES.indexOf(b);
        if (la >= 0 || lb >= 0) return la < 0 ? 1 : lb < 0 ? -1 : Integer.compare(la, lb);
        int na = parse(a, Integer.MAX_VALUE), nb = parse(b, Integer.MAX_VALUE);
        return na != nb ? Integer.compare(na, nb) : a.compareTo(b);
    }

    // ---------------------------------------------------------------- main page

    /**
     * Three shapes of one path: with api_version the block list (Newhomapi, the Spazio feed);
     * otherwise shop "1" gets the The Icon page (ApiTheIconHome) and the others the image-block
     * page (ApiMainPage, the Nostalgie feed).
     */
    private JsonElement main(Req r) {
        String shop = r.q("shop") == null ? "0" : r.q("shop");
        JsonObject pages = r.st.data.getAsJsonObject("main_pages");
        if (!pages.has(shop)) return Req.error(BAD_SHOP, "Передан несуществующий магазин");
        JsonObject page = pages.getAsJsonObject(shop);
        User u = r.st.userByToken(r.q("user_token"));
        String device = r.q("device_token");
        int lang = r.lang();
        if (r.q("api_version") != null) return mainV2(r, shop, page, u, device);
        JsonObject data = new JsonObject();
        put(data, "new_products_block_title", ShopState.strings(page.get("new_products_title"))[lang]);
        JsonArray blocks = page.getAsJsonArray("blocks");
        boolean icon = shop.equals("1");
        int[] numbers = icon ? new int[]{1, 2, 3, 5} : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
        for (int i = 0; i < numbers.length && i < blocks.size(); i++) {
            JsonObject b = blocks.get(i).getAsJsonObject();
            JsonObject block = link(r, b.getAsJsonObject("link"));
            put(block, "image_url", r.img(b.get("image").getAsString()));
            put(data, "image_block_" + numbers[i], block);
        }
        List<JsonObject> slider = new ArrayList<>();
        for (JsonElement e : page.getAsJsonArray("slider")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject block = link(r, s.getAsJsonObject("link"));
            block.remove("product");
            put(block, "image_url", r.img(s.get("image").getAsString()));
            if (icon) put(block, "shop", Integer.parseInt(shop));
            slider.add(block);
        }
        put(data, "slider_block", arr(slider));
        List<JsonObject> news = new ArrayList<>();
        for (Product p : newProducts(r, shop, null)) news.add(smallItem(r, p, u, device));
        for (JsonObject n : news) n.addProperty("shop_id", Integer.parseInt(shop));
        put(data, "new_products_block", arr(news));
        if (icon) {
            Set<Integer> seen = new LinkedHashSet<>();
            for (Product p : r.st.products.values()) {
                if (p.shop.equals(shop)) seen.add(p.brand);
            }
            List<JsonObject> brands = new ArrayList<>();
            for (Integer id : seen) {
                ShopState.Brand b = r.st.brands.get(id);
                brands.add(o("brand_id", b.id, "name", b.name, "details", b.details[lang], "image_url", r.img(b.image)));
            }
            put(data, "brands_block", arr(brands));
            put(data, "magazine_block", arr(magazineItems(r)));
        }
        JsonObject a = Req.ok();
        put(a, "data", data);
        return a;
    }

    private JsonElement mainV2(Req r, String shop, JsonObject page, User u, String device) {
        int lang = r.lang();
        JsonArray v2 = page.has("v2") ? page.getAsJsonArray("v2") : defaultV2(page);
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonElement e : v2) {
            JsonObject b = e.getAsJsonObject();
            String type = b.get("type").getAsString();
            JsonObject block = o("block_type", type, "main_image_url", b.has("image") ? r.img(b.get("image").getAsString()) : "",
                    "main_video_url", "", "title", b.has("title") ? ShopState.strings(b.get("title"))[lang] : "",
                    "button_title", b.has("button") ? ShopState.strings(b.get("button"))[lang] : "");
            if (b.has("link")) put(block, "main_link_data", link(r, b.getAsJsonObject("link")));
            if (b.has("first")) {
                JsonObject f = b.getAsJsonObject("first");
                put(block, "first_link_name", ShopState.strings(f.get("name"))[lang]);
                put(block, "first_link_data", link(r, f.getAsJsonObject("link")));
            }
            if (b.has("second")) {
                JsonObject s = b.getAsJsonObject("second");
                put(block, "second_link_name", ShopState.strings(s.get("name"))[lang]);
                put(block, "second_link_data", link(r, s.getAsJsonObject("link")));
            }
            if (type.equals("new_products")) {
                List<JsonObject> items = new ArrayList<>();
                for (Product p : newProducts(r, shop, b.has("category") ? b.get("category").getAsString() : null)) {
                    items.add(homeItem(r, p, u, device));
                }
                put(block, "items", arr(items));
            } else if (type.equals("magazine")) {
                put(block, "items", arr(magazineItems(r)));
            }
            blocks.add(block);
        }
        JsonObject a = Req.ok();
        put(a, "data", arr(blocks));
        return a;
    }

    /** A block list made of a shop's slider and image blocks, for shops whose data has none. */
    private static JsonArray defaultV2(JsonObject page) {
        JsonArray v2 = new JsonArray();
        JsonObject first = page.getAsJsonArray("slider").get(0).getAsJsonObject();
        JsonObject header = o("type", "header", "image", first.get("image"), "link", first.get("link"));
        put(header, "first", o("name", page.get("new_products_title"), "link", first.get("link")));
        put(header, "second", o("name", page.get("new_products_title"), "link", first.get("link")));
        v2.add(header);
        v2.add(o("type", "new_products", "title", page.get("new_products_title")));
        for (JsonElement e : page.getAsJsonArray("blocks")) {
            JsonObject b = e.getAsJsonObject();
            v2.add(o("type", "banner", "image", b.get("image"), "title", page.get("new_products_title"), "link", b.get("link")));
        }
        return v2;
    }

    /** New products of a shop (optionally of a category subtree), newest first, at most 10. */
    private static List<Product> newProducts(Req r, String shop, String category) {
        List<Product> list = new ArrayList<>();
        for (Product p : r.st.products.values()) {
            if (p.shop.equals(shop) && p.isNew && (category == null || r.st.inSubtree(p, category))) list.add(p);
        }
        sort(list, "date_descending");
        return list.size() > 10 ? list.subList(0, 10) : list;
    }

    /**
     * A banner's target, always with category and parent_category (the screens read both first):
     * {"product": id} | {"brand": id, "parent_category": section} | {"category": id}.
     */
    private static JsonObject link(Req r, JsonObject l) {
        if (l.has("product")) {
            Product p = r.st.products.get(l.get("product").getAsInt());
            Category c = r.st.categories.get(p.category);
            return o("category", Integer.parseInt(c.id), "parent_category", Integer.parseInt(sectionId(r.st, p)),
                    "category_name", c.name[r.lang()], "has_subcategories", false, "product", p.id);
        }
        if (l.has("brand")) {
            ShopState.Brand b = r.st.brands.get(l.get("brand").getAsInt());
            String section = l.get("parent_category").getAsString();
            return o("category", Integer.parseInt(section), "parent_category", Integer.parseInt(section),
                    "category_name", b.name, "has_subcategories", false, "brand", b.id);
        }
        Category c = r.st.categories.get(l.get("category").getAsString());
        return o("category", Integer.parseInt(c.id), "parent_category", Integer.parseInt(r.st.section(c.id).id),
                "category_name", c.name[r.lang()], "has_subcategories", c.hasChildren());
    }

    private static List<JsonObject> magazineItems(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.st.data.getAsJsonObject("magazines").getAsJsonArray("items")) {
            JsonObject m = e.getAsJsonObject();
            list.add(o("image_url", r.img(m.get("image").getAsString()), "name", ShopState.strings(m.get("name"))[r.lang()],
                    "details", ShopState.strings(m.get("details"))[r.lang()], "date", m.get("date").getAsString(),
                    "web_view_url", m.get("url").getAsString()));
        }
        return list;
    }

    private JsonElement magazines(Req r) {
        JsonObject m = r.st.data.getAsJsonObject("magazines");
        JsonObject a = Req.ok();
        put(a, "data", o("spazio_url", m.get("spazio_url").getAsString(), "the_icon_url", m.get("the_icon_url").getAsString()));
        return a;
    }

    private JsonElement informationBanner(Req r) {
        JsonObject b = r.st.data.getAsJsonObject("information_banner");
        JsonObject a = Req.ok();
        put(a, "data", o("show", b.get("show").getAsBoolean(), "text", ShopState.strings(b.get("text"))[r.lang()]));
        return a;
    }

    // ---------------------------------------------------------------- Nova Poshta

    private JsonArray npList(Req r, String list, String city) {
        JsonObject np = r.st.data.getAsJsonObject("nova_poshta");
        String search = r.b("search", "find", "name");
        JsonArray out = new JsonArray();
        for (JsonElement e : np.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (city != null && !city.equals(o.get("city").getAsString())) continue;
            o.remove("city");
            if (search != null && !search.trim().isEmpty() && !o.toString().toLowerCase(Locale.ROOT)
                    .contains(search.trim().toLowerCase(Locale.ROOT))) continue;
            out.add(o);
        }
        return out;
    }

    private boolean npCity(Req r, String city) {
        if (city == null) return false;
        for (JsonElement e : r.st.data.getAsJsonObject("nova_poshta").getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(city)) return true;
        }
        return false;
    }

    private JsonElement npCities(Req r) {
        JsonObject a = Req.ok();
        put(a, "data", npList(r, "cities", null));
        return a;
    }

    private JsonElement npWarehouses(Req r) {
        String city = r.b("city_id");
        if (!npCity(r, city)) return Req.error(BAD_NP_CITY, "Указан некорректный идентификатор города Новой Почты");
        JsonObject a = Req.ok();
        put(a, "city_id", city);
        put(a, "data", npList(r, "warehouses", city));
        return a;
    }

    private JsonElement npStreets(Req r) {
        String city = r.b("city_id");
        if (!npCity(r, city)) return Req.error(BAD_NP_CITY, "Указан некорректный идентификатор города Новой Почты");
        JsonObject a = Req.ok();
        put(a, "city_id", city);
        put(a, "data", npList(r, "streets", city));
        return a;
    }

    private JsonElement npStreetsKyiv(Req r) {
        JsonObject a = Req.ok();
        put(a, "data", npList(r, "streets", r.st.data.getAsJsonObject("nova_poshta").get("kyiv").getAsString()));
        return a;
    }
}
