/*
 * Builds a home screen fragment that fetches one page of content from the web API and fills it
 * into fixed slots: image banners, a pair of brands, three magazine cards, an auto-advancing image
 * slider and two horizontal product lists. onCreateView binds every view and attaches click
 * handlers, then calls GetMainPage last. The click handlers read MainShop, which only the Retrofit
 * callback sets, and route through the SingletonClassApp and History singletons into Activity_Home
 * navigation. The slider runs on a java.util.Timer that is started after a load or on resume, and
 * cancelled on pause and when the view is destroyed. HorizontalAdapter renders the new-products
 * rows with grouped prices, a NEW label and a favourite checkbox that calls the favourites API.
 */
package com.zennodor.spazioapp.ui.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.zennodor.spazioapp.CustomAdapter.ViewPagerAdapterTheicon;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome.ApiTheIconHome;
import com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome.Data;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.other.Favorites;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;
import com.zennodor.spazioapp.view.MyVideoView;
import com.squareup.picasso.Picasso;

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

/**
 * Click handlers and the adapter cast getActivity() to Activity_Home to navigate, so on those
 * clicks any other host activity fails with ClassCastException.
 */
public class Fragment_Home_Theicon extends Fragment {
    List<Integer> color;
    List<String> colorName;
    /**
     * Both product lists are given the same HorizontalAdapter instance once a load succeeds.
     */
    RecyclerView horizontal_recycler_view;
    RecyclerView horizontal_recycler_view2;
    Button button_baner_one_1, button_baner_one_1_2;
    ImageView image_baner_one_1, image_baner_one_2, image_baner_one_3, image_baner_one_4, image_baner_one_5;
    /**
     * Product rows built by fill_with_data from the new-products block, rebuilt on each successful
     * response and handed to HorizontalAdapter.
     */
    private List<com.zennodor.spazioapp.pojo.Entity.Data> data;

    /**
     * BanerImg1 to 3 and imageBanerIconOutlet show image blocks 1, 2, 3 and 5. BanerImg4 and 5
     * show the first two brands, and BanerImg6 to 8 show the first three magazine entries.
     */
    ImageView BanerImg1, BanerImg2, BanerImg3, BanerImg4, BanerImg5, BanerImg6, BanerImg7, imageBanerIconOutlet, BanerImg8;
    /**
     * Created in onCreateView before GetMainPage runs, which uses it to build the request.
     */
    IWebAPI IWebApi;
    /**
     * Holds the response's single Data object in a one-element list, so index 0 and size() - 1
     * address the same object. It is null until the first successful response, and every banner
     * click handler reads it.
     */
    ArrayList<Data> MainShop;
    HorizontalAdapter horizontalAdapter;

    ProgressBar progressBarMainicon;
    ViewPager viewPager;
    TabLayout indicator;
    /**
     * Stays null until the slider block of a response is parsed. onResume uses that to decide
     * whether to restart the slider, and SliderTimer wraps around at its length.
     */
    private String[] imageUrls;
    /**
     * Filled first with magazine image URLs and then overwritten with brand image URLs during the
     * same response, so the magazine images have to be requested before the reassignment.
     */
    private String[] imageUrlsBrend;
    private String[] texttheicondata;
    private String[] texttheicondetali;
    private String[] texttheiconheder;
    /**
     * Web view links of the magazine entries, indexed like the three magazine cards; the BanerImg6
     * to 8 handlers read indices 0 to 2.
     */
    private String[] weburlstring;
    MyVideoView videoView_baner1, videoView_baner2, videoView_baner3, videoView_baner4, videoView_baner5;
    ProgressDialog dialog;
    TextView text_title_theicon, textViewLoading, textViewBrendN, textViewDetaB, textViewBrendN2, textViewDetaB2, texttheicon13, texttheicon10, texttheicon11, texttheicon14, texttheicon15, texttheicon16,
            textTheicon13, textTheicon12, textTheicon16;
    ConstraintLayout desciptionScroll;

    Context context;

    /**
     * Host captured in onAttach and passed to the retry dialog and the favourites helpers; it
     * stays null when the host is not an AppCompatActivity.
     */
    private AppCompatActivity mainActivity;

    View view_baner1, view_baner2, view_baner3, view_baner4, view_baner5, view_baner6, view_baner7, view_baner8, view_baner9;

    NestedScrollView scroll_spazio;


    /**
     * Keeps a typed reference to the host so network callbacks can show retry dialogs without
     * calling getActivity().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other Context leaves mainActivity at its previous value, which is null on a first
        // attach.
        if (context instanceof AppCompatActivity) {
            this.mainActivity = (AppCompatActivity) context;
        }
    }


    /**
     * The initial Timer never gets a task: startSlider cancels it and creates a new one, because a
     * cancelled Timer refuses further scheduling.
     */
    private Timer timer = new Timer();

    SingletonClassApp SettingApp;
    /**
     * Read from the singleton in GetMainPage and sent with the request. The adapter compares it
     * with "0" and "1" to decide the NEW label, and a null value there hides the label through the
     * NPE catch.
     */
    String shopId;

    /**
     * Sent as the language argument of the main page request; onCreateView may change it before
     * the request is built.
     */
    private String langCode = "0"; // по умолчанию Русский

