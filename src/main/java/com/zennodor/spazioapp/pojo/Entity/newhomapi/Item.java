/*
 * Gson mapping for one product entry. It carries ids for the item, its shop, brand and parent
 * category, and display strings such as name, brand, code, article and details. It also holds two
 * integer prices, an image URL, a size table string, a list of Size objects, several Boolean
 * status flags, a date string, a web view URL and a Cashback object. Every number and flag uses a
 * boxed type, so any of them is null when its key is missing or null in the JSON. The class does
 * no parsing or checking of its own; each accessor just reads or writes one field.
 */
package com.zennodor.spazioapp.pojo.Entity.newhomapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Item {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("shop_id")
    @Expose
    private Integer shopId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Both brand (a name string) and brand_id (an Integer) are read; they are separate keys, so
     * one can be present without the other.
     */
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("brand_id")
    @Expose
    private Integer brandId;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("article")
    @Expose
    private String article;
    /**
     * Prices are whole Integers as sent. Subtracting them, for example getPreviousPrice() -
     * getCurrentPrice(), unboxes both and throws NullPointerException if either key was missing.
     */
    @SerializedName("previous_price")
    @Expose
    private Integer previousPrice;
    @SerializedName("current_price")
    @Expose
    private Integer currentPrice;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("size_table")
    @Expose
    private String sizeTable;
    @SerializedName("sizes")
    @Expose
    private List<Size> sizes = null;
    /**
     * These Booleans have three states. Using one directly in an if statement throws
     * NullPointerException when the key was absent, so Boolean.TRUE.equals(...) is the null-safe
     * test.
     */
    @SerializedName("in_shopping_cart")
    @Expose
    private Boolean inShoppingCart;
    @SerializedName("in_favourites")
    @Expose
    private Boolean inFavourites;
    @SerializedName("in_store_only")
    @Expose
    private Boolean inStoreOnly;
    @SerializedName("is_new")
    @Expose
    private Boolean isNew;
    @SerializedName("is_last")
    @Expose
    private Boolean isLast;
    @SerializedName("last_size")
    @Expose
    private String lastSize;
    @SerializedName("parent_category")
    @Expose
    private Integer parentCategory;
    /**
     * Kept as the raw string from the JSON; no date parsing happens here, so handling the format
     * is left to whoever reads it.
     */
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("web_view_url")
    @Expose
    private String web_view_url;

    /**
     * Nested object read from the cashback key; it is null when the JSON has no such key, so check
     * it before reading its members.
     */
    @SerializedName("cashback")
    @Expose
    private Cashback cashback;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getWeb_view_url() {
        return web_view_url;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setWeb_view_url(String web_view_url) {
        this.web_view_url = web_view_url;
    }

    /**
     * Ids are Integer objects, so compare them with equals: == compares references and can fail
     * for equal ids outside the Integer cache range of -128 to 127.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSizeTable() {
        return sizeTable;
    }

    public void setSizeTable(String sizeTable) {
        this.sizeTable = sizeTable;
    }

    public List<Size> getSizes() {
        return sizes;
    }

    public void setSizes(List<Size> sizes) {
        this.sizes = sizes;
    }

    public Boolean getInShoppingCart() {
        return inShoppingCart;
    }

    public void setInShoppingCart(Boolean inShoppingCart) {
        this.inShoppingCart = inShoppingCart;
    }

    public Boolean getInFavourites() {
        return inFavourites;
    }

    public void setInFavourites(Boolean inFavourites) {
        this.inFavourites = inFavourites;
    }

    public Boolean getInStoreOnly() {
        return inStoreOnly;
    }

    public void setInStoreOnly(Boolean inStoreOnly) {
        this.inStoreOnly = inStoreOnly;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public Boolean getIsLast() {
        return isLast;
    }

    public void setIsLast(Boolean isLast) {
        this.isLast = isLast;
    }

    public String getLastSize() {
        return lastSize;
    }

    public void setLastSize(String lastSize) {
        this.lastSize = lastSize;
    }

    public Cashback getCashback() {
        return cashback;
    }

    public void setCashback(Cashback cashback) {
        this.cashback = cashback;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public Integer getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(Integer parentCategory) {
        this.parentCategory = parentCategory;
    }
}
