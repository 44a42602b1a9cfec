/*
 * Decides which screen the app opens at launch and prepares shared state on the way. onCreate
 * applies the saved or system language, then asks the Play update service whether a newer build
 * exists. If one does, the update screen opens; otherwise StartWithoutUpdate loads cached data,
 * requests the basket count, and picks onboarding or login when no user is stored. Login events,
 * received only between onStart and onStop, choose the home, onboarding or login screen. In
 * parallel, the store page is read for the published version name and the Firebase token is
 * fetched into SingletonClassApp.
 */
package com.zennodor.spazioapp.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elvafen.translate.base.BaseActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiBasketCount;
import com.zennodor.spazioapp.pojo.Entity.BasketCountResponse;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.ItemBasketNew;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.events.Login;
import com.zennodor.spazioapp.presenters.basket.DataItemsBasketPresenter;
import com.zennodor.spazioapp.presenters.basket.DataItemsBasketView;
import com.zennodor.spazioapp.ui.login.Activity_auth_login;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.onboarding.Onboarding_one;
import com.zennodor.spazioapp.ui.other.Basket;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.ui.shops.AppUpdatesActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SplashActivity extends BaseActivity  implements DataItemsBasketView {

    private static final int REQ_CODE_VERSION_UPDATE = 530;
    String token_fb;
    IWebAPI IWebApi;
    List<Basket> baskets = new ArrayList<>();
    ArrayList<ItemBasketNew> BasketProductsNew;

    /**
     * Installed version name, set in onCreate and compared with the store version in
     * GetVersionCode.onPostExecute.
     */
    String currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so that the layout inflates with the chosen
        // language's resources.
        loadLocale();
        Log.e("langggg", "language.toLowerCase()");

        setContentView(R.layout.activity_splash);


        getStatusVersion();


        try {
            // A launch without the "push" extra yields the default 0, which resets the stored push
            // code; a non-zero value leaves that code untouched.
            int extra = getIntent().getIntExtra("push", 0);
            Log.v("MyFirebaseMsgService", String.valueOf(extra));
            if (extra == 0) {
                SingletonClassApp.getInstance().setPushcode(0);
                Log.v("MyFirebaseMsgService", String.valueOf(extra));
            }
        }catch (NullPointerException e) {

        }
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs on a background thread, and its result only sets a flag, so it never holds up
        // navigation.
        GetVersionCode url = new GetVersionCode();
        url.execute();

        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);

            }
        }

        // The token arrives later. On success it is kept in token_fb and in SingletonClassApp; on
        // failure nothing is stored.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("mmmmmmmmm", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        token_fb = token;
                        SingletonClassApp.getInstance().setFb_token(token_fb);

                        Log.d("token_fb", "Instance ID token received");

                    }
                });
    }


    /**
     * Delivered on the main thread, so it can open screens directly. Success saves the user and
     * opens home. Otherwise onboarding opens until the onboarding status reads "1", after which
     * login opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(Login event) {
        if (event.success) {
            Helper.SaveUser(getApplicationContext());
            ShowMainScreen();
        } else {

            if (!Helper.LoadOnbordingStatus(getApplication()).equals("1")) {
                ShowOnboarding();
            } else {
                ShowLoginScreen();
            }

        }
    }



    /**
     * Only UPDATE_AVAILABLE opens AppUpdatesActivity. Every other availability value, and a failed
     * query, continue through StartWithoutUpdate, so startup still proceeds when the store gives
     * no answer.
     */
    private void getStatusVersion(){
        AppUpdateManager NewAppUpdateManager = AppUpdateManagerFactory.create(SplashActivity.this);

        NewAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            Log.e("update_app", String.valueOf(appUpdateInfo.updateAvailability()));
            if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.UPDATE_AVAILABLE) {
                // A newer version is on the store: send the user to the update screen.
                startActivity(new Intent(SplashActivity.this, AppUpdatesActivity.class) );
                // finishAffinity also closes the activities below this one with the same affinity,
                // so Back from the update screen does not return to the splash.
                finishAffinity();

            }else {
                StartWithoutUpdate();
            }


        }).addOnFailureListener(e -> {
            // Without update info, continue as when no update is pending.
            Log.e("update_app", "update info unavailable", e);
            StartWithoutUpdate();
        });

    }

    /** Continues the start when no update is pending or the store gives no answer. */
    private void StartWithoutUpdate() {
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        History.getInstance().setIdUuid(Helper.idUuid(getApplicationContext()));
        android.util.Log.d("SPAZIO-UUID", History.getInstance().getIdUuid());
        // A stored user opens no screen here; in this class only onLogin leads to home. Without a
        // stored user, onboarding opens until its status is "1", then login.
        if (Helper.LoadUser(SplashActivity.this)) {

        } else {

            if (!Helper.LoadOnbordingStatus(getApplication()).equals("1")) {
                ShowOnboarding();
            } else {
                ShowLoginScreen();
            }

        }

        Helper.getFavorites();
        Helper.getFiltercount();
        Helper.DeletAllFilter();
        Helper.DeletAllFavorites();

        // These requests start whichever branch ran above. Any screen change waits 1 second, and
        // the basket reply is written through Helper.setBasketItems rather than shown.
        GetDataItemsBasket();
        Helper.GetDataFavorites(getApplication(), SplashActivity.this);
        Helper.GetPush(getApplicationContext(), SplashActivity.this);
    }


    /**
     * Waits 1000 ms on a Handler bound to the calling thread's looper, which is the main thread
     * from onLogin. overridePendingTransition(0, 0) turns off the switch animations.
     */
    private void ShowMainScreen() {
        Handler handler = new Handler();
        overridePendingTransition(0, 0);
        handler.postDelayed(new Runnable() {
            public void run() {

                ShowMain();

            }
        }, 1000);
    }


    /**
     * finish removes the splash, so Back from home does not come back here.
     */
    private void ShowMain() {
        startActivity(new Intent(SplashActivity.this, Activity_Home.class));
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Same 1-second delay, after which the login activity replaces the splash.
     */
    private void ShowLoginScreen() {
        Handler handler = new Handler();
        overridePendingTransition(0, 0);
        handler.postDelayed(new Runnable() {
            public void run() {

                LoginScreen();

            }
        }, 1000);
    }


    private void LoginScreen() {
        startActivity(new Intent(SplashActivity.this, Activity_auth_login.class));
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
    }


    private void ShowOnboarding() {
        Handler handler = new Handler();
        overridePendingTransition(0, 0);
        // After the 1-second delay, Helper.SaveTokinClear runs before onboarding opens and the
        // splash finishes.
        handler.postDelayed(new Runnable() {
            public void run() {
                Helper.SaveTokinClear(getApplicationContext(), "");
                Onbording();

            }
        }, 1000);
    }

    private void Onbording() {
        overridePendingTransition(0, 0);
        startActivity(new Intent(SplashActivity.this, Onboarding_one.class));
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Builds the request from the device id and the stored token and sends it through a fresh
     * presenter with this activity as its view, so the reply lands in PostBasketCountSuccess.
     */
    private void GetDataItemsBasket() {
        ApiBasketCount apiBasketCount=new ApiBasketCount();
        apiBasketCount.setDevice_id(Helper.idUuid(SplashActivity.this));
        apiBasketCount.setUser_token(Helper.LoadToken(SplashActivity.this));
        DataItemsBasketPresenter dataItemsBasketPresenter = new DataItemsBasketPresenter();
        dataItemsBasketPresenter.attachView(this);
        dataItemsBasketPresenter.PostBasketCount(apiBasketCount);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so Login events posted while the splash is
        // hidden are not delivered. The pairing also prevents a second register of the same
        // object, which EventBus rejects.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }


    /**
     * Reads the store details page for this package off the main thread and returns the text
     * beside a "Current Version" label. It returns null after an IOException or when nothing
     * matches, and "" when a null is hit while parsing. As an inner class, it reads getPackageName
     * and currentVersion from the activity.
     */
    class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // The request waits at most 30000 ms (30 s), and a timeout arrives as an
                // IOException.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // Each matching element's siblings overwrite newVersion in turn, so the result
                    // is the text of the last sibling of the last match.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            catch(NullPointerException ee) {
                newVersion = "";
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Runs on the main thread. A null or empty result leaves the flag alone. For example,
            // installed "1.4" against store "1.5" differ as strings, so setVersion(true) is
            // called, while equal strings change nothing. Any difference counts, not only a newer
            // store version.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                if (!SplashActivity.this.currentVersion.equals(onlineVersion))
                    SingletonClassApp.getInstance().setVersion(true);
            }
            Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stores the count as a string, so a count of 3 is saved as "3". If the body or its data is
     * null, the first getData() throws and the catch leaves the stored count unchanged. A count of
     * "0" is simply written again.
     */
    @Override
    public void PostBasketCountSuccess(BasketCountResponse basketCountResponse) {

        try {

            Log.e("BBB1", basketCountResponse.getData().getCount()+" - basket");
            Helper.setBasketItems(SplashActivity.this,String.valueOf(basketCountResponse.getData().getCount()));

            if (basketCountResponse.getData()!=null){
                if (basketCountResponse.getData().getCount().equals("0")){
                    Helper.setBasketItems(this,"0");
                }
            }


        } catch (NullPointerException ex) {

        }
    }

    /**
     * Makes lang the default locale and updates the base context's resources so strings load in
     * that language. It then saves lang under "Language" in "Settings". apply writes to disk in
     * the background, but later reads see the new value at once.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        editor.putString("Language", lang);
        editor.apply();
    }

    /**
     * Falls back to the system language when nothing is saved; for example, a device set to French
     * yields "fr". setLocale then saves that value, so later launches keep it even if the system
     * language changes.
     */
    public void loadLocale() {
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        String language = prefs.getString("Language", "");
        Log.e("langggg_1", language.toLowerCase());
        if (TextUtils.isEmpty(language)) {
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
            Log.e("langggg_2", language.toLowerCase());
        }
        setLocale(language);
    }

    /**
     * Returns the same splash layout that onCreate sets.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_splash;
    }

}
