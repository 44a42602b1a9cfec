/*
 * Parcelable city entry holding DescriptionRu and Ref, written to a Parcel as a two-string array
 * and rebuilt through CREATOR by the Parcel constructor, so both sides must agree on element
 * order.
 */
package com.zennodor.spazioapp.pojo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class NP_City_Item implements Parcelable {
    /**
     * The Description argument is stored into DescriptionRu.
     */
    public NP_City_Item(String Description, String Ref) {
        DescriptionRu = Description;
        this.Ref = Ref;
    }
    @Expose
    public String DescriptionRu;
    @Expose
    public String Ref;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Index 0 is DescriptionRu and index 1 is Ref; the Parcel constructor reads them back in
        // that order.
        dest.writeStringArray(new String[]{DescriptionRu, Ref});
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public NP_City_Item createFromParcel(Parcel source) {
            return new NP_City_Item(source);
        }

        public NP_City_Item[] newArray(int size) {
            return new NP_City_Item[size];
        }
    };

    public NP_City_Item(Parcel in) {
        String[] data = new String[2];
        // readStringArray needs an array whose length matches the written one, here 2, or reading
        // fails.
        in.readStringArray(data);
        DescriptionRu = data[0];
        Ref = data[1];
    }
}
