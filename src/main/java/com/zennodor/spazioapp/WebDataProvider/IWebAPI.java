/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit turns it into an
 * implementation whose methods each build a Call for a path relative to the configured base URL.
 * Nothing is sent until the Call is executed or enqueued, and each Call runs only once. Most GET
 * methods carry lang, shop, device_token and user_token as query parameters, and Retrofit omits
 * any query parameter whose value is null. Each POST sends one @Body object through the converter.
 * Several methods share a path and differ only in their parameters or in the type the reply is
 * parsed into.
 */
package com.zennodor.spazioapp.WebDataProvider;

import com.zennodor.spazioapp.pojo.Entity.API_NP_Branches_v2;
import com.zennodor.spazioapp.pojo.Entity.API_NP_Cities_v2;
import com.zennodor.spazioapp.pojo.Entity.API_NP_StreetsKyiv_v2;
import com.zennodor.spazioapp.pojo.Entity.API_NP_Streets_v2;
import com.zennodor.spazioapp.pojo.Entity.API_User_Login;
import com.zennodor.spazioapp.pojo.Entity.API_User_Register;
import com.zennodor.spazioapp.pojo.Entity.API_sms_Check;
import com.zennodor.spazioapp.pojo.Entity.API_sms_Send;
import com.zennodor.spazioapp.pojo.Entity.ApiAddBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiAddfavouritesNew;
import com.zennodor.spazioapp.pojo.Entity.ApiAmountBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiBasket;
import com.zennodor.spazioapp.pojo.Entity.ApiBasketCount;
import com.zennodor.spazioapp.pojo.Entity.ApiBasketTransfer;
import com.zennodor.spazioapp.pojo.Entity.ApiBayClick;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.ApiBrand;
import com.zennodor.spazioapp.pojo.Entity.ApiBuyCertificate;
import com.zennodor.spazioapp.pojo.Entity.ApiBuyCertificateResponse;
import com.zennodor.spazioapp.pojo.Entity.ApiDataBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiDataFavoritesNew;
import com.zennodor.spazioapp.pojo.Entity.ApiDeletBasketItemsNew;
import com.zennodor.spazioapp.pojo.Entity.ApiEditPass;
import com.zennodor.spazioapp.pojo.Entity.ApiEditUser;
import com.zennodor.spazioapp.pojo.Entity.ApiFilter;
import com.zennodor.spazioapp.pojo.Entity.Api_pass_recovery;
import com.zennodor.spazioapp.pojo.Entity.AvailableCertificationResponse;
import com.zennodor.spazioapp.pojo.Entity.BasketCountResponse;
import com.zennodor.spazioapp.pojo.Entity.Categorii;
import com.zennodor.spazioapp.pojo.Entity.CertificateActivate;
import com.zennodor.spazioapp.pojo.Entity.CertificateActivationResponse;
import com.zennodor.spazioapp.pojo.Entity.Checkout;
import com.zennodor.spazioapp.pojo.Entity.EntityBonusProgram.LoyaltyBonusProgram;
import com.zennodor.spazioapp.pojo.Entity.EntityFollowThePrice.ApiFollowThePrice;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryBonus.ApiBonusHistory;
import com.zennodor.spazioapp.pojo.Entity.EntityHistoryOrder.ApiHistoryOrder;
import com.zennodor.spazioapp.pojo.Entity.EntityMagazines.ApiMagazines;
import com.zennodor.spazioapp.pojo.Entity.EntityMainPage.ApiMainPage;
import com.zennodor.spazioapp.pojo.Entity.EntityOrdercancel.ApiCancelOrde;
import com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome.ApiTheIconHome;
import com.zennodor.spazioapp.pojo.Entity.Fbtoken;
import com.zennodor.spazioapp.pojo.Entity.JSONResponse;
import com.zennodor.spazioapp.pojo.Entity.LoginRequest;
import com.zennodor.spazioapp.pojo.Entity.LoginResponse;
import com.zennodor.spazioapp.pojo.Entity.NotificationHistoryResponse;
import com.zennodor.spazioapp.pojo.Entity.NotificationMarkAsRead;
import com.zennodor.spazioapp.pojo.Entity.NotificationUnreadCount;
import com.zennodor.spazioapp.pojo.Entity.ProductMap;
import com.zennodor.spazioapp.pojo.Entity.ProductSearch;
import com.zennodor.spazioapp.pojo.Entity.ProductsCart;
import com.zennodor.spazioapp.pojo.Entity.PromCode;
import com.zennodor.spazioapp.pojo.Entity.PushEntity.PushCount;
import com.zennodor.spazioapp.pojo.Entity.PushEntity.ServerAnswer;
import com.zennodor.spazioapp.pojo.Entity.Refund;
import com.zennodor.spazioapp.pojo.Entity.SizeMonitoring;
import com.zennodor.spazioapp.pojo.Entity.SuccessResponse;
import com.zennodor.spazioapp.pojo.Entity.TokenUser;
import com.zennodor.spazioapp.pojo.Entity.UserToken;
import com.zennodor.spazioapp.pojo.Entity.newhomapi.Newhomapi;
import com.zennodor.spazioapp.pojo.Entity.shops.InformationBanner;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IWebAPI {

    /**
     * The same type is sent and received. The server's reply is parsed into a new API_User_Login
     * rather than filling in the object passed here.
     */
    @POST("user/login")
    Call<API_User_Login> Login_User(@Body API_User_Login api_user_login);

    /**
     * The request and the reply share the API_User_Register type, and each is converted on its
     * own.
     */
    @POST("user/register")
    Call<API_User_Register> Register_User(@Body API_User_Register api_user_register);

    /**
     * This is the bare catalog query, with no category, product or search key, and its reply is
     * parsed as Categorii. Other catalog methods add parameters and use their own response types.
     */
    @GET("catalog")
    Call<Categorii> GetCategories(@Query("lang") String lang, @Query("shop") String shop,@Query("device_token") String device_token, @Query("user_token") String user_token );

    /**
     * Adds category and parent_category to the catalog query. Passing null for either drops that
     * parameter from the URL.
     */
    @GET("catalog")
    Call<ProductsCart> GetProtucts(@Query("lang") String lang, @Query("shop") String shop, @Query("category") String category, @Query("parent_category") String parent_category,@Query("device_token") String device_token, @Query("user_token") String user_token );

    /**
     * The widest product query. Besides category it sends filters, sort_by, count and offset, all
     * as given strings. A null argument drops only that parameter.
     */
    @GET("catalog")
    Call<ProductsCart> GetProtuctsFilter(@Query("lang") String lang, @Query("shop") String shop, @Query("category") String category, @Query("parent_category") String parent_category,@Query("filters") String filters, @Query("sort_by") String sort_by,@Query("device_token") String device_token, @Query("user_token") String user_token,@Query("count") String count, @Query("offset") String offset );
    /**
     * Selects by brand instead of category. The parameter order differs from GetProtuctsFilter
     * (sort_by before filters, parent_category late), so positional arguments must follow this
     * declaration.
     */
    @GET("catalog")
    Call<ProductsCart> GetProtuctsBrend(@Query("lang") String lang, @Query("shop") String shop, @Query("brand") String brand,@Query("sort_by") String sort_by,@Query("filters") String filters,@Query("parent_category") String parent_category,@Query("device_token") String device_token, @Query("user_token") String user_token );

    /**
     * Lists brands, scoped by shop and parent_category, with the usual language and token
     * parameters.
     */
    @GET("catalog/brands")
    Call<ApiBrand> GetBrand(@Query("lang") String lang, @Query("shop") String shop, @Query("parent_category") String parent_category,@Query("device_token") String device_token, @Query("user_token") String user_token );

    /**
     * Four methods share catalog/filters. They differ in whether category or brand sets the scope
     * and whether a filters string is sent. This one sends category plus filters.
     */
    @GET("catalog/filters")
    Call<ApiFilter> GetFiltersNew(@Query("lang") String lang, @Query("shop") String shop,@Query("category") String category,@Query("parent_category") String parent_category,@Query("filters") String filters,@Query("device_token") String device_token, @Query("user_token") String user_token );

    /**
     * Brand-scoped and without filters. parent_category comes last, after user_token, unlike the
     * category-based variants.
     */
    @GET("catalog/filters")
    Call<ApiFilter> GetFiltersBrend(@Query("lang") String lang, @Query("shop") String shop,@Query("brand") String brand,@Query("device_token") String device_token, @Query("user_token") String user_token,@Query("parent_category") String parent_category );
    /**
     * Category-scoped and without the filters string. Otherwise it matches GetFiltersNew.
     */
    @GET("catalog/filters")
    Call<ApiFilter> GetFilters(@Query("lang") String lang, @Query("shop") String shop,@Query("category") String category,@Query("parent_category") String parent_category,@Query("device_token") String device_token, @Query("user_token") String user_token );



    /**
     * Brand-scoped with filters. parent_category is again the final argument.
     */
    @GET("catalog/filters")
    Call<ApiFilter> GetFiltersBrendNew(@Query("lang") String lang, @Query("shop") String shop,@Query("brand") String brand,@Query("filters") String filters,@Query("device_token") String device_token, @Query("user_token") String user_token,@Query("parent_category") String parent_category );


    /**
     * The order history request and its reply both use ApiHistoryOrder.
     */
    @POST("orders/history")
    Call<ApiHistoryOrder> HistoryOrderPost(@Body ApiHistoryOrder historyOrder);

    /**
     * Posts a Checkout and parses the server's reply into a new Checkout object.
     */
    @POST("orders/create")
    Call<Checkout> CreateOrder(@Body Checkout checkout);

    /**
     * The cancellation request and its reply share ApiCancelOrde.
     */
    @POST("orders/cancel")
    Call<ApiCancelOrde> CancelOrderPost(@Body ApiCancelOrde orde);

    /**
     * The product query parameter asks the catalog for one item, and the reply is parsed as
     * ProductMap.
     */
    @GET("catalog")
    Call<ProductMap> GetProtuctDetails(@Query("lang") String lang, @Query("shop") String shop, @Query("product") String product, @Query("device_token") String device_token, @Query("user_token") String user_token);

    /**
     * Sends the same query as GetCategories but parses the reply as JSONResponse.
     */
    @GET("catalog")
    Call<JSONResponse> GetShop(@Query("lang") String lang, @Query("shop") String shop,@Query("device_token") String device_token, @Query("user_token") String user_token);

    /**
     * The cart, one-click purchase, promo code and favourites posts all parse their reply as
     * ApiBayRespons.
     */
    @POST("shopping-cart/add")
    Call<ApiBayRespons> PostBasketAdd(@Body ApiAddBasketNew apiAddBasketNew);

    /**
     * Posts an ApiBayClick to the catalog's one-click purchase endpoint.
     */
    @POST("catalog/buy-in-one-click")
    Call<ApiBayRespons> PostBayOneClick(@Body ApiBayClick apiBayClick);



    /**
     * Posts the PromCode to the cart's promocode endpoint.
     */
    @POST("shopping-cart/promocode/add")
    Call<ApiBayRespons> SetPromCode(@Body PromCode promCode);



    /**
     * Adding and removing favourites send the same ApiAddfavouritesNew type.
     */
    @POST("favourites/add")
    Call<ApiBayRespons> PostAddFavourites(@Body ApiAddfavouritesNew apiAddfavourites);

    /**
     * Listing favourites reuses ApiBasketTransfer, the same body type that PostBasket sends.
     */
    @POST("favourites/all")
    Call<ApiDataFavoritesNew> PostFavourites(@Body ApiBasketTransfer apiBasketTransfer);


    /**
     * Uses the same body type as PostAddFavourites but posts to the remove path.
     */
    @POST("favourites/remove")
    Call<ApiBayRespons> PostRemovFavourites(@Body ApiAddfavouritesNew apiAddfavourites);


    /**
     * Returns the cart contents as ApiDataBasketNew.
     */
    @POST("shopping-cart/all")
    Call<ApiDataBasketNew> PostBasket(@Body ApiBasketTransfer apiBasketTransfer);

    /**
     * Posts new item amounts for the cart.
     */
    @POST("shopping-cart/update")
    Call<ApiBayRespons> PostAmountItems(@Body ApiAmountBasketNew apiAmountBasket);

    /**
     * Posts the cart items to remove.
     */
    @POST("shopping-cart/remove")
    Call<ApiBayRespons> PostBasketDeletItems(@Body ApiDeletBasketItemsNew apiDeletItematBasket);

    /**
     * Unlike the other cart calls, the count has its own reply type, BasketCountResponse.
     */
    @POST("shopping-cart/count")
    Call<BasketCountResponse> PostBasketCount(@Body ApiBasketCount apiBasketCount);


    /**
     * Three methods share main. GetMainPage, GetMainPagev2 (which adds api_version) and
     * GetMainPageIcon each parse the reply into a different type.
     */
    @GET("main")
    Call<ApiMainPage> GetMainPage(@Query("lang") String lang, @Query("shop") String shop,@Query("device_token") String device_token, @Query("user_token") String user_token);

    /**
     * Each Nova Poshta lookup posts a request object and parses the reply into the same type.
     */
    @POST("nova-poshta/cities")
    Call<API_NP_Cities_v2> NP_Cities(@Body API_NP_Cities_v2 nppost);

    /**
     * Branches are looked up through the warehouses path.
     */
    @POST("nova-poshta/warehouses")
    Call<API_NP_Branches_v2> NP_Branches(@Body API_NP_Branches_v2 nppost);

    /**
     * NP_Streets posts to streets-all, while NP_StreetsAll posts to streets-kyiv. The path, not
     * the method name, picks the endpoint.
     */
    @POST("nova-poshta/streets-all")
    Call<API_NP_Streets_v2> NP_Streets(@Body API_NP_Streets_v2 nppost);

    @POST("nova-poshta/streets-kyiv")
    Call<API_NP_StreetsKyiv_v2> NP_StreetsAll(@Body API_NP_StreetsKyiv_v2 all);

    //follow-the-price
    @POST("catalog/price-monitoring")
    Call<ApiFollowThePrice> FollowThePrice(@Body ApiFollowThePrice followThePrice);


    /**
     * Size monitoring replies with SuccessResponse, whereas price monitoring parses its reply back
     * into ApiFollowThePrice.
     */
    @POST("catalog/size-monitoring")
    Call<SuccessResponse> sizeMonitoring(@Body SizeMonitoring sizeMonitoring);


    /**
     * Subscription reuses ApiFollowThePrice for both the body and the reply.
     */
    @POST("user/subscribe")
    Call<ApiFollowThePrice> SetSubscribe(@Body ApiFollowThePrice followThePrice);

    /**
     * Posts the Fbtoken body to the bind-token endpoint, and the reply shares ApiBayRespons with
     * the cart calls.
     */
    @POST("messaging/bind-token")
    Call<ApiBayRespons> SetFbToken(@Body Fbtoken fbtoken);

    /**
     * Adds api_version to the main page query and parses the reply as Newhomapi.
     */
    @GET("main")
    Call<Newhomapi> GetMainPagev2(@Query("lang") String lang, @Query("shop") String shop,@Query("device_token") String device_token, @Query("user_token") String user_token,@Query("api_version") String api_version);

    /**
     * SearchNotGender sends the same query without gender. Passing null for gender here has the
     * same effect, because Retrofit drops null query values.
     */
    @GET("catalog")
    Call<ProductSearch> Search(@Query("lang") String lang, @Query("shop") String shop,@Query("search_key") String search_key, @Query("gender") String gender,@Query("device_token") String device_token, @Query("user_token") String user_token, @Query("count") String count, @Query("offset") String offset);

    @GET("catalog")
    Call<ProductSearch> SearchNotGender(@Query("lang") String lang, @Query("shop") String shop,@Query("search_key") String search_key, @Query("device_token") String device_token, @Query("user_token") String user_token, @Query("count") String count, @Query("offset") String offset);
    /**
     * Subcategories reuse the Categorii reply type, scoped by category and parent_category.
     */
    @GET("catalog")
    Call<Categorii> GetSubcategoriesCategoria(@Query("lang") String lang, @Query("shop") String shop,@Query("category") String category,@Query("parent_category") String parent_category,@Query("device_token") String device_token, @Query("user_token") String user_token);

    /**
     * EditPass and EditUser both post to user/update. Only the body type decides which fields are
     * sent.
     */
    @POST("user/update")
    Call<ApiEditPass> EditPass(@Body ApiEditPass editPass);

    @POST("user/update")
    Call<ApiEditUser> EditUser(@Body ApiEditUser editUser);

    /**
     * The SMS send and validate calls each parse the reply into their own request type.
     */
    @POST("user/send-sms")
    Call<API_sms_Send> SendSMS(@Body API_sms_Send api_sms_send);

    @POST("user/validate-sms")
    Call<API_sms_Check> CheckSMS(@Body API_sms_Check api_sms_send);

    /**
     * Password recovery sends and receives Api_pass_recovery.
     */
    @POST("user/restore-password")
    Call<Api_pass_recovery> RecoverPass(@Body Api_pass_recovery Api_pass_recovery);



    //Delet Push
    @POST("user/messages/mark-as-read")
    Call<ServerAnswer> DeletPush(@Body UserToken userToken);

    //push count
    @GET("user/messages/unread")
    Call<PushCount> GetPush(@Query("user_token") String user_token );
    /**
     * Magazines and the information banner take only lang.
     */
    @GET("magazines")
    Call<ApiMagazines> GetMagazines(@Query("lang") String lang);

    @GET("information-banner")
    Call<InformationBanner> GetInformationBanner(@Query("lang") String lang);

    /**
     * Posts a CertificateActivate and parses the reply as CertificateActivationResponse.
     */
    @POST("user/activate-gift-certificate")
    Call<CertificateActivationResponse> GiftCardActivation(@Body CertificateActivate certificateActivate);
    /**
     * Account removal posts TokenUser and replies with SuccessResponse.
     */
    @POST("user/remove-account")
    Call<SuccessResponse> removeAccount(@Body TokenUser tokenUser);


    /**
     * The refund request and its reply share the Refund type.
     */
    @POST("refund/create")
    Call<Refund> CreateRefaund(@Body Refund refaundActivate);


    /**
     * Buying a certificate uses separate request and response types.
     */
    @POST("orders/buy-gift-certificate")
    Call<ApiBuyCertificateResponse> PostBuyGiftCertificate(@Body ApiBuyCertificate apiBuyCertificate);

    /**
     * The query names are snake_case while the Java parameters are camelCase. The annotation value
     * is what goes on the wire.
     */
    @GET("orders/available-gift-certificates")
    Call<AvailableCertificationResponse> GetAvailableCertification(
            @Query("device_token") String deviceToken,
            @Query("user_token") String userToken
    );

    /**
     * Shares its path with DeletPush but posts a String body and parses the reply as
     * NotificationMarkAsRead.
     */
    @POST("user/messages/mark-as-read")
    Call<NotificationMarkAsRead> MarkNotificationAsRead(@Body String userToken);

    @GET("Account/Login")
    Call<LoginResponse> LoginUser(@Body LoginRequest loginRequest);
    /**
     * Needs only user_token, with no language or shop.
     */
    @GET("user/messages/history")
    Call<NotificationHistoryResponse> GetNotificationHistory(@Query("user_token") String user_token);

    /**
     * Same path as GetPush, but the reply is parsed as NotificationUnreadCount instead of
     * PushCount.
     */
    @GET("user/messages/unread")
    Call<NotificationUnreadCount> GetUnreadCount(@Query("user_token") String user_token);
    /**
     * Loyalty programme info depends only on lang.
     */
    @GET("user/loyalty-program-info")
    Call<LoyaltyBonusProgram> getBonusProgram(@Query("lang") String lang);
    /**
     * Bonus history is requested by user_token alone.
     */
    @GET("user/bonus_history")
    Call<ApiBonusHistory> GetBonusHistory(@Query("user_token") String user_token);

    /**
     * The third variant on main, taking the same four parameters as GetMainPage but parsed as
     * ApiTheIconHome.
     */
    @GET("main")
    Call<ApiTheIconHome> GetMainPageIcon(@Query("lang") String lang, @Query("shop") String shop,@Query("device_token") String device_token, @Query("user_token") String user_token);

}
