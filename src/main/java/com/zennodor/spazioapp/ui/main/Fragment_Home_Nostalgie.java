/*
 * Shows a shop's home screen: a large image banner, two smaller image banners, an auto-advancing
 * image slider and four video banners inside a scroll view. onCreateView wires the views and click
 * handlers, dims the content and calls GetMainPage, whose Retrofit callback fills the banners and
 * slider from the single MainData object in MainShop, or offers a retry or an error message.
 * Banner clicks copy ids from that data into the SingletonClassApp and History singletons and then
 * ask Activity_Home to navigate, so they rely on a finished load. A java.util.Timer drives the
 * slider; onPause and onDestroyView cancel it, and startSlider builds a new one while the fragment
 * is resumed.
 */
package com.zennodor.spazioapp.ui.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.zennodor.spazioapp.CustomAdapter.ViewPagerAdapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.EntityMainPage.ApiMainPage;
import com.zennodor.spazioapp.pojo.Entity.EntityMainPage.MainData;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;
import com.zennodor.spazioapp.view.MyVideoView;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Home_Nostalgie extends Fragment {
    /*declaration parameters*/
    private Timer timer = new Timer();
    /**
     * Holds one element, wrapped from the response body in GetMainPage; every click handler reads
     * index 0, so it must be set before a banner is tapped.
     */
    ArrayList<MainData> MainShop;
    SingletonClassApp SettingApp;
    ConstraintLayout desciptionScrollNostalgie;
    ImageView BanerImg1, BanerImg2, BanerImg3, image_baner_one_1, image_baner_one_2, image_baner_one_3, image_baner_one_4,image_baner_one_5;
    IWebAPI IWebApi;
    /**
     * Sent as the first argument of GetMainPage; "0" is both the default and the value for the
     * "ru" language setting.
     */
    private String langCode = "0";
    ViewPager viewPager;
    NestedScrollView scroll_spazio;
    /**
     * Stays null until a successful load fills it, so onResume restarts the slider only once there
     * are slides, and SliderTimer uses its length as the slide count.
     */
    private String[] imageUrls;
    TabLayout indicator;
    Button button_baner_one_1, button_baner_one_1_2;
    MyVideoView videoView_baner1, videoView_baner2, videoView_baner3, videoView_baner4,videoView_baner5;
    ProgressBar progressBarMainNastalgie;
    ProgressDialog dialog;
    TextView textViewLoadingMainNastalgie;
    String shopId;
    List<Integer> color;
    List<String> colorName;
    View view_baner1, view_baner2, view_baner3, view_baner4, view_baner5, view_baner6, view_baner7, view_baner8, view_baner9;
    /**
     * Set only when the host is an AppCompatActivity; the retry dialogs in GetMainPage are shown
     * against it.
     */
    private AppCompatActivity mainActivity;
    Context context;

    /**
     * Runs before onCreateView, so mainActivity is already set when the network callbacks need it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }

    /**
     * Builds the view tree, starts the banner videos, sizes the slider and the top image, sets the
     * click handlers, and then starts the load; the dialog must exist before GetMainPage runs,
     * because its callbacks call BlockInterface(false), which dismisses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        /*init fragment*/
        View rootView = inflater.inflate(R.layout.fragment_home_nostalgie, container, false);

        /*init element*/
        viewPager = rootView.findViewById(R.id.ViewPagerNostalgie);
        indicator = rootView.findViewById(R.id.indicatorNostalgie);
        SettingApp = SingletonClassApp.getInstance();
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        scroll_spazio = rootView.findViewById(R.id.scroll_nastalgi);
        // The four banners reuse one layout, so the child ids repeat; each lookup below is scoped
        // to its banner view rather than to rootView, or it would find the first match only.
        view_baner1 = rootView.findViewById(R.id.baner_spazio_1);
        view_baner2 = rootView.findViewById(R.id.baner_spazio_2);
        view_baner3 = rootView.findViewById(R.id.baner_spazio_3);
        view_baner4 = rootView.findViewById(R.id.baner_spazio_4);
        view_baner1.setVisibility(View.VISIBLE);
        view_baner2.setVisibility(View.VISIBLE);
        view_baner3.setVisibility(View.VISIBLE);
        view_baner4.setVisibility(View.VISIBLE);
        button_baner_one_1 = view_baner1.findViewById(R.id.button_baner_one_1);
        button_baner_one_1_2 = view_baner2.findViewById(R.id.button_baner_one_1);
        image_baner_one_1 = view_baner1.findViewById(R.id.image_baner_one);
        // Each banner hides its image and shows its video instead; all four get the same video
        // path and size, and only banner 1 starts playing right away.
        image_baner_one_1.setVisibility(View.GONE);
        image_baner_one_4 = view_baner4.findViewById(R.id.image_baner_one);
        image_baner_one_4.setVisibility(View.GONE);
        videoView_baner4 = view_baner4.findViewById(R.id.video_baner_one);
        videoView_baner4.setVisibility(View.VISIBLE);
        videoView_baner4.setVideoPath("http://videocdn.bodybuilding.com/video/mp4/62000/62792m.mp4");
        videoView_baner4.setVideoSize(0, 310);
        image_baner_one_2 = view_baner2.findViewById(R.id.image_baner_one);
        image_baner_one_2.setVisibility(View.GONE);
        videoView_baner2 = view_baner2.findViewById(R.id.video_baner_one);
        videoView_baner2.setVisibility(View.VISIBLE);
        videoView_baner2.setVideoPath("http://videocdn.bodybuilding.com/video/mp4/62000/62792m.mp4");
        videoView_baner2.setVideoSize(0, 310);
        image_baner_one_3 = view_baner3.findViewById(R.id.image_baner_one);
        image_baner_one_3.setVisibility(View.GONE);
        videoView_baner3 = view_baner3.findViewById(R.id.video_baner_one);
        videoView_baner3.setVisibility(View.VISIBLE);
        videoView_baner3.setVideoPath("http://videocdn.bodybuilding.com/video/mp4/62000/62792m.mp4");
        videoView_baner3.setVideoSize(0, 310);
        videoView_baner1 = view_baner1.findViewById(R.id.video_baner_one);
        videoView_baner1.setVisibility(View.VISIBLE);
        videoView_baner1.setVideoPath("http://videocdn.bodybuilding.com/video/mp4/62000/62792m.mp4");
        videoView_baner1.setVideoSize(0, 310);
        videoView_baner1.start();

        // Play only the banner video visible in the scroll area, one at a time
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroll_spazio.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // getLocalVisibleRect overwrites this rect with each video's visible part and
                    // returns whether any part is on screen, so the boolean is all that matters
                    // and the rect is reused.
                    Rect scrollBounds = new Rect();
                    scroll_spazio.getHitRect(scrollBounds);
                    // Checks run in the order 2, 1, 4, 3, and a visible video starts only when the
                    // named others are idle. Example: scrolling banner 1 out and banner 2 in, the
                    // banner 2 check sees 1 still playing and skips; then the banner 1 check
                    // pauses 1; the next scroll event starts 2.
                    if (videoView_baner2.getLocalVisibleRect(scrollBounds)) {
                        if (!videoView_baner1.isPlaying() && !videoView_baner4.isPlaying()) {
                            if (videoView_baner3.isPlaying()) {
                                videoView_baner3.pause();
                            }
                            Log.d("Playmusic", "Start2");
                            videoView_baner2.start();
                        }
                    } else {
                        videoView_baner2.pause();
                    }

                    if (videoView_baner1.getLocalVisibleRect(scrollBounds)) {
                        if (!videoView_baner4.isPlaying() && !videoView_baner3.isPlaying()) {
                            if (videoView_baner2.isPlaying()) {
                                videoView_baner2.pause();
                            }
                            Log.d("Playmusic", "Start1");
                            videoView_baner1.start();
                        }
                    } else {
                        videoView_baner1.pause();
                    }

                    // Banners 4 and 3 never pause another video; they start only after all the
                    // other three have stopped.
                    if (videoView_baner4.getLocalVisibleRect(scrollBounds)) {
                        if (!videoView_baner1.isPlaying() && !videoView_baner2.isPlaying() && !videoView_baner3.isPlaying()) {
                            videoView_baner4.start();
                        }
                    } else {
                        videoView_baner4.pause();
                    }

                    if (videoView_baner3.getLocalVisibleRect(scrollBounds)) {
                        if (!videoView_baner2.isPlaying() && !videoView_baner1.isPlaying() && !videoView_baner4.isPlaying()) {
                            videoView_baner3.start();
                        }
                    } else {
                        videoView_baner3.pause();
                    }

                }
            });

        }


        BanerImg1 = rootView.findViewById(R.id.imageBanerNostalgie1);
        BanerImg2 = rootView.findViewById(R.id.imageBanerNostalgie2);
        BanerImg3 = rootView.findViewById(R.id.imageBanerNostalgie3);
        progressBarMainNastalgie = rootView.findViewById(R.id.progressBarMainNastalgie);
        textViewLoadingMainNastalgie = rootView.findViewById(R.id.textViewLoadingMainNastalgie);


        desciptionScrollNostalgie = rootView.findViewById(R.id.desciptionScrollNostalgie);
        desciptionScrollNostalgie.setVisibility(View.GONE);
        // The detector is fed every touch on the pager, and returning false leaves the event for
        // the ViewPager, so swiping still works.
        GestureDetector tapGestureDetector = new GestureDetector(getContext(), new TapGestureListener());

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        SingletonClassApp.getInstance().getD_hight();
        // The slider height is the stored width divided by 1.9; for example 1080 / 1.9 = 568.42,
        // rounded to 568. Math.round returns a long here, hence the cast.
        int h = SingletonClassApp.getInstance().getD_widthu();
        int w = (int) Math.round(h / 1.9);
        viewPager.getLayoutParams().height = w;
        viewPager.getLayoutParams().width = h;

        // The large banner is sized to half of the screen height read from the display metrics,
        // for example 1920 gives 960 pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        BanerImg1.getLayoutParams().height = height / 2;

        SharedPrefsUtil sharedPrefsUtil = new SharedPrefsUtil();

        // "uk" maps to "1"; any other language keeps the current value, which starts as "0".
        if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru")) {
            langCode = "0";
        } else if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk")) {
            langCode = "1";
        }


        // Each banner click first records the category, its parent and its name, then tries three
        // targets in turn: product, brand, and finally category. A missing product or brand makes
        // its toString call throw NullPointerException, which moves on to the next target. The
        // category and parent ids are read before this chain, so the chain covers only a missing
        // product or brand.
        BanerImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");

                String http = MainShop.get(0).getImageBlock1().getCategory().toString();
                String pid = MainShop.get(0).getImageBlock1().getParentCategory().toString();

                History a = History.getInstance();
                SettingApp.setCategoriesName(MainShop.get(0).getImageBlock1().getCategory_name());
                a.setCategoriesid(http);
                a.setParent_category(pid);

                // Open the product, else the brand, else the category
                try {
                    // Reset to "0" first, so the brand path, which never sets it, leaves "0"
                    // rather than an earlier value.
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    String id = MainShop.get(0).getImageBlock1().getProduct().toString();
                    Log.e("http------------", http);
                    SingletonClassApp.getInstance().setProductId(id);
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home) getActivity()).SetNavigatio(2);
                } catch (NullPointerException e) {
                    try {
                        SettingApp.setCategoriesNameBrand(MainShop.get(0).getImageBlock1().getCategory_name());
                        String cod = MainShop.get(0).getImageBlock1().getBrand().toString();

                        a.setBrend_cod(cod);
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");
                        a.setBrend_cod(cod);
                        ((Activity_Home) getActivity()).openFragmentProductBrand();
                    } catch (NullPointerException ee) {
                        // With no product or brand, the category branch picks "categories_sub" or
                        // "products" from the has_subcategories flag, and both open navigation
                        // item 2.
                        if (MainShop.get(0).getImageBlock1().getHas_subcategories()) {
                            SingletonClassApp.getInstance().setIdCatShop("categories_sub");
                            ((Activity_Home) getActivity()).SetNavigatio(2);
                        } else {
                            SingletonClassApp.getInstance().setIdCatShop("products");
                            ((Activity_Home) getActivity()).SetNavigatio(2);
                        }
                    }
                }


            }
        });
        dialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        dialog.setMessage("Загрузка");

        // Same fallback chain as the first banner, reading the second image block.
        BanerImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");

                String http = MainShop.get(0).getImageBlock2().getCategory().toString();

                String pid = MainShop.get(0).getImageBlock2().getParentCategory().toString();
                History a = History.getInstance();
                SettingApp.setCategoriesName(MainShop.get(0).getImageBlock2().getCategory_name());
                a.setCategoriesid(http);
                a.setParent_category(pid);

                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    String id = MainShop.get(0).getImageBlock2().getProduct().toString();
                    Log.e("http------------", http);
                    SingletonClassApp.getInstance().setProductId(id);
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home) getActivity()).SetNavigatio(2);
                } catch (NullPointerException e) {
                    try {
                        SettingApp.setCategoriesNameBrand(MainShop.get(0).getImageBlock2().getCategory_name());
                        String cod = MainShop.get(0).getImageBlock2().getBrand().toString();

                        a.setBrend_cod(cod);
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");
                        a.setBrend_cod(cod);
                        ((Activity_Home) getActivity()).openFragmentProductBrand();
                    } catch (NullPointerException ee) {
                        if (MainShop.get(0).getImageBlock2().getHas_subcategories()) {
                            SingletonClassApp.getInstance().setIdCatShop("categories_sub");
                            ((Activity_Home) getActivity()).SetNavigatio(2);
                        } else {
                            SingletonClassApp.getInstance().setIdCatShop("products");
                            ((Activity_Home) getActivity()).SetNavigatio(2);
                        }
                    }
                }
            }
        });
        // Same fallback chain as the first banner, reading the third image block.
        BanerImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");

                String http = MainShop.get(0).getImageBlock3().getCategory().toString();

                String pid = MainShop.get(0).getImageBlock3().getParentCategory().toString();
                History a = History.getInstance();
                SettingApp.setCategoriesName(MainShop.get(0).getImageBlock3().getCategory_name());
                a.setCategoriesid(http);
                a.setParent_category(pid);

                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    String id = MainShop.get(0).getImageBlock3().getProduct().toString();
                    Log.e("http------------", http);
                    SingletonClassApp.getInstance().setProductId(id);
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home) getActivity()).SetNavigatio(2);
                } catch (NullPointerException e) {
                    try {
                        SettingApp.setCategoriesNameBrand(MainShop.get(0).getImageBlock3().getCategory_name());
                        String cod = MainShop.get(0).getImageBlock3().getBrand().toString();

                        a.setBrend_cod(cod);
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");
                        a.setBrend_cod(cod);
                        ((Activity_Home) getActivity()).openFragmentProductBrand();
                    } catch (NullPointerException ee) {
                        if (MainShop.get(0).getImageBlock3().getHas_subcategories()) {
                            SingletonClassApp.getInstance().setIdCatShop("categories_sub");
                            ((Activity_Home) getActivity()).SetNavigatio(2);
                        } else {
                            SingletonClassApp.getInstance().setIdCatShop("products");
                            ((Activity_Home) getActivity()).SetNavigatio(2);
                        }
                    }
                }
            }
        });
        // Reports the screen opening through Helper.SendEvent each time the view is created.
        Helper.SendEvent(getContext(), "Открытие_главный_экран_Nostalgie", "main_nostalgie", "main_nostalgie");
        // Content stays dimmed while loading; the response paths and non-network failures set the
        // alpha back to 1.
        desciptionScrollNostalgie.setAlpha(0.2f);
        BlockInterface(true);
        GetMainPage();


        return rootView;
    }


    /**
     * Sends the language code, shop id, device uuid and saved token, and handles the answer
     * asynchronously; Retrofit on Android delivers both callbacks on the main thread, so they
     * touch views directly. The retry dialogs call this method again.
     */
    public void GetMainPage() {
        SingletonClassApp singletonClassApp = SingletonClassApp.getInstance();
        String uuid = Helper.idUuid(getContext());
        String token = Helper.LoadToken(getContext());
        shopId = singletonClassApp.getShopId();
        Call<ApiMainPage> mainModel = IWebApi.GetMainPage(langCode, shopId, uuid, token);
        mainModel.enqueue(new Callback<ApiMainPage>() {
            @Override
            public void onResponse(Call<ApiMainPage> call, Response<ApiMainPage> response) {

                ApiMainPage ApiSpazio = response.body();

                // There is no usable body here, so a 500 offers a retry and anything else shows the
                // generic error code -1. Retrofit gives a null body for non-2xx responses.
                if (null == ApiSpazio) {
                    desciptionScrollNostalgie.setAlpha(1);
                    BlockInterface(false);
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetMainPage());
                    } else {
                        Helper.ErrorMainPage(-1, getContext());
                    }
                } else if (!ApiSpazio.getSuccess()) {
                    desciptionScrollNostalgie.setAlpha(1);
                    BlockInterface(false);
                    if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetMainPage());
                    } else if (response.code() == 200) {
                        Helper.ErrorMainPage(ApiSpazio.code, getContext());
                    }
                } else {
                    try {
                        try {
                            // The response carries one MainData object; wrapping it in a singleton
                            // set and copying it into a list gives MainShop exactly one element at
                            // index 0.
                            Set<MainData> Main = Collections.singleton(response.body().getData());
                            MainShop = new ArrayList<MainData>(Main);
                            try {
                                // Each image load has its own catch, so a missing block skips only
                                // that image; override asks Glide for a target height of 700
                                // pixels for the large banner and 212 for the two smaller ones.
                                Glide.with(getContext())
                                        .load(MainShop.get(0).getImageBlock1().getImageUrl())
                                        .override(0, 700)
                                        .into(BanerImg1);
                            } catch (NullPointerException e) {

                            }
                            try {
                                Glide.with(getContext())
                                        .load(MainShop.get(0).getImageBlock2().getImageUrl())
                                        .override(0, 212)
                                        .into(BanerImg2);
                            } catch (NullPointerException e) {

                            }
                            try {
                                Glide.with(getContext())
                                        .load(MainShop.get(0).getImageBlock3().getImageUrl())
                                        .override(0, 212)
                                        .into(BanerImg3);
                            } catch (NullPointerException e) {

                            }


                            // The slider image URLs are copied in order into an array sized to the
                            // slider block, and the adapter gets both the URLs and MainShop.
                            imageUrls = new String[MainShop.get(0).getSliderBlock().size()];

                            for (int i = 0; i < MainShop.get(0).getSliderBlock().size(); i++) {
                                imageUrls[i] = MainShop.get(0).getSliderBlock().get(i).getImageUrl();

                            }
                            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getContext(), imageUrls, MainShop);
                            viewPager.setAdapter(viewPagerAdapter);
                            // Passing true keeps the tab indicator in step with later adapter
                            // changes.
                            indicator.setupWithViewPager(viewPager, true);
                            try {
                                // The first slide change comes after 4000 ms, then one every 3000
                                // ms. startSlider replaces any cancelled Timer before scheduling.
                                startSlider();
                            } catch (Exception e) {

                            }
                            // Reached only if nothing above threw, so a missing slider block
                            // leaves the content hidden, while the code after this block still
                            // restores alpha and unblocks.
                            desciptionScrollNostalgie.setVisibility(View.VISIBLE);

                        } catch (NullPointerException e) {

                        }

                        for (MainData doc : MainShop) {
                        }
                    } catch (Exception ee) {
                    }
                    desciptionScrollNostalgie.setAlpha(1);
                    BlockInterface(false);

                }
            }

            @Override
            public void onFailure(Call<ApiMainPage> call, Throwable t) {
                // Timeouts, socket errors and unknown hosts count as lost connectivity and get the
                // retry dialog, whose action calls GetMainPage again; other errors show a toast
                // instead.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetMainPage());
                } else {
                    try {
                        CustomToast.showToastMessage(getContext(), R.string.erro_text_hom_error);
                    } catch (Exception ee) {
                    }
                    desciptionScrollNostalgie.setAlpha(1);
                }
                BlockInterface(false);
                call.cancel();
            }
        });
    }


    /**
     * true shows the progress bar and loading text; false dismisses the dialog and hides both.
     */
    private void BlockInterface(boolean isBlock) {
        if (!isBlock) {
            dialog.dismiss();
            progressBarMainNastalgie.setVisibility(View.GONE);
            textViewLoadingMainNastalgie.setVisibility(View.GONE);
        } else {
            progressBarMainNastalgie.setVisibility(View.VISIBLE);
            textViewLoadingMainNastalgie.setVisibility(View.VISIBLE);

        }
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (viewPager.getCurrentItem() != 0 && viewPager.getCurrentItem() != 1) {
                viewPager.getCurrentItem();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Stops slider ticks so none reach the view after it is torn down.
     */
    @Override
    public void onDestroyView() {
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Slider ticks stop while the fragment is paused. onResume starts them again.
        timer.cancel();
        super.onPause();
    }

    /**
     * Restarts the slider after a pause, but only when a successful load has filled imageUrls.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (imageUrls != null) {
            startSlider();
        }
    }

    /**
     * Cancels the current timer, then schedules a new one only while the fragment is resumed; a
     * call made before onResume does nothing, and onResume starts the slider later.
     */
    private void startSlider() {
        timer.cancel();
        if (!isResumed()) {
            return;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 3000);
    }

    /**
     * TimerTask.run executes on the Timer's background thread, so the page change is posted to the
     * UI thread.
     */
    private class SliderTimer extends TimerTask {
        View view;

        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Moves to the next slide and wraps at the last one; with three URLs, item 2
                    // goes back to 0.
                    if (viewPager.getCurrentItem() < imageUrls.length - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }

    }

}
