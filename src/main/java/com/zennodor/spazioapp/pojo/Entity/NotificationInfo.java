/*
 * Read-only Gson holder for one notification: a date, title, text and image URL, plus a nested
 * NotificationData object holding the targets the notification refers to. Every field in both
 * classes is a String, including the ids and the subcategory flag, so callers convert them
 * themselves.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationInfo {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Null when notification_data is absent, so callers check it before reading any target.
     */
    @SerializedName("notification_data")
    @Expose
    private NotificationData notificationData;

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public NotificationData getNotificationData() {
        return notificationData;
    }

    /**
     * A static nested class, so Gson can create it without an outer NotificationInfo instance. Its
     * fields are independent optional targets: code, shop, article URL, category, brand and
     * product keys, each null when absent.
     */
    public static class NotificationData {

        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("shop_id")
        @Expose
        private String shopID;
        /**
         * The article URL is kept as plain text with no validation.
         */
        @SerializedName("article_url")
        @Expose
        private String articleUrl;
        @SerializedName("category_id")
        @Expose
        private String categoryID;
        @SerializedName("parent_category_id")
        @Expose
        private String parentCategoryID;
        /**
         * Held as a String; Gson's string adapter turns a JSON true into the text true, so compare
         * the text rather than unboxing.
         */
        @SerializedName("has_subcategories")
        @Expose
        private String hasSubcategories;
        @SerializedName("category_name")
        @Expose
        private String categoryName;
        @SerializedName("brand_id")
        @Expose
        private String brandID;
        @SerializedName("brand_name")
        @Expose
        private String brandName;
        /**
         * The product id is kept as text; numeric JSON values are read into their string form.
         */
        @SerializedName("product_id")
        @Expose
        private String productID;

        public String getCode() {
            return code;
        }

        public String getShopID() {
            return shopID;
        }

        public String getArticleUrl() {
            return articleUrl;
        }

        public String getCategoryID() {
            return categoryID;
        }

        public String getParentCategoryID() {
            return parentCategoryID;
        }

        public String getHasSubcategories() {
            return hasSubcategories;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getBrandID() {
            return brandID;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getProductID() {
            return productID;
        }
    }
}