    /**
     * Binds the views, wires the click handlers and starts the load, then returns the inflated
     * root without waiting for the response.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        SharedPrefsUtil sharedPrefsUtil = new SharedPrefsUtil();

        // "ru" maps to "0" and "uk" to "1". Any other language keeps the initial "0".
        // requireNonNull throws if getActivity() returns null.
        if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru")) {
            langCode = "0";
        } else if (sharedPrefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk")) {
            langCode = "1";
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_theicon, container,
                false);
        viewPager = view.findViewById(R.id.imageBanerIconViewP);
        indicator = view.findViewById(R.id.indicator);
        horizontal_recycler_view = view.findViewById(R.id.horizontal_recycler_view);


        SingletonClassApp.getInstance().getD_hight(); /// Высота
        int width = SingletonClassApp.getInstance().getD_widthu(); //Ширина
        // The slider height is the width divided by 1.9 and rounded: a width of 1080 gives 568.42,
        // so 568 px. Math.round returns a long here, hence the cast to int.
        int SetWidtImg = (int) Math.round(width / 1.9);

        viewPager.getLayoutParams().height = SetWidtImg;
        viewPager.getLayoutParams().width = width;

        // Scroll container watched by the listener below to start and pause the two videos.
        scroll_spazio = view.findViewById(R.id.scroll_icon);

        view_baner1 = view.findViewById(R.id.baner_spazio_1);
        view_baner2 = view.findViewById(R.id.baner_spazio_2);
        view_baner3 = view.findViewById(R.id.baner_spazio_3);
        view_baner4 = view.findViewById(R.id.baner_spazio_4);
        view_baner5 = view.findViewById(R.id.baner_spazio_5);


        // The five banner includes are forced visible whatever visibility the layout gives them.
        view_baner1.setVisibility(View.VISIBLE);
        view_baner2.setVisibility(View.VISIBLE);
        view_baner3.setVisibility(View.VISIBLE);
        view_baner4.setVisibility(View.VISIBLE);
        view_baner5.setVisibility(View.VISIBLE);

        // Every banner include reuses the same ids, so each lookup goes through its own include
        // view to reach a distinct child.
        button_baner_one_1 = (Button) view_baner1.findViewById(R.id.button_baner_one_1);
        button_baner_one_1_2 = (Button) view_baner2.findViewById(R.id.button_baner_one_1);
        image_baner_one_1 = (ImageView) view_baner1.findViewById(R.id.image_baner_one);
        // Banners 1 and 4 hide their image and show a video in the same slot instead.
        image_baner_one_1.setVisibility(View.GONE);
        image_baner_one_4 = (ImageView) view_baner4.findViewById(R.id.image_baner_one);
        image_baner_one_4.setVisibility(View.GONE);
        videoView_baner4 = (MyVideoView) view_baner4.findViewById(R.id.video_baner_one);
        videoView_baner4.setVisibility(View.VISIBLE);
        videoView_baner4.setVideoPath("http://videocdn.bodybuilding.com/video/mp4/62000/62792m.mp4");
        videoView_baner4.setVideoSize(0, 310);

        videoView_baner1 = (MyVideoView) view_baner1.findViewById(R.id.video_baner_one);
        videoView_baner1.setVisibility(View.VISIBLE);
        videoView_baner1.setVideoPath("http://videocdn.bodybuilding.com/video/mp4/62000/62792m.mp4");
        videoView_baner1.setVideoSize(0, 310);
        // Only banner 1 starts at once; banner 4 waits until the scroll listener finds it on
        // screen.
        videoView_baner1.start();
        // View.setOnScrollChangeListener exists only from API 23, so on older devices no listener
        // is set and scrolling neither starts nor pauses the videos.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroll_spazio.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // getLocalVisibleRect overwrites the rect with the view's visible part and
                    // returns false when none of the view is on screen. So each video plays while
                    // at least part of it is visible and pauses once it is scrolled fully out.
                    Rect scrollBounds = new Rect();
                    scroll_spazio.getHitRect(scrollBounds);
                    if (videoView_baner1.getLocalVisibleRect(scrollBounds)) {
                        videoView_baner1.start();
                    } else {
                        videoView_baner1.pause();
                    }
                    if (videoView_baner4.getLocalVisibleRect(scrollBounds)) {
                        videoView_baner4.start();
                    } else {
                        videoView_baner4.pause();
                    }
                }
            });
        }

        horizontal_recycler_view2 = view.findViewById(R.id.horizontal_recycler_view2);
        // Built from the shared client here, before the GetMainPage call at the end of this
        // method.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        progressBarMainicon = view.findViewById(R.id.progressBarMainicon);
        textViewLoading = view.findViewById(R.id.textViewLoadingMainicon);
        BanerImg1 = view.findViewById(R.id.imageBanerIcon1);
        BanerImg2 = view.findViewById(R.id.imageBanerIcon2);
        BanerImg3 = view.findViewById(R.id.imageBanerIcon3);
        BanerImg4 = view.findViewById(R.id.imageBanerIcon4);
        BanerImg5 = view.findViewById(R.id.imageBanerIcon5);
        BanerImg6 = view.findViewById(R.id.imageBanerIcon6);
        BanerImg7 = view.findViewById(R.id.imageBanerIcon7);
        BanerImg8 = view.findViewById(R.id.imageBanerIcon8);
        text_title_theicon = view.findViewById(R.id.text_title_theicon);
        imageBanerIconOutlet = view.findViewById(R.id.imageBanerIconOutlet);
        desciptionScroll = view.findViewById(R.id.desciptionScroll);
        textViewBrendN = view.findViewById(R.id.textViewBrendN);
        textViewDetaB = view.findViewById(R.id.textViewDetaB);
        textViewBrendN2 = view.findViewById(R.id.textViewBrendN2);
        textViewDetaB2 = view.findViewById(R.id.textViewDetaB2);
        texttheicon10 = view.findViewById(R.id.texttheicon10);
        texttheicon13 = view.findViewById(R.id.texttheicon13);
        texttheicon15 = view.findViewById(R.id.texttheicon15);
        texttheicon11 = view.findViewById(R.id.texttheicon11);
        texttheicon14 = view.findViewById(R.id.texttheicon14);
        texttheicon16 = view.findViewById(R.id.texttheicon16);
        textTheicon12 = view.findViewById(R.id.textTheicon12);
        textTheicon13 = view.findViewById(R.id.textTheicon13);
        textTheicon16 = view.findViewById(R.id.textTheicon16);
        // The description section stays hidden until a response has filled every block; the parse
        // makes it visible as its last step.
        desciptionScroll.setVisibility(View.GONE);
        SettingApp = SingletonClassApp.getInstance();
        // Clears the brand start markers. Only the brand route in the handlers below sets them
        // back to "brands".
        SingletonClassApp.getInstance().setCategoriesStart("");
        SingletonClassApp.getInstance().setStartBrendIdA("");
        SingletonClassApp.getInstance().setStart_brend_home("");
        // Routes by what image block 1 links to, trying a product, then a brand, then a category.
        // A null id is detected by the NullPointerException from toString(), so the catch blocks
        // are the branch points. Example: product null and brand 42 fails at
        // getProduct().toString(), opens the brand list with brand code 42 and never reaches the
        // category branch.
        BanerImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the brand markers so that a previous brand visit does not carry over into
                // a product or category route.
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                String caterg = MainShop.get(0).getImageBlock1().getCategory().toString();
                String Prevcaterg = MainShop.get(0).getImageBlock1().getParentCategory().toString();


                // History gets the category and parent category before routing, so every branch
                // below finds them already set.
                History history = History.getInstance();

                SettingApp.setCategoriesName(MainShop.get(0).getImageBlock1().getCategoryName().toString());
                history.setCategoriesid(MainShop.get(0).getImageBlock1().getCategory().toString());
                history.setParent_category(MainShop.get(0).getImageBlock1().getParentCategory().toString());
                try {
                    // Set to "0" first. A null product throws on the next line, and the brand
                    // branch never overwrites it, so "0" remains on the brand route.
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    String Productid = MainShop.get(0).getImageBlock1().getProduct().toString();
                    Log.e("http------------", caterg);
                    // Product route: the product id goes into the singleton with idCatShop
                    // "products", and then Activity_Home navigates to tab 2.
                    SingletonClassApp.getInstance().setProductId(MainShop.get(0).getImageBlock1().getProduct().toString());
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home) getActivity()).SetNavigatio(2);
                } catch (NullPointerException e) {

                    try {

                        // Brand route: the category name doubles as the brand title and the brand
                        // code goes into History. All start markers and menu position 6 are set
                        // before openFragmentProductBrand.
                        String BrendIdn = MainShop.get(0).getImageBlock1().getCategoryName();
                        SettingApp.setCategoriesNameBrand(BrendIdn);
                        String BrendId = MainShop.get(0).getImageBlock1().getBrand().toString();
                        history.setBrend_cod(BrendId);

                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");
                        history.setBrend_cod(BrendId);
                        ((Activity_Home) getActivity()).openFragmentProductBrand();

                    } catch (NullPointerException e2) {



                        // Category route: getHasSubcategories chooses between the subcategory list
                        // and the product list for the category already stored in History.
                        if (MainShop.get(0).getImageBlock1().getHasSubcategories()) {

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

        // Same three-way product, brand and category routing as BanerImg1, reading image block 2.
        BanerImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                String caterg = MainShop.get(0).getImageBlock2().getCategory().toString();
                String Prevcaterg = MainShop.get(0).getImageBlock2().getParentCategory().toString();


                History history = History.getInstance();

                // Unlike block 1, the name is passed without toString(), so a null name is stored
                // as null instead of throwing.
                SettingApp.setCategoriesName(MainShop.get(0).getImageBlock2().getCategoryName());
                history.setCategoriesid(MainShop.get(0).getImageBlock2().getCategory().toString());
                history.setParent_category(MainShop.get(0).getImageBlock2().getParentCategory().toString());

                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    String Productid = MainShop.get(0).getImageBlock2().getProduct().toString();
                    Log.e("http------------", caterg);
                    SingletonClassApp.getInstance().setProductId(MainShop.get(0).getImageBlock2().getProduct().toString());
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home) getActivity()).SetNavigatio(2);
                } catch (NullPointerException e) {

                    try {

                        String BrendIdn = MainShop.get(0).getImageBlock2().getCategoryName();
                        SettingApp.setCategoriesNameBrand(BrendIdn);
                        String BrendId = MainShop.get(0).getImageBlock2().getBrand().toString();
                        history.setBrend_cod(BrendId);

                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");
                        history.setBrend_cod(BrendId);
                        ((Activity_Home) getActivity()).openFragmentProductBrand();

                    } catch (NullPointerException e2) {

                        if (MainShop.get(0).getImageBlock2().getHasSubcategories()) {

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

        // Same three-way routing as BanerImg1, reading image block 3.
        BanerImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                String caterg = MainShop.get(0).getImageBlock3().getCategory().toString();
                String Prevcaterg = MainShop.get(0).getImageBlock3().getParentCategory().toString();


                History history = History.getInstance();

                SettingApp.setCategoriesName(MainShop.get(0).getImageBlock3().getCategoryName());
                history.setCategoriesid(MainShop.get(0).getImageBlock3().getCategory().toString());
                history.setParent_category(MainShop.get(0).getImageBlock3().getParentCategory().toString());

                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    String Productid = MainShop.get(0).getImageBlock3().getProduct().toString();
                    Log.e("http------------", caterg);
                    SingletonClassApp.getInstance().setProductId(MainShop.get(0).getImageBlock3().getProduct().toString());
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home) getActivity()).SetNavigatio(2);
                } catch (NullPointerException e) {

                    try {

                        String BrendIdn = MainShop.get(0).getImageBlock3().getCategoryName();
                        SettingApp.setCategoriesNameBrand(BrendIdn);
                        String BrendId = MainShop.get(0).getImageBlock3().getBrand().toString();
                        history.setBrend_cod(BrendId);

                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");
                        history.setBrend_cod(BrendId);
                        ((Activity_Home) getActivity()).openFragmentProductBrand();

                    } catch (NullPointerException e2) {

                        if (MainShop.get(0).getImageBlock3().getHasSubcategories()) {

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

        // Always takes the brand route using the first entry of the brands block. The name is
        // stored both as the category name and as the brand title, and the block needs at least
        // one entry.
        BanerImg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandV("0");
                String BrendId = MainShop.get(0).getBrandsBlock().get(0).getBrandId().toString();

                History history = History.getInstance();
                SettingApp.setCategoriesName(MainShop.get(0).getBrandsBlock().get(0).getName());
                SettingApp.setCategoriesNameBrand(MainShop.get(0).getBrandsBlock().get(0).getName());
                history.setBrend_cod(BrendId);

                // Same start markers and menu position 6 as the brand fallback of the image
                // banners, so the brand screen opens the same way from either path.
                SingletonClassApp.getInstance().setCategoriesStart("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");
                SingletonClassApp.getInstance().setStart_brend_home("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");
                SingletonClassApp.getInstance().setPositionMenu(6);
                SingletonClassApp.getInstance().setBrandV("brands");
                history.setBrend_cod(BrendId);
                ((Activity_Home) getActivity()).openFragmentProductBrand();
            }

        });

        // Same as BanerImg4 for the second brand entry, so it needs at least two entries. It also
        // resets the History parent category to "0", which BanerImg4 leaves as it was.
        BanerImg5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandV("0");
                String BrendId = MainShop.get(0).getBrandsBlock().get(1).getBrandId().toString();

                History history = History.getInstance();
                history.setParent_category("0");
                SettingApp.setCategoriesName(MainShop.get(0).getBrandsBlock().get(1).getName());
                SettingApp.setCategoriesNameBrand(MainShop.get(0).getBrandsBlock().get(1).getName());
                history.setBrend_cod(BrendId);

                SingletonClassApp.getInstance().setCategoriesStart("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");
                SingletonClassApp.getInstance().setStart_brend_home("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");
                SingletonClassApp.getInstance().setPositionMenu(6);
                SingletonClassApp.getInstance().setBrandV("brands");
                history.setBrend_cod(BrendId);
                ((Activity_Home) getActivity()).openFragmentProductBrand();
            }

        });


        // Banner below the slider: the same product, brand and category routing as BanerImg1,
        // reading image block 5.
        imageBanerIconOutlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the category is read before the brand markers are reset, so a null category
                // throws before any singleton state changes.
                String caterg = MainShop.get(0).getImageBlock5().getCategory().toString();
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                String Prevcaterg = MainShop.get(0).getImageBlock5().getParentCategory().toString();


                History history = History.getInstance();

                SettingApp.setCategoriesName(MainShop.get(0).getImageBlock5().getCategoryName());
                history.setCategoriesid(MainShop.get(0).getImageBlock5().getCategory().toString());
                history.setParent_category(MainShop.get(0).getImageBlock5().getParentCategory().toString());

                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    String Productid = MainShop.get(0).getImageBlock5().getProduct().toString();
                    Log.e("http------------", caterg);
                    SingletonClassApp.getInstance().setProductId(MainShop.get(0).getImageBlock5().getProduct().toString());
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home) getActivity()).SetNavigatio(2);
                } catch (NullPointerException e) {

                    try {

                        String BrendIdn = MainShop.get(0).getImageBlock5().getCategoryName();
                        SettingApp.setCategoriesNameBrand(BrendIdn);
                        String BrendId = MainShop.get(0).getImageBlock5().getBrand().toString();
                        history.setBrend_cod(BrendId);

                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");
                        history.setBrend_cod(BrendId);
                        ((Activity_Home) getActivity()).openFragmentProductBrand();

                    } catch (NullPointerException e2) {

                        if (MainShop.get(0).getImageBlock5().getHasSubcategories()) {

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

        // Opens the first magazine entry's link in Activity_Home's web view; weburlstring is null
        // until a response with a magazine block has been parsed.
        BanerImg6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity_Home) getActivity()).openActivityWebView(weburlstring[0]);

            }

        });

        // Second magazine card; needs at least two entries in weburlstring.
        BanerImg7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity_Home) getActivity()).openActivityWebView(weburlstring[1]);

            }

        });

        // Third magazine card; needs at least three entries in weburlstring.
        BanerImg8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity_Home) getActivity()).openActivityWebView(weburlstring[2]);

            }

        });

        // Passes an event name and two labels to Helper.SendEvent once per view creation, before
        // the load starts.
        Helper.SendEvent(getContext(), "Открытие_главный_экран_THE_Icon", "main_icon", "main_icon");
        // The load starts last, after every view field the callback writes to has been bound.
        GetMainPage();


        return view;
    }

    /**
     * Requests the main page for the current language and shop with the device uuid and saved
     * token, and fills the screen in the callback. Retry dialogs call this method again, so each
     * retry sends a fresh request built from the current field values.
     */
    public void GetMainPage() {
        SingletonClassApp application = SingletonClassApp.getInstance();
        String uuid = Helper.idUuid(getContext());
        String token = Helper.LoadToken(getContext());
        // Kept in the field because HorizontalAdapter reads it later when deciding the NEW label.
        shopId = application.getShopId();
        Call<ApiTheIconHome> call = IWebApi.GetMainPageIcon(
                langCode,
                shopId,
                uuid,
                token
        );

        // enqueue runs the request in the background. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the callbacks write to views directly.
        call.enqueue(new Callback<ApiTheIconHome>() {
            @Override
            public void onResponse(Call<ApiTheIconHome> call, Response<ApiTheIconHome> response) {

                ApiTheIconHome responseObject = response.body();

                // Retrofit leaves body() null for any non-2xx response, so those responses land
                // here. A 500 offers a retry dialog and any other is reported with code -1.
                // getContext() is null once the fragment has detached, which is why the error
                // call is wrapped.
                if (responseObject == null) {
                    try {
                        BlockInterface(false);
                        if (response.code() == 500) {
                            NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetMainPage());
                        } else {
                            Helper.ErrorMainPage(-1, getContext());
                        }
                    } catch (Exception ignored) {
                    }
                    return;
                }

                // A body with success false: a 200 shows the server's own error code through
                // Helper.ErrorMainPage, and other codes only hide the loading views.
                if (!responseObject.getSuccess()) { // если json Success не true ========== ошибка, берем с сервера код ошибки

                    // Обработка 500 ошибки
                    try {
                        BlockInterface(false);
                        // если ошибка сервера 500
                        if (response.code() == 500) {
                            NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                                // повторяем запрос
                                GetMainPage();
                            });
                        }

                        // если success = false, но код ответа сервера - 200
                        else if (response.code() == 200) {
                            Helper.ErrorMainPage(responseObject.code, getContext());
                        }

                    } catch (Exception ignored) {
                    }

                    return;
                }

                // The inner try catches NullPointerException and abandons the rest of the fill,
                // leaving the description section hidden. The outer try catches everything else,
                // such as an index error when a block has fewer entries than there are slots. The
                // loading views are hidden afterwards in both cases.
                try {
                    try {

                        // The response carries one Data object. Wrapping it in a singleton set and
                        // then a list gives a one-element MainShop, which is why index 0 and
                        // size() - 1 name the same object throughout.
                        Set<Data> mainShopSet = Collections.singleton(response.body().getData());
                        MainShop = new ArrayList<>(mainShopSet);

                        // Заголовок
                        try {
                            // Each section has its own NullPointerException catch, so a missing
                            // block leaves only its own slot empty and the fill goes on.
                            text_title_theicon.setText(MainShop.get(0).getNew_products_block_title());
                        } catch (NullPointerException ignored) {
                        }

                        // 3 баннера

                        // Баннер 1

                        try {
                            // Glide loads asynchronously into the target view, with 0 and 200
                            // passed as the override size.
                            Glide.with(getContext()).load(MainShop.get(0).getImageBlock1().getImageUrl())
                                    .override(0, 200).into(BanerImg1);
                        } catch (NullPointerException ignored) {
                        }

                        // Баннер 2

                        try {
                            Glide.with(getContext()).load(MainShop.get(0).getImageBlock2().getImageUrl())
                                    .override(0, 200).into(BanerImg2);
                        } catch (NullPointerException ignored) {
                        }

                        // Баннер 3

                        try {

                            Glide.with(getContext()).load(MainShop.get(0).getImageBlock3().getImageUrl())
                                    .override(0, 200).into(BanerImg3);
                        } catch (NullPointerException ignored) {
                        }

                        // Баннер 1 под слайдбоксом
                        try {

                            // Image block 5 goes to the outlet banner; block 4 is not displayed
                            // here.
                            Glide.with(getContext()).load(MainShop.get(0).getImageBlock5().getImageUrl())
                                    .override(0, 200).into(imageBanerIconOutlet);
                        } catch (NullPointerException ignored) {
                        }
                        // THE Магазин
                        try {
                            //пустые массывы для блоков
                            weburlstring = new String[MainShop.get(0).getMagazineBlock().size()];
                            texttheicondata = new String[MainShop.get(0).getMagazineBlock().size()];
                            texttheiconheder = new String[MainShop.get(0).getMagazineBlock().size()];
                            texttheicondetali = new String[MainShop.get(0).getMagazineBlock().size()];
                            imageUrlsBrend = new String[MainShop.get(0).getMagazineBlock().size()];

                            // A null field in any entry stops the loop there and leaves the later
                            // slots null.
                            for (int i = 0; i < MainShop.get(0).getMagazineBlock().size(); i++) {

                                imageUrlsBrend[i] = MainShop.get(0).getMagazineBlock().get(i).getImageUrl().toString();
                                texttheiconheder[i] = MainShop.get(0).getMagazineBlock().get(i).getName().toString();
                                texttheicondetali[i] = MainShop.get(0).getMagazineBlock().get(i).getDetails().toString();
                                texttheicondata[i] = MainShop.get(0).getMagazineBlock().get(i).getDate().toString();
                                weburlstring[i] = MainShop.get(0).getMagazineBlock().get(i).getWebViewUrl().toString();
                            }
                        } catch (NullPointerException ignored) {
                        }

                        // THE Магазин 1
                        try {

                            // Only the first three magazine entries have views. A block with fewer
                            // than three entries raises ArrayIndexOutOfBoundsException, which this
                            // catch does not take, so the outer catch ends the whole fill.
                            Glide.with(getContext()).load(imageUrlsBrend[0])
                                    .override(0, 200).into(BanerImg6);
                        } catch (NullPointerException ignored) {
                        }

                        // THE Магазин 2
                        try {

                            Glide.with(getContext()).load(imageUrlsBrend[1])
                                    .override(0, 200).into(BanerImg7);
                        } catch (NullPointerException ignored) {
                        }

                        // THE Магазин 3
                        try {

                            Glide.with(getContext()).load(imageUrlsBrend[2])
                                    .override(0, 200).into(BanerImg8);
                        } catch (NullPointerException ignored) {
                        }
                        // THE Магазин Заголовки
                        texttheicon10.setText(texttheiconheder[0]);
                        // Cards are filled index by index: card 1 uses entry 0, card 2 uses entry
                        // 1 and card 3 uses entry 2, each with header, details and date from the
                        // parallel arrays. These lines have no catch of their own, so a null array
                        // here ends the fill through the inner catch.
                        texttheicon13.setText(texttheiconheder[1]);
                        texttheicon15.setText(texttheiconheder[2]);
                        // THE Магазин Описание и дата
                        texttheicon11.setText(texttheicondetali[0]);
                        texttheicon14.setText(texttheicondetali[1]);
                        textTheicon12.setText(texttheicondata[0]);
                        textTheicon13.setText(texttheicondata[1]);
                        texttheicon16.setText(texttheicondetali[2]);
                        textTheicon16.setText(texttheicondata[2]);

                        //Ссылки Бендров
                        //пустые массывы для брендов
                        imageUrlsBrend = new String[MainShop.get(0).getBrandsBlock().size()];


                        // A brand with a null image URL throws here and skips everything after,
                        // including the slider and the product lists.
                        for (int v = 0; v < MainShop.get(0).getBrandsBlock().size(); v++) {

                            imageUrlsBrend[v] = MainShop.get(0).getBrandsBlock().get(v).getImageUrl().toString();


                        }
                        // Brendname
                        textViewBrendN.setText(MainShop.get(0).getBrandsBlock().get(0).getName());
                        try {
                            // Both details share one catch, so a null first detail also leaves the
                            // second one unset.
                            textViewDetaB.setText(MainShop.get(0).getBrandsBlock().get(0).getDetails().toString());
                            textViewDetaB2.setText(MainShop.get(0).getBrandsBlock().get(1).getDetails().toString());
                        } catch (NullPointerException e) {
                        }
                        // Needs at least two brand entries; otherwise the index error ends the
                        // fill in the outer catch.
                        textViewBrendN2.setText(MainShop.get(0).getBrandsBlock().get(1).getName());

                        // Баннер-бренд-1
                        try {
                            Glide.with(getContext()).load(imageUrlsBrend[0])
                                    .override(0, 200).into(BanerImg4);
                        } catch (NullPointerException ignored) {
                        }
                        // Баннер-бренд-2
                        try {
                            Glide.with(getContext()).load(imageUrlsBrend[1])
                                    .override(0, 200).into(BanerImg5);
                        } catch (NullPointerException ignored) {
                        }
                        //Slaidbox====================
                        //пустые массывы для слайдера
                        imageUrls = new String[MainShop.get(0).getSliderBlock().size()];

                        for (int i = 0; i < MainShop.get(0).getSliderBlock().size(); i++) {

                            imageUrls[i] = MainShop.get(0).getSliderBlock().get(i).getImageUrl().toString();
                            Log.e("moappslistslaidbox", imageUrls[i]);

                        }
                        // A new adapter is built on every successful load from the URLs and
                        // MainShop.
                        ViewPagerAdapterTheicon viewPagerAdapter = new ViewPagerAdapterTheicon(
                                getContext(),
                                imageUrls,
                                MainShop
                        );
                        viewPager.setAdapter(viewPagerAdapter);

                        // With autoRefresh true the tab indicator follows later adapter changes,
                        // one tab per slide.
                        indicator.setupWithViewPager(viewPager, true);

                        try {
                            // The first slide change comes 4000 ms after scheduling and then one
                            // every 3000 ms. startSlider replaces any cancelled Timer before
                            // scheduling.
                            startSlider();
                        } catch (Exception ignored) {
                        }

                        // Built after the slider, so a null field in a product aborts only the
                        // lists and the reveal of the description section.
                        data = fill_with_data();

                        // One adapter instance serves both RecyclerViews, so the two lists show
                        // the same products in the same order. Each RecyclerView still needs its
                        // own LinearLayoutManager, because a layout manager can be attached to
                        // only one RecyclerView.
                        horizontalAdapter = new HorizontalAdapter(data, getContext());

                        LinearLayoutManager layoutManager
                                = new LinearLayoutManager(getContext(),
                                LinearLayoutManager.HORIZONTAL,
                                false);

                        LinearLayoutManager layoutManager2
                                = new LinearLayoutManager(getContext(),
                                LinearLayoutManager.HORIZONTAL,
                                false);

                        horizontal_recycler_view
                                .setLayoutManager(
                                        layoutManager);
                        horizontal_recycler_view.setAdapter(
                                horizontalAdapter);

                        horizontal_recycler_view2
                                .setLayoutManager(
                                        layoutManager2);
                        horizontal_recycler_view2.setAdapter(
                                horizontalAdapter);

                        // Reached only when every step above completed without an exception.
                        desciptionScroll.setVisibility(View.VISIBLE);

                    } catch (NullPointerException ignored) {
                    }

                    try {
                        for (Data element : MainShop) {

                        }
                    } catch (NullPointerException ignored) {
                    }

                } catch (Exception ignored) {
                }
                // Убрать UI анимацию
                BlockInterface(false);
            }

