/*
 * Holds the values for one list row of products or apps. The constructor used decides which fields
 * get filled. Basket rows carry a SizeBasketNew list and a row position. Favourites rows carry a
 * SizeFavorites list, a basket flag and a shop id. The six-argument form sets only image, name,
 * prices, code and brand, and the eight-argument form fills the app fields (pay flag, status, icon
 * and link). Fields a constructor skips keep Java defaults (null, 0 or false), and getters and
 * setters read or replace them later.
 */
package com.zennodor.spazioapp.pojo.Entity;

import java.util.ArrayList;
import java.util.List;

public class RowItem {  // модел€, в которой хран€тс€ нужные значени€
    private String imageId;
    private String price;
    private String pricecurent;
    private String code;
    private String name;
    private String brend;
    private String articul;
    /**
     * Size choices for a basket row; set by the basket constructors or setSizeA and returned by
     * getSizeA.
     */
    private List<SizeBasketNew> ArSize;
    /**
     * Size choices for a favourites row; set by the favourites constructors or setSizefA and
     * returned by getSizefA.
     */
    private List<SizeFavorites> ArfSize;
    private String size;
    private long amount;
    /**
     * Stored as int, but getPos hands it back widened to long.
     */
    private int pos;  // position row
    private boolean flagFavoritea;
    /**
     * Favourites-row flag read through getBasketF; false unless a favourites constructor or
     * setBasketF sets it.
     */
    private boolean basket;
    /**
     * Public, so callers can read or write it directly as well as through getShop_id and
     * setShop_id.
     */
    public String shop_id;
    private String is_last;
    private String last_size;
    //appdel
    private String ispay;
    private String appstatus;
    private String andofpay;
    private String appiconurl;
    private String applicationurl;
    private String symbolval;

    //Basket
    public RowItem(String imageId, String name, String price,String pricecurent,String code,
                   String brend, String size, long amount,List<SizeBasketNew> ArSize,int pos ,boolean flagFavoritea) {
        // Basket constructor: shop_id, articul, is_last, last_size and the favourites list stay
        // null, and basket stays false.
        this.imageId = imageId;
        this.name = name;
        this.price = price;
        this.pricecurent = pricecurent;
        this.code = code;
        this.brend = brend;
        this.size = size;
        this.amount = amount;
        this.ArSize = ArSize;
        this.pos = pos;
        this.flagFavoritea = flagFavoritea;
    }

    //Favorits
    public RowItem(String imageId, String name, String price,String pricecurent,String code,
                   String brend, String size, long amount,List<SizeFavorites> ArfSize,boolean basket,String shop_id) {
        // Favourites constructor: pos stays 0, flagFavoritea false, and articul null, which the
        // twelve-argument form below also sets.
        this.imageId = imageId;
        this.name = name;
        this.price = price;
        this.pricecurent = pricecurent;
        this.code = code;
        this.brend = brend;
        this.size = size;
        this.amount = amount;
        this.ArfSize = ArfSize;
        this.basket = basket;
        this.shop_id = shop_id;
    }

    //Favorits New new
    public RowItem(String imageId, String name, String price,String pricecurent,String code,
                   String brend, String size, long amount,List<SizeFavorites> ArfSize,boolean basket,String shop_id,String articul) {
        // Same as the favourites constructor above, with articul stored as well.
        this.imageId = imageId;
        this.name = name;
        this.price = price;
        this.pricecurent = pricecurent;
        this.code = code;
        this.brend = brend;
        this.size = size;
        this.amount = amount;
        this.ArfSize = ArfSize;
        this.basket = basket;
        this.shop_id = shop_id;
        this.articul = articul;
    }
    //Basket New new
    public RowItem(String imageId, String name, String price,String pricecurent,String code,
                   String brend, String size, long amount,List<SizeBasketNew> ArSize,
                   int pos , String shop_id, String articul, String is_last, String last_size) {
        // Basket constructor that also keeps shop id, articul and the is_last/last_size pair;
        // flagFavoritea is not among its arguments, so it stays false.
        this.imageId = imageId;
        this.name = name;
        this.price = price;
        this.pricecurent = pricecurent;
        this.code = code;
        this.brend = brend;
        this.size = size;
        this.amount = amount;
        this.ArSize = ArSize;
        this.pos = pos;
        this.shop_id = shop_id;
        this.articul = articul;
        this.is_last = is_last;
        this.last_size = last_size;
    }

