/*
 * Gson-mapped profile-edit envelope: token and editable profile fields sit beside success, message
 * and a data object of type EditUserData. Each @SerializedName pins the JSON key, so Java names
 * such as phoneNumber or shippingAddress can be renamed without changing the wire format.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiEditUser {

    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("success")
    private Boolean success;
    public int code;
    @Expose
    public String message;
    @Expose
    @SerializedName("data")
    private EditUserData data;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("surname")
    public String surname;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("phone_number")
    public String phoneNumber;
    @Expose
    @SerializedName("gender")
    public String gender;
    @Expose
    @SerializedName("birthdate")
    public String birthdate;
    @Expose
    @SerializedName("shipping_address")
    public String shippingAddress;
    @Expose
    @SerializedName("phone_number_verified")
    public Boolean phoneNumberVerified;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public EditUserData getData() {
        return data;
    }

    public void setData(EditUserData data) {
        this.data = data;
    }


}
