/*
 * Builds the shop's home screen from one server request and routes taps on it into the rest of the
 * app. onCreateView inflates the layout once, hides every block slot, wires the fixed image tiles
 * to navigation, then locks the screen and calls GetMainPage. GetMainPage sends the stored shop id
 * and language code and walks the returned blocks in server order. It fills one header slot, up to
 * two product rows, up to eight banner slots and a magazine panel. Taps go through clickBaner or
 * the two header-button methods, which write the chosen product, brand or category into the
 * SingletonClassApp and History singletons before asking Activity_Home to navigate.
 * HorizontalAdapter draws each product row and keeps favourite toggles in step with the server and
 * a local Favorites table.
 */
package com.zennodor.spazioapp.ui.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.Data;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.newhomapi.Datum;
import com.zennodor.spazioapp.pojo.Entity.newhomapi.Newhomapi;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every slot view is kept as a field so the asynchronous response handler can fill the views after
 * onCreateView has returned. The fields only hold views once onCreateView has completed its first,
 * non-cached pass, and GetMainPage and BlockInterface depend on that.
 */
public class Fragment_Home_Spazio extends Fragment {
    /**
     * Set in onAttach only when the host is an AppCompatActivity; otherwise it stays null. It is
     * then passed as null to the progress dialog, the Glide loads, the Helper calls, the toast and
     * the adapter.
     */
    private AppCompatActivity mainActivity;
    /**
     * Cached root view. Once it is set, later onCreateView calls return it again instead of
     * inflating. The slots therefore keep the content filled by the first response, and no new
     * page request is made.
     */
    View view;
    /**
     * Refreshed from SingletonClassApp at the start of every GetMainPage call. The navigation
     * methods store it, the favourites calls send it, and the adapter compares it with "0" and "1"
     * to decide how the new-item badge looks.
     */
    String shopId;
    /**
     * OutletBaner and BanerImg1 to BanerImg8 are tiles placed directly in the fragment layout. The
     * image_baner_one_N and image_mag_N views are looked up inside included slot containers, so
     * one resource id resolves to a different view for each slot.
     */
    ImageView OutletBaner,BanerImg1,BanerImg2,BanerImg3,BanerImg4,BanerImg5,BanerImg6,BanerImg7,BanerImg8,image_baner_one_2, image_baner_one_3, image_baner_one_4,
            image_baner_one_5,image_baner_one_6,image_baner_one_7,image_baner_one_8,image_baner_one_9,
            image_mag_1,image_mag_2,image_mag_3,image_baner_one_1;
    /**
     * text_baner_2_N holds the title of banner slot N+1. Each of the three text_mag_name,
     * text_mag_dis and text_mag_date groups holds the name, details and date of magazine entry 1
     * to 3. text_title and text_title2 head the two product rows, and textViewLoading is the
     * loading label toggled by BlockInterface.
     */
    TextView tett_title_mag,text_baner_2_1,text_baner_2_2,text_baner_2_3,text_baner_2_4,text_baner_2_5,text_baner_2_6,text_baner_2_7,text_baner_2_8,text_baner_2_9,
            text_mag_name_1,text_mag_name_2,text_mag_name_3,text_mag_dis_1,text_mag_dis_2,text_mag_dis_3,text_mag_date_1,text_mag_date_2,text_mag_date_3,
            text_title,text_title2,textViewLoading;
    /**
     * button_baner_one_1 and button_baner_one_1_2 are the header's two link buttons, bound to
     * clickHeaderButton_1 and clickHeaderButton_2. button_baner_N_1 for N from 2 to 9 is the
     * single action button of banner slot N, bound to clickBaner.
     */
    Button button_baner_one_1_2,button_baner_2_1,button_baner_3_1,button_baner_4_1,button_baner_5_1,button_baner_6_1,button_baner_7_1,button_baner_8_1,button_baner_9_1
            ,button_baner_one_1;
    /**
     * One video view per slot, made visible only when its block carries no image URL. Its click
     * and touch listeners lead to the same route as the slot's image.
     */
    MyVideoView videoView_baner1,videoView_baner2,videoView_baner3,videoView_baner4,videoView_baner5,videoView_baner6,videoView_baner7,videoView_baner8,videoView_baner9;
    private MediaController ctlr;
    /**
     * Shown while the page is loading and hidden again by BlockInterface(false).
     */
    ProgressBar progressBarMainSpazio;
    NestedScrollView scroll_spazio;
    /**
     * Slot containers that onCreateView hides. Only a matching block in the response reveals one:
     * view_baner1 for the header, view_baner2 to view_baner9 for banner blocks one to eight, and
     * view_magazine for the magazine block.
     */
    View view_baner1,view_baner2,view_baner3,view_baner4,view_baner5,view_baner6,view_baner7,view_baner8,view_baner9,view_magazine;
    /**
     * Containers of the first and second product rows, revealed by the first and second
     * new_products blocks respectively.
     */
    LinearLayout new_product,new_product_2;
    /**
     * Points at the adapter of the row filled most recently. Each RecyclerView keeps its own
     * adapter after this field is reassigned, so row one still works once row two has been built.
     */
    HorizontalAdapter horizontalAdapter;
    /**
     * Product rows one and two. Each gets its own horizontal LinearLayoutManager when its block
     * arrives.
     */
    RecyclerView horizontal_recycler_view,horizontal_recycler_view2;

    /**
     * Retrofit service created in onCreateView. GetMainPage dereferences it, so GetMainPage cannot
     * run before the first onCreateView.
     */
    IWebAPI IWebApi;
    private List<Data> data;
    /**
     * The same singleton that the navigation code also reaches through
     * SingletonClassApp.getInstance(). The field and the fresh calls write to one object.
     */
    SingletonClassApp SettingApp;
    /**
     * The response's block list, cast to ArrayList in onResponse and walked in order to fill the
     * slots.
     */
    ArrayList<Datum> MainShop;
    /**
     * Created in onCreateView before the first BlockInterface call. BlockInterface(false)
     * dismisses it, so it has to exist before any response or failure arrives.
     */
    ProgressDialog dialog;
    private TabLayout tabLayout;
    /**
     * Language code sent to the server. It is "0" by default and for a saved "ru", and "1" for
     * "uk". Any other saved language keeps "0".
     */
    private String langCode = "0";
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Disabled, not clickable and hidden until a successful 200 response has been walked.
     * onResponse makes it visible at the end of that walk.
     */
    ConstraintLayout desciptionScrollspazio;

