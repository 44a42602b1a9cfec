/*
 * Holds a single string read by Gson from the loyalty_program_info_url JSON key; it stays null
 * when the key is absent or null.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityBonusProgram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("loyalty_program_info_url")
    @Expose
    private String loyaltyProgramInfoUrl;

    public String getLoyaltyProgramInfoUrl() {
        return loyaltyProgramInfoUrl;
    }

    public void setLoyaltyProgramInfoUrl(String loyaltyProgramInfoUrl) {
        this.loyaltyProgramInfoUrl = loyaltyProgramInfoUrl;
    }

}
