/*
 * Gson-mapped product detail record: each field takes the JSON key named in its @SerializedName,
 * nested lists hold Size, RelatedProduct and WearWithProduct objects, and a Cashback object comes
 * with it. Accessors only read or replace fields, with no checks or copies, so list getters hand
 * out the stored list itself. Boxed fields stay null when their key is missing from the reply,
 * while primitive boolean fields fall back to false.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataProductMap {

    /**
     * Boxed, so it is null when the key is absent; the setter boxes its boolean argument and
     * getPrice_monitoring unboxes it again.
     */
    @SerializedName("price_monitoring")
    @Expose
    private Boolean price_monitoring;

    /**
     * Primitive, so a reply without this key leaves it false; in_favourites behaves the same way.
     */
    @SerializedName("in_shopping_cart")
    @Expose
    private boolean in_shopping_cart;

    @SerializedName("brand_id")
    @Expose
    private String brand_id;

    @SerializedName("parent_category")
    @Expose
    private String parent_category;

    @SerializedName("in_favourites")
    @Expose
    private boolean in_favourites;

    @SerializedName("shop_id")
    @Expose
    private String shop_id;

    /**
     * Boxed identifier that is null when absent, so compare values with equals rather than ==.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("article")
    @Expose
    private String article;
    /**
     * Stays null rather than empty when sizes is missing, so check for null before iterating; the
     * same holds for the other list fields below.
     */
    @SerializedName("sizes")
    @Expose
    private List<Size> sizes = null;
    @SerializedName("last_size")
    @Expose
    private String last_size;
    /**
     * Prices are boxed whole numbers, so either may be null; they map from previous_price and
     * current_price even though the Java names are camelCase.
     */
    @SerializedName("previous_price")
    @Expose
    private Integer previousPrice;
    @SerializedName("current_price")
    @Expose
    private Integer currentPrice;
    @SerializedName("colour")
    @Expose
    private String colour;
    @SerializedName("material")
    @Expose
    private String material;

    /**
     * is_last and is_new are boxed and their getters return Boolean, so unlike getPrice_monitoring
     * they hand back null when unset.
     */
    @SerializedName("is_last")
    @Expose
    private Boolean is_last;

    public void setLast_size(String last_size) {
        this.last_size = last_size;
    }

    public String getLast_size() {
        return last_size;
    }

    /**
     * No setter exists, so only deserialization or reflection fills model_parameters;
     * getModelParameters just reads it.
     */
    @SerializedName("model_parameters")
    @Expose
    private String model_parameters;

    @SerializedName("model_size")
    @Expose
    private String modelSize;

    @SerializedName("available_in_stores")
    @Expose
    private List<String> availableInStores = null;

    @SerializedName("share_url")
    @Expose
    private String shareUrl;

    @SerializedName("image_urls")
    @Expose
    private List<String> imageUrls = null;

    @SerializedName("related_products")
    @Expose
    private List<RelatedProduct> relatedProducts = null;

    @SerializedName("wear_with_products")
    @Expose
    private List<WearWithProduct> wearWithProducts = null;

    @SerializedName("is_new")
    @Expose
    private Boolean is_new;

    @Expose
    public String size_table;

    /**
     * Null when the reply carries no cashback object; getCashback returns it unchanged.
     */
    @SerializedName("cashback")
    @Expose
    private Cashback cashback;

    public Cashback getCashback() {
        return cashback;
    }

    public void setCashback(Cashback cashback) {
        this.cashback = cashback;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getParent_category() {
        return parent_category;
    }

    public void setParent_category(String parent_category) {
        this.parent_category = parent_category;
    }

    public void setPrice_monitoring(boolean price_monitoring) {
        this.price_monitoring = price_monitoring;
    }

    /**
     * Auto-unboxes the Boolean field, so an unset value makes this call throw NullPointerException
     * rather than return false.
     */
    public boolean getPrice_monitoring() {
        return price_monitoring;
    }

    public void setIn_shopping_cart(boolean in_shopping_cart) {
        this.in_shopping_cart = in_shopping_cart;
    }

    public boolean getIn_shopping_cart() {
        return in_shopping_cart;
    }

    public void setIn_favourites(boolean in_favourites) {
        this.in_favourites = in_favourites;
    }

    public boolean getIn_favourites() {
        return in_favourites;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Read-only like model_parameters, since about has no setter.
     */
    public String getAbout() { return about; }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    /**
     * Returns the stored list, so changes the caller makes alter this object's sizes.
     */
    public List<Size> getSizes() {
        return sizes;
    }

    public void setSizes(List<Size> sizes) {
        this.sizes = sizes;
    }

    /**
     * Example: previous 1200 and current 900 are simply stored; no discount is computed from them
     * here.
     */
    public Integer getPreviousPrice() {
        return previousPrice;
    }

    public void setPreviousPrice(Integer previousPrice) {
        this.previousPrice = previousPrice;
    }

    public Integer getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(Integer currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getMaterial() {
        return material;
    }

    public String getModelParameters(){return model_parameters;}

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getModelSize() {
        return modelSize;
    }

    public void setModelSize(String modelSize) {
        this.modelSize = modelSize;
    }

    public List<String> getAvailableInStores() {
        return availableInStores;
    }

    public void setAvailableInStores(List<String> availableInStores) {
        this.availableInStores = availableInStores;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<RelatedProduct> getRelatedProducts() {
        return relatedProducts;
    }

    public void setRelatedProducts(List<RelatedProduct> relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

    public List<WearWithProduct> getWearWithProducts() { return wearWithProducts; }

    public void setWearWithProducts(List<WearWithProduct> wearWithProducts) { this.wearWithProducts = wearWithProducts; }

    public void setIs_last(Boolean is_last){this.is_last = is_last;}

    public Boolean getIs_last(){return is_last;}

    public void setIs_new(Boolean is_new){this.is_new = is_new;}

    public Boolean getIs_new(){return is_new;}
}
