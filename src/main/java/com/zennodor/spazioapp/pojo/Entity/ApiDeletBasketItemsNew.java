/*
 * Request body naming one basket line by product, size and shop, together with the device id and
 * user token. It has the same keys as the add-to-basket body, minus amount.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiDeletBasketItemsNew {

    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("user_token")
    @Expose
    private String userToken;
    @SerializedName("product_id")
    @Expose
    private String productId;
    /**
     * Under Gson defaults, any of these String keys left null is omitted from the JSON.
     */
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("shop_id")
    @Expose
    private String shopId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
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
}
