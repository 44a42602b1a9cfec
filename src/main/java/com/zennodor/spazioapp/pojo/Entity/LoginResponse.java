/*
 * Gson-mapped login reply whose success value is held as a String and read through getsuccess.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    public String getsuccess() {return success;}

    @SerializedName("success")
    public String success;

}
