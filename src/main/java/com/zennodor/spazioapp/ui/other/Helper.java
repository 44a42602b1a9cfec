/*
 * Collects the app's static helpers. It stores small values (device id, user token, delivery
 * addresses, flags, last order) in SharedPreferences. It validates forms and returns a localized
 * message, maps server error codes to toast text, logs analytics events and shows simple dialogs.
 * It also runs Retrofit calls for login, favorites, basket and push counts. Network methods build
 * a request from the stored device UUID and user token, enqueue it, and report results later
 * through EventBus Login events, dialogs, toasts, the SingletonClassApp instance, local database
 * rows or static fields. Most callbacks treat HTTP 500 and socket or host errors as lost
 * connectivity and pass NoInternetConnectionUtil a lambda that repeats the same call.
 */
package com.zennodor.spazioapp.ui.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.API_User_Login;
import com.zennodor.spazioapp.pojo.Entity.API_User_Register;
import com.zennodor.spazioapp.pojo.Entity.ApiAddBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiAddfavouritesNew;
import com.zennodor.spazioapp.pojo.Entity.ApiBasketTransfer;
import com.zennodor.spazioapp.pojo.Entity.ApiBayRespons;
import com.zennodor.spazioapp.pojo.Entity.ApiDataBasketNew;
import com.zennodor.spazioapp.pojo.Entity.ApiDataFavoritesNew;
import com.zennodor.spazioapp.pojo.Entity.DatumFavorites;
import com.zennodor.spazioapp.pojo.Entity.ItemBasketNew;
import com.zennodor.spazioapp.pojo.Entity.PushEntity.PushCount;
import com.zennodor.spazioapp.pojo.Entity.PushEntity.PushData;
import com.zennodor.spazioapp.pojo.Entity.PushEntity.ServerAnswer;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.UserToken;
import com.zennodor.spazioapp.pojo.Entity.events.Login;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Methods are called statically. The static fields below are shared process-wide by every caller
 * and by the Retrofit callbacks, which Retrofit delivers on the main thread on Android.
 */
public class Helper
{
    Activity activity;

    /**
     * Holds the last basket item list stored by GetDataBasketApi or GetDataItemsBasket on an HTTP
     * 200 response. It stays null until one of them succeeds, and each success replaces it whole
     * rather than merging.
     */
    static ArrayList<ItemBasketNew> BasketProductsNew;
    ArrayList<ItemBasketNew> FavoritesProductsNew;

    String fb_token;
    private static boolean good;
    private Context context;

    /**
     * Reassigned from FirebaseAnalytics.getInstance on every SendEvent or SendEventWishlist call,
     * so it keeps no state of its own between calls.
     */
    private static FirebaseAnalytics mFirebaseAnalytic;
    /**
     * Copy of the favorites list from the latest 200 response in GetDataFavorites, which uses it
     * to create local Favorites rows.
     */
    private static ArrayList<DatumFavorites> MainProducts;

    /**
     * Shared Preferences
     */
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    /**
     * Process-wide cache for idUuid. Once set it is never reset, so after the first successful
     * lookup the preference file is not read again in this process.
     */
    private static String uniqueID = null;

    /**
     * Serves as both the preference file name and the key inside it. setBasketItems writes it and
     * getBasketcount reads it.
     */
    private static final String PREF_BASKET_ITEMS = "PREF_BASKET_ITEMS";

