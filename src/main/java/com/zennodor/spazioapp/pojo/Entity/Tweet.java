/*
 * Holds up to two products side by side: the first in the plain fields and the second in the
 * fields ending in Tow. The twelve-argument constructor fills both products' id, name, brand,
 * prices and image at once. The eight-argument constructor fills the first product plus shop id
 * and cashback, and Tweet2 then fills the second. Getters return each product's values separately.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class Tweet {

    private String id;
    private String idTow;
    private String name;
    private String nameTow;
    private String brand;
    private String brandTow;
    private String previous_Price;
    private String previous_PriceTow;
    private String current_Price;
    private String current_PriceTow;
    private String imageUrl;
    private String imageUrlTow;
    private String shop_id;
    private String shop_idTow;
    /**
     * A single flag shared by both products; whichever of the eight-argument constructor or Tweet2
     * runs last decides its value.
     */
    private boolean cashback;

    /**
     * Pair constructor: shop_id and shop_idTow stay null and cashback stays false.
     */
    public Tweet(String id,String idTow,String name,String nameTow,String brand,String brandTow,String previous_Price,
                 String previous_PriceTow,String current_Price,String current_PriceTow,String imageUrl,String imageUrlTow) {

        this.id = id;
        this.idTow = idTow;
        this.name = name;
        this.nameTow = nameTow;
        this.brand = brand;
        this.brandTow = brandTow;
        this.previous_Price = previous_Price;
        this.previous_PriceTow = previous_PriceTow;
        this.current_Price = current_Price;
        this.current_PriceTow = current_PriceTow;
        this.imageUrl = imageUrl;
        this.imageUrlTow = imageUrlTow;
    }

    /**
     * Single-product constructor: every Tow field stays null until Tweet2 is called.
     */
    public Tweet(String id,String name,String brand,String previous_Price,String current_Price,String imageUrl,String shop_id,boolean cashback) {

        this.id = id;
        this.name = name;
        this.brand = brand;
        this.previous_Price = previous_Price;
        this.current_Price = current_Price;
        this.imageUrl = imageUrl;
        this.shop_id = shop_id;
        this.cashback = cashback;
    }

    /**
     * Ordinary method, not a constructor: call it on an object from the eight-argument constructor
     * to fill the second product. It also overwrites the shared cashback flag, so afterwards
     * getCashback reports the value passed here.
     */
    public void Tweet2(String idTow,String nameTow,String brandTow,String previous_PriceTow,
                       String current_PriceTow,String imageUrlTow,String shop_idTow,boolean cashback) {

        this.idTow = idTow;
        this.nameTow = nameTow;
        this.brandTow = brandTow;
        this.previous_PriceTow = previous_PriceTow;
        this.current_PriceTow = current_PriceTow;
        this.imageUrlTow = imageUrlTow;
        this.shop_idTow = shop_idTow;
        this.cashback = cashback;
    }

    public String getId() {
        return id;
    }
    public String getIdTow() {
        return idTow;
    }


    public String getName() {
        return name;
    }
    public String getNameTow() {
        return nameTow;
    }


    public String getBrand() {
        return brand;
    }
    public String getBrandTow() {
        return brandTow;
    }


    public String getPrevious_Price() {
        return previous_Price;
    }
    public String getPrevious_PriceTow() {
        return previous_PriceTow;
    }


    public String getCurrent_Price() {
        return current_Price;
    }
    public String getCurrent_PriceTow() {
        return current_PriceTow;
    }


    public String getImageUrl() {
        return imageUrl;
    }
    public String getImageUrlTow() {
        return imageUrlTow;
    }


    public boolean getCashback() {
        return cashback;
    }



    public String getShop_id(){
        return this. shop_id;
    }
    public String getShop_idTow(){
        return this. shop_idTow;
    }


}