    /**
     * Captures the host activity early. The dialog, Glide and Helper calls in later lifecycle
     * steps use this field rather than calling getActivity() each time.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The cast is guarded, so a host that is not an AppCompatActivity leaves mainActivity null
        // instead of throwing here.
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }


    /**
     * Builds the screen on the first call only. The order matters: views are found and hidden, the
     * language is resolved, the service and tiles are set up, the dialog is created, and only then
     * does BlockInterface(true) run and GetMainPage start the request.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On re-creation the cached view is first removed from its old parent, because a View can
        // have only one parent and the container adds it again. The early return skips all setup
        // below, including GetMainPage, so the page is requested once for each fragment instance.
        if (view != null) {
            if ((ViewGroup) view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home_spazio, container, false);
        scroll_spazio = view.findViewById(R.id.scroll_spazio);
        view_baner1 = view.findViewById(R.id.baner_spazio_1);
        view_baner2 = view.findViewById(R.id.baner_spazio_2);
        view_baner3 = view.findViewById(R.id.baner_spazio_3);
        view_baner4 = view.findViewById(R.id.baner_spazio_4);
        view_baner5 = view.findViewById(R.id.baner_spazio_5);
        view_baner6 = view.findViewById(R.id.baner_spazio_6);
        view_baner7 = view.findViewById(R.id.baner_spazio_7);
        view_baner8 = view.findViewById(R.id.baner_spazio_8);
        view_baner9 = view.findViewById(R.id.baner_spazio_9);
        view_magazine = view.findViewById(R.id.baner_magazine);
        new_product = view.findViewById(R.id.linearLayout);
        new_product_2 = view.findViewById(R.id.linearLayout1_2);
        text_title = view.findViewById(R.id.text_title);
        text_title2 = view.findViewById(R.id.text_title2);
        // Every slot starts hidden, and only blocks present in the response reveal slots. For
        // example, a response with two banner blocks shows view_baner2 and view_baner3 and leaves
        // view_baner4 to view_baner9 hidden.
        view_baner1.setVisibility(View.GONE);
        view_baner2.setVisibility(View.GONE);
        view_baner3.setVisibility(View.GONE);
        view_baner4.setVisibility(View.GONE);
        view_baner5.setVisibility(View.GONE);
        view_baner6.setVisibility(View.GONE);
        view_baner7.setVisibility(View.GONE);
        view_baner8.setVisibility(View.GONE);
        view_baner9.setVisibility(View.GONE);
        view_magazine.setVisibility(View.GONE);
        new_product.setVisibility(View.GONE);
        new_product_2.setVisibility(View.GONE);
        text_title.setVisibility(View.GONE);
        text_title2.setVisibility(View.GONE);

        // The magazine fields are looked up inside view_magazine. The mapping of ids to entries
        // follows the layout, not the digits in the ids: entry two's name is texttheicon15, while
        // entry three's name is texttheicon13.
        tett_title_mag = view_magazine.findViewById(R.id.textView15);
        text_mag_name_1 = view_magazine.findViewById(R.id.texttheicon10);
        text_mag_name_2 = view_magazine.findViewById(R.id.texttheicon15);
        text_mag_name_3 = view_magazine.findViewById(R.id.texttheicon13);
        text_mag_dis_1 = view_magazine.findViewById(R.id.texttheicon11);
        text_mag_dis_2 = view_magazine.findViewById(R.id.texttheicon16);
        text_mag_dis_3 = view_magazine.findViewById(R.id.texttheicon14);
        text_mag_date_1 = view_magazine.findViewById(R.id.textTheicon19);
        text_mag_date_2 = view_magazine.findViewById(R.id.textTheicon21);
        text_mag_date_3 = view_magazine.findViewById(R.id.textTheicon20);
        image_mag_1 = view_magazine.findViewById(R.id.imageBanerIcon23);
        image_mag_2 = view_magazine.findViewById(R.id.imageBanerIcon24);
        image_mag_3 = view_magazine.findViewById(R.id.imageBanerIcon25);


        // Every included slot reuses the same child ids. Each lookup is therefore scoped to its
        // slot container; a search from the root view would return the first match in the whole
        // tree.
        button_baner_one_1 = view_baner1.findViewById(R.id.button_baner_one_1);
        button_baner_one_1_2 = view_baner1.findViewById(R.id.button_baner_one_2);
        image_baner_one_1 = view_baner1.findViewById(R.id.image_baner_one);
        videoView_baner1 = view_baner1.findViewById(R.id.video_baner_one);
        // The header image stays hidden until the response decides between image and video for
        // this slot.
        image_baner_one_1.setVisibility(View.GONE);

        // Banner slot 2 belongs to the first banner block in the response. Slots 3 to 9 below
        // follow the same pattern for banner blocks two to eight, each with its own button, title,
        // image and video.
        button_baner_2_1 = view_baner2.findViewById(R.id.button_baner_one_1);
        text_baner_2_1 = view_baner2.findViewById(R.id.text_baner_1);
        image_baner_one_2 = view_baner2.findViewById(R.id.image_baner_one);
        videoView_baner2 = view_baner2.findViewById(R.id.video_baner_one);

        button_baner_3_1 = view_baner3.findViewById(R.id.button_baner_one_1);
        text_baner_2_2 = view_baner3.findViewById(R.id.text_baner_1);
        image_baner_one_3 = view_baner3.findViewById(R.id.image_baner_one);
        videoView_baner3 = view_baner3.findViewById(R.id.video_baner_one);

        button_baner_4_1 = view_baner4.findViewById(R.id.button_baner_one_1);
        text_baner_2_3 = view_baner4.findViewById(R.id.text_baner_1);
        image_baner_one_4 = view_baner4.findViewById(R.id.image_baner_one);
        videoView_baner4 = view_baner4.findViewById(R.id.video_baner_one);

        button_baner_5_1 = view_baner5.findViewById(R.id.button_baner_one_1);
        text_baner_2_4 = view_baner5.findViewById(R.id.text_baner_1);
        image_baner_one_5 = view_baner5.findViewById(R.id.image_baner_one);
        videoView_baner5 = view_baner5.findViewById(R.id.video_baner_one);

        button_baner_6_1 = view_baner6.findViewById(R.id.button_baner_one_1);
        text_baner_2_5 = view_baner6.findViewById(R.id.text_baner_1);
        image_baner_one_6 = view_baner6.findViewById(R.id.image_baner_one);
        videoView_baner6 = view_baner6.findViewById(R.id.video_baner_one);

        button_baner_7_1 = view_baner7.findViewById(R.id.button_baner_one_1);
        text_baner_2_6 = view_baner7.findViewById(R.id.text_baner_1);
        image_baner_one_7 = view_baner7.findViewById(R.id.image_baner_one);
        videoView_baner7 = view_baner7.findViewById(R.id.video_baner_one);

        button_baner_8_1 = view_baner8.findViewById(R.id.button_baner_one_1);
        text_baner_2_7 = view_baner8.findViewById(R.id.text_baner_1);
        image_baner_one_8 = view_baner8.findViewById(R.id.image_baner_one);
        videoView_baner8 = view_baner8.findViewById(R.id.video_baner_one);

        button_baner_9_1 = view_baner9.findViewById(R.id.button_baner_one_1);
        text_baner_2_8 = view_baner9.findViewById(R.id.text_baner_1);
        image_baner_one_9 = view_baner9.findViewById(R.id.image_baner_one);
        videoView_baner9 = view_baner9.findViewById(R.id.video_baner_one);

        // The saved language is read through getActivity(). Objects.requireNonNull throws here if
        // the fragment has no activity at this point.
        SharedPrefsUtil SPrefsUtil = new SharedPrefsUtil();
        if (SPrefsUtil.getPrefsLanguage(Objects.requireNonNull(this.getActivity())).equals("ru")) {
            langCode = "0";
        } else if (SPrefsUtil.getPrefsLanguage(Objects.requireNonNull(this.getActivity())).equals("uk")) {
            langCode = "1";
        }

        // View.setOnScrollChangeListener exists only from API level 23, hence the version check.
        // Older devices get no scroll listener.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            scroll_spazio.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // On each scroll change, the scroll view's hit rectangle, in its parent's
                    // coordinates, is written into a new Rect.
                    Rect scrollBounds = new Rect();
                    scroll_spazio.getHitRect(scrollBounds);
                }
            });
        }


        // These two rows get their layout managers and adapters only when the new_products blocks
        // arrive, not here.
        horizontal_recycler_view = view.findViewById(R.id.horizontal_recycler_view);
        horizontal_recycler_view2 = view.findViewById(R.id.horizontal_recycler_view2);
        // WebAPIClient supplies the Retrofit client, and create builds the IWebAPI service from
        // it. GetMainPage is the only caller in this class.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        SettingApp = SingletonClassApp.getInstance();
        // Fixed tiles in the fragment layout. Their click handlers below do not depend on the
        // response and work as soon as onCreateView returns.
        OutletBaner = view.findViewById(R.id.imageViewOutlet);
        BanerImg1 = view.findViewById(R.id.imageBanerSpazio1);
        BanerImg2 = view.findViewById(R.id.imageBanerSpazio2);
        BanerImg3 = view.findViewById(R.id.imageBanerSpazio3);
        BanerImg4 = view.findViewById(R.id.imageBanerSpazio4);
        BanerImg5 = view.findViewById(R.id.imageBanerSpazio5);
        BanerImg6 = view.findViewById(R.id.imageBanerSpazio6);
        BanerImg7 = view.findViewById(R.id.imageBanerSpazio7);
        BanerImg8 = view.findViewById(R.id.imageBanerSpazio8);

        // Loading indicator and label. BlockInterface shows and hides both together.
        progressBarMainSpazio = view.findViewById(R.id.progressBarMainSpazio);
        textViewLoading = view.findViewById(R.id.textViewLoadingMainSpazio);
        desciptionScrollspazio = view.findViewById(R.id.desciptionScrollspazio);
        // Stays hidden and inert until onResponse has walked the blocks of a successful response.
        desciptionScrollspazio.setEnabled(false);
        desciptionScrollspazio.setClickable(false);
        desciptionScrollspazio.setVisibility(View.GONE);

        // The dialog uses mainActivity as its context, so it is built only after onAttach has set
        // that field.
        dialog = new ProgressDialog(mainActivity,R.style.AppCompatAlertDialogStyle);
        dialog.setMessage("Загрузка");

        // Tapping the first tile resets both brand flags, stores the category-shop values and asks
        // Activity_Home for navigation index 2. If that throws a NullPointerException, for example
        // when getActivity() is null after detach, the brand route is tried through the same
        // activity. A second NullPointerException is swallowed there, and the tap then does
        // nothing further.
        BanerImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both brand flags are set to "0" before any navigation is attempted, so they hold
                // "0" even when both routes fail.
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    // The second setIdCatShop replaces the first, so this tile navigates with
                    // "products". The other tiles that navigate keep "0".
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home)getActivity()).SetNavigatio(2);

                } catch (NullPointerException exception) {
                    try{
                        // The brand fallback writes the marker string "brands" into the start,
                        // brand-id, home-brand and brand-view fields and sets menu position 6. It
                        // then opens the brand product fragment.
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        // Menu position 6 is the same value every brand route in this class uses
                        // before openFragmentProductBrand.
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");

                        ((Activity_Home)getActivity()).openFragmentProductBrand();
                    }
                    catch (NullPointerException nullPointerException){

                    }
                }
            }
        });

        // Behaves like the first tile, except that the category-shop value stays "0" when
        // navigation index 2 succeeds.
        BanerImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    ((Activity_Home)getActivity()).SetNavigatio(2);

                } catch (NullPointerException exception) {

                    try{

                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");

                        ((Activity_Home)getActivity()).openFragmentProductBrand();
                    }
                    catch (NullPointerException nullPointerException){

                    }
                }
            }
        });

        // The third tile uses the same route as the second: reset the flags, store "0", navigate
        // to index 2, and fall back to the brand fragment on a NullPointerException.
        BanerImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    ((Activity_Home)getActivity()).SetNavigatio(2);

                } catch (NullPointerException exception) {
                    try{
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");

                        ((Activity_Home)getActivity()).openFragmentProductBrand();
                    }
                    catch (NullPointerException nullPointerException){

                    }
                }
            }
        });

        // The fourth tile uses the same route as the second tile. The History instance it fetches
        // takes no part in the route.
        BanerImg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                History history = History.getInstance();
                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    ((Activity_Home)getActivity()).SetNavigatio(2);

                } catch (NullPointerException exception) {

                    try{
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");

                        ((Activity_Home)getActivity()).openFragmentProductBrand();
                    }
                    catch (NullPointerException nullPointerException){

                    }
                }
            }
        });

        // The fifth tile uses the same route as the fourth, with category-shop "0" and the brand
        // fallback.
        BanerImg5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                History history = History.getInstance();
                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    ((Activity_Home)getActivity()).SetNavigatio(2);

                } catch (NullPointerException exception) {
                    try{
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");

                        ((Activity_Home)getActivity()).openFragmentProductBrand();
                    }
                    catch (NullPointerException nullPointerException){

                    }
                }
            }
        });

        // The sixth tile only resets the two brand flags to "0". It starts no navigation.
        BanerImg6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
            }
        });

        // The seventh tile uses the same navigate-then-brand-fallback route as the second tile.
        BanerImg7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    ((Activity_Home)getActivity()).SetNavigatio(2);

                } catch (NullPointerException exception) {
                    try{
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");

                        ((Activity_Home)getActivity()).openFragmentProductBrand();
                    }
                    catch (NullPointerException nullPointerException){

                    }
                }
            }
        });

        // The eighth tile uses the same route as the seventh.
        BanerImg8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    ((Activity_Home)getActivity()).SetNavigatio(2);

                } catch (NullPointerException exception) {
                    try{
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");

                        ((Activity_Home)getActivity()).openFragmentProductBrand();
                    }
                    catch (NullPointerException nullPointerException){

                    }
                }
            }
        });

        // The outlet tile uses the same route as the numbered tiles two to five and seven to
        // eight.
        OutletBaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClassApp.getInstance().setBrandmain("0");
                SingletonClassApp.getInstance().setBrandV("0");
                try {
                    SingletonClassApp.getInstance().setIdCatShop("0");
                    ((Activity_Home)getActivity()).SetNavigatio(2);

                } catch (NullPointerException exception) {
                    try{
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");

                        ((Activity_Home)getActivity()).openFragmentProductBrand();
                    }
                    catch (NullPointerException nullPointerException){

                    }
                }
            }
        });
        // Records "spazio" as the active main shop in the singleton before the page request is
        // sent.
        SingletonClassApp.getInstance().setMain_shop("spazio");

        // Locks before the request, so the progress bar and label are visible while the response
        // is pending. The callbacks in GetMainPage clear the lock.
        BlockInterface(true);
        // Reached only on the first creation of the view, because a cached view returns earlier.
        // Later visits reuse the content already filled.
        GetMainPage();
        // Sends a screen-open analytics event through Helper with the fixed event name and
        // parameters.
        Helper.SendEvent(mainActivity, "Открытие_главный_экран_Spazio","main_spazio", "main_spazio");
        return view;
    }
    /**
     * Routes a tap on the header's first button using the block's first link data. Category and
     * parent category are dereferenced and stored before the try, so they must be non-null; a null
     * there throws out of this method. Example: with product null and brand 42, the brand code
     * "42" goes to History and the brand product fragment opens.
     */
    private void clickHeaderButton_1(Datum shop){
        SingletonClassApp.getInstance().setBrandmain("0");
        SingletonClassApp.getInstance().setBrandV("0");
        // The local category strings take no part in routing. Their toString() calls still require
        // both values to be non-null.
        String category = shop.getFirstLinkData().getCategory().toString();
        String parent_category = shop.getFirstLinkData().getParentCategory().toString();
        History Hist = History.getInstance();
        // The category name, category id and parent category are stored for every route, because
        // the brand, product and category screens all run after this point.
        SettingApp.setCategoriesName(shop.getFirstLinkData().getCategoryName());
        Hist.setCategoriesid(shop.getFirstLinkData().getCategory().toString());
        Hist.setParent_category(shop.getFirstLinkData().getParentCategory().toString());
        try {
            // This runs before the product is read. When getProduct() is null, the fallback
            // therefore starts with IdCatShop already holding the shop id. The brand route leaves
            // that value in place, while the category route overwrites it.
            SingletonClassApp.getInstance().setIdCatShop(shopId);
            // getProduct().toString() is the test for a product link. A null product throws here,
            // before "products" is stored and before any navigation.
            SingletonClassApp.getInstance().setProductId(shop.getFirstLinkData().getProduct().toString());
            SingletonClassApp.getInstance().setIdCatShop("products");
            ((Activity_Home)getActivity()).SetNavigatio(2);

        } catch (NullPointerException exception) {
            // No product in the link: fall back to the brand, then to the category
            try{
                // The brand category name is written before the brand is read. It therefore stays
                // set even when a null brand sends control on to the category route.
                SettingApp.setCategoriesNameBrand(shop.getFirstLinkData().getCategoryName());
                String brend_cod = shop.getFirstLinkData().getBrand().toString();
                Hist.setBrend_cod(shop.getFirstLinkData().getBrand().toString());
                // These writes use the same "brands" values and menu position 6 as the fixed
                // tiles' fallback, so the brand fragment sees one setup from every caller.
                SingletonClassApp.getInstance().setCategoriesStart("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");
                SingletonClassApp.getInstance().setStart_brend_home("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");
                SingletonClassApp.getInstance().setPositionMenu(6);
                SingletonClassApp.getInstance().setBrandV("brands");
                Hist.setBrend_cod(brend_cod);

                ((Activity_Home)getActivity()).openFragmentProductBrand();
            }
            catch (NullPointerException nullPointerException){
                // The category route picks "categories_sub" when the link has subcategories and
                // "products" otherwise. Both then use navigation index 2.
                if (shop.getFirstLinkData().getHasSubcategories()) {
                    SingletonClassApp.getInstance().setIdCatShop("categories_sub");
                    ((Activity_Home)getActivity()).SetNavigatio(2);
                } else {
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home)getActivity()).SetNavigatio(2);
                }
            }
        }
    }
    /**
     * Routes with the block's second link data in the same product, then brand, then category
     * order as clickHeaderButton_1. The two methods share every write, and a change to one route
     * order only takes effect for that button.
     */
    private void clickHeaderButton_2(Datum shop) {
        SingletonClassApp.getInstance().setBrandmain("0");
        SingletonClassApp.getInstance().setBrandV("0");
        // As in the first button's method, these dereferences happen outside the try. A null
        // category or parent category in the second link throws before any routing.
        String category = shop.getSecondLinkData().getCategory().toString();
        String parent_category = shop.getSecondLinkData().getParentCategory().toString();
        History Hist = History.getInstance();
        SettingApp.setCategoriesName(shop.getSecondLinkData().getCategoryName());
        Hist.setCategoriesid(shop.getSecondLinkData().getCategory().toString());
        Hist.setParent_category(shop.getSecondLinkData().getParentCategory().toString());
        try {
            SingletonClassApp.getInstance().setIdCatShop(shopId);
            SingletonClassApp.getInstance().setProductId(shop.getSecondLinkData().getProduct().toString());
            SingletonClassApp.getInstance().setIdCatShop("products");
            ((Activity_Home)getActivity()).SetNavigatio(2);

        } catch (NullPointerException exception) {
            try{
                SettingApp.setCategoriesNameBrand(shop.getSecondLinkData().getCategoryName());
                String brend_cod = shop.getSecondLinkData().getBrand().toString();
                Hist.setBrend_cod(shop.getSecondLinkData().getBrand().toString());
                SingletonClassApp.getInstance().setCategoriesStart("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");
                SingletonClassApp.getInstance().setStart_brend_home("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");
                SingletonClassApp.getInstance().setPositionMenu(6);
                SingletonClassApp.getInstance().setBrandV("brands");
                Hist.setBrend_cod(brend_cod);

                ((Activity_Home)getActivity()).openFragmentProductBrand();
            }
            catch (NullPointerException nullPointerException){
                if (shop.getSecondLinkData().getHasSubcategories()) {
                    SingletonClassApp.getInstance().setIdCatShop("categories_sub");
                    ((Activity_Home)getActivity()).SetNavigatio(2);
                } else {
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home)getActivity()).SetNavigatio(2);
                }
            }
        }
    }
    /**
     * Routes with the block's main link data in the same product, brand, category order. The
     * header image and video, and every banner slot's image, video, video touch and action button,
     * call it with the block they were bound to.
     */
    private void clickBaner(Datum shop) {
        SingletonClassApp.getInstance().setBrandmain("0");
        SingletonClassApp.getInstance().setBrandV("0");
        // The main link's category and parent category must be non-null, because both are
        // dereferenced before the try that handles missing products and brands.
        String category = shop.getMainLinkData().getCategory().toString();
        String parent_category = shop.getMainLinkData().getParentCategory().toString();
        History Hist = History.getInstance();
        SettingApp.setCategoriesName(shop.getMainLinkData().getCategoryName());
        Hist.setCategoriesid(shop.getMainLinkData().getCategory().toString());
        Hist.setParent_category(shop.getMainLinkData().getParentCategory().toString());
        try {
            SingletonClassApp.getInstance().setIdCatShop(shopId);
            SingletonClassApp.getInstance().setProductId(shop.getMainLinkData().getProduct().toString());
            SingletonClassApp.getInstance().setIdCatShop("products");
            ((Activity_Home)getActivity()).SetNavigatio(2);

        } catch (NullPointerException exception) {
            try{
                SettingApp.setCategoriesNameBrand(shop.getMainLinkData().getCategoryName());
                String brend_cod = shop.getMainLinkData().getBrand().toString();
                Hist.setBrend_cod(shop.getMainLinkData().getBrand().toString());
                SingletonClassApp.getInstance().setCategoriesStart("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");
                SingletonClassApp.getInstance().setStart_brend_home("brands");
                SingletonClassApp.getInstance().setStartBrendIdA("brands");
                SingletonClassApp.getInstance().setPositionMenu(6);
                SingletonClassApp.getInstance().setBrandV("brands");
                Hist.setBrend_cod(brend_cod);

                ((Activity_Home)getActivity()).openFragmentProductBrand();
            }
            catch (NullPointerException nullPointerException){
                if (shop.getMainLinkData().getHasSubcategories()) {
                    SingletonClassApp.getInstance().setIdCatShop("categories_sub");
                    ((Activity_Home)getActivity()).SetNavigatio(2);
                } else {
                    SingletonClassApp.getInstance().setIdCatShop("products");
                    ((Activity_Home)getActivity()).SetNavigatio(2);
                }
            }
        }
    }
    /**
     * Requests the main page asynchronously. Retrofit's enqueue later delivers onResponse or
     * onFailure on Android's main thread, which is why the callbacks touch views directly. It
     * requires onCreateView to have set up IWebApi, the dialog and the views first.
     */
    public void GetMainPage() {
        // The device identifier and saved token come from Helper using mainActivity. Both are read
        // fresh on every call, including retries.
        String uuid = Helper.idUuid(mainActivity);
        String token = Helper.LoadToken(mainActivity);

        // shopId is read again on every call, so a retry made after a shop switch sends the new
        // id. The handlers and adapter built from this response see the same value.
        shopId = SingletonClassApp.getInstance().getShopId();

        // A fixed page argument, sent as a string together with the language code, shop id,
        // identifier and token.
        String pageNumber = "2";

        // The callback is anonymous and calls GetMainPage again for retries. Each retry sends a
        // fresh request with a new callback, and the views are filled in place.
        IWebApi.GetMainPagev2(langCode, shopId, uuid, token, pageNumber).enqueue(new Callback<Newhomapi>() {
            @Override
            public void onResponse(@NonNull Call<Newhomapi> call, @NonNull Response<Newhomapi> response) {
                // Retrofit's body() is null for a non-2xx response. The null check inside the 200
                // branch covers a 200 response with an empty or unparsed body.
                Newhomapi data = response.body();
                // A 500 offers a retry dialog whose action calls GetMainPage again, leaving the
                // loading state as it is. Any other status except 200 unlocks and reports -1.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetMainPage());
                } else if (response.code() != 200) {
                    BlockInterface(false);
                    Helper.ErrorMainPage(-1, mainActivity);
                }
                // This is a separate if rather than an else. The branches above cover only 500 and
                // other codes that are not 200, so exactly one of the three paths runs for any
                // status.
                if (response.code() == 200) {
                    // A 200 response without a body unlocks and reports -1, the same code used for
                    // unexpected statuses.
                    if (data == null)
                    {
                        BlockInterface(false);
                        Helper.ErrorMainPage(-1, mainActivity);
                        return;
                    }

                    // A body with success false reports 12 instead, so the error handler can tell
                    // a server-side refusal apart from a missing or unexpected response.
                    if (!data.getSuccess()) {
                        BlockInterface(false);
                        Helper.ErrorMainPage(12, mainActivity);
                        return;
                    }

                    try {

                        data = response.body();
                        // The cast needs the parsed list to be an ArrayList. If it is another List
                        // type, the ClassCastException skips the rest of this try, including
                        // revealing the description area. The outer catch still lets the unlock
                        // below run.
                        MainShop = (ArrayList<Datum>)data.getData();
                        // new_pr and baner_count count blocks of each type in server order and
                        // pick the target slot. For example, in the order banner, header, banner,
                        // new_products, banner, the third banner fills view_baner4, whatever other
                        // types lie between.
                        int new_pr = 0;
                        int baner_count = 0;

                        try {

                            // Blocks are handled in server order and routed by their type string.
                            // A NullPointerException in a block ends that block only, and the
                            // loop goes on with the next one; a null type, URL, price, id or flag
                            // is enough. The description area is still shown and the loading state
                            // cleared below, so the failing block keeps whatever it filled.
                            for (Datum shop : MainShop) {
                                try {

                                // A header block always fills view_baner1. If a second header
                                // block arrives, it sets the texts and listeners again and
                                // replaces the media, so the last header wins.
                                if (shop.getBlockType().equals("header")) {

                                    // The slot becomes visible if either URL is non-empty. A null
                                    // URL throws on toString() and ends this block rather than
                                    // hiding the slot.
                                    if (!TextUtils.isEmpty(shop.getMainImageUrl().toString()) || !TextUtils.isEmpty(shop.getMainVideoUrl().toString())) {
                                        view_baner1.setVisibility(View.VISIBLE);
                                    }
                                    // A null link name becomes empty text, because
                                    // TextView.setText treats null as an empty string.
                                    button_baner_one_1.setText(shop.getFirstLinkName());
                                    button_baner_one_1_2.setText(shop.getSecondLinkName());
                                    // Each listener captures this block's Datum. A tap later
                                    // routes with the data of the block that filled the slot, not
                                    // with any later block.
                                    button_baner_one_1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            clickHeaderButton_1(shop);
                                        }
                                    });
                                    button_baner_one_1_2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            clickHeaderButton_2(shop);
                                        }
                                    });
                                    // The header image and video both lead to clickBaner, so the
                                    // media area follows the main link while the two buttons
                                    // follow their own links.
                                    image_baner_one_1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            clickBaner(shop);
                                        }
                                    });
                                    // The click on the video view uses the same main-link route as
                                    // the image. Only one of the two is visible at a time.
                                    videoView_baner1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            clickBaner(shop);
                                        }
                                    });
                                    // The listener returns false, so the event is not consumed.
                                    // The video view's own touch handling and the click listener
                                    // above still receive it.
                                    videoView_baner1.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN){
                                                clickBaner(shop);
                                            }
                                            return false;
                                        }
                                    });
                                    // The image takes priority: when both URLs are set, only the
                                    // image is shown. With an empty image and a non-empty video
                                    // the video plays. When both are empty, the video branch runs
                                    // with an empty path, and the slot stays hidden by the check
                                    // above.
                                    if (!TextUtils.isEmpty(shop.getMainImageUrl().toString())) {
                                        image_baner_one_1.setVisibility(View.VISIBLE);
                                        videoView_baner1.setVisibility(View.GONE);
                                        // Glide is bound to mainActivity, so image loading needs
                                        // onAttach to have found an AppCompatActivity host.
                                        Glide.with(mainActivity)
                                                .load(shop.getMainImageUrl())
                                                .override(0, 310)
                                                .into(image_baner_one_1);
                                    } else {
                                        // The two media views are switched together so exactly one
                                        // of them is visible inside the slot.
                                        image_baner_one_1.setVisibility(View.GONE);
                                        videoView_baner1.setVisibility(View.VISIBLE);
                                        videoView_baner1.setVideoPath(shop.getMainVideoUrl());
                                        // Playback starts only once the media is prepared. Looping
                                        // is set on that MediaPlayer, so the clip repeats rather
                                        // than stopping on its last frame.
                                        videoView_baner1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            public void onPrepared(MediaPlayer mp) {
                                                videoView_baner1.start();
                                                mp.setLooping(true);
                                            }
                                        });
                                    }

                                }

                                // The first new_products block fills row one and the second fills
                                // row two. A third or later block still increments new_pr but
                                // matches neither branch, so it is ignored.
                                if (shop.getBlockType().equals("new_products")) {
                                    new_pr++;
                                    // The row container and title are shown before the items are
                                    // converted. A NullPointerException while building the list
                                    // leaves a visible row with a title but no adapter.
                                    if (new_pr == 1) {
                                        new_product.setVisibility(View.VISIBLE);
                                        text_title.setVisibility(View.VISIBLE);
                                        text_title.setText(shop.getTitle());
                                        // A fresh list is built for each row, so rows one and two
                                        // never share item objects.
                                        List<Data> moviesList = new ArrayList<>();

                                        // A null item list throws on size() and ends this block.
                                        // Items are converted one by one in server order, and the
                                        // row keeps that order.
                                        for (int i = 0; i < shop.getItems().size(); i++) {
                                            // Argument order is image, brand, previous price,
                                            // name, current price, id, favourite flag, new flag. A
                                            // null price or id throws on toString() and a null
                                            // Boolean throws on booleanValue(); either ends this
                                            // block.
                                            Data movie = new Data(shop.getItems().get(i).getImageUrl(),
                                                    shop.getItems().get(i).getBrand(),
                                                    shop.getItems().get(i).getPreviousPrice().toString(),
                                                    shop.getItems().get(i).getName(),
                                                    shop.getItems().get(i).getCurrentPrice().toString(),
                                                    shop.getItems().get(i).getId().toString(),
                                                    shop.getItems().get(i).getInFavourites().booleanValue(),
                                                    shop.getItems().get(i).getIsNew().booleanValue()


                                            );
                                            moviesList.add(movie);
                                        }
                                        // The adapter keeps this list itself, so favourite toggles
                                        // write back into these Data objects.
                                        horizontalAdapter = new HorizontalAdapter(moviesList, mainActivity);
                                        // The horizontal layout manager is not reversed, so item 0
                                        // sits at the start edge.
                                        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
                                        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
                                        horizontal_recycler_view.setAdapter(horizontalAdapter);
                                        float pixel = convertDpToPx(mainActivity, 70);
                                        // A negative offset puts item 0's start edge 65 dp before
                                        // the list's start, so the first card begins partly
                                        // scrolled out. At density 2.0 that is 130 px; at density
                                        // 1.5 it is 97.5, cast to 97.
                                        horizontalLayoutManager.scrollToPositionWithOffset(0, -(int) convertDpToPx(mainActivity, 65));
                                    }
                                    // Row two is built like row one, but into
                                    // horizontal_recycler_view2 with its own layout manager and
                                    // the same 65 dp starting offset.
                                    if (new_pr == 2) {
                                        text_title2.setText(shop.getTitle());
                                        text_title2.setVisibility(View.VISIBLE);
                                        new_product_2.setVisibility(View.VISIBLE);
                                        List<Data> moviesList_2 = new ArrayList<>();

                                        for (int i = 0; i < shop.getItems().size(); i++) {
                                            Data movie = new Data(shop.getItems().get(i).getImageUrl(),
                                                    shop.getItems().get(i).getBrand(),
                                                    shop.getItems().get(i).getPreviousPrice().toString(),
                                                    shop.getItems().get(i).getName(),
                                                    shop.getItems().get(i).getCurrentPrice().toString(),
                                                    shop.getItems().get(i).getId().toString(),
                                                    shop.getItems().get(i).getInFavourites().booleanValue(),
                                                    shop.getItems().get(i).getIsNew().booleanValue()

                                            );
                                            moviesList_2.add(movie);
                                        }
                                        // Reassigning the field does not detach row one, because
                                        // horizontal_recycler_view still holds the adapter it was
                                        // given.
                                        horizontalAdapter = new HorizontalAdapter(moviesList_2, mainActivity);
                                        LinearLayoutManager horizontalLayoutManager_2 = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
                                        horizontal_recycler_view2.setLayoutManager(horizontalLayoutManager_2);
                                        horizontal_recycler_view2.setAdapter(horizontalAdapter);
                                        float pixel = convertDpToPx(mainActivity, 70);
                                        horizontalLayoutManager_2.scrollToPositionWithOffset(0, -(int) convertDpToPx(mainActivity, 65));
                                    }
                                }

                                // Banner blocks are numbered in arrival order. The n-th one, for n
                                // from 1 to 8, fills view_baner(n+1). A ninth or later banner
                                // block only increments the counter and fills nothing.
                                if (shop.getBlockType().equals("banner")) {
                                    baner_count++;

                                    // The first banner block goes to view_baner2, with its title
                                    // in text_baner_2_1 and its button in button_baner_2_1.
                                    if (baner_count == 1) {
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString()) || !TextUtils.isEmpty(shop.getMainVideoUrl().toString())) {
                                            view_baner2.setVisibility(View.VISIBLE);
                                        }

                                        // A null title or button title shows as empty text, not as
                                        // the word null.
                                        text_baner_2_1.setText(shop.getTitle());
                                        button_baner_2_1.setText(shop.getButtonTitle());

                                        // The image, the video and the action button all call
                                        // clickBaner with this block, so every part of the slot
                                        // leads to the main link.
                                        image_baner_one_2.setOnClickListener(view -> clickBaner(shop));
                                        videoView_baner2.setOnClickListener(view -> clickBaner(shop));

                                        // The lambda returns false, like the header's touch
                                        // listener, so the click listener on the same video view
                                        // still fires.
                                        videoView_baner2.setOnTouchListener((view, event) -> {
                                            if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
                                                clickBaner(shop);
                                            }
                                            return false;
                                        });

                                        button_baner_2_1.setOnClickListener(view -> clickBaner(shop));

                                        // As in the header, a non-empty image URL wins over the
                                        // video, and the other media view is hidden.
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString())) {
                                            image_baner_one_2.setVisibility(View.VISIBLE);
                                            videoView_baner2.setVisibility(View.GONE);
                                            Glide.with(mainActivity).load(shop.getMainImageUrl()).override(0, 310).into(image_baner_one_2);
                                        } else {
                                            // With no image URL the video view takes over and
                                            // starts looping once prepared.
                                            image_baner_one_2.setVisibility(View.GONE);
                                            videoView_baner2.setVisibility(View.VISIBLE);
                                            videoView_baner2.setVideoPath(shop.getMainVideoUrl());

                                            videoView_baner2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                public void onPrepared(MediaPlayer mp) {
                                                    videoView_baner2.start();
                                                    mp.setLooping(true);
                                                }
                                            });
                                        }
                                    }

                                    // The second banner block fills view_baner3, with its title in
                                    // text_baner_2_2 and its action button in button_baner_3_1.
                                    if (baner_count == 2) {
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString()) || !TextUtils.isEmpty(shop.getMainVideoUrl().toString())) {
                                            view_baner3.setVisibility(View.VISIBLE);
                                        }
                                        text_baner_2_2.setText(shop.getTitle());
                                        button_baner_3_1.setText(shop.getButtonTitle());

                                        // All four listeners in this slot capture the second
                                        // banner's Datum, so clickBaner receives that block even
                                        // after later blocks have been processed.
                                        image_baner_one_3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner3.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN){
                                                    clickBaner(shop);
                                                }
                                                return false;
                                            }
                                        });
                                        button_baner_3_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });

                                        // The image or video choice follows the same rule as the
                                        // header: the image wins, and with both URLs empty the
                                        // slot stays hidden.
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString())) {
                                            image_baner_one_3.setVisibility(View.VISIBLE);
                                            videoView_baner3.setVisibility(View.GONE);
                                            Glide.with(mainActivity)
                                                    .load(shop.getMainImageUrl())
                                                    .override(0, 310)
                                                    .into(image_baner_one_3);
                                        } else {
                                            image_baner_one_3.setVisibility(View.GONE);
                                            videoView_baner3.setVisibility(View.VISIBLE);
                                            videoView_baner3.setVideoPath(shop.getMainVideoUrl());
                                            videoView_baner3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                public void onPrepared(MediaPlayer mp) {
                                                    videoView_baner3.start();
                                                    mp.setLooping(true);
                                                }
                                            });
                                        }
                                    }

                                    // The third banner block fills view_baner4, with its title in
                                    // text_baner_2_3 and its action button in button_baner_4_1.
                                    if (baner_count == 3) {
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString()) || !TextUtils.isEmpty(shop.getMainVideoUrl().toString())) {
                                            view_baner4.setVisibility(View.VISIBLE);
                                        }
                                        text_baner_2_3.setText(shop.getTitle());
                                        button_baner_4_1.setText(shop.getButtonTitle());

                                        image_baner_one_4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner4.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN){
                                                    clickBaner(shop);
                                                }
                                                return false;
                                            }
                                        });
                                        button_baner_4_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString())) {
                                            image_baner_one_4.setVisibility(View.VISIBLE);
                                            videoView_baner4.setVisibility(View.GONE);
                                            Glide.with(mainActivity)
                                                    .load(shop.getMainImageUrl())
                                                    .override(0, 310)
                                                    .into(image_baner_one_4);
                                        } else {
                                            image_baner_one_4.setVisibility(View.GONE);
                                            videoView_baner4.setVisibility(View.VISIBLE);
                                            videoView_baner4.setVideoPath(shop.getMainVideoUrl());
                                            videoView_baner4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                public void onPrepared(MediaPlayer mp) {
                                                    videoView_baner4.start();
                                                    mp.setLooping(true);
                                                }
                                            });
                                        }
                                    }

                                    // The fourth banner block fills view_baner5, with its title in
                                    // text_baner_2_4 and its action button in button_baner_5_1.
                                    if (baner_count == 4) {
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString()) || !TextUtils.isEmpty(shop.getMainVideoUrl().toString())) {
                                            view_baner5.setVisibility(View.VISIBLE);
                                        }
                                        text_baner_2_4.setText(shop.getTitle());
                                        button_baner_5_1.setText(shop.getButtonTitle());

                                        image_baner_one_5.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner5.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner5.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN){
                                                    clickBaner(shop);
                                                }
                                                return false;
                                            }
                                        });
                                        button_baner_5_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString())) {
                                            image_baner_one_5.setVisibility(View.VISIBLE);
                                            videoView_baner5.setVisibility(View.GONE);
                                            Glide.with(mainActivity)
                                                    .load(shop.getMainImageUrl())
                                                    .override(0, 310)
                                                    .into(image_baner_one_5);
                                        } else {
                                            image_baner_one_5.setVisibility(View.GONE);
                                            videoView_baner5.setVisibility(View.VISIBLE);
                                            videoView_baner5.setVideoPath(shop.getMainVideoUrl());
                                            videoView_baner5.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                public void onPrepared(MediaPlayer mp) {
                                                    videoView_baner5.start();
                                                    mp.setLooping(true);
                                                }
                                            });
                                        }
                                    }

                                    // The fifth banner block fills view_baner6, with its title in
                                    // text_baner_2_5 and its action button in button_baner_6_1.
                                    if (baner_count == 5) {
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString()) || !TextUtils.isEmpty(shop.getMainVideoUrl().toString())) {
                                            view_baner6.setVisibility(View.VISIBLE);
                                        }
                                        text_baner_2_5.setText(shop.getTitle());
                                        button_baner_6_1.setText(shop.getButtonTitle());

                                        image_baner_one_6.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner6.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner6.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN){
                                                    clickBaner(shop);
                                                }
                                                return false;
                                            }
                                        });
                                        button_baner_6_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString())) {
                                            image_baner_one_6.setVisibility(View.VISIBLE);
                                            videoView_baner6.setVisibility(View.GONE);
                                            Glide.with(mainActivity)
                                                    .load(shop.getMainImageUrl())
                                                    .override(0, 310)
                                                    .into(image_baner_one_6);
                                        } else {
                                            image_baner_one_6.setVisibility(View.GONE);
                                            videoView_baner6.setVisibility(View.VISIBLE);
                                            videoView_baner6.setVideoPath(shop.getMainVideoUrl());
                                            videoView_baner6.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                public void onPrepared(MediaPlayer mp) {
                                                    videoView_baner6.start();
                                                    mp.setLooping(true);
                                                }
                                            });
                                        }
                                    }

                                    // The sixth banner block fills view_baner7, with its title in
                                    // text_baner_2_6 and its action button in button_baner_7_1.
                                    if (baner_count == 6) {
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString()) || !TextUtils.isEmpty(shop.getMainVideoUrl().toString())) {
                                            view_baner7.setVisibility(View.VISIBLE);
                                        }
                                        text_baner_2_6.setText(shop.getTitle());
                                        button_baner_7_1.setText(shop.getButtonTitle());

                                        image_baner_one_7.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner7.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner7.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN){
                                                    clickBaner(shop);
                                                }
                                                return false;
                                            }
                                        });
                                        button_baner_7_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString())) {
                                            image_baner_one_7.setVisibility(View.VISIBLE);
                                            videoView_baner7.setVisibility(View.GONE);
                                            Glide.with(mainActivity)
                                                    .load(shop.getMainImageUrl())
                                                    .override(0, 310)
                                                    .into(image_baner_one_7);
                                        } else {
                                            image_baner_one_7.setVisibility(View.GONE);
                                            videoView_baner7.setVisibility(View.VISIBLE);
                                            videoView_baner7.setVideoPath(shop.getMainVideoUrl());
                                            videoView_baner7.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                public void onPrepared(MediaPlayer mp) {
                                                    videoView_baner7.start();
                                                    mp.setLooping(true);
                                                }
                                            });
                                        }
                                    }

                                    // The seventh banner block fills view_baner8, with its title
                                    // in text_baner_2_7 and its action button in button_baner_8_1.
                                    if (baner_count == 7) {
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString()) || !TextUtils.isEmpty(shop.getMainVideoUrl().toString())) {
                                            view_baner8.setVisibility(View.VISIBLE);
                                        }
                                        text_baner_2_7.setText(shop.getTitle());
                                        button_baner_8_1.setText(shop.getButtonTitle());

                                        image_baner_one_8.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner8.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner8.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN){
                                                    clickBaner(shop);
                                                }
                                                return false;
                                            }
                                        });
                                        button_baner_8_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString())) {
                                            image_baner_one_8.setVisibility(View.VISIBLE);
                                            videoView_baner8.setVisibility(View.GONE);
                                            Glide.with(mainActivity)
                                                    .load(shop.getMainImageUrl())
                                                    .override(0, 310)
                                                    .into(image_baner_one_8);
                                        } else {
                                            image_baner_one_8.setVisibility(View.GONE);
                                            videoView_baner8.setVisibility(View.VISIBLE);
                                            videoView_baner8.setVideoPath(shop.getMainVideoUrl());
                                            videoView_baner8.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                public void onPrepared(MediaPlayer mp) {
                                                    videoView_baner8.start();
                                                    mp.setLooping(true);
                                                }
                                            });
                                        }
                                    }
                                    // The eighth banner block fills view_baner9, the last slot,
                                    // with its title in text_baner_2_8. No slot exists for a ninth
                                    // banner.
                                    if (baner_count == 8) {
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString()) || !TextUtils.isEmpty(shop.getMainVideoUrl().toString())) {
                                            view_baner9.setVisibility(View.VISIBLE);
                                        }
                                        text_baner_2_8.setText(shop.getTitle());
                                        button_baner_9_1.setText(shop.getButtonTitle());

                                        image_baner_one_9.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner9.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        videoView_baner9.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN){
                                                    clickBaner(shop);
                                                }
                                                return false;
                                            }
                                        });
                                        button_baner_9_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clickBaner(shop);
                                            }
                                        });
                                        if (!TextUtils.isEmpty(shop.getMainImageUrl().toString())) {
                                            image_baner_one_9.setVisibility(View.VISIBLE);
                                            videoView_baner9.setVisibility(View.GONE);
                                            Glide.with(mainActivity)
                                                    .load(shop.getMainImageUrl())
                                                    .override(0, 310)
                                                    .into(image_baner_one_9);
                                        } else {
                                            image_baner_one_9.setVisibility(View.GONE);
                                            videoView_baner9.setVisibility(View.VISIBLE);
                                            videoView_baner9.setVideoPath(shop.getMainVideoUrl());
                                            videoView_baner9.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                public void onPrepared(MediaPlayer mp) {
                                                    videoView_baner9.start();
                                                    mp.setLooping(true);
                                                }
                                            });
                                        }
                                    }
                                }

                                // The title is set and the panel shown before the item count is
                                // checked. A magazine block with zero items, or more than three,
                                // shows its title and whatever entry views the layout shows by
                                // default. A second magazine block overwrites the first.
                                if (shop.getBlockType().equals("magazine")){
                                    tett_title_mag.setText(shop.getTitle());
                                    view_magazine.setVisibility(View.VISIBLE);
                                    // With one item, entry one is shown and filled, and entries
                                    // two and three are hidden.
                                    if (shop.getItems().size() == 1) {
                                        text_mag_name_1.setVisibility(View.VISIBLE);
                                        text_mag_dis_1.setVisibility(View.VISIBLE);
                                        text_mag_date_1.setVisibility(View.VISIBLE);
                                        image_mag_1.setVisibility(View.VISIBLE);
                                        // Each Glide load sits in its own try, so a
                                        // NullPointerException from it does not end the magazine
                                        // block. The entry's texts and tap listener are still set.
                                        try {
                                            Glide.with(mainActivity)
                                                    .load(shop.getItems().get(0).getImageUrl())
                                                    .override(0, 200)
                                                    .into(image_mag_1);
                                        }
                                        catch (NullPointerException nullPointerException){

                                        }
                                        // A tap opens the entry's web view URL through
                                        // Activity_Home. The item index is fixed when the listener
                                        // is created, while getActivity() is read at tap time.
                                        image_mag_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((Activity_Home) getActivity()).openActivityWebView(shop.getItems().get(0).getWeb_view_url());

                                            }
                                        });
                                        // Hiding entries two and three here matters when this
                                        // panel was filled before, since only this branch decides
                                        // which entries appear.
                                        text_mag_name_2.setVisibility(View.GONE);
                                        text_mag_dis_2.setVisibility(View.GONE);
                                        text_mag_date_2.setVisibility(View.GONE);
                                        image_mag_2.setVisibility(View.GONE);
                                        text_mag_name_3.setVisibility(View.GONE);
                                        text_mag_dis_3.setVisibility(View.GONE);
                                        text_mag_date_3.setVisibility(View.GONE);
                                        image_mag_3.setVisibility(View.GONE);
                                        text_mag_name_1.setText(shop.getItems().get(0).getName());
                                        text_mag_dis_1.setText(shop.getItems().get(0).getDetails());
                                        text_mag_date_1.setText(shop.getItems().get(0).getDate());
                                    }
                                    // With two items, entries one and two are shown and filled,
                                    // each with its own image, texts and web view tap, and entry
                                    // three is hidden.
                                    if (shop.getItems().size() == 2) {
                                        text_mag_name_1.setVisibility(View.VISIBLE);
                                        text_mag_dis_1.setVisibility(View.VISIBLE);
                                        text_mag_date_1.setVisibility(View.VISIBLE);
                                        image_mag_1.setVisibility(View.VISIBLE);
                                        text_mag_name_1.setText(shop.getItems().get(0).getName());
                                        text_mag_dis_1.setText(shop.getItems().get(0).getDetails());
                                        text_mag_date_1.setText(shop.getItems().get(0).getDate());
                                        try {
                                            Glide.with(mainActivity)
                                                    .load(shop.getItems().get(0).getImageUrl())
                                                    .override(0, 200)
                                                    .into(image_mag_1);
                                        }
                                        catch (NullPointerException nullPointerException){

                                        }
                                        image_mag_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((Activity_Home) getActivity()).openActivityWebView(shop.getItems().get(0).getWeb_view_url());

                                            }
                                        });
                                        // Entry two's views take item index 1. Its texts are set
                                        // before its image here, an order that does not change the
                                        // result.
                                        text_mag_name_2.setVisibility(View.VISIBLE);
                                        text_mag_dis_2.setVisibility(View.VISIBLE);
                                        text_mag_date_2.setVisibility(View.VISIBLE);
                                        image_mag_2.setVisibility(View.VISIBLE);
                                        text_mag_name_2.setText(shop.getItems().get(1).getName());
                                        text_mag_dis_2.setText(shop.getItems().get(1).getDetails());
                                        text_mag_date_2.setText(shop.getItems().get(1).getDate());
                                        try {
                                            Glide.with(mainActivity)
                                                    .load(shop.getItems().get(1).getImageUrl())
                                                    .override(0, 200)
                                                    .into(image_mag_2);
                                        }
                                        catch (NullPointerException nullPointerException){

                                        }
                                        image_mag_2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((Activity_Home) getActivity()).openActivityWebView(shop.getItems().get(1).getWeb_view_url());

                                            }
                                        });
                                        text_mag_name_3.setVisibility(View.GONE);
                                        text_mag_dis_3.setVisibility(View.GONE);
                                        text_mag_date_3.setVisibility(View.GONE);
                                        image_mag_3.setVisibility(View.GONE);
                                    }
                                    // With three items, all entries are shown and filled with item
                                    // indexes 0, 1 and 2. Each has an image load guarded by its
                                    // own try and a tap that opens that item's web view URL.
                                    if (shop.getItems().size() == 3) {
                                        text_mag_name_1.setVisibility(View.VISIBLE);
                                        text_mag_dis_1.setVisibility(View.VISIBLE);
                                        text_mag_date_1.setVisibility(View.VISIBLE);
                                        image_mag_1.setVisibility(View.VISIBLE);
                                        text_mag_name_1.setText(shop.getItems().get(0).getName());
                                        text_mag_dis_1.setText(shop.getItems().get(0).getDetails());
                                        text_mag_date_1.setText(shop.getItems().get(0).getDate());
                                        try {
                                            Glide.with(mainActivity)
                                                    .load(shop.getItems().get(0).getImageUrl())
                                                    .override(0, 200)
                                                    .into(image_mag_1);
                                        }
                                        catch (NullPointerException nullPointerException){

                                        }
                                        image_mag_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((Activity_Home) getActivity()).openActivityWebView(shop.getItems().get(0).getWeb_view_url());

                                            }
                                        });
                                        text_mag_name_2.setVisibility(View.VISIBLE);
                                        text_mag_dis_2.setVisibility(View.VISIBLE);
                                        text_mag_date_2.setVisibility(View.VISIBLE);
                                        image_mag_2.setVisibility(View.VISIBLE);
                                        try {
                                            Glide.with(mainActivity)
                                                    .load(shop.getItems().get(1).getImageUrl())
                                                    .override(0, 200)
                                                    .into(image_mag_2);
                                        }
                                        catch (NullPointerException nullPointerException){

                                        }
                                        image_mag_2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((Activity_Home) getActivity()).openActivityWebView(shop.getItems().get(1).getWeb_view_url());

                                            }
                                        });
                                        text_mag_name_2.setText(shop.getItems().get(1).getName());
                                        text_mag_dis_2.setText(shop.getItems().get(1).getDetails());
                                        text_mag_date_2.setText(shop.getItems().get(1).getDate());
                                        // Entry three takes item index 2. A null item at that
                                        // index throws and ends the block with entries one and two
                                        // already filled.
                                        text_mag_name_3.setVisibility(View.VISIBLE);
                                        text_mag_dis_3.setVisibility(View.VISIBLE);
                                        text_mag_date_3.setVisibility(View.VISIBLE);
                                        image_mag_3.setVisibility(View.VISIBLE);
                                        text_mag_name_3.setText(shop.getItems().get(2).getName());
                                        text_mag_dis_3.setText(shop.getItems().get(2).getDetails());
                                        text_mag_date_3.setText(shop.getItems().get(2).getDate());
                                        try {
                                            Glide.with(mainActivity)
                                                    .load(shop.getItems().get(2).getImageUrl())
                                                    .override(0, 200)
                                                    .into(image_mag_3);
                                        }
                                        catch (NullPointerException nullPointerException){

                                        }
                                        image_mag_3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((Activity_Home) getActivity()).openActivityWebView(shop.getItems().get(2).getWeb_view_url());

                                            }
                                        });
                                    }
                                }

                                } catch (NullPointerException e) {
                                }
                            }


                        }catch (NullPointerException e) {
                        }
                        // This is reached even when the loop ended early on a NullPointerException
                        // from a null block list, because that catch sits inside this try. It is
                        // skipped only by exceptions that reach the outer catch.
                        desciptionScrollspazio.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e){
                    }

                    // Unlocks after every 200 response that passed the null and success checks,
                    // whatever happened while the blocks were walked.
                    BlockInterface(false);
                }
            }

            // Called when no HTTP response was obtained, or when the response could not be
            // converted.
            @Override
            public void onFailure(@NonNull Call<Newhomapi> call, @NonNull Throwable t) {
                // Timeouts, socket errors and unknown hosts are treated as connectivity problems
                // and offer a dialog whose retry calls GetMainPage again. Any other failure, such
                // as a conversion error, shows the error toast instead.
                if (t instanceof SocketTimeoutException
                        || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GetMainPage());
                } else {
                    // Any exception while showing the toast is dropped, so the unlock and cancel
                    // below still run.
                    try {
                        CustomToast.showToastMessage(mainActivity, R.string.erro_text_hom_error);
                    } catch (Exception e) {
                    }
                }

                // Unlike the 500 path in onResponse, a failure unlocks the screen even while the
                // retry dialog is open. A retry then calls GetMainPage without locking again.
                BlockInterface(false);
                call.cancel();
            }
        });

    }

    /**
     * Multiplies by the display density. For example, 65 dp at density 3.0 gives 195.0 px. Callers
     * cast the float to int, which drops any fraction.
     */
    public float convertDpToPx(Context context, float dp)
    {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * true shows the progress bar and loading label. false dismisses the dialog and hides both.
     * The lock branch never shows the dialog itself. Both branches dereference views found in
     * onCreateView, so this must not run before onCreateView.
     */
    private void BlockInterface(boolean lock)
    {
        // The unlock branch is the one the response and failure callbacks reach. It has to run on
        // the main thread, as Retrofit's callbacks do.
        if (!lock)
        {
            dialog.dismiss();
            progressBarMainSpazio.setVisibility(View.GONE);
            textViewLoading.setVisibility(View.GONE);
        }
        else
        {
            // The label is shown before the bar; the two are always toggled as a pair.
            textViewLoading.setVisibility(View.VISIBLE);
            progressBarMainSpazio.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Returns the field itself, not a copy, so a caller sees and can change the same list this
     * fragment holds.
     */
    public List<Data> fill_with_data() {

        return data;
    }

    /**
     * An inner, non-static class, so binding can read the fragment's shopId, resources,
     * mainActivity and getActivity(). Each adapter instance therefore holds a reference to the
     * fragment.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        Context context;
        /**
         * The empty default is replaced in the constructor. The caller's list is kept as is, so
         * the favourite flag writes back into the list built in GetMainPage.
         */
        List<Data> horizontalList = Collections.emptyList();

        /**
         * The context argument is stored but binding uses the fragment's members instead.
         */
        public HorizontalAdapter(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        /**
         * Groups digits of a whole-number price using the default locale. For example, "12500"
         * gives "12,500" in an English locale. A value that does not parse as an int, such as
         * "12500.50" or a number above 2147483647, is returned unchanged.
         */
        public String ConvertPrice(String str) {


            try {
                // Integer.valueOf throws NumberFormatException for a non-integer string; the catch
                // then keeps the original text.
                str = String.format("%,d", Integer.valueOf(str));
            } catch(NumberFormatException | ArithmeticException ignored) { }
            return str;
        }

        /**
         * Inflates the product card layout without attaching it; RecyclerView attaches the
         * returned holder's view itself.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products_list, parent, false);
            return new MyViewHolder(layoutView);

        }

        /**
         * Binds one product card. It fills the image, texts and prices, picks the badge and price
         * layout, and wires the favourite checkbox and image tap. Every listener captures the
         * position passed in at bind time.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Only the first card's image container gets zero padding. Other positions keep the
            // padding they already have.
            if (position == 0) {

                holder.PendingImagel.setPadding(0, 0, 0, 0);
            }


            // Picasso loads the image asynchronously into the card's image view.
            Picasso.get().load(horizontalList.get(position).imageId).into(holder.imageView);


            // Brand and name are copied as they are. A null value shows as empty text.
            holder.txtview.setText(horizontalList.get(position).brand);
            holder.txtName.setText(horizontalList.get(position).name);
            // The old-price view and the single-price view both show price, each followed by the
            // fixed currency suffix. The current-price view is filled separately from priceCurent.
            holder.m3TextViewPriceOld.setText(ConvertPrice(horizontalList.get(position).price) + " грн");
            holder.txtPrice.setText(ConvertPrice(horizontalList.get(position).price) + " грн");

            // Only shop ids "0" and "1" set the badge for new items: "0" colours it but keeps it
            // hidden, and "1" colours and shows it. A null shopId throws on equals, and the catch
            // hides the badge.
            try {
                if (horizontalList.get(position).isNew) {
                    if (shopId.equals("0")){
                        holder.text_isnew.setBackgroundColor(getResources().getColor(R.color.colorSpazio));
                        holder.text_isnew.setVisibility(View.GONE);
                    }
                    if (shopId.equals("1")){
                        holder.text_isnew.setBackgroundColor(getResources().getColor(R.color.colorTheIcon));
                        holder.text_isnew.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.text_isnew.setVisibility(View.GONE);
                }

            }
            catch (NullPointerException nullPointerException){
                holder.text_isnew.setVisibility(View.GONE);
            }
            // The NullPointerException catch clears the current-price text if building it throws.
            try {
                holder.m4TextViewPricecurrent.setText(ConvertPrice(horizontalList.get(position).priceCurent) + " грн");
            }
            catch (NullPointerException nullPointerException){
                holder.m4TextViewPricecurrent.setText("");
            }

            // Equal prices show only the single price. Different prices show the two-price layout,
            // with the current price in red and the old one struck through. For example, price
            // "1500" and priceCurent "1200" show 1,500 struck through beside 1,200. The strings
            // are compared as given, so "1200" and "1200.0" count as different.
            try {
                if (horizontalList.get(position).priceCurent.equals(horizontalList.get(position).price)) {
                    holder.txtPrice.setVisibility(View.VISIBLE);
                    holder.priceLayout.setVisibility(View.GONE);
                } else {
                    holder.txtPrice.setVisibility(View.GONE);

                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.m4TextViewPricecurrent.setTextColor(Color.RED);
                    // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags keeps the view's other
                    // paint flags intact.
                    holder.m3TextViewPriceOld.setPaintFlags(holder.m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.m3TextViewPriceOld.setPaintFlags(holder.m3TextViewPriceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            catch (NullPointerException nullPointerException){
                holder.m4TextViewPricecurrent.setText("");
            }

            // The checkbox is set from the item's stored flag on every bind, so a recycled holder
            // shows this item's state and not the previous one's.
            if(horizontalList.get(position).flagFavorit){
                holder.checkFavorites.setChecked(true);
            }
            else {holder.checkFavorites.setChecked(false);}
            // The click listener is replaced on every bind. Only the listener for the position
            // currently shown by this holder remains attached.
            holder.checkFavorites.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The new checked state is written into the item before any call, so a later
                    // rebind of this position shows the toggled state.
                    horizontalList.get(position).flagFavorit = holder.checkFavorites.isChecked();
                    if (!holder.checkFavorites.isChecked())
                    {
                        // The server delete is always sent, and only the first matching local
                        // record is deleted.
                        List<Favorites> list = Favorites.find(Favorites.class, "productid = ?", horizontalList.get(position).idProduct.toString());
                        // The number of matching local records is logged under the "got note" tag
                        // before anything is deleted.
                        Log.d("got note", "note: " + list.size());
                        Helper.FavoritesApiDelete(horizontalList.get(position).idProduct.toString(), mainActivity, shopId, mainActivity);
                        if (list.size() > 0) {
                            Favorites n = list.get(0);
                            Log.d("got note", "note: " + n.getProductid() + " ");
                            n.delete();
                        }

                    }
                    else
                    {
                        // Checking sends the server add through Helper with the product id and
                        // shopId, then saves a new local Favorites record for that id.
                        Helper.FavoritesApiAdd(horizontalList.get(position).idProduct.toString(), mainActivity, shopId, mainActivity);
                        Favorites note = new Favorites(horizontalList.get(position).idProduct.toString().toString());
                        note.save();
                    }

                }
            });

            // Tapping the image stores the product id in the singleton first, because
            // openActivityMapProduct runs after that write.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String idProduct = horizontalList.get(position).idProduct;
                    SingletonClassApp.getInstance().setProductId(horizontalList.get(position).idProduct.toString());
                    ((Activity_Home) getActivity()).openActivityMapProduct();
                }
            });

            holder.txtview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String brend_name = horizontalList.get(position).brand.toString();
                }
            });

        }


        /**
         * The count comes from the list passed to the constructor, so it matches the number of
         * items converted for this row.
         */
        @Override
        public int getItemCount() {
            return horizontalList.size();
        }


        /**
         * Looks up the card's views once per holder, so binding only sets content. The ids point
         * into the product card layout inflated in onCreateViewHolder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtview, txtPrice, txtName;
            LinearLayout PendingImagel;
            ImageView imageView;
            CheckBox checkFavorites;
            TextView text_isnew;
            private LinearLayout priceLayout;
            private TextView m4TextViewPriceOld, m4TextViewPricecurrent, m3TextViewPriceOld;



            /**
             * Each lookup is scoped to the card's root, so the same ids in other cards resolve to
             * their own views.
             */
            public MyViewHolder(View itemView) {
                super(itemView);

                text_isnew = itemView.findViewById(R.id.text_isnew);
                PendingImagel = itemView.findViewById(R.id.pick_pending_layout);
                imageView = itemView.findViewById(R.id.search_item_image);
                txtview = itemView.findViewById(R.id.search_item_brand);
                txtPrice = itemView.findViewById(R.id.search_item_price);
                txtName = itemView.findViewById(R.id.search_item_name);
                priceLayout = itemView.findViewById(R.id.search_layout_two_prices);
                m4TextViewPricecurrent = itemView.findViewById(R.id.search_item_price_new);
                m3TextViewPriceOld = itemView.findViewById(R.id.search_item_price_old);
                checkFavorites = itemView.findViewById(R.id.checkFavorites);

            }
        }
    }
}