    /**
     * Null or empty input is rejected by TextUtils.isEmpty before the Android email pattern runs,
     * so this check accepts null, unlike the trim-based checks elsewhere.
     */
    public static final boolean isValidEmail(CharSequence target)
    {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Accepts only input exactly 17 characters long that also matches Patterns.PHONE, so a
     * 12-character number fails on length alone. phone must be non-null because toString is called
     * before any other check.
     */
    public static final boolean isValidPhone(CharSequence phone)
    {
        if(phone.toString().length()==17){
            return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
        }else {
            return false;
        }

    }


    /**
     * Returns a per-install random UUID. The first call loads it from its preferences file, or
     * creates and stores one, and later calls return the cached string. synchronized keeps two
     * threads from each generating a different id on first use.
     */
    public synchronized static String idUuid(Context context) {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            // The null default tells "never stored" apart from any stored value, so a new id is
            // generated only when the file has none, such as on the first run after install or
            // after app data is cleared.
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                // commit writes synchronously, so the new id is on disk before it is returned and
                // sent with any request; apply would defer the write.
                editor.commit();
            }
        }
        return uniqueID;
    }

    /**
     * Opens url with ACTION_VIEW in whichever app handles it, and the url is not checked first.
     * Android throws ActivityNotFoundException when no app can handle it. From a non-Activity
     * context, starting an activity needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void loadChrome(Context con, String url) {

        con.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Stores the three courier address fields under keys taken from string resources. apply writes
     * to disk later, but the in-memory preferences update at once, so a LoadDeliveryCourier right
     * after still sees the new values.
     */
    public static void SaveDeliveryCourier(Context con, String street, String home, String apartment) {
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_delivery_courier),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorP = sharedpreferences.edit();
        editorP.putString(con.getString(R.string.attr_sp_delivery_courier_street), street);
        editorP.putString(con.getString(R.string.attr_sp_delivery_courier_hom), home);
        editorP.putString(con.getString(R.string.attr_sp_delivery_courier_apartment), apartment);
        editorP.apply();
    }

    /**
     * Returns {street, home, apartment}. Only the street key is tested, so before any save all
     * three slots are null, and after a save a missing other key reads as "".
     */
    public static String[] LoadDeliveryCourier(Context con) {
        String[] params = new String[3];
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_delivery_courier),
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains(con.getString(R.string.attr_sp_delivery_courier_street))) {
            params[0] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_courier_street), "");
            params[1] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_courier_hom), "");
            params[2] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_courier_apartment), "");
        }

        return params;
    }

    /**
     * Saves city and branch names together with their ids, so LoadDeliveryOdelenie can restore
     * both the display text and the ids in one call.
     */
    public static void SaveDeliveryOdelenie(Context con, String city, String otdelenie, String city_id, String otdelenie_id) {
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_delivery_novapochtaotd),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorP = sharedpreferences.edit();
        editorP.putString(con.getString(R.string.attr_sp_delivery_novapochtaotd_city), city);
        editorP.putString(con.getString(R.string.attr_sp_delivery_novapochtaotd_otdelenie), otdelenie);
        editorP.putString(con.getString(R.string.attr_sp_delivery_novapochtaotd_city_id), city_id);
        editorP.putString(con.getString(R.string.attr_sp_delivery_novapochtaotd_otdelenie_id), otdelenie_id);

        editorP.apply();
    }

    /**
     * Result order mirrors the save: {city, branch, city id, branch id}. All four are null when
     * the city key was never written.
     */
    public static String[] LoadDeliveryOdelenie(Context con) {
        String[] params = new String[4];
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_delivery_novapochtaotd),
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains(con.getString(R.string.attr_sp_delivery_novapochtaotd_city))) {
            params[0] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_novapochtaotd_city), "");
            params[1] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_novapochtaotd_otdelenie), "");
            params[2] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_novapochtaotd_city_id), "");
            params[3] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_novapochtaotd_otdelenie_id), "");
        }

        return params;
    }


    /**
     * Writes six values into one preferences file named by a string resource. Every key also comes
     * from a resource, so renaming a resource value changes which stored entry is read.
     */
    public static void SaveDeliveryAdress(Context con, String city,String street,String city_id,String street_id, String hom,String apartment) {
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_delivery_novapochta_adress),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorP = sharedpreferences.edit();
        editorP.putString(con.getString(R.string.attr_sp_delivery_novapochta_adress_city), city);
        editorP.putString(con.getString(R.string.attr_sp_delivery_novapochta_adress_street), street);
        editorP.putString(con.getString(R.string.attr_sp_delivery_novapochta_adress_city_id), city_id);
        editorP.putString(con.getString(R.string.attr_sp_delivery_novapochta_adress_street_id), street_id);
        editorP.putString(con.getString(R.string.attr_sp_delivery_novapochta_adress_home), hom);
        editorP.putString(con.getString(R.string.attr_sp_delivery_novapochta__adress_apartment), apartment);

        editorP.apply();
    }

    /**
     * Of the seven slots, indices 0 to 5 are filled in the order {city, street, city id, street
     * id, home, apartment}, and slot 6 stays null. Every slot is null when no city was ever saved.
     */
    public static String[] LoadDeliveryAdress(Context con) {
        String[] params = new String[7];
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_delivery_novapochta_adress),
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains(con.getString(R.string.attr_sp_delivery_novapochta_adress_city))) {
            params[0] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_novapochta_adress_city), "");
            params[1] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_novapochta_adress_street), "");
            params[2] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_novapochta_adress_city_id), "");
            params[3] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_novapochta_adress_street_id), "");
            params[4] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_novapochta_adress_home), "");
            params[5] = sharedpreferences.getString(con.getString(R.string.attr_sp_delivery_novapochta__adress_apartment), "");
        }

        return params;
    }

    /**
     * Stores the status as a string, not a boolean; LoadFinger returns it exactly as stored.
     */
    public static void SaveFinger(Context con, String status) {
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_finger),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorP = sharedpreferences.edit();
        editorP.putString(con.getString(R.string.attr_sp_finger_status), status);
        editorP.apply();
    }

    /**
     * Defaults to the string "false" when nothing was saved, so a "true"/"false" comparison works
     * even on first launch. The other loaders in this class default to "".
     */
    public static String LoadFinger(Context con) {
        String pref_save = "false";
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_finger),
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains(con.getString(R.string.attr_sp_finger_status))) {
            pref_save = sharedpreferences.getString(con.getString(R.string.attr_sp_finger_status), "");
        }

        return pref_save;
    }

    /**
     * Writes one string under a resource-named file and key; LoadLogin reads the same pair.
     */
    public static void SaveLogin(Context con, String status) {
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_login),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorP = sharedpreferences.edit();
        editorP.putString(con.getString(R.string.attr_sp_login_status), status);
        editorP.apply();
    }

    /**
     * Returns "" when the key is absent, so an absent value and a stored empty string look the
     * same to callers.
     */
    public static String LoadLogin(Context con) {
        String pref_save = "";

        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_login),
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains(con.getString(R.string.attr_sp_login_status))) {
            pref_save = sharedpreferences.getString(con.getString(R.string.attr_sp_login_status), "");
        }

        return pref_save;
    }

    /**
     * Stores the given string unchanged in private app preferences; LoadPass returns it unchanged.
     */
    public static void SavePass(Context con, String status) {
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_pass),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorP = sharedpreferences.edit();
        editorP.putString(con.getString(R.string.attr_sp_pass_status), status);
        editorP.apply();
    }

    /**
     * Follows the same pattern as LoadLogin: returns "" when no value was saved.
     */
    public static String LoadPass(Context con) {
        String pref_save = "";

        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_pass),
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains(con.getString(R.string.attr_sp_pass_status))) {
            pref_save = sharedpreferences.getString(con.getString(R.string.attr_sp_pass_status), "");
        }

        return pref_save;
    }


    /**
     * Pairs with LoadOnbordingStatus, which returns "" until this method is first called.
     */
    public static void SaveStatusOnbording(Context con, String status) {
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_bording),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorP = sharedpreferences.edit();
        editorP.putString(con.getString(R.string.attr_sp_bording_status), status);
        editorP.apply();
    }

    public static String LoadOnbordingStatus(Context con) {
        String pref_save = "";

        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_bording),
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains(con.getString(R.string.attr_sp_bording_status))) {
            pref_save = sharedpreferences.getString(con.getString(R.string.attr_sp_bording_status), "");
        }

        return pref_save;
    }


    /**
     * Uses literal file and key names rather than string resources. LoadLoginStatus must use the
     * same literals, so changing one without the other loses the stored status.
     */
    public static void SaveStatusLogin(Context con, String status) {
        SharedPreferences sharedpreferences = con.getSharedPreferences("SP_LOGIN",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorP = sharedpreferences.edit();
        editorP.putString("sp_login", status);
        editorP.apply();
    }

    /**
     * Returns "" until SaveStatusLogin has written a value.
     */
    public static String LoadLoginStatus(Context con) {
        String pref_save = "";
        SharedPreferences sharedpreferences = con.getSharedPreferences("SP_LOGIN",
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains("sp_login")) {
            pref_save = sharedpreferences.getString("sp_login", "");
        }
        return pref_save;
    }



    /**
     * Stores order number and date in one apply, so LoadOrderNum and LoadOrderDate read values
     * from the same save.
     */
    public static void SaveOrderInfo (Context con, String order, String orderDate ) {
        SharedPreferences sharedpreferences = con.getSharedPreferences("ORDER_INFO" ,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editorP = sharedpreferences.edit();
        editorP.putString("order" ,order);
        editorP.putString("orderDate" ,orderDate);
        editorP.apply();
    }

    /**
     * Returns the last saved order number, or "" if SaveOrderInfo was never called.
     */
    public static String LoadOrderNum (Context con) {
        String pref_save = "";

        SharedPreferences sharedpreferences = con.getSharedPreferences("ORDER_INFO" ,
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains("order")) {
            pref_save = sharedpreferences.getString("order" ,"");
        }

        return pref_save;
    }

    /**
     * Companion to LoadOrderNum; returns the date written in the same SaveOrderInfo call, or "" if
     * absent.
     */
    public static String LoadOrderDate (Context con) {
        String pref_save = "";

        SharedPreferences sharedpreferences = con.getSharedPreferences("ORDER_INFO" ,
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains("orderDate")) {
            pref_save = sharedpreferences.getString("orderDate" ,"");
        }

        return pref_save;
    }


    /**
     * Persists the token of the logged-in user held by SingletonClassApp. It does nothing when
     * isUserLogged is false, so any token stored earlier is kept. User.data is read directly, so
     * it must be non-null whenever the user counts as logged in.
     */
    public static void SaveUser(Context con) {
        SingletonClassApp user = SingletonClassApp.getInstance();
        if (user.isUserLogged()) {
            SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_user),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editorP = sharedpreferences.edit();
            editorP.putString(con.getString(R.string.attr_sp_user_info), user.User.data.token);
            editorP.apply();
        }
    }
    /**
     * Uses the same guard as SaveUser but stores the token passed in rather than the one on the
     * user object.
     */
    public static void SaveTokin(Context con, String token) {
        SingletonClassApp user = SingletonClassApp.getInstance();
        if (user.isUserLogged()) {
            SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_user),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editorP = sharedpreferences.edit();
            editorP.putString(con.getString(R.string.attr_sp_user_info), token);
            editorP.apply();
        }
    }
    /**
     * Writes the given token with no login check, so it overwrites the stored token whatever the
     * session state.
     */
    public static void SaveTokinClear(Context con, String token) {
        SingletonClassApp user = SingletonClassApp.getInstance();

            SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_user),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editorP = sharedpreferences.edit();
            editorP.putString(con.getString(R.string.attr_sp_user_info), token);
            editorP.apply();

    }


    /**
     * Logs a sign-out analytics event, drops the in-memory user, then removes the stored token, so
     * LoadToken returns "" and LoadUser will not log in again on the next launch. Nothing happens
     * when no user object is set, so a token stored without a user object stays on disk.
     */
    public static void ClearSession(Context con) {
        SingletonClassApp user = SingletonClassApp.getInstance();
        if (user.User != null) {
            SendEvent(con,"Разлогинивание","sign_out","ок ");
            user.User =null;
            SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_user),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editorP = sharedpreferences.edit();
            editorP.remove(con.getString(R.string.attr_sp_user_info));
            editorP.apply();
        }
    }

    /**
     * Starts an automatic login from the stored token and returns true as soon as the request is
     * queued; the real outcome arrives later as a Login event on EventBus. con must be an
     * AppCompatActivity because it is cast for the retry dialog; any other Context throws
     * ClassCastException here.
     */
    public static boolean LoadUser(Context con) {
        String cashToken =  LoadToken(con);

        if (!cashToken.isEmpty()) {
            API_User_Login  credential = new API_User_Login();
            credential.token = cashToken;
            // The same object serves as the Context for analytics and as the activity that owns
            // any retry dialog.
            Login(credential, con, (AppCompatActivity) con);
            return  true;
        }
        return false;
    }

    /**
     * The only source of the user token for the favorites, basket and push requests below. It
     * returns "" when none is stored, and that value is then sent unchanged.
     */
    public static String LoadToken(Context con) {
        String pref_save = "";
        SharedPreferences sharedpreferences = con.getSharedPreferences(con.getString(R.string.attr_sp_user),
                Context.MODE_PRIVATE);
        if (sharedpreferences.contains(con.getString(R.string.attr_sp_user_info))) {
            pref_save = sharedpreferences.getString(con.getString(R.string.attr_sp_user_info), "");
        }
        return pref_save;
    }



    /**
     * Sends the credentials asynchronously and reports through EventBus. On success it stores the
     * response as the current user and posts Login(true, 0). A 200 body with success false posts
     * Login(false, serverCode), and a missing body or non-network exception posts Login(false,
     * -1). HTTP 500 and socket or host errors instead show the no-connection dialog with a lambda
     * that repeats this login with the same arguments.
     */
    public static void Login(API_User_Login user_info, Context con, AppCompatActivity activity) {
        IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);

        Call<API_User_Login> call = api.Login_User(user_info);
        call.enqueue(new Callback<API_User_Login>() {
            @Override
            public void onResponse(Call<API_User_Login> call, Response<API_User_Login> response) {
                API_User_Login resynchronized_respuesta = response.body();

                if (resynchronized_respuesta != null) {
                    // A body with success false is split by HTTP status. Statuses other than 500
                    // and 200 fall through with no event, so a listener waiting for Login hears
                    // nothing in that case.
                    if (resynchronized_respuesta.success != true) {
                        int code =  response.code();

                        if(code==500){
                            // The lambda captures the original arguments, so a retry sends the
                            // same credentials and targets the same activity.
                            NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {
                                Helper.Login(user_info, con,  activity);
                            });
                        }
                        else if(code==200){
                            // Carries the error code from the response body rather than the HTTP
                            // status.
                            EventBus.getDefault().post(new Login(false, resynchronized_respuesta.code));
                        }

                    } else {
                        // The whole response object becomes the session user. SaveUser later reads
                        // its data.token, and the next line reads data.user.phone_number, so both
                        // must be present on success.
                        SingletonClassApp.getInstance().User =resynchronized_respuesta;
                        EventBus.getDefault().post(new Login(true, 0));
                        // The phone number from the response is sent as the analytics parameter
                        // value.
                        Helper.SendEvent(con,"Login","Login",resynchronized_respuesta.data.user.phone_number);
                    }
                } else if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {
                        Helper.Login(user_info, con,  activity);
                    });
                } else {
                    // A null body with a status other than 500, such as 401 or 404, is reported as
                    // a generic failure with code -1.
                    EventBus.getDefault().post(new Login(false, -1));
                }
            }

            @Override
            public void onFailure(Call<API_User_Login> call, Throwable error) {
                // Timeouts, socket errors and unknown hosts are treated as lost connectivity and
                // get a retry; any other throwable becomes Login(false, -1).
                if (error instanceof SocketTimeoutException || error instanceof SocketException ||
                        error instanceof SocketException || error instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {
                        Helper.Login(user_info, con,  activity);
                    });
                }else {
                    EventBus.getDefault().post(new Login(false, -1));
                }
                // Cancels the call that already failed. The retry lambda creates a new Call, so
                // this cancel does not affect it.
                call.cancel();
            }
        });
    }


    /**
     * Builds a filter string from the local BdFilters rows, grouping consecutive rows that share a
     * filter id. For example, rows (7,S),(7,M),(9,L) give "7:S,M;9:L". Grouping depends on row
     * order: rows (7,S),(9,L),(7,M) give "7:S;9:L;7:M". Returns null when there are no rows.
     */
    public static String GetFilters(){
        ArrayList<String> arrayListInt = new ArrayList<>();
        // listAll loads every row into memory, and the order it returns drives the grouping below.
        List<BdFilters> listFind = BdFilters.listAll(BdFilters.class);
        String result= null;
        int nom=0;
        String id_new="";
        for (BdFilters find : listFind) {
            // When the row has the same id as the previous row, only its size is appended after a
            // comma.
            if(id_new.equals(find.getFilteridid())){
                result= result+","+find.getFiltersize();
            }
            else {
                id_new=find.getFilteridid();
                // nom records whether any group has been written yet, so the first group gets no
                // leading ";".
                if(nom==0){
                    result= id_new+":"+ find.getFiltersize();
                    nom=1;
                }else {
                    result= result+";"+id_new+":"+ find.getFiltersize();
                }

            }
            // Logs every row at error level, whichever branch ran.
            Log.e("http filter",find.getFilteridid()+"-"+find.getFiltersize());
        }

      return  result;
    }

    /**
     * Stores the basket count text synchronously with commit; getBasketcount reads it back from
     * the same file and key.
     */
    public static void setBasketItems(Context context, String items) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_BASKET_ITEMS, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_BASKET_ITEMS, items);

        editor.commit();
    }

    /**
     * Checks fields in a fixed order and returns the message for the first failure only, or ""
     * when all pass. name, surname, email, phone_number and password must be non-null because trim
     * is called on them. Password length is measured after trimming: " abc12 " trims to 5
     * characters and fails the 6-character minimum. The confirmation is compared with the
     * untrimmed password.
     */
    public static String checkValidation(API_User_Register newUser, String confimPass, Context con) {


        String myMessage = "";

        if (newUser.name.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notname).toString();

        else if (newUser.surname.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notsoname).toString();
        else if (newUser.email.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notemail).toString();
        else if (!isValidEmail(newUser.email))
            myMessage = con.getResources().getText(R.string.bedemail).toString();
        else if (newUser.phone_number.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notphone).toString();
        else if (!isValidPhone(newUser.phone_number))
            myMessage = con.getResources().getText(R.string.badphone).toString();

        else if (newUser.password.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notpass).toString();
        else if (newUser.password.trim().length() < 6)
            myMessage = con.getResources().getText(R.string.shortpass).toString();
        else if (!newUser.password.equals(confimPass))
            myMessage = con.getResources().getText(R.string.not2pass).toString();

        return myMessage;
    }

    /**
     * Checks only email presence, email format and password presence, and returns the first
     * failing message or "".
     */
    public static String checkValidationLogin(API_User_Login login, Context con) {
        String myMessage = "";

        if (login.email.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notemail).toString();
        else if (!isValidEmail(login.email))
            myMessage = con.getResources().getText(R.string.bedemail).toString();
        else if (login.password.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notpass).toString();

        return myMessage;
    }


    /**
     * Uses the same order and messages as the first part of checkValidation, without the password
     * checks; "" means every field passed.
     */
    public static String checkValidation_Checkout1(String fname, String surname, String email, String phone, Context con) {
        String myMessage = "";
        if (fname.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notname).toString();

        else if (surname.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notsoname).toString();
        else if (email.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notemail).toString();
        else if (!isValidEmail(email))
            myMessage = con.getResources().getText(R.string.bedemail).toString();

        else if (phone.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notphone).toString();
        else if (!isValidPhone(phone))
            myMessage = con.getResources().getText(R.string.badphone).toString();

        return myMessage;
    }

    /**
     * Unlike the other validators, success is signalled by "0" rather than "". An empty or null
     * email gets the bad-format message, because isValidEmail rejects it.
     */
    public static String checkValidation_email(String email, Context con) {

        String myMessage = "";

         if (!isValidEmail(email))
             myMessage = con.getResources().getText(R.string.bedemail).toString();
         else myMessage = "0";
        return myMessage;
    }

    /**
     * Maps a registration error code to its string resource and shows it as a long toast. Any code
     * not listed, including 0 or negative values, shows the generic registration failure text.
     * Each Error* method below follows this pattern with its own default and code table.
     */
    public static void ErrorOnRegister(int errorCode,  Context con){
        String error_message = con.getResources().getText(R.string.message_registration_fails).toString();

        switch (errorCode){
            case  1004: error_message = con.getString(R.string.error_register_1004); break;
            case 1005: error_message = con.getString(R.string.error_register_1005); break;
            case 1006: error_message = con.getString(R.string.error_register_1006); break;
            case 1007: error_message = con.getString(R.string.error_register_1007); break;
            case 1018: error_message = con.getString(R.string.error_register_1018); break;
            case 1019: error_message = con.getString(R.string.error_register_1019); break;
            case 1020: error_message = con.getString(R.string.error_register_1020); break;
            case 1021: error_message = con.getString(R.string.error_register_1021); break;
            case 1017: error_message = con.getString(R.string.error_register_1017); break;
            case 1016: error_message = con.getString(R.string.error_register_1016); break;
            case 1013: error_message = con.getString(R.string.error_register_1013); break;
            case 1027: error_message = con.getString(R.string.error_register_1027); break;
            case 1028: error_message = con.getString(R.string.error_register_1028); break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();

    }

    /**
     * Defaults to the order-creation failure message. Codes shared with ErrorOnReturnCreate map to
     * the same error_return_* resources.
     */
    public static void ErrorOnOrderCreate(int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.message_order_create_fails).toString();

        switch (errorCode){
            case 1013: error_message = con.getString(R.string.error_return_1013); break;
            case 1016: error_message = con.getString(R.string.error_return_1016); break;
            case 1019: error_message = con.getString(R.string.error_return_1019); break;
            case 1020: error_message = con.getString(R.string.error_return_1020); break;
            case 1047: error_message = con.getString(R.string.error_return_1047); break;
            case 1050: error_message = con.getString(R.string.error_return_1050); break;
            case 1054: error_message = con.getString(R.string.error_return_1054); break;
            case 1059: error_message = con.getString(R.string.error_return_1059); break;
            case 1060: error_message = con.getString(R.string.error_return_1060); break;
            case 1061: error_message = con.getString(R.string.error_return_1061); break;
            case 1062: error_message = con.getString(R.string.error_return_1062); break;
            case 1063: error_message = con.getString(R.string.error_return_1063); break;
            case 1064: error_message = con.getString(R.string.error_return_1064); break;
            case 1065: error_message = con.getString(R.string.error_return_1065); break;

            case 1067: error_message = con.getString(R.string.error_return_1067); break;
            case 1068: error_message = con.getString(R.string.error_return_1068); break;
            case 1076: error_message = con.getString(R.string.error_return_1076); break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Besides the error_return_* codes, this table also maps several error_order_create_* codes.
     * Unlisted codes fall back to the return-failure message.
     */
    public static void ErrorOnReturnCreate(int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.message_order_return_fails).toString();

         switch (errorCode){
            case 1005: error_message = con.getString(R.string.error_order_create_1005); break;
            case 1008: error_message = con.getString(R.string.error_order_create_1008); break;
            case 1013: error_message = con.getString(R.string.error_return_1013); break;
            case 1016: error_message = con.getString(R.string.error_return_1016); break;
            case 1017: error_message = con.getString(R.string.error_order_create_1017); break;
            case 1019: error_message = con.getString(R.string.error_return_1019); break;
            case 1020: error_message = con.getString(R.string.error_return_1020); break;
            case 1022: error_message = con.getString(R.string.error_order_create_1022); break;
            case 1023: error_message = con.getString(R.string.error_order_create_1023); break;
            case 1024: error_message = con.getString(R.string.error_order_create_1024); break;
            case 1031: error_message = con.getString(R.string.error_order_create_1031); break;
            case 1032: error_message = con.getString(R.string.error_order_create_1032); break;
            case 1033: error_message = con.getString(R.string.error_order_create_1033); break;
            case 1034: error_message = con.getString(R.string.error_order_create_1034); break;
            case 1035: error_message = con.getString(R.string.error_order_create_1035); break;
            case 1036: error_message = con.getString(R.string.error_order_create_1036); break;
            case 1037: error_message = con.getString(R.string.error_order_create_1037); break;
            case 1038: error_message = con.getString(R.string.error_order_create_1038); break;
            case 1039: error_message = con.getString(R.string.error_order_create_1039); break;
            case 1040: error_message = con.getString(R.string.error_order_create_1040); break;
            case 1041: error_message = con.getString(R.string.error_order_create_1041); break;
            case 1042: error_message = con.getString(R.string.error_order_create_1042); break;
            case 1043: error_message = con.getString(R.string.error_order_create_1043); break;
            case 1047: error_message = con.getString(R.string.error_return_1047); break;
            case 1050: error_message = con.getString(R.string.error_return_1050); break;
            case 1054: error_message = con.getString(R.string.error_return_1054); break;
            case 1059: error_message = con.getString(R.string.error_return_1059); break;
            case 1060: error_message = con.getString(R.string.error_return_1060); break;
            case 1061: error_message = con.getString(R.string.error_return_1061); break;
            case 1062: error_message = con.getString(R.string.error_return_1062); break;
            case 1063: error_message = con.getString(R.string.error_return_1063); break;
            case 1064: error_message = con.getString(R.string.error_return_1064); break;
            case 1065: error_message = con.getString(R.string.error_return_1065); break;
            case 1067: error_message = con.getString(R.string.error_return_1067); break;
            case 1068: error_message = con.getString(R.string.error_return_1068); break;
            case 1076: error_message = con.getString(R.string.error_return_1076); break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the five listed codes get specific text; every other code shows the generic SMS-send
     * failure resource.
     */
    public static void ErrorOnSmsSend(int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.error_sms_send_fails).toString();
        switch (errorCode){
            case 1008: error_message = con.getString(R.string.error_sms_send_1004); break;
            case 1012: error_message = con.getString(R.string.error_sms_send_1012); break;
            case 1013: error_message = con.getString(R.string.error_sms_send_1013); break;
            case 1014: error_message = con.getString(R.string.error_sms_send_1014); break;
            case 1015: error_message = con.getString(R.string.error_sms_send_1015); break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Codes 1008 to 1010 get specific text; any other code shows the generic SMS-check failure
     * message.
     */
    public static void ErrorOnSmsCheck(int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.error_sms_check_fails).toString();
        switch (errorCode){
            case 1008: error_message = con.getString(R.string.error_sms_check_1008); break;
            case 1009: error_message = con.getString(R.string.error_sms_check_1009); break;
            case 1010: error_message = con.getString(R.string.error_sms_check_1010); break;

        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * The -1 that Login posts for missing bodies is not listed, so it shows the default
     * login-failure text.
     */
    public static void ErrorOnLogin(int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.message_login_fails).toString();
        switch (errorCode){
            case 1002: error_message = con.getString(R.string.error_login_1002); break;
            case 1003: error_message = con.getString(R.string.error_login_1003); break;
            case 1008: error_message = con.getString(R.string.error_login_1008); break;
            case 1044: error_message = con.getString(R.string.error_login_1044); break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Checks email first, then the names, then whether a phone is present. The phone is not passed
     * through isValidPhone here, so any non-empty phone passes. Returns "" when every check
     * passes.
     */
    public static String checkValidationBayClick(String fname, String surname, String email, String phone, Context con){
        String myMessage = "";
        if (email.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notemail).toString();
        else if (!isValidEmail(email))
            myMessage = con.getResources().getText(R.string.bedemail).toString();
        else if (fname.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notname).toString();
        else if (surname.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notsoname).toString();
        else if (phone.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notphone).toString();

        return myMessage;
    }

    /**
     * Unlisted codes show error_recov_pass_error.
     */
    public static void ErrorOnEditPassEmail(int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.error_recov_pass_error).toString();
        switch (errorCode){
            case 1002: error_message = con.getString(R.string.error_recov_pass_1002); break;
            case 1005: error_message = con.getString(R.string.error_recov_pass_1005); break;
            case 1006: error_message = con.getString(R.string.error_recov_pass_1006); break;
            case 1007: error_message = con.getString(R.string.error_recov_pass_1007); break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only 1008 and 1022 get specific text, using resources from the SMS-check and order-create
     * tables.
     */
    public static void ErrorMainPage (int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.error_main_service).toString();
        switch (errorCode){
            case 1008: error_message = con.getString(R.string.error_sms_check_1008); break;
            case 1022: error_message = con.getString(R.string.error_order_create_1022); break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }
    /**
     * Maps three codes to resources from the order-create family; other codes show the
     * order-create failure text.
     */
    public static void ErrorOnEditPass(int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.message_order_create_fails).toString();
        switch (errorCode){
            case 1008: error_message = con.getString(R.string.error_order_create_1005); break;
            case 1021:error_message = con.getString(R.string.error_order_create_1008);break;
            case 1052: error_message = con.getString(R.string.error_order_create_1013); break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Codes 1045 to 1057 use inline literal strings rather than resources, so resource qualifiers
     * do not localize them.
     */
    public static void ErrorOnFollow (int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.message_order_create_fails).toString();
        switch (errorCode){
            case 1008: error_message = con.getString(R.string.error_order_create_1008); break;
            case 1022: error_message = con.getString(R.string.error_order_create_1022); break;
            case 1023: error_message = con.getString(R.string.error_order_create_1023); break;
            case 1045: error_message = "Ошибка добавления подписки на рассылку"; break;
            case 1054: error_message = "Ошибка добавления подписки на рассылку"; break;
            case 1055: error_message = "Некорректный параметр type"; break;
            case 1056: error_message = "Подписка на товар не найдена"; break;
            case 1057: error_message = "Ошибка удаления подписки"; break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Defaults to error_edit_pass_error; 1027 uses the registration resource.
     */
    public static void ErrorOnEditUser(int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.error_edit_pass_error).toString();
        switch (errorCode){
            case 1008: error_message = con.getString(R.string.error_order_create_1008); break;
            case 1011: error_message = con.getString(R.string.error_order_create_1005); break;
            case 1027: error_message = con.getString(R.string.error_register_1027); break;
            case 1052: error_message = con.getString(R.string.error_order_create_1013); break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only 1008 and 1046 get specific text; other codes show the order-create failure message.
     */
    public static void ErrorOnHistoryOrder(int errorCode, Context con){
        String error_message = con.getResources().getText(R.string.message_order_create_fails).toString();
        switch (errorCode){
            case 1008: error_message = con.getString(R.string.error_order_create_1008); break;
            case 1046: error_message = con.getString(R.string.error_order_history_1046); break;
        }
        Toast.makeText(con, error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the first failing message, testing presence and then format of the email, or "" when
     * both pass. email must be non-null for trim.
     */
    public static String checkValidationEmail(String email, Context con) {
        String myMessage = "";

        if (email.trim().equals(""))
            myMessage = con.getResources().getText(R.string.notemail).toString();

        else if (!isValidEmail(email))
            myMessage = con.getResources().getText(R.string.bedemail).toString();

        return myMessage;
    }

    /**
     * Returns the text last stored by setBasketItems, or null when it was never set, for example
     * before the first successful GetDataItemsBasket.
     */
    public static String getBasketcount(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_BASKET_ITEMS, Context.MODE_PRIVATE);
        String json = sharedPref.getString(PREF_BASKET_ITEMS, null);

        if (json != null) {
            return json;
        }else  return null;
    }

    /**
     * Deletes every local Favorites row one at a time and logs each product id. It makes no
     * network call, so favorites on the server are unchanged.
     */
    public static void DeletAllFavorites() {
        ArrayList<String> arrayListInt = new ArrayList<>();
        List<Favorites> listFind = Favorites.listAll(Favorites.class);

        for (Favorites find : listFind) {
            Log.e("http filter",find.getProductid());
            find.delete();
        }
    }

    /**
     * Deletes every local BdFilters row, after which GetFilters returns null and getFiltercount
     * returns "0".
     */
    public static void DeletAllFilter() {
        ArrayList<String> arrayListInt = new ArrayList<>();
        List<BdFilters> listFind = BdFilters.listAll(BdFilters.class);

        for (BdFilters find : listFind) {
            Log.e("http filter",find.getFiltersize());
            find.delete();
        }
    }

    /**
     * Returns the BdFilters row count as decimal text; 3 rows give "3".
     */
    public static String getFiltercount() {
        long filterSize = BdFilters.count(BdFilters.class);
        if (filterSize>=0) {
            Log.e("SQL-TEST-BDFILTER", Long.toString(filterSize));
            return Long.toString(filterSize);
        }else  return null;
    }

    /**
     * Returns the local Favorites row count as text. The count covers rows saved by
     * GetDataFavorites and not yet deleted.
     */
    public static String getFavorites() {
        long filterSize = Favorites.count(Favorites.class);
        if (filterSize>=0) {
            Log.e("SQL-TEST-Favorites", Long.toString(filterSize));
            return Long.toString(filterSize);
        }else  return null;
    }

    /**
     * Formats an integer string with the default locale's grouping separator: "1234567" becomes
     * "1,234,567" in an English locale. Input that is null, non-numeric, decimal such as "12.50",
     * or outside int range returns "".
     */
    public static String ConvertPrice(String String_price){
        String String_priceOK = "";
        try {
            String_priceOK =  String.format("%,d", Integer.valueOf(String_price));
        }catch (NumberFormatException ex ) {
        }
        return String_priceOK;
    }

    /**
     * Logs one analytics event named name, whose only parameter is method with the value event.
     * The analytics instance is fetched again on every call.
     */
    public static void SendEvent(Context con,String name, String method, String event) {
        mFirebaseAnalytic = FirebaseAnalytics.getInstance(con);
        Bundle bundle = new Bundle();
        bundle.putString(method, event);
        mFirebaseAnalytic.logEvent(name, bundle);
    }

    /**
     * Logs the standard add-to-wishlist event. Value and price must be whole-number strings,
     * because Integer.valueOf runs before the widening to double: "250" logs 250.0, while "250.5"
     * throws NumberFormatException out of this method.
     */
    public static void SendEventWishlist(Context con, String item_category, String item_name, String item_id, String item_location_id, String item_location_value, String item_locatio_price, String item_locatio_currency) {
        mFirebaseAnalytic = FirebaseAnalytics.getInstance(con);
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item_category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, item_location_id);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Integer.valueOf(item_location_value));
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, Integer.valueOf(item_locatio_price));
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, item_locatio_currency);

        mFirebaseAnalytic.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, bundle);
    }

    /**
     * Shows a message dialog that back or an outside touch cannot dismiss. Both buttons only close
     * it, so no result reaches the caller. con must be able to host a window, such as an Activity.
     */
    public static void DialogShow(Context con,String mesage_dialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setMessage(mesage_dialog)
                .setCancelable(false)
                .setNegativeButton("ОТМЕНА", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("ОК", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }


    /**
     * Like DialogShow but with a single OK button; the basket and favorites calls below use it to
     * report results.
     */
    public static void DialogShowOk(Context con,String mesage_dialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setMessage(mesage_dialog)
                .setCancelable(false)

                .setPositiveButton("ОК", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Queues an add-to-favorites request that carries the install UUID and the stored token, and
     * returns null right away. The outcome appears later: a toast on success, a dialog for known
     * server codes, or the retry dialog on HTTP 500 and network errors. An HTTP 400 response shows
     * nothing.
     */
    public  static String FavoritesApiAdd(String product_id,Context con,String Shop_id, AppCompatActivity activity){
        final IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);
        ApiAddfavouritesNew requestApi =new ApiAddfavouritesNew();
        requestApi.setDeviceId(Helper.idUuid(con));
        requestApi.setUserToken(Helper.LoadToken(con));
        requestApi.setProductId(product_id);
        requestApi.setShopId(Shop_id);
        final Call<ApiBayRespons> call = api.PostAddFavourites(requestApi);
        call.enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                ApiBayRespons submited = response.body();
                if(response.code()==400) {
                }else {
                    if (submited == null || !submited.getSuccess()) {
                        int code = response.code();
                        if(code==500){
                            NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {
                                FavoritesApiAdd(product_id, con, Shop_id, activity);

                            });
                        }else if(code==200){
                            // These are separate ifs, not else-ifs, but the codes differ, so at
                            // most one dialog appears; codes not listed produce no message.
                            if(submited.getCode() == 1008){
                                Helper.DialogShowOk(con,"Недействительный токен");
                            }
                            if(submited.getCode() == 1022){  Helper.DialogShowOk(con,"Передан несуществующий магазин");}
                            if(submited.getCode() == 1023){Helper.DialogShowOk(con,"Передан несуществующий товар");}
                            if(submited.getCode() == 1024){Helper.DialogShowOk(con,"Товар недоступен для покупки");}
                            if(submited.getCode() == 1025){Helper.DialogShowOk(con,"Не передан device_id");}
                            if(submited.getCode() == 1026){Helper.DialogShowOk(con,"Недоступное количество товара для добавления в корзину");}

                        }
                    }else {

                        CustomToast.showToastMessage(con, R.string.text_add_favorites);

                    }
                }

            }

            @Override
            public void onFailure(final Call<ApiBayRespons> call, final Throwable error) {
                // Network-type failures get the retry dialog; any other throwable is dropped with
                // no message.
                if (error instanceof SocketTimeoutException || error instanceof SocketException ||
                        error instanceof SocketException || error instanceof UnknownHostException) {

                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {
                        FavoritesApiAdd(product_id, con, Shop_id, activity);
                    });
                }
                call.cancel();
            }
        });
        return null;
    }
    /**
     * Queues a favorites removal and records the result in the SingletonClassApp flag. The flag is
     * set false before sending and becomes true only when a non-null body reports success. It is
     * forced false again on a 200 failure or a non-network exception. Feedback mirrors
     * FavoritesApiAdd, except that non-network failures show a toast.
     */
    public static void FavoritesApiDelete(String product_id,Context con,String Shop_id, AppCompatActivity activity){
        final IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);
        ApiAddfavouritesNew requestApi =new ApiAddfavouritesNew();
        requestApi.setDeviceId(Helper.idUuid(con));
        requestApi.setUserToken(Helper.LoadToken(con));
        requestApi.setProductId(product_id);
        requestApi.setShopId(Shop_id);
        // Clearing the flag first means a reader never sees an earlier call's success while this
        // request is pending.
        SingletonClassApp.getInstance().setFlagF(false);
        final Call<ApiBayRespons> call = api.PostRemovFavourites(requestApi);
        call.enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                ApiBayRespons submited = response.body();
                // This runs before the status checks, so every response, including 400 and 500,
                // sets the flag from the body's success.
                SingletonClassApp.getInstance().setFlagF(submited != null && submited.getSuccess());
                Log.e("http-favorites", String.valueOf(submited != null && submited.getSuccess()) +" "+Helper.good);
                if(response.code()==400) {
                }else {
                    if (submited == null || !submited.getSuccess()) {
                        int code = response.code();
                        if(code==500){
                            NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {
                                FavoritesApiDelete(product_id, con, Shop_id, activity);
                            });

                        }else if(code==200){
                            SingletonClassApp.getInstance().setFlagF(false);
                            if(submited.getCode() == 1008){
                                Helper.DialogShowOk(con,"Недействительный токен");
                            }
                            if(submited.getCode() == 1022){  Helper.DialogShowOk(con,"Передан несуществующий магазин");}
                            if(submited.getCode() == 1023){Helper.DialogShowOk(con,"Передан несуществующий товар");}
                            if(submited.getCode() == 1024){Helper.DialogShowOk(con,"Товар недоступен для покупки");}
                            if(submited.getCode() == 1025){Helper.DialogShowOk(con,"Не передан device_id");}
                            if(submited.getCode() == 1026){Helper.DialogShowOk(con,"Недоступное количество товара для добавления в корзину");}

                        }
                    }else {
                        CustomToast.showToastMessage(con, R.string.text_delet_favorites);
                    }
                }

            }

            @Override
            public void onFailure(final Call<ApiBayRespons> call, final Throwable error) {
                // Here cancel comes before the checks; the retry lambda builds a new call either
                // way.
                call.cancel();
                if (error instanceof SocketTimeoutException || error instanceof SocketException ||
                        error instanceof SocketException || error instanceof UnknownHostException) {

                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {
                        FavoritesApiDelete(product_id, con, Shop_id, activity);
                    });
                }else {

                    SingletonClassApp.getInstance().setFlagF(false);
                    Toast.makeText(con, "Click ListItem Number Eroro"+Helper.good, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Fetches the server favorites and saves one local Favorites row per returned product id; rows
     * already stored are not removed here. Only network-type failures get the retry dialog, and
     * HTTP errors or other failures are ignored.
     */
    public static void GetDataFavorites(Context con,AppCompatActivity activity){
        final IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);
        ApiBasketTransfer requestApi = new ApiBasketTransfer();
        requestApi.setDevice_id(Helper.idUuid(con));
        requestApi.setUser_token(Helper.LoadToken(con));
        // Sends the same ApiBasketTransfer body (device id plus token) that the basket calls use,
        // to the favorites endpoint.
        final Call<ApiDataFavoritesNew> call = api.PostFavourites(requestApi);
        call.enqueue(new Callback<ApiDataFavoritesNew>() {
            @Override
            public void onResponse(Call<ApiDataFavoritesNew> call, Response<ApiDataFavoritesNew> response) {

                // Only a 200 response is parsed; every other status, 500 included, is ignored with
                // no retry dialog.
                if(response.code() == 200) {
                    try {
                        // A null body or null data throws NullPointerException, which is caught
                        // below, so such responses leave MainProducts and the local rows
                        // unchanged.
                        MainProducts = new ArrayList<>(response.body().getData());
                        Log.e("http-size favorites", "favorites=" + String.valueOf(MainProducts.size()));
                        if(MainProducts.size()!=0) {
                            for (DatumFavorites albumsBeen : MainProducts
                            ) {
                                Favorites favorites1 = new Favorites(String.valueOf(albumsBeen.getId()));
                                favorites1.save();
                            }
                        }
                    } catch (NullPointerException ignored) {
                    }
                }
                int code=response.code();

            }

            @Override
            public void onFailure(final Call<ApiDataFavoritesNew> call, final Throwable error) {
                if (error instanceof SocketTimeoutException || error instanceof SocketException ||
                        error instanceof SocketException || error instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {
                        GetDataFavorites(con,activity);
                    });
                }
                call.cancel();
            }
        });
    }
    /**
     * Starts an async basket fetch and returns the static list at once, before this request
     * completes. The returned value is whatever an earlier response stored, or null before the
     * first success; this request's list is seen only by later calls or readers of
     * BasketProductsNew.
     */
    public static ArrayList<ItemBasketNew> GetDataBasketApi(Context con,AppCompatActivity activity){
        final IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);
        ApiBasketTransfer requestApi = new ApiBasketTransfer();
        requestApi.setDevice_id(Helper.idUuid(con));
        requestApi.setUser_token(Helper.LoadToken(con));
        final Call<ApiDataBasketNew> call = api.PostBasket(requestApi);
        call.enqueue(new Callback<ApiDataBasketNew>() {
            @Override
            public void onResponse(Call<ApiDataBasketNew> call, Response<ApiDataBasketNew> response) {
                ApiDataBasketNew submited = response.body();
                int code = response.code();
                // 500 is checked before 200, so a server error offers a retry instead of being
                // parsed.
                if(code==500){
                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {
                        GetDataBasketApi(con, activity);
                    });
                }else if (code == 200) {
                    try {

                        // Replaces the shared list with a copy of the returned items. A null body,
                        // data or items list is caught and leaves the previous list in place.
                        BasketProductsNew = new ArrayList<>(response.body().getData().getItems());
                        int count = BasketProductsNew.size();

                    } catch (NullPointerException ignored) {
                    }
                }
                if (response.code() == 400) {
                } else {
                    if (submited != null && submited.getSuccess()) {


                    }
                }
            }

            @Override
            public void onFailure(final Call<ApiDataBasketNew> call, final Throwable error) {
                if (error instanceof SocketTimeoutException || error instanceof SocketException ||
                        error instanceof SocketException || error instanceof UnknownHostException) {

                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {
                        GetDataBasketApi(con, activity);
                    });

                }
                call.cancel();
            }
        });

        return BasketProductsNew;
    }

    /**
     * Adds amount units of a product in the given size to the server basket and reports every
     * outcome with a dialog. It shows success text, a message for known failure codes, or a
     * generic failure on a null body or any transport error. HTTP 400 is ignored without feedback.
     * The shop id in the request is the constant "0".
     */
    public static void PostAddBasket(String product_id, String  size, int  amount, String shop, Context con){
        final IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);
        ApiAddBasketNew requestApi = new ApiAddBasketNew();
        requestApi.setDeviceId(Helper.idUuid(con));
        requestApi.setUserToken(Helper.LoadToken(con));
        requestApi.setProductId(product_id);
        requestApi.setAmount(amount);
        requestApi.setSize(size);
        requestApi.setShopId("0");
        final Call<ApiBayRespons> call = api.PostBasketAdd(requestApi);
        call.enqueue(new Callback<ApiBayRespons>() {
            @Override
            public void onResponse(Call<ApiBayRespons> call, Response<ApiBayRespons> response) {
                ApiBayRespons submited = response.body();
                if(response.code()==400) {
                }else {
                    // Retrofit gives a null body for non-2xx responses, so statuses other than 400
                    // that are not successful land here and show the generic failure dialog.
                    if (submited == null) {
                        Helper.DialogShowOk(con,"Не удалось добавить товар в корзину");
                    } else if (!submited.getSuccess()) {

                        if(submited.getCode() == 1008){
                            Helper.DialogShowOk(con,"Недействительный токен");
                        }
                        if(submited.getCode() == 1022){  Helper.DialogShowOk(con,"Передан несуществующий магазин");}
                        if(submited.getCode() == 1023){Helper.DialogShowOk(con,"Передан несуществующий товар");}
                        if(submited.getCode() == 1024){Helper.DialogShowOk(con,"Товар недоступен для покупки");}
                        if(submited.getCode() == 1025){Helper.DialogShowOk(con,"Не передан device_id");}
                        if(submited.getCode() == 1026){Helper.DialogShowOk(con,"Недоступное количество товара для добавления в корзину");}


                    }else {
                        Helper.DialogShowOk(con,"Товар добавлен в корзину.");
                    }
                }

            }

            @Override
            public void onFailure(final Call<ApiBayRespons> call, final Throwable error) {
                // There is no retry dialog here; every transport failure shows the same message.
                call.cancel();
                Helper.DialogShowOk(con,"Не удалось добавить товар в корзину");
            }
        });
    }



    /**
     * Fetches the basket, refreshes BasketProductsNew and stores its size as text through
     * setBasketItems: 3 items store "3" and an empty list stores "0", which getBasketcount then
     * returns. HTTP 500 and network errors offer a retry.
     */
    public static void GetDataItemsBasket(Context con,AppCompatActivity activity){
        final IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);
        ApiBasketTransfer requestApi = new ApiBasketTransfer();
        requestApi.setDevice_id(Helper.idUuid(con));
        requestApi.setUser_token(Helper.LoadToken(con));
        // Sends the same request as GetDataBasketApi; only the handling of the response differs.
        final Call<ApiDataBasketNew> call = api.PostBasket(requestApi);
        call.enqueue(new Callback<ApiDataBasketNew>() {
            @Override
            public void onResponse(Call<ApiDataBasketNew> call, Response<ApiDataBasketNew> response) {
                ApiDataBasketNew submited = response.body();
                int code = response.code();
                if(code==500){
                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {

                        GetDataItemsBasket(con, activity);
                    });
                }else {
                    if (code == 200) {
                        try {

                            BasketProductsNew = new ArrayList<>(response.body().getData().getItems());

                            if (BasketProductsNew.size() == 0) {
                                // Both branches store the decimal size; the empty case writes the
                                // same "0" that String.valueOf(0) would.
                                Helper.setBasketItems(con, "0");

                            } else {
                                Helper.setBasketItems(con, String.valueOf(BasketProductsNew.size()));
                            }
                        } catch (NullPointerException e) {
                        }
                        if (response.code() == 400) {
                        } else {
                            if (submited.getSuccess()) {

                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(final Call<ApiDataBasketNew> call, final Throwable error) {
                if (error instanceof SocketTimeoutException || error instanceof SocketException ||
                        error instanceof SocketException || error instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {

                        GetDataItemsBasket(con, activity);
                    });

                }
                call.cancel();
            }
        });
    }

    /**
     * Asks the server to delete pushes for the stored user token. A 500 or network error offers a
     * retry, and any other result is not reported.
     */
    public static void DeletPush(Context con, AppCompatActivity activity){
        final IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);
        UserToken userToken = new UserToken();
        userToken.setUserToken(Helper.LoadToken(con));

        final Call<ServerAnswer> call = api.DeletPush(userToken);
        call.enqueue(new Callback<ServerAnswer>() {
            @Override
            public void onResponse(Call<ServerAnswer> call, Response<ServerAnswer> response) {
                ServerAnswer submited = response.body();
                int code = response.code();
                if(code==500){
                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {

                        DeletPush(con, activity);
                    });
                }else {
                    if (code == 200) {
                        response.code();
                    }
                }

            }

            @Override
            public void onFailure(final Call<ServerAnswer> call, final Throwable error) {
                if (error instanceof SocketTimeoutException || error instanceof SocketException ||
                        error instanceof SocketException || error instanceof SocketException || error instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {

                        DeletPush(con, activity);
                    });

                }
                call.cancel();
            }
        });
    }


    /**
     * Requests the push count for the stored token and saves it in SingletonClassApp on HTTP 200.
     * Other statuses are ignored, and network-type failures offer a retry.
     */
    public static void GetPush(Context con, AppCompatActivity activity){

        final IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);
        // The token is passed straight to GetPush rather than wrapped in a request object as in
        // DeletPush; IWebAPI decides how it is placed in the request.
        Call<PushCount> call = api.GetPush(Helper.LoadToken(con));

        Log.e("http-Push-Start", "GET_PUSH_START" );
        call.enqueue(new Callback<PushCount>() {
            @Override
            public void onResponse(Call<PushCount> call, Response<PushCount> response) {
                if (response.code()==200) {
                    PushData Data = response.body().getData();
                    try {
                        Log.v("push_count",String.valueOf(Data.getCount()));
                        Data.getCount();
                        // A null data object throws inside the try and is printed instead, so the
                        // previous push count remains.
                        SingletonClassApp.getInstance().setPushcount(Data.getCount());
                    } catch (NullPointerException e) {
                        System.out.println(e);
                    }
                }
            }
            @Override
            public void onFailure(final Call<PushCount> call, final Throwable error) {
                if (error instanceof SocketTimeoutException || error instanceof SocketException ||
                        error instanceof SocketException || error instanceof SocketException || error instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(activity, () -> {

                        GetPush(con, activity);
                    });

                }
                call.cancel();

            }
        });

    }
}
