/*
 * Gson mapping for one typed block. block_type is a string, and the other fields hold optional
 * content: main image and video URLs, a main link, two named links, a title, a button title and a
 * list of Item objects. A field is filled only when the JSON carries its key; the rest stay null.
 * Nothing here checks which fields belong with which block_type, so callers reading any field must
 * handle null. Accessors store and return the given references unchanged.
 */
package com.zennodor.spazioapp.pojo.Entity.newhomapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    /**
     * It is kept as a plain String, not an enum, so an unfamiliar value is read without error and
     * callers must do the comparing.
     */
    @SerializedName("block_type")
    @Expose
    private String blockType;
    @SerializedName("main_image_url")
    @Expose
    private String mainImageUrl;
    @SerializedName("main_video_url")
    @Expose
    private String mainVideoUrl;
    @SerializedName("main_link_data")
    @Expose
    private MainLinkData mainLinkData;
    /**
     * Each link is split into a name string and a separate data object under its own key, so
     * either one can be present without the other.
     */
    @SerializedName("first_link_name")
    @Expose
    private String firstLinkName;
    @SerializedName("first_link_data")
    @Expose
    private FirstLinkData firstLinkData;
    @SerializedName("second_link_name")
    @Expose
    private String secondLinkName;
    @SerializedName("second_link_data")
    @Expose
    private SecondLinkData secondLinkData;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("button_title")
    @Expose
    private String buttonTitle;
    /**
     * Null when items is absent; an empty JSON array gives an empty list instead, so callers that
     * loop over it must check for null first.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getMainVideoUrl() {
        return mainVideoUrl;
    }

    public void setMainVideoUrl(String mainVideoUrl) {
        this.mainVideoUrl = mainVideoUrl;
    }

    public MainLinkData getMainLinkData() {
        return mainLinkData;
    }

    public void setMainLinkData(MainLinkData mainLinkData) {
        this.mainLinkData = mainLinkData;
    }

    public String getFirstLinkName() {
        return firstLinkName;
    }

    public void setFirstLinkName(String firstLinkName) {
        this.firstLinkName = firstLinkName;
    }

    public FirstLinkData getFirstLinkData() {
        return firstLinkData;
    }

    public void setFirstLinkData(FirstLinkData firstLinkData) {
        this.firstLinkData = firstLinkData;
    }

    public String getSecondLinkName() {
        return secondLinkName;
    }

    public void setSecondLinkName(String secondLinkName) {
        this.secondLinkName = secondLinkName;
    }

    public SecondLinkData getSecondLinkData() {
        return secondLinkData;
    }

    public void setSecondLinkData(SecondLinkData secondLinkData) {
        this.secondLinkData = secondLinkData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

}
