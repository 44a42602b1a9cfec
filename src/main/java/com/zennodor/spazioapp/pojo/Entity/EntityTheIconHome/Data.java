/*
 * Gson mapping for one JSON object holding a title string, four image block objects and four
 * lists: slider, new products, brands and magazines. Each field is bound to its JSON key by
 * @SerializedName, and keys not declared here, such as an image_block_4, are skipped when reading.
 * Missing keys leave fields null. Accessors pass references straight through with no copying or
 * validation.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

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
    /**
     * The numbering skips 4: only image_block_1, 2, 3 and 5 are read, so the getter names follow
     * the JSON keys rather than a running count.
     */
    @SerializedName("image_block_5")
    @Expose
    private ImageBlock5 imageBlock5;
    /**
     * Lists start as null, so a response that omits slider_block, new_products_block, brands_block
     * or magazine_block makes the matching getter return null instead of an empty list.
     */
    @SerializedName("slider_block")
    @Expose
    private List<SliderBlock> sliderBlock = null;
    @SerializedName("new_products_block")
    @Expose
    private List<NewProductsBlock> newProductsBlock = null;
    @SerializedName("brands_block")
    @Expose
    private List<BrandsBlock> brandsBlock = null;
    @SerializedName("magazine_block")
    @Expose
    private List<MagazineBlock> magazineBlock = null;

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

    public ImageBlock5 getImageBlock5() {
        return imageBlock5;
    }

    public void setImageBlock5(ImageBlock5 imageBlock5) {
        this.imageBlock5 = imageBlock5;
    }

    public List<SliderBlock> getSliderBlock() {
        return sliderBlock;
    }

    public void setSliderBlock(List<SliderBlock> sliderBlock) {
        this.sliderBlock = sliderBlock;
    }

    public List<NewProductsBlock> getNewProductsBlock() {
        return newProductsBlock;
    }

    public void setNewProductsBlock(List<NewProductsBlock> newProductsBlock) {
        this.newProductsBlock = newProductsBlock;
    }

    public List<BrandsBlock> getBrandsBlock() {
        return brandsBlock;
    }

    public void setBrandsBlock(List<BrandsBlock> brandsBlock) {
        this.brandsBlock = brandsBlock;
    }

    public List<MagazineBlock> getMagazineBlock() {
        return magazineBlock;
    }

    public void setMagazineBlock(List<MagazineBlock> magazineBlock) {
        this.magazineBlock = magazineBlock;
    }

}
