/*
 * Maps one JSON object with Gson. @SerializedName ties each field to a fixed JSON key, so Java
 * fields can be renamed without changing what is read, while @Expose only has an effect if the
 * Gson instance is built to exclude unannotated fields. Nine image_block_N keys each go to their
 * own typed object, and new_products_block and slider_block become lists. Any key absent from the
 * JSON leaves its field null, so callers must null-check every getter, including the lists.
 * Getters and setters pass the stored references in and out directly, so a change to a returned
 * list shows up in this object.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityMainPage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainData {

    /**
     * The field keeps the snake_case JSON name, and so do its getter and setter; renaming them
     * changes every call site but not the JSON key.
     */
    @SerializedName("new_products_block_title")
    @Expose
    private String new_products_block_title;
    @SerializedName("image_block_1")
    @Expose
    private ImageBlock1 imageBlock1;
    @SerializedName("image_block_2")
    @Expose
    private ImageBlock2 imageBlock2;
    @SerializedName("image_block_3")
    @Expose
    private ImageBlock3 imageBlock3;
    @SerializedName("image_block_4")
    @Expose
    private ImageBlock4 imageBlock4;
    @SerializedName("image_block_5")
    @Expose
    private ImageBlock5 imageBlock5;
    @SerializedName("image_block_6")
    @Expose
    private ImageBlock6 imageBlock6;
    @SerializedName("image_block_7")
    @Expose
    private ImageBlock7 imageBlock7;
    @SerializedName("image_block_8")
    @Expose
    private ImageBlock8 imageBlock8;
    @SerializedName("image_block_9")
    @Expose
    private ImageBlock9 imageBlock9;
    @SerializedName("new_products_block")
    @Expose
    private List<NewProductsBlock> newProductsBlock = null;
    @SerializedName("slider_block")
    @Expose
    private List<SliderBlock> sliderBlock = null;

    public String getNew_products_block_title() {
        return new_products_block_title;
    }

    public void setNew_products_block_title(String new_products_block_title) {
        this.new_products_block_title = new_products_block_title;
    }

    public ImageBlock1 getImageBlock1() {
        return imageBlock1;
    }

    public void setImageBlock1(ImageBlock1 imageBlock1) {
        this.imageBlock1 = imageBlock1;
    }

    public ImageBlock2 getImageBlock2() {
        return imageBlock2;
    }

    public void setImageBlock2(ImageBlock2 imageBlock2) {
        this.imageBlock2 = imageBlock2;
    }

    public ImageBlock3 getImageBlock3() {
        return imageBlock3;
    }

    public void setImageBlock3(ImageBlock3 imageBlock3) {
        this.imageBlock3 = imageBlock3;
    }

    public ImageBlock4 getImageBlock4() {
        return imageBlock4;
    }

    public void setImageBlock4(ImageBlock4 imageBlock4) {
        this.imageBlock4 = imageBlock4;
    }

    public ImageBlock5 getImageBlock5() {
        return imageBlock5;
    }

    public void setImageBlock5(ImageBlock5 imageBlock5) {
        this.imageBlock5 = imageBlock5;
    }

    public ImageBlock6 getImageBlock6() {
        return imageBlock6;
    }

    public void setImageBlock6(ImageBlock6 imageBlock6) {
        this.imageBlock6 = imageBlock6;
    }

    public ImageBlock7 getImageBlock7() {
        return imageBlock7;
    }

    public void setImageBlock7(ImageBlock7 imageBlock7) {
        this.imageBlock7 = imageBlock7;
    }

    public ImageBlock8 getImageBlock8() {
        return imageBlock8;
    }

    public void setImageBlock8(ImageBlock8 imageBlock8) {
        this.imageBlock8 = imageBlock8;
    }

    public ImageBlock9 getImageBlock9() {
        return imageBlock9;
    }

    public void setImageBlock9(ImageBlock9 imageBlock9) {
        this.imageBlock9 = imageBlock9;
    }

    public List<NewProductsBlock> getNewProductsBlock() {
        return newProductsBlock;
    }

    public void setNewProductsBlock(List<NewProductsBlock> newProductsBlock) {
        this.newProductsBlock = newProductsBlock;
    }

    public List<SliderBlock> getSliderBlock() {
        return sliderBlock;
    }

    public void setSliderBlock(List<SliderBlock> sliderBlock) {
        this.sliderBlock = sliderBlock;
    }

}
