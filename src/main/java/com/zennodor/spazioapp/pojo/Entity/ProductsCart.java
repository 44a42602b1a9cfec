/*
 * Gson-mapped cart reply whose data object holds a list of Products. Products and Data are
 * non-static inner classes, so creating one in code needs an enclosing instance, as in cart.new
 * Products(). Their fields carry no @SerializedName, so JSON keys come from the field names.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductsCart {



    public void setData(Data data){
        this.data = data;
    }
    public Data getData(){
        return data;
    }

    /**
     * Public while also having accessors, so both routes change the same reference.
     */
    public Data data;


    /**
     * Cart product with prices kept as Strings, unlike the Integer prices of DataProductMap.
     */
    public class Products{

        Cashback cashback;
        String brand_id;
        String parent_category;


        public Cashback getCashback() {
            return cashback;
        }

        public void setCashback(Cashback cashback) {
            this.cashback = cashback;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setParent_category(String parent_category) {
            this.parent_category = parent_category;
        }

        public String getParent_category() {
            return parent_category;
        }


        String shop_id;
        String name;
        String brand;
        /**
         * Accessed through setIdCat and getIdCat although the JSON key is id.
         */
        String id;
        String previous_price;
        String current_price;
        String image_url;
        /**
         * Primitive flags, so a missing key leaves them false.
         */
        boolean is_new;
        boolean is_last;
        String last_size;

        public void setShop_id(String shop_id){
            this.shop_id = shop_id;
        }
        public String getShop_id(){
            return shop_id;
        }

        public void setName(String name){
            this.name = name;
        }
        public String getName(){
            return name;
        }

        public void setBrand(String brand){
            this.brand = brand;
        }
        public String getBrand(){
            return brand;
        }

        public void setIdCat(String id){
            this.id = id;
        }
        public String getIdCat(){
            return id;
        }


        public void setPrevious_price(String previous_price){
            this.previous_price = previous_price;
        }
        public String getPrevious_price(){
            return previous_price;
        }

        public void setCurrent_price(String current_price){
            this.current_price = current_price;
        }
        public String getCurrent_price(){
            return current_price;
        }

        public void setImage_url(String image_url){
            this.image_url = image_url;
        }
        public String getImage_url(){
            return image_url;
        }

        public void setIs_new(boolean is_new){
            this.is_new = is_new;
        }
        public boolean getIs_new(){
            return is_new;
        }

        public void setIs_last(boolean is_last){
            this.is_last = is_last;
        }
        /**
         * The getter for is_last is named isIs_last, while is_new uses getIs_new.
         */
        public boolean isIs_last(){
            return is_last;
        }
        public void setLast_size(String last_size){
            this.last_size = last_size;
        }
        public String getLast_size(){
            return last_size;
        }

    }

    public class Data
    {
        /**
         * Stays null when the reply has no products key; getProducts returns the stored list.
         */
        @SerializedName("products")
        private ArrayList<Products> products;

        public void setProducts(ArrayList<Products> products){
            this.products = products;
        }
        public ArrayList<Products> getProducts(){
            return products;
        }
    }
}