    public RowItem(String imageId, String name, String price,String pricecurent,String code,
                   String brend) {

        // Minimal form: both size lists stay null and amount stays 0, so getSizeA and getSizefA
        // return null for rows built this way.
        this.imageId = imageId;
        this.name = name;
        this.price = price;
        this.pricecurent = pricecurent;
        this.code = code;
        this.brend = brend;
    }

    public String getBrend() {
        return brend;
    }
    public String getPrice() {
        return price;
    }

    public String getPricecurent() {
        return pricecurent;
    }

    public String getCode() {
        return code;
    }

    // Code of appdel
    public RowItem(String imageId, String name, String ispay, String appstatus, String andofpay,String appiconurl,String applicationurl,String symbolval) {

        // App-row constructor: the product fields (prices, code, brand, size, lists) are left
        // null, so their getters return null for these rows.
        this.imageId = imageId;
        this.name = name;
        this.ispay = ispay;
        this.appstatus = appstatus;
        this.andofpay = andofpay;
        this.appiconurl = appiconurl;
        this.applicationurl = applicationurl;
        this.symbolval =symbolval;
        this.symbolval =symbolval;



    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }
    public String getIs_last() {
        return this.is_last;
    }

    public void setLast_size(String last_size) {
        this.last_size = last_size;
    }
    public String getLast_size() {
        return this.last_size;
    }


    public String getImageId() {
        return imageId;
    }
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
    //appdel
    public String getispay() {
        return ispay;
    }
    /**
     * Overloads the getter above by argument count; this one-argument form stores ispay.
     */
    public void getispay(String ispay) {
        this.ispay = ispay;
    }
    public String getname() {
        return name;
    }
    public void setname(String name) {
        this.name = name;
    }
    public String getappstatus() {
        return appstatus;
    }
    public void setappstatus(String appstatus) {
        this.appstatus = appstatus;
    }
    public String getandofpay() {
        return andofpay;
    }
    public void setandofpay(String andofpay) {
        this.andofpay = andofpay;
    }
    public String getappiconurl() {
        return appiconurl;
    }
    public void setappiconurl(String appiconurl) {
        this.appiconurl = appiconurl;
    }
    public String getArticul() {
        return articul;
    }
    public void setArticul(String articul) {
        this.articul = articul;
    }


    //Basket
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }


    public List<SizeBasketNew> getSizeA() {
        return ArSize;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getSizeA.
     */
    public void setSizeA(ArrayList<SizeBasketNew> getAraySize) {
        this.ArSize = getAraySize;
    }
//Favorits
    public List<SizeFavorites> getSizefA() {
        return ArfSize;
    }

    /**
     * Same as setSizeA but for the favourites list; the caller's list reference is kept.
     */
    public void setSizefA(ArrayList<SizeFavorites> getArayfSize) {
        this.ArfSize = getArayfSize;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Widens the int position to long; for example a pos of 3 is returned as 3L.
     */
    public long getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean getBasketF() {  // Get the Basket of Favorits
        return basket;
    }

    public void setBasketF(boolean basket) {
        this.basket = basket;
    }
    //appdel
    public String getapplicationurl() {
        return applicationurl;
    }
    public void setapplicationurl(String applicationurl) {
        this.applicationurl = applicationurl;
    }

    @Override
    public String toString() {
        // Only app fields appear; for a basket or favourites row ispay and appstatus are null and
        // are printed as the text null.
        return name + "\n" +ispay+ "\n" +appstatus;
    }
}