            @Override
            public void onFailure(Call<ApiTheIconHome> call, Throwable t) {

                // Timeouts, socket errors and unresolved hosts count as lost connectivity and get
                // a retry dialog that runs GetMainPage again. Any other failure shows a toast
                // instead, wrapped because getContext() is null after detach.
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetMainPage());
                } else {
                    try {
                        CustomToast.showToastMessage(getContext(), R.string.erro_text_hom_error);
                    } catch (Exception ignored) {
                    }
                }

                BlockInterface(false);
                call.cancel();
            }
        });
    }

    /**
     * Shows or hides the loading text and the progress bar together. Every call in this class
     * passes false, hiding them when a request ends.
     */
    private void BlockInterface(boolean IsActive) {
        if (IsActive) {
            textViewLoading.setVisibility(View.VISIBLE);
            progressBarMainicon.setVisibility(View.VISIBLE);

        } else {
            textViewLoading.setVisibility(View.GONE);
            progressBarMainicon.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each entry of the new-products block into an Entity Data row in block order, so
     * adapter position i matches block index i; the favourite and image click handlers rely on
     * that. Previous price, current price and id go through toString(), so a null in any of them
     * throws, and the caller's inner catch then leaves both lists without an adapter.
     */
    public List<com.zennodor.spazioapp.pojo.Entity.Data> fill_with_data() {
        List<com.zennodor.spazioapp.pojo.Entity.Data> data = new ArrayList<>();

        for (int i = 0; i < MainShop.get(0).getNewProductsBlock().size(); i++) {
            Log.e("moappslistspriviy", MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(i).getImageUrl());
            data.add(new com.zennodor.spazioapp.pojo.Entity.Data(

                    MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(i).getImageUrl(),
                    MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(i).getBrand(),
                    (MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(i).getPreviousPrice()).toString(),
                    MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(i).getName(),
                    MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(i).getCurrentPrice().toString(),
                    MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(i).getId().toString(),
                    MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(i).getInFavourites(),
                    MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(i).getIs_new()
            ));
        }

        return data;
    }

    // Адаптер горизонтальных списков новых товаров
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        /**
         * Starts as the immutable empty list and is replaced by the constructor's list. The
         * adapter keeps that list by reference and changes only each row's flagFavorit.
         */
        List<com.zennodor.spazioapp.pojo.Entity.Data> horizontalList = Collections.emptyList();
        Context context;

        /**
         * Groups digits with the default locale's separator: "1250000" becomes "1,250,000" in an
         * English locale. Decimals such as "99.50", values outside int range and null all make
         * Integer.valueOf throw NumberFormatException, and then the input comes back unchanged.
         */
        public String ConvertPrice(String beforePrise) {
            String beforePriseStringWithSpace;
            try {
                beforePriseStringWithSpace = String.format("%,d", Integer.valueOf(beforePrise));

            } catch (NumberFormatException e) {
                beforePriseStringWithSpace = beforePrise;
            }
            return beforePriseStringWithSpace;
        }

        public HorizontalAdapter(List<com.zennodor.spazioapp.pojo.Entity.Data> horizontalList, Context contextShop) {
            this.horizontalList = horizontalList;
            this.context = contextShop;

        }


        /**
         * Looks up every row view once, when the holder is created. The two price views are found
         * through itemView, which is the same view passed to super.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;
            TextView txtName;
            TextView txtPrice;
            TextView text_isnew;
            CheckBox checkFavorites;
            private LinearLayout priceLayout;
            private TextView m4TextViewPricecurrent;
            private TextView m3TextViewPriceOld;
            LinearLayout PendingImagel;

            public MyViewHolder(View view) {
                super(view);
                text_isnew = view.findViewById(R.id.text_isnew);
                imageView = view.findViewById(R.id.search_item_image);
                txtview = view.findViewById(R.id.search_item_brand);
                txtPrice = view.findViewById(R.id.search_item_price);
                txtName = view.findViewById(R.id.search_item_name);
                priceLayout = view.findViewById(R.id.search_layout_two_prices);
                PendingImagel = view.findViewById(R.id.pick_pending_layout);
                m4TextViewPricecurrent = (TextView) itemView.findViewById(R.id.search_item_price_new);
                m3TextViewPriceOld = (TextView) itemView.findViewById(R.id.search_item_price_old);
                checkFavorites = view.findViewById(R.id.checkFavorites);


            }
        }

        /**
         * Every row is inflated from item_products_list; viewType is not used.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_products_list, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Binds the text, image, NEW label, prices and favourite state for one row, and attaches
         * listeners that capture this bind's position.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Only the first row drops its padding; every other row keeps the padding from the
            // layout.
            if (position == 0) {
                holder.PendingImagel.setPadding(0, 0, 0, 0);
            }
            // Picasso loads the product image asynchronously into the recycled image view.
            Picasso.get().load(horizontalList.get(position).imageId).into(holder.imageView);
            holder.txtview.setText(horizontalList.get(position).brand);
            holder.txtName.setText(horizontalList.get(position).name);
            holder.m3TextViewPriceOld.setText(ConvertPrice(horizontalList.get(position).price)+ " грн");
            holder.txtPrice.setText(ConvertPrice(horizontalList.get(position).price)+ " грн");


            //показываем или скрываем картоки NEW
            try {
                // The NEW label is shown only for shop "1" and hidden for shop "0". Any other shop
                // id leaves whatever visibility the recycled holder had. An NPE, such as from a
                // null shopId, hides the label.
                if (horizontalList.get(position).isNew) {
                    if (shopId.equals("0")) {
                        holder.text_isnew.setBackgroundColor(getResources().getColor(R.color.colorSpazio));
                        holder.text_isnew.setVisibility(View.GONE);
                    }
                    if (shopId.equals("1")) {
                        holder.text_isnew.setBackgroundColor(getResources().getColor(R.color.colorTheIcon));
                        holder.text_isnew.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.text_isnew.setVisibility(View.GONE);
                }
            } catch (NullPointerException ignored) {
                holder.text_isnew.setVisibility(View.GONE);
            }



            // Обычная цена
            try {
                // The current price is grouped the same way as the old price; an NPE clears it.
                holder.m4TextViewPricecurrent.setText(ConvertPrice(horizontalList.get(position).priceCurent) + " грн");
            } catch (NullPointerException ignored) {
                holder.m4TextViewPricecurrent.setText("");
            }

            // Спецпредложение
            try {
                // Equal strings show the single price view. Different ones show the two-price
                // layout with the current price in red and the old price struck through. Example:
                // priceCurent "1200" and price "1500" give a red "1,200 грн" and a struck "1,500
                // грн" in an English locale. The comparison is textual, so "1500" and "1500.0"
                // count as different.
                if (horizontalList.get(position).priceCurent.equals( horizontalList.get(position).price )) {
                    holder.txtPrice.setVisibility(View.VISIBLE);
                    holder.priceLayout.setVisibility(View.GONE);

                } else {
                    holder.txtPrice.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.m4TextViewPricecurrent.setTextColor(Color.RED);
                    holder.m3TextViewPriceOld.setPaintFlags(holder.m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.m3TextViewPriceOld.setPaintFlags(holder.m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

            } catch (NullPointerException e) {
                holder.m4TextViewPricecurrent.setText("");
            }

            //Избранное
            if (horizontalList.get(position).flagFavorit) {
                holder.checkFavorites.setChecked(true);
            } else {
                holder.checkFavorites.setChecked(false);
            }
            // CompoundButton toggles before onClick runs, so isChecked() is already the new state.
            // Checking calls the add API and saves a local Favorites row. Unchecking calls the
            // delete API and deletes just the first matching local row. The row's flagFavorit
            // follows the box, so a rebound row shows it.
            holder.checkFavorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time. It indexes both horizontalList
                    // and the new-products block, which fill_with_data built in the same order.
                    horizontalList.get(position).flagFavorit = holder.checkFavorites.isChecked();


                    if (holder.checkFavorites.isChecked()) {
                        // The add call receives the product id, the product's own shop id and the
                        // host activity, and a local Favorites row with the same id is then saved.
                        Helper.FavoritesApiAdd(MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(position).getId().toString(), getContext(), MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(position).getShopId().toString(),mainActivity);
                        Favorites note = new Favorites(String.valueOf(MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(position).getId().toString()));
                        note.save();
                    } else {

                        // Local rows are looked up by the productid column before the delete API
                        // call is made.
                        List<Favorites> notes = Favorites.find(Favorites.class, "productid = ?", MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(position).getId().toString());
                        Log.d("got note", "note: " + notes.size());
                        Helper.FavoritesApiDelete(MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(position).getId().toString(), getContext(), MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(position).getShopId().toString(),mainActivity);
                        if (notes.size() > 0) {
                            Favorites note = notes.get(0);
                            Log.d("got note", "note: " + note.getProductid() + " ");
                            note.delete();
                        }

                    }
                }
            });

            // Opens the product screen for this row: the id from the new-products block is stored
            // in the singleton, and then Activity_Home opens the product activity.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String Produrl = horizontalList.get(position).idProduct;

                    SingletonClassApp.getInstance().setProductId(MainShop.get(MainShop.size() - 1).getNewProductsBlock().get(position).getId().toString());
                    ((Activity_Home) getActivity()).openActivityMapProduct();
                }
            });
            holder.txtview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    horizontalList.get(position).brand.toString();
                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }
    }

    /**
     * Runs on the Timer's own thread, so the page change is posted to the UI thread.
     * getActivity() must not return null when it fires.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Advances one slide and wraps to the first after the last one: with three
                    // URLs the pages go 0, 1, 2, 0.
                    if (viewPager.getCurrentItem() < imageUrls.length - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }

    /**
     * imageUrls is set only by a successful load, so a resume before the first response leaves
     * starting the slider to the callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (imageUrls != null) {
            startSlider();
        }
    }

    /**
     * Cancels the current Timer first so that only one slider task runs at a time. When the
     * fragment is not resumed, for example when a response arrives while paused, the slider stays
     * stopped until onResume. A cancelled Timer throws IllegalStateException on new tasks, so
     * every start creates a fresh one.
     */
    private void startSlider() {
        timer.cancel();
        if (!isResumed()) {
            return;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new SliderTimer(), 4000, 3000);
    }

    @Override
    public void onPause() {
        // Timer.cancel() stops the slider. onResume starts it again.
        timer.cancel();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Timer.cancel() has no effect on an already cancelled Timer, so repeating it after
        // onPause changes nothing; SliderTimer would otherwise keep driving viewPager from this
        // view.
        timer.cancel();
        super.onDestroyView();
    }
}
