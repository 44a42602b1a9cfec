/*
 * Shows a magazine in a WebView and picks the Spazio or The Icon edition from the stored shop
 * magazine value. On creation it loads a stored push URL directly if there is one; otherwise it
 * asks the API for the magazine URLs and picks one. While anything loads, the page is dimmed to
 * 0.2 alpha and a loader is shown. BlockInterface and ShowServiceError undo that when loading
 * finishes or fails, and network failures open a retry dialog through the host activity.
 */
package com.zennodor.spazioapp.ui.other;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.EntityMagazines.ApiMagazines;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Magazines_spazio extends Fragment {

    /**
     * Kept from onAttach for the retry dialog; null if the host is not an AppCompatActivity.
     */
    private AppCompatActivity mainActivity;
    private String langCode = "0";

    IWebAPI IWebApi;

    WebView webView;

    //loader
    TextView textViewLoading;
    ProgressBar progressBarLoad;

    /**
     * Magazine selector: "0" means Spazio and any other value means The Icon.
     */
    String shopId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_magazines_spazio, container, false);

        //check lang
        SharedPrefsUtil sharedPrefsUtil = new SharedPrefsUtil();
        // "ru" gives API code "0", "uk" gives "1", and any other language keeps "0".
        if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru")) {
            langCode = "0";
        } else if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk")) {
            langCode = "1";
        }


        webView = (WebView) view.findViewById(R.id.webviewspacio);

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        progressBarLoad = (ProgressBar) view.findViewById(R.id.progressBarLoad);
        textViewLoading = (TextView) view.findViewById(R.id.textViewLoadingLoad);

        // With no stored magazine, toString on null throws, and the catch stores and uses "1",
        // which selects The Icon.
        try {
            shopId = SingletonClassApp.getInstance().getShop_magazine();
            Log.e("moappslist--___",shopId.toString());
        } catch (NullPointerException ex) {
            SingletonClassApp.getInstance().setShop_magazine("1");
            shopId = "1";
        }

        BlockInterface(true);

        webView.setAlpha((float) 0.2);

        // A push URL longer than 10 characters is loaded directly. A null URL makes length()
        // throw, and the catch below then requests the API, the same as for a short value.
        String url_magz = " ";
        try {
            url_magz = SingletonClassApp.getInstance().getPush_url();
        }catch (NullPointerException ex){
        }

        try
        {
            if(url_magz.length() > 10){

                if(shopId.equals("0")){
                    Helper.SendEvent(getContext(), "Просмотр_журнала_Spazio","journal_spazio", "journal_spazio");
                    LoadUrl(url_magz);
                }else{
                    Helper.SendEvent(getContext(), "Просмотр_журнала_The_Icon","journal_icon", "journal_icon");
                    LoadUrl(url_magz);
                }
                // Cleared so the next opening goes through the API rather than reusing the push
                // link.
                SingletonClassApp.getInstance().setPush_url("");

            }else {
                GetDataHistory("");
            }
        }
        catch(Exception e)
        {
            GetDataHistory("");
        }

        return view;
    }

/* API */

    public void GetDataHistory(String api) {

        // Responses that arrive after the fragment is detached are dropped before they touch any
        // views.
        IWebApi.GetMagazines(langCode).enqueue(new Callback<ApiMagazines>() {
            @Override
            public void onResponse(Call<ApiMagazines> call, Response<ApiMagazines> response) {
                if (getContext() == null) {
                    return;
                }

                ApiMagazines dataMagazines = response.body();

                // A 500 offers a retry. A 200 with success true loads the URL for the selected
                // edition. A false success, a null body or URL, or any other code shows the
                // service error.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetDataHistory(api));
                } else if (response.code() == 200) {
                    try {

                        if (!dataMagazines.getSuccess()) {
                            ShowServiceError();
                        } else {

                            webView.setAlpha((float) 1);
                            BlockInterface(false);

                            if(shopId.equals("0")){
                                Helper.SendEvent(getContext(), "Просмотр_журнала_Spazio","journal_spazio", "journal_spazio");
                                LoadUrl(dataMagazines.getData().getSpazioUrl().toString());
                            }else{
                                Helper.SendEvent(getContext(), "Просмотр_журнала_The_Icon","journal_icon", "journal_icon");
                                LoadUrl(dataMagazines.getData().getTheIconUrl().toString());
                            }
                        }
                    } catch (NullPointerException ex) {
                        ShowServiceError();
                    }
                } else {
                    ShowServiceError();
                }
            }

            @Override
            public void onFailure(Call<ApiMagazines> call, Throwable t) {
                if (getContext() == null) {
                    return;
                }
                // Connectivity errors offer a retry and other failures show a toast; in both cases
                // the loader is hidden.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetDataHistory(api));
                } else {

                    CustomToast.showToastMessage(getContext(), R.string.error_main_service);
                    webView.setAlpha((float) 1);
                }
                BlockInterface(false);
                call.cancel();
            }

        });

    }

    /* webview */

    private void LoadUrl(String url_magz) {

        // Dims the page and shows the loader until onPageFinished below restores them; zoom, DOM
        // storage, JavaScript and file access are turned on for the magazine page.
        webView.setAlpha((float) 0.2);

        BlockInterface(true);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.getSettings().setDomStorageEnabled(true);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        final Map<String, String> headers = new HashMap<>();
        // Every load sends the header webview_request: true along with the URL.
        headers.put("webview_request", "true");

        webView.loadUrl(url_magz, headers);

        // Replaces the plain client set above with one that undims the page and hides the loader
        // when the page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.setAlpha((float) 1);
                BlockInterface(false);
            }
        });
    }

    /** Undims the page, hides the loader and shows the service error. */
    private void ShowServiceError() {
        webView.setAlpha((float) 1);
        BlockInterface(false);
        CustomToast.showToastMessage(getContext(), R.string.error_main_service);
    }

    /**
     * true shows the progress bar and the loading text; false hides both with GONE, so they take
     * no layout space.
     */
    private void BlockInterface(boolean blockInterface) {
        if (blockInterface) {
            progressBarLoad.setVisibility(View.VISIBLE);
            textViewLoading.setVisibility(View.VISIBLE);
        } else {
            progressBarLoad.setVisibility(View.GONE);
            textViewLoading.setVisibility(View.GONE);
        }
    }

}
