/*
 * Request body that combines contact details (email, name, surname and phone) with one product,
 * its size and shop, the user token and a shipping type, all as JSON strings.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiBayClick {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("surname")
    @Expose
    private String surname;
    /**
     * The Java names mix camelCase and snake_case, but only the SerializedName values reach the
     * JSON, so renaming a field leaves the wire format unchanged.
     */
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("shop_id")
    @Expose
    private String shopId;
    @SerializedName("user_token")
    @Expose
    private String user_token;
    /**
     * This class passes the shipping type through as a plain string and checks no value.
     */
    @SerializedName("shipping_type")
    @Expose
    private String shipping_type;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }
}
