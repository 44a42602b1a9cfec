/*
 * Keeps app-wide state in one lazily created shared instance. It holds the logged-in user,
 * checkout and refund objects, and the current shop, category, brand, sorting and product choices.
 * It also holds screen size, push values and cached lists, mostly as public fields that also have
 * getter/setter pairs. getInstance builds the instance with double-checked locking on a volatile
 * field, and readResolve sends deserialization back to that same instance. isUserLogged reports a
 * login only for a stored user with a non-empty token. createLocaleConfiguration builds a Context
 * whose resources use the language saved in the Settings preferences.
 */
package com.zennodor.spazioapp.pojo.Entity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class SingletonClassApp implements Serializable {
    public boolean lan_set = false;
    /**
     * Volatile, so a thread that sees it non-null in getInstance's unlocked check also sees the
     * fully built object.
     */
    private static volatile SingletonClassApp sSoleInstance;

    /**
     * Login response; isUserLogged walks it down to data.token to decide whether someone is logged
     * in.
     */
    public API_User_Login User = null;
    public Checkout checkout = null;
    public CertificateDataResponse certificateDataResponse = null;
    public CertificateOrder certificateOrder = null;
    /**
     * Boxed Boolean starting at false; the getter and setter pass the boxed value through
     * unchanged.
     */
    public Boolean backToNotificationHistory = false;
    public Refund refund = null;
    public boolean version = false;
    /**
     * Starts true, unlike the other boolean flags here, which start false.
     */
    public boolean status_picker = true;
    public boolean basketsend = false;
    public boolean finger_login = false;
    public String orde_detales;
    /**
     * Defaults to the string "0", while most other String fields here start as null.
     */
    public String shopId = "0"; // Main shop ID 0
    public ArrayList<API_User_Login.UserData> UserData ;
    public String StartBrendIdA;
    public int positionMenu;
    public String SortingIdA;
    public String SortingId;
    public String StartBrendCat;
    public String push_url;
    public String shop_magazine;
    public int d_hight;
    public int d_widthu;
    public String filterStart;
    public String brandV;
    public String value_order;
    public String main_shop;
    public boolean login_good;
    public boolean bayclick;
    public boolean flagF;
    public int pushcount;
    public int pushcode;
    public int return_order;
    public int vozvrat;
    public String sms_phone;
    public String bonus_programm_text;
    public boolean bonus_programm;
    public String start_brend_home;
    public String brandmain;
    public String addbasket;
    public String IdCatShop;

    public String FavoritesShopId;
    public String fb_token;
    public boolean fingerprint;
    public String btn_basket_idproduct;
    public String categoriesId;
    public String categoriesLast;
    public String categoriesName;
    public String categoriesNamebrand;
    public String ProductSize;

    //Picker restart -sorting
    public String categoriesStart;
    public String productId;
    public String basketAmount;
    public String categoriesSubId;
    /**
     * Created together with the instance, so it is non-null unless code assigns this public field.
     */
    public SizeMonitoring sizeMonitoring = new SizeMonitoring();

    public String shopIdfavorits;
    public String productIdBasket;
    public ArrayList<Bitmap> imagebit;
    public ArrayList<Categorii.Categories> mList;
    public ArrayList<DataProductMap> mListProduct = null;
    public boolean has_subcategories;
    public String email_for_login;
    public String password_for_login;
    public boolean restart;

    /**
     * Reached only through getInstance in normal use; once sSoleInstance is set, any further call
     * throws RuntimeException.
     */
    private SingletonClassApp(){
        //optional check to prevent Reflection
        if( sSoleInstance != null ){
            throw new RuntimeException( "Use getInstance() method to get the single instance of this class." );
        }
    }

    /**
     * Checks each link in order, so a null User, null data or null token returns false before the
     * next dereference; an empty token also counts as not logged in.
     */
    public boolean isUserLogged() {

        return User != null
                && User.data !=null
                && User.data.token !=null
                && !User.data.token.isEmpty()
                ;
    }

    public void setFlagF(boolean flag){
        this.flagF = flag;
    }
    public boolean getFlagF() {

        return flagF;
    }


    public void setMain_shop(String main) {
        this.main_shop = main;
    }
    public String getMain_shop() {
        return main_shop;
    }

    public void setBtn_basket_idproduct(String btn_basket_idproduct) {
        this.btn_basket_idproduct = btn_basket_idproduct;
    }
    public String getBtn_basket_idproduct() {
        return btn_basket_idproduct;
    }

    public void setFavoritesShopId(String favorites) {
        this.FavoritesShopId = favorites;
    }
    public String getFavoritesShopId() {
        return FavoritesShopId;
    }

    public void setSortingId(String sorting_id) {
        this.SortingId = sorting_id;
    }
    public String getSortingId() {

        return SortingId;
    }
    /**
     * Keeps the caller's list reference; changes made to that list later are seen through
     * getmListProduct.
     */
    public void setmListProduct(ArrayList<DataProductMap> mListProduct) {
        this.mListProduct = mListProduct;
    }
    public ArrayList<DataProductMap> getmListProduct() {
        return mListProduct;
    }


    public Boolean getBackToNotificationHistory() {
        return backToNotificationHistory;
    }
    public void setBackToNotificationHistory(Boolean backToNotificationHistory) {
        this.backToNotificationHistory = backToNotificationHistory;
    }

    public void setmList(ArrayList<Categorii.Categories> mList) {
        this.mList = mList;
    }
    public ArrayList<Categorii.Categories> getmList() {
        return mList;
    }

    /**
     * Keeps the caller's bitmap list reference, not a copy.
     */
    public void setimagebit(ArrayList<Bitmap> imagebit) {
        this.imagebit = imagebit;
    }
    public ArrayList<Bitmap> getImagebit() {
        return imagebit;
    }

    public void setProductId(String product) {
        this.productId = product;
    }
    public String getProductId() {

        return productId;
    }

    public void setProductIdBasket(String product) {
        this.productIdBasket = product;
    }
    public String getProductIdBasket() {

        return productIdBasket;
    }

    public void setIdCatShop(String getCat) {
        this.IdCatShop = getCat;
    }
    public String getIdCatShop() {

        return IdCatShop;
    }


    public void setBrandV(String Brand) {
        this.brandV = Brand;
    }
    public String getBrandV() {

        return brandV;
    }


    public void setFilterStart(String start) {
        this.filterStart = start;
    }
    public String getFilterStart() {

        return filterStart;
    }

    public void setPositionMenu(int positionMenu) {
        this.positionMenu = positionMenu;
    }
    public int getPositionMenu() {

        return positionMenu;
    }

    public void setSortingIdA(String sort_Id_A) {
        this.SortingIdA = sort_Id_A;
    }
    public String getSortingIdA() {

        return SortingIdA;
    }

    public void setStartBrendIdA(String startBrend_Id_A) {
        this.StartBrendIdA = startBrend_Id_A;
    }
    public String getStartBrendIdA() {

        return StartBrendIdA;
    }

    public void setStart_brend_home(String start_brend_home) {
        this.start_brend_home = start_brend_home;
    }
    public String getStart_brend_home() {
        return start_brend_home;
    }

    public void setBrandmain(String brand_main) {
        this.brandmain = brand_main;
    }
    public String getBrandmain() {

        return brandmain;
    }

    public void setRestart(boolean restart) {
        this.restart = restart;
    }
    public boolean getRestart() {

        return restart;
    }

    public void setbayclick(boolean bayclick) {
        this.bayclick = bayclick;
    }
    public boolean getbayclick() {

        return bayclick;
    }


    public void setLogin_good(boolean login_good) {
        this.login_good = login_good;
    }
    public boolean getLogin_good() {

        return login_good;
    }

    public void setFinger_login(boolean finger_login) {
        this.finger_login = finger_login;
    }
    public boolean getFinger_login() {

        return finger_login;
    }

    public void setVersion(boolean version) {
        this.version = version;
    }
    public boolean getVersion() {

        return version;
    }


    public void setStatus_picker(boolean status_picker) {
        this.status_picker = status_picker;
    }
    public boolean getStatus_picker() {

        return status_picker;
    }

    public void setOrdedetales(String ordedetales) {
        this.orde_detales = ordedetales;
    }
    public String getOrdedetales() {

        return orde_detales;
    }

    /**
     * Replaces the "0" default; getShopId returns whatever was set last, null included.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
    public String getShopId() {

        return shopId;
    }

    public void setPush_url(String valuepush_url) {
        this.push_url = valuepush_url;
    }
    public String getPush_url() {

        return push_url;
    }

    /**
     * Stores into shop_magazine, a field separate from shopId despite the parameter name.
     */
    public void setShop_magazine(String shop_id) {
        this.shop_magazine = shop_id;
    }
    public String getShop_magazine() {

        return shop_magazine;
    }

    public void setCategoriesId(String id) {
        this.categoriesId = id;
    }
    public String getCategoriesId() {

        return categoriesId;
    }

    public void setCategoriesStart(String id) {
        this.categoriesStart = id;
    }
    public String getCategoriesStart() {

        return categoriesStart;
    }

    public void setBasketAmount(String product_amount) {
        this.basketAmount = product_amount;
    }
    public String getBasketAmount() {

        return basketAmount;
    }

    public void setProductSize(String size) {
        this.ProductSize = size;
    }
    public String getProductSize() {

        return ProductSize;
    }
    public void setD_hight(int d_hight) {
        this.d_hight = d_hight;
    }
    public int getD_hight() {

        return d_hight;
    }

    public void setD_widthu(int d_widthu) {
        this.d_widthu = d_widthu;
    }
    public int getD_widthu() {

        return d_widthu;
    }

    public void setPushcount(int pushcount) {
        this.pushcount = pushcount;
    }
    public int getPushcount() {

        return pushcount;
    }

    public void setPushcode(int pushcode) {
        this.pushcode = pushcode;
    }
    public int getPushcode() {

        return pushcode;
    }

    public void setReturn_order(int return_order) {
        this.return_order = return_order;
    }
    public int getReturn_order() {

        return return_order;
    }

    public void setVozvrat(int vozvrat) {
        this.vozvrat = vozvrat;
    }
    public int getVozvrat() {
        return vozvrat;
    }

    public void setCategoriesSubId(String category_Sub_Id) {
        this.categoriesSubId = category_Sub_Id;
    }
    public String getCategoriesSubId() {
        return categoriesSubId;
    }

    public void setBasketsend(boolean basketsend) {
        this.basketsend = basketsend;
    }
    public boolean getBasketsend() {
        return basketsend;
    }

    public void setBonus_programm_text(String bonus_programm_text) {
        this.bonus_programm_text = bonus_programm_text;
    }
    public String getBonus_programm_text() {
        return bonus_programm_text;
    }

    /**
     * Stores into shopIdfavorits, which is a different field from FavoritesShopId set by
     * setFavoritesShopId.
     */
    public void setShopIdfavorits(String shop_id) {
        this.shopIdfavorits = shop_id;
    }
    public String getShopIdfavorits() {

        return shopIdfavorits;
    }

    public void setCategoriesLast(String Category_Id_last) {
        this.categoriesLast = Category_Id_last;
    }
    public String getCategoriesLast() {
        return categoriesLast;
    }

    public void setCategoriesName(String Category_name) {
        this.categoriesName = Category_name;
    }
    public String getCategoriesName() {
        return categoriesName;
    }

    public void setCategoriesNameBrand(String Category_name_brand) {
        this.categoriesNamebrand = Category_name_brand;
    }
    public String getCategoriesNameBrand() {
        return categoriesNamebrand;
    }

    public void setFb_token(String fb_token) {
        this.fb_token = fb_token;
    }
    public String getFb_token() {
        return fb_token;
    }

    public void setValue_order(String value_order) {
        this.value_order = value_order;
    }
    public String getValue_order() {

        return value_order;
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops a second
     * object. For example, threads A and B both see null. A enters the lock and creates the
     * instance, then B enters and finds it already set.
     */
    public static SingletonClassApp getInstance(){
        if (sSoleInstance == null){ //if there is no instance available... create new one
            synchronized (SingletonClassApp.class){
                if (sSoleInstance == null) sSoleInstance = new SingletonClassApp();
            }
        }
        return sSoleInstance;
    }

    /**
     * Java serialization calls this after reading an object of this class, so the read copy is
     * dropped and the live instance is returned; values from the stream are not carried over.
     */
    protected SingletonClassApp readResolve() {
        return getInstance();
    }

    /**
     * The locale comes from the "Language" key in the private "Settings" preferences. If nothing
     * is saved, the empty default makes the method return pContext unchanged; otherwise it returns
     * a new Context built from a copy of the current configuration.
     */
    public Context createLocaleConfiguration(Context pContext,String language) {
        String deviceLanguage = pContext.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("Language", "");
        if (!TextUtils.isEmpty(deviceLanguage)) {
            // Builds a language-only locale, for example "en" gives a locale with no country part.
            Locale locale = new Locale(deviceLanguage);
            Configuration configuration;
            Resources resources = pContext.getResources();
            // Copies the configuration so pContext's own resources are left untouched and only the
            // returned context sees the new locale.
            configuration = new Configuration(resources.getConfiguration());
            // Only API level N exactly takes the LocaleList branch; every other level goes through
            // setLocale.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                // Changes the process-wide default locale list, not just this configuration.
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                configuration.setLayoutDirection(locale);
            } else
                {
                configuration.setLocale(locale);
                // configuration.locale now holds the locale just set, so the layout direction
                // follows it, right-to-left for languages written that way.
                configuration.setLayoutDirection(configuration.locale);
                // Changes the JVM default locale for the whole process, not only for this context.
                Locale.setDefault(locale);
            }
            // Only the returned context uses the new configuration, so callers must use this
            // return value.
            return pContext.createConfigurationContext(configuration);

        } else {
            return pContext;
        }
    }

}
