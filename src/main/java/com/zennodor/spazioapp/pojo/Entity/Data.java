/*
 * Plain product card holder with four constructors that fill more and more fields; anything a
 * constructor skips stays null or false.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class Data {
    public String imageId;
    public String brand;
    public String price;
    public String priceCurent;
    public String name;
    public String idProduct;
    public boolean flagFavorit;
    public boolean isNew;

    /**
     * Parameter order differs from field order: price comes third and name fourth, so Data(img,
     * brand, "100", "Shirt", "80") sets price 100, name Shirt and priceCurent 80.
     */
    public Data(String imageId, String brand, String price, String name, String priceCurent) {
        this.price = price;
        this.priceCurent = priceCurent;
        this.imageId = imageId;
        this.brand = brand;
        this.name = name;
    }

    public Data(String imageId, String brand, String price, String name, String priceCurent, String idProduct, boolean flagFavorit) {
        this.price = price;
        this.priceCurent = priceCurent;
        this.imageId = imageId;
        this.brand = brand;
        this.name = name;
        this.idProduct = idProduct;
        this.flagFavorit = flagFavorit;
    }

    public Data(String imageId, String brand, String price, String name, String priceCurent, String idProduct, boolean flagFavorit, boolean isNew) {
        this.price = price;
        this.priceCurent = priceCurent;
        this.imageId = imageId;
        this.brand = brand;
        this.name = name;
        this.idProduct = idProduct;
        this.flagFavorit = flagFavorit;
        this.isNew = isNew;
    }

    /**
     * Sets only imageId and brand; price, name and idProduct stay null and both flags false.
     */
    public Data(String imageId, String brand) {
        this.imageId = imageId;
        this.brand = brand;
    }


}
