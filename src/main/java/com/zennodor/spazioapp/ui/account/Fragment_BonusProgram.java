/*
 * Builds a loyalty tier screen inside a fragment. It installs a custom action bar whose back
 * button pops the fragment back stack, picks a language code from saved preferences, asks the web
 * API for an info page URL and loads that page into a WebView, then wires collapsible sections and
 * four tier buttons. onCreateView must set langCode and find the WebView and loading views before
 * GetBonusProgram runs, because the request reads the code and its callbacks and initWebView touch
 * those views. The tier buttons share one listener that calls SwitchButton, which greys all four
 * labels, darkens the chosen one and rewrites the comparison table with fixed strings. After the
 * bronze fill, onCreateView may call SwitchButtonPosition with the tier stored in
 * SingletonClassApp, which overwrites part of the table and opens section 16.
 */
package com.zennodor.spazioapp.ui.account;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.EntityBonusProgram.LoyaltyBonusProgram;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields start null and are filled by onCreateView, so the click handlers, the Retrofit
 * callback and the tier methods rely on onCreateView having run first.
 */
public class Fragment_BonusProgram extends Fragment {

    /**
     * Loading indicator and its caption. They are hidden in three places: the non-200 branch of
     * onResponse, onFailure and onPageFinished. A 500 response or a 200 response without success
     * reaches none of these.
     */
    private TextView         textViewLoading2;
    private ProgressBar      progressBarHome;
    /**
     * WebView that shows the page whose URL the API returns; initWebView configures it and starts
     * the load.
     */
    private WebView myWeb;

    /**
     * Scrolled to the start by a runnable that SwitchButtonPosition posts after it opens section
     * 16.
     */
    private ScrollView scroll_view;
    private AppBarLayout app_bar;


    /**
     * Each collapsible section is a header layer, a content layout and a flag. The flag starts
     * false to match the content being set GONE in onCreateView, and each click handler flips both
     * together. The header's child at index 1 must be an ImageView for the arrow swap to work, or
     * the cast throws on click.
     */
    private ConstraintLayout spanable_layer_1;
    private LinearLayout spanable_content_1;
    private boolean spanable_1_expanded = false;

    /**
     * Section 00 is wired in onCreateView between sections 3 and 4, and it uses the same toggle as
     * the numbered sections.
     */
    private ConstraintLayout spanable_layer_00;
    private LinearLayout spanable_content_00;
    private boolean spanable_00_expanded = false;

    private ConstraintLayout spanable_layer_2;
    private LinearLayout spanable_content_2;
    private boolean spanable_2_expanded = false;

    private ConstraintLayout spanable_layer_3;
    private LinearLayout spanable_content_3;
    private boolean spanable_3_expanded = false;

    private ConstraintLayout spanable_layer_4;
    private LinearLayout spanable_content_4;
    private boolean spanable_4_expanded = false;

    private ConstraintLayout spanable_layer_5;
    private LinearLayout spanable_content_5;
    private boolean spanable_5_expanded = false;

    private ConstraintLayout spanable_layer_6;
    private LinearLayout spanable_content_6;
    private boolean spanable_6_expanded = false;

    private ConstraintLayout spanable_layer_7;
    private LinearLayout spanable_content_7;
    private boolean spanable_7_expanded = false;

    private ConstraintLayout spanable_layer_8;
    private LinearLayout spanable_content_8;
    private boolean spanable_8_expanded = false;

    private ConstraintLayout spanable_layer_9;
    private LinearLayout spanable_content_9;
    private boolean spanable_9_expanded = false;

    private ConstraintLayout spanable_layer_10;
    private LinearLayout spanable_content_10;
    private boolean spanable_10_expanded = false;

    private ConstraintLayout spanable_layer_11;
    private LinearLayout spanable_content_11;
    private boolean spanable_11_expanded = false;

    private ConstraintLayout spanable_layer_12;
    private LinearLayout spanable_content_12;
    private boolean spanable_12_expanded = false;

    private ConstraintLayout spanable_layer_13;
    private LinearLayout spanable_content_13;
    private boolean spanable_13_expanded = false;

    private ConstraintLayout spanable_layer_14;
    private LinearLayout spanable_content_14;
    private boolean spanable_14_expanded = false;

    private ConstraintLayout spanable_layer_15;
    private LinearLayout spanable_content_15;
    private boolean spanable_15_expanded = false;

    /**
     * Section 16 differs from the rest. onCreateView finds its header by the spanable_layer_99 id,
     * opens it at once and attaches no click listener, so it stays expanded. SwitchButtonPosition
     * opens it again.
     */
    private ConstraintLayout spanable_layer_16;
    private LinearLayout spanable_content_16;
    private boolean spanable_16_expanded = false;

    private ConstraintLayout spanable_layer_17;
    private LinearLayout spanable_content_17;
    private boolean spanable_17_expanded = false;

    private ConstraintLayout spanable_layer_18;
    private LinearLayout spanable_content_18;
    private boolean spanable_18_expanded = false;

    /**
     * Language code sent with the bonus program request. It is "0" when the saved language is "ru"
     * and "1" when it is "uk". Any other value keeps this initial "0". onCreateView sets it before
     * calling GetBonusProgram, which reads it once when building the call.
     */
    private String langCode = "0";

    private ConstraintLayout spanable_layer_19;
    private LinearLayout spanable_content_19;
    private boolean spanable_19_expanded = false;

    private ConstraintLayout spanable_layer_20;
    private LinearLayout spanable_content_20;
    private boolean spanable_20_expanded = false;



    /**
     * Tier selector labels. The selected one is drawn in colorTowBlack and the other three in
     * colorTowGrey.
     */
    private TextView btn_bronze;
    private TextView btn_silver;
    private TextView btn_gold;
    private TextView btn_platinum;

    /**
     * Cells of the tier comparison table. Each SwitchButton case writes seventeen of them.
     * SwitchButtonPosition writes only eleven, so the others keep whatever SwitchButton last put
     * there.
     */
    private TextView tv_1_card_swap;
    private TextView tv_2_welcome_bonus;
    private TextView tv_3_amount_accumulation;
    private TextView tv_4_cashback_percent;
    private TextView tv_5_bonus_for_new_level;
    private TextView tv_6_holiday_bonus;
    private TextView tv_7_birthdate_bonus;
    private TextView tv_8_exclusive_discount;
    private TextView tv_9_private_sale;
    private TextView tv_10_shopping_day;
    private TextView tv_11_free_delivery,tv_11_private_party;
    private TextView tv_12_extended_year;
    /**
     * onCreateView looks up tv_13 to tv_17 by the tv_13_extended_year to tv_17_extended_year ids.
     */
    private TextView tv_13_free_delivery,tv_14_free_delivery,tv_15_free_delivery,tv_16_free_delivery,tv_17_free_delivery;


    private TableLayout table_card_status;
    /**
     * One listener shared by the four tier buttons. It passes the clicked view to SwitchButton,
     * which picks the tier by that view's id.
     */
    private View.OnClickListener btn_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SwitchButton(v);
        }
    };


    /**
     * Inflates the layout and sets up the action bar. It then starts the network request, wires
     * the sections and tier buttons, fills the table for bronze and applies any stored tier.
     * getActivity must be an AppCompatActivity with a support action bar, or the casts and calls
     * below throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would fail when the manager adds it.
        View root = inflater.inflate(R.layout.fragment_bonus_program, container, false);






        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // The custom view comes from custom_action_bar_layout, set just above, so it must contain
        // textTitle and action_bar_back. Otherwise findViewById returns null and the following
        // calls throw.
        View view = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        TextView tvActionBarTitle = (TextView) view.findViewById(R.id.textTitle);
        // The title comes from the title_bonus_program string resource, so it follows the app's
        // resource locale; langCode affects only the API request.
        tvActionBarTitle.setText(getResources().getText(R.string.title_bonus_program));
        ImageButton telegram_btn = (ImageButton) view.findViewById(R.id.action_bar_back);

        // Back arrow: pops the fragment back stack, which returns to the state recorded before
        // this fragment's transaction.
        telegram_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // A new SharedPrefsUtil is created for this lookup. Its getPrefsLanguage result must be
        // non-null, since equals is called on it directly.
        SharedPrefsUtil prefsUtil = new SharedPrefsUtil();
        // The preference is read a second time in the else branch, and requireNonNull throws if
        // the fragment has no activity. Example: "uk" fails the first test and sets "1"; "en"
        // fails both tests and leaves "0".
        if(prefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru")){
            langCode="0";
        }else{
            if(prefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk")){
                langCode="1";
            }
        }
        // Found before GetBonusProgram so these fields are set by the time its callbacks and
        // initWebView use them.
        myWeb = root.findViewById(R.id.myWeb);
        progressBarHome = root.findViewById(R.id.progressBarHome);
        textViewLoading2 = (TextView) root.findViewById(R.id.textViewLoading2);

        // Starts the asynchronous request with the langCode chosen above. The result arrives later
        // through the callback while the rest of this method goes on wiring views.
        GetBonusProgram("");

        scroll_view = root.findViewById(R.id.scroll_view);
        app_bar = root.findViewById(R.id.appbar);


        // Each section starts collapsed: content GONE and flag false. A click shows the content
        // and sets arrow_down on the header's second child. A second click hides the content and
        // restores arrow_right.
        spanable_layer_1 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_1);
        spanable_content_1 = (LinearLayout) root.findViewById(R.id.spanable_content_1);
        // Hiding here makes the start state independent of the visibility set in the layout file,
        // so it always agrees with the false flag.
        spanable_content_1.setVisibility(View.GONE);
        spanable_layer_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is != true, so the first click on a fresh section opens it.
                if (spanable_1_expanded != true) {
                    spanable_content_1.setVisibility(View.VISIBLE);
                    spanable_1_expanded = true;
                    ((ImageView) spanable_layer_1.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_1_expanded = false;
                    spanable_content_1.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_1.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });

        // Section 2 and the sections below repeat this toggle with their own field trio. A new
        // section needs its own layer, content and flag fields, because the handlers read them
        // directly.
        spanable_layer_2 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_2);
        spanable_content_2 = (LinearLayout) root.findViewById(R.id.spanable_content_2);
        spanable_content_2.setVisibility(View.GONE);
        spanable_layer_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_2_expanded != true) {
                    spanable_content_2.setVisibility(View.VISIBLE);
                    spanable_2_expanded = true;
                    ((ImageView) spanable_layer_2.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_2_expanded = false;
                    spanable_content_2.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_2.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });


        spanable_layer_3 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_3);
        spanable_content_3 = (LinearLayout) root.findViewById(R.id.spanable_content_3);
        spanable_content_3.setVisibility(View.GONE);
        spanable_layer_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_3_expanded != true) {
                    spanable_content_3.setVisibility(View.VISIBLE);
                    spanable_3_expanded = true;
                    ((ImageView) spanable_layer_3.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_3_expanded = false;
                    spanable_content_3.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_3.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });

        // Section 00 is wired here, between sections 3 and 4, with the same toggle.
        spanable_layer_00 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_00);
        spanable_content_00 = (LinearLayout) root.findViewById(R.id.spanable_content_00);
        spanable_content_00.setVisibility(View.GONE);
        spanable_layer_00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_00_expanded != true) {
                    spanable_content_00.setVisibility(View.VISIBLE);
                    spanable_00_expanded = true;
                    ((ImageView) spanable_layer_00.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_00_expanded = false;
                    spanable_content_00.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_00.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });


        spanable_layer_4 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_4);
        spanable_content_4 = (LinearLayout) root.findViewById(R.id.spanable_content_4);
        spanable_content_4.setVisibility(View.GONE);
        spanable_layer_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_4_expanded != true) {
                    spanable_content_4.setVisibility(View.VISIBLE);
                    spanable_4_expanded = true;
                    ((ImageView) spanable_layer_4.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_4_expanded = false;
                    spanable_content_4.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_4.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });

        spanable_layer_5 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_5);
        spanable_content_5 = (LinearLayout) root.findViewById(R.id.spanable_content_5);
        spanable_content_5.setVisibility(View.GONE);
        spanable_layer_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_5_expanded != true) {
                    spanable_content_5.setVisibility(View.VISIBLE);
                    spanable_5_expanded = true;
                    ((ImageView) spanable_layer_5.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_5_expanded = false;
                    spanable_content_5.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_5.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });


        spanable_layer_6 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_6);
        spanable_content_6 = (LinearLayout) root.findViewById(R.id.spanable_content_6);
        spanable_content_6.setVisibility(View.GONE);
        spanable_layer_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_6_expanded != true) {
                    spanable_content_6.setVisibility(View.VISIBLE);
                    spanable_6_expanded = true;
                    ((ImageView) spanable_layer_6.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_6_expanded = false;
                    spanable_content_6.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_6.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });

        spanable_layer_7 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_7);
        spanable_content_7 = (LinearLayout) root.findViewById(R.id.spanable_content_7);
        spanable_content_7.setVisibility(View.GONE);
        spanable_layer_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_7_expanded != true) {
                    spanable_content_7.setVisibility(View.VISIBLE);
                    spanable_7_expanded = true;
                    ((ImageView) spanable_layer_7.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_7_expanded = false;
                    spanable_content_7.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_7.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });

        spanable_layer_8 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_8);
        spanable_content_8 = (LinearLayout) root.findViewById(R.id.spanable_content_8);
        spanable_content_8.setVisibility(View.GONE);
        spanable_layer_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_8_expanded != true) {
                    spanable_content_8.setVisibility(View.VISIBLE);
                    spanable_8_expanded = true;
                    ((ImageView) spanable_layer_8.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_8_expanded = false;
                    spanable_content_8.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_8.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });


        spanable_layer_9 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_9);
        spanable_content_9 = (LinearLayout) root.findViewById(R.id.spanable_content_9);
        spanable_content_9.setVisibility(View.GONE);
        spanable_layer_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_9_expanded != true) {
                    spanable_content_9.setVisibility(View.VISIBLE);
                    spanable_9_expanded = true;
                    ((ImageView) spanable_layer_9.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_9_expanded = false;
                    spanable_content_9.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_9.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });


        spanable_layer_10 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_10);
        spanable_content_10 = (LinearLayout) root.findViewById(R.id.spanable_content_10);
        spanable_content_10.setVisibility(View.GONE);
        spanable_layer_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_10_expanded != true) {
                    spanable_content_10.setVisibility(View.VISIBLE);
                    spanable_10_expanded = true;
                    ((ImageView) spanable_layer_10.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_10_expanded = false;
                    spanable_content_10.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_10.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });


        spanable_layer_11 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_11);
        spanable_content_11 = (LinearLayout) root.findViewById(R.id.spanable_content_11);
        spanable_content_11.setVisibility(View.GONE);
        spanable_layer_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_11_expanded != true) {
                    spanable_content_11.setVisibility(View.VISIBLE);
                    spanable_11_expanded = true;
                    ((ImageView) spanable_layer_11.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_11_expanded = false;
                    spanable_content_11.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_11.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });



        spanable_layer_12 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_12);
        spanable_content_12 = (LinearLayout) root.findViewById(R.id.spanable_content_12);
        spanable_content_12.setVisibility(View.GONE);
        spanable_layer_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_12_expanded != true) {
                    spanable_content_12.setVisibility(View.VISIBLE);
                    spanable_12_expanded = true;
                    ((ImageView) spanable_layer_12.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_12_expanded = false;
                    spanable_content_12.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_12.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });

        spanable_layer_13 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_13);
        spanable_content_13 = (LinearLayout) root.findViewById(R.id.spanable_content_13);
        spanable_content_13.setVisibility(View.GONE);
        spanable_layer_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_13_expanded != true) {
                    spanable_content_13.setVisibility(View.VISIBLE);
                    spanable_13_expanded = true;
                    ((ImageView) spanable_layer_13.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_13_expanded = false;
                    spanable_content_13.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_13.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });


        spanable_layer_14 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_14);
        spanable_content_14 = (LinearLayout) root.findViewById(R.id.spanable_content_14);
        spanable_content_14.setVisibility(View.GONE);
        spanable_layer_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_14_expanded != true) {
                    spanable_content_14.setVisibility(View.VISIBLE);
                    spanable_14_expanded = true;
                    ((ImageView) spanable_layer_14.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_14_expanded = false;
                    spanable_content_14.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_14.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });


        spanable_layer_15 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_15);
        spanable_content_15 = (LinearLayout) root.findViewById(R.id.spanable_content_15);
        spanable_content_15.setVisibility(View.GONE);
        spanable_layer_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_15_expanded != true) {
                    spanable_content_15.setVisibility(View.VISIBLE);
                    spanable_15_expanded = true;
                    ((ImageView) spanable_layer_15.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_15_expanded = false;
                    spanable_content_15.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_15.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });


        // Section 16 takes its header from the spanable_layer_99 id. Its content is hidden and
        // then shown at once, and it is left expanded with the down arrow. It gets no click
        // listener, so tapping its header does nothing.
        spanable_layer_16 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_99);
        spanable_content_16 = (LinearLayout) root.findViewById(R.id.spanable_content_16);
        spanable_content_16.setVisibility(View.GONE);
        spanable_content_16.setVisibility(View.VISIBLE);
        spanable_16_expanded = true;
        ((ImageView) spanable_layer_16.getChildAt(1)).setImageResource(R.drawable.arrow_down);


        // Section 17 resumes the regular toggle after the fixed section 16.
        spanable_layer_17 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_17);
        spanable_content_17 = (LinearLayout) root.findViewById(R.id.spanable_content_17);
        spanable_content_17.setVisibility(View.GONE);
        spanable_layer_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_17_expanded != true) {
                    spanable_content_17.setVisibility(View.VISIBLE);
                    spanable_17_expanded = true;
                    ((ImageView) spanable_layer_17.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_17_expanded = false;
                    spanable_content_17.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_17.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });

        spanable_layer_18 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_18);
        spanable_content_18 = (LinearLayout) root.findViewById(R.id.spanable_content_18);
        spanable_content_18.setVisibility(View.GONE);
        spanable_layer_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_18_expanded != true) {
                    spanable_content_18.setVisibility(View.VISIBLE);
                    spanable_18_expanded = true;
                    ((ImageView) spanable_layer_18.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_18_expanded = false;
                    spanable_content_18.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_18.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });



        // Sections 19 and 20 follow the same toggle pattern as the sections above.
        spanable_layer_19 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_19);
        spanable_content_19 = (LinearLayout) root.findViewById(R.id.spanable_content_19);
        spanable_content_19.setVisibility(View.GONE);
        spanable_layer_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_19_expanded != true) {
                    spanable_content_19.setVisibility(View.VISIBLE);
                    spanable_19_expanded = true;
                    ((ImageView) spanable_layer_19.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_19_expanded = false;
                    spanable_content_19.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_19.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });


        spanable_layer_20 = (ConstraintLayout) root.findViewById(R.id.spanable_layer_20);
        spanable_content_20 = (LinearLayout) root.findViewById(R.id.spanable_content_20);
        spanable_content_20.setVisibility(View.GONE);
        spanable_layer_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanable_20_expanded != true) {
                    spanable_content_20.setVisibility(View.VISIBLE);
                    spanable_20_expanded = true;
                    ((ImageView) spanable_layer_20.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    spanable_20_expanded = false;
                    spanable_content_20.setVisibility(View.GONE);
                    ((ImageView) spanable_layer_20.getChildAt(1)).setImageResource(R.drawable.arrow_right);
                }
            }
        });







        // The four tier labels all route through btn_click. Each click recolors the labels and
        // rewrites the table.
        btn_bronze = root.findViewById(R.id.btn_bronze);
        btn_silver = root.findViewById(R.id.btn_silver);
        btn_gold = root.findViewById(R.id.btn_gold);
        btn_platinum = root.findViewById(R.id.btn_platinum);
        // Listeners are set before the default fill below, but that fill calls SwitchButton with
        // btn_bronze directly instead of firing a click.
        btn_bronze.setOnClickListener(btn_click);
        btn_silver.setOnClickListener(btn_click);
        btn_gold.setOnClickListener(btn_click);
        btn_platinum.setOnClickListener(btn_click);

        // All table cells must be found before the SwitchButton call below, which writes into
        // every one of them and would throw on a null field.
        tv_1_card_swap= root.findViewById(R.id.tv_1_card_swap);
        tv_3_amount_accumulation= root.findViewById(R.id.tv_3_amount_accumulation);
        tv_4_cashback_percent= root.findViewById(R.id.tv_4_cashback_percent);
        tv_5_bonus_for_new_level= root.findViewById(R.id.tv_5_bonus_for_new_level);
        tv_6_holiday_bonus= root.findViewById(R.id.tv_6_holiday_bonus);
        tv_7_birthdate_bonus= root.findViewById(R.id.tv_7_birthdate_bonus);
        tv_8_exclusive_discount= root.findViewById(R.id.tv_8_exclusive_discount);
        tv_9_private_sale= root.findViewById(R.id.tv_9_private_sale);
        tv_10_shopping_day= root.findViewById(R.id.tv_10_shopping_day);
        // tv_11_private_party and tv_11_free_delivery are separate cells that share the 11 prefix.
        // SwitchButtonPosition writes only tv_11_private_party.
        tv_11_private_party= root.findViewById(R.id.tv_11_private_party);
        tv_12_extended_year= root.findViewById(R.id.tv_12_extended_year);
        tv_11_free_delivery= root.findViewById(R.id.tv_11_free_delivery);
        tv_13_free_delivery= root.findViewById(R.id.tv_13_extended_year);
        tv_14_free_delivery= root.findViewById(R.id.tv_14_extended_year);
        tv_15_free_delivery= root.findViewById(R.id.tv_15_extended_year);
        tv_16_free_delivery= root.findViewById(R.id.tv_16_extended_year);
        tv_17_free_delivery= root.findViewById(R.id.tv_17_extended_year);
        // Fills the table with bronze values as the default view, before the stored tier is
        // applied.
        SwitchButton(btn_bronze);


        // Applies the tier held in SingletonClassApp after the bronze default has filled the
        // table. The stored text "0" maps to position 0, "1" to 1, "2" to 2 and "3" to 3. "4" and
        // any other value leave the bronze view in place. A null value throws at the first equals
        // call and is swallowed here, with the same result.
        try {
            if(!SingletonClassApp.getInstance().getBonus_programm_text().equals("4")){
                if(SingletonClassApp.getInstance().getBonus_programm_text().equals("0")){
                    SwitchButtonPosition(0);
                }
                if(SingletonClassApp.getInstance().getBonus_programm_text().equals("1")){
                    SwitchButtonPosition(1);
                }
                if(SingletonClassApp.getInstance().getBonus_programm_text().equals("2")){
                    SwitchButtonPosition(2);
                }
                if(SingletonClassApp.getInstance().getBonus_programm_text().equals("3")){
                    SwitchButtonPosition(3);
                }
            }
        }catch  (NullPointerException e) {
        }



        // Returns the inflated layout, not yet attached, for the fragment manager to place in the
        // container.
        return root;
    }
    /**
     * Greys all four tier labels, then darkens the one whose id matches the given view and writes
     * that tier's values into the table. A view with any other id falls to default, which leaves
     * all four labels grey and the table unchanged. Example: the silver label sets tv_1 to "5%,
     * 10%, 15%", tv_3 to an empty string and tv_4 to "30 000".
     */
    private void SwitchButton(View view){
        btn_bronze.setTextColor(getResources().getColor(R.color.colorTowGrey));
        btn_silver.setTextColor(getResources().getColor(R.color.colorTowGrey));
        btn_gold.setTextColor(getResources().getColor(R.color.colorTowGrey));
        btn_platinum.setTextColor(getResources().getColor(R.color.colorTowGrey));

        switch (view.getId()){
            case R.id.btn_bronze:
                // Each of the four cases writes the same seventeen cells, and tv_17 always gets
                // text_9017. A cell left out of a case would keep the previous tier's text.
                btn_bronze.setTextColor(getResources().getColor(R.color.colorTowBlack));
                tv_1_card_swap.setText("нет");
                tv_3_amount_accumulation.setText("до 29 999");
                tv_4_cashback_percent.setText("до 29 999");
                tv_5_bonus_for_new_level.setText("3%");
                tv_6_holiday_bonus.setText("+");
                tv_7_birthdate_bonus.setText("+");
                tv_8_exclusive_discount.setText("3%");
                tv_9_private_sale.setText("-");
                tv_10_shopping_day.setText("-");
                tv_11_free_delivery.setText("-");
                tv_11_private_party.setText("-");
                tv_12_extended_year.setText("-");
                tv_13_free_delivery.setText("-");
                tv_14_free_delivery.setText("-");
                tv_15_free_delivery.setText("-");
                tv_16_free_delivery.setText("-");
                tv_17_free_delivery.setText(getString(R.string.text_9017));
                break;
            case R.id.btn_silver:
                btn_silver.setTextColor(getResources().getColor(R.color.colorTowBlack));
                tv_1_card_swap.setText("5%, 10%, 15%");
                // Silver writes an empty string here, so the accumulation cell shows nothing for
                // this tier.
                tv_3_amount_accumulation.setText("");
                tv_4_cashback_percent.setText("30 000");
                tv_5_bonus_for_new_level.setText("5%");
                tv_6_holiday_bonus.setText("+");
                tv_7_birthdate_bonus.setText("+");
                tv_8_exclusive_discount.setText("5%");
                tv_9_private_sale.setText("+");
                tv_10_shopping_day.setText("-");
                tv_11_free_delivery.setText("-");
                tv_11_private_party.setText("-");
                tv_12_extended_year.setText("-");
                tv_13_free_delivery.setText("-");
                tv_14_free_delivery.setText("-");
                tv_15_free_delivery.setText("-");
                tv_16_free_delivery.setText("-");
                tv_17_free_delivery.setText(getString(R.string.text_9017));
                break;
            case R.id.btn_gold:
                btn_gold.setTextColor(getResources().getColor(R.color.colorTowBlack));
                tv_1_card_swap.setText("20%");
                // Gold writes "150 000" into both tv_3 and tv_4, and platinum does the same with
                // "300 000".
                tv_3_amount_accumulation.setText("150 000");
                tv_4_cashback_percent.setText("150 000");
                tv_5_bonus_for_new_level.setText("10%");
                tv_6_holiday_bonus.setText("+");
                tv_7_birthdate_bonus.setText("+");
                tv_8_exclusive_discount.setText("7%");
                tv_9_private_sale.setText("+");
                tv_10_shopping_day.setText("+");
                tv_11_private_party.setText("+");
                tv_11_free_delivery.setText("+");
                tv_12_extended_year.setText("+");
                tv_13_free_delivery.setText("+");
                // Gold is the first tier with "+" in tv_11 to tv_13, while tv_14 to tv_16 stay "-"
                // until platinum.
                tv_14_free_delivery.setText("-");
                tv_15_free_delivery.setText("-");
                tv_16_free_delivery.setText("-");
                tv_17_free_delivery.setText(getString(R.string.text_9017));
                break;
            case R.id.btn_platinum:
                btn_platinum.setTextColor(getResources().getColor(R.color.colorTowBlack));
                tv_1_card_swap.setText("25%, 30%");
                tv_3_amount_accumulation.setText("300 000");
                tv_4_cashback_percent.setText("300 000");
                tv_5_bonus_for_new_level.setText("15%");
                tv_6_holiday_bonus.setText("+");
                tv_7_birthdate_bonus.setText("+");
                tv_8_exclusive_discount.setText("10%");
                tv_9_private_sale.setText("+");
                tv_10_shopping_day.setText("+");
                tv_11_private_party.setText("+");
                tv_12_extended_year.setText("+");
                tv_11_free_delivery.setText("+");
                // Platinum fills tv_13 from the text_9077 resource through the setText(int)
                // overload. Gold puts "+" in this cell, and bronze and silver put "-".
                tv_13_free_delivery.setText(R.string.text_9077);
                tv_14_free_delivery.setText("+");
                tv_15_free_delivery.setText("+");
                tv_16_free_delivery.setText("+");
                tv_17_free_delivery.setText(getString(R.string.text_9017));
                break;
            default: break;

        }
    }

    /**
     * Applies a tier by number: 0 bronze, 1 silver, 2 gold, 3 platinum, matching the label it
     * darkens. It greys all four labels, opens section 16 and posts a scroll to the start, then
     * writes eleven cells. tv_11_free_delivery and tv_13 to tv_17 keep what SwitchButton last
     * wrote. Any other number leaves all four labels grey and the table untouched.
     */
    private void SwitchButtonPosition(int position){
        btn_bronze.setTextColor(getResources().getColor(R.color.colorTowGrey));
        btn_silver.setTextColor(getResources().getColor(R.color.colorTowGrey));
        btn_gold.setTextColor(getResources().getColor(R.color.colorTowGrey));
        btn_platinum.setTextColor(getResources().getColor(R.color.colorTowGrey));

        // This try lets the tier fill below still run if any of the section 16 views or the scroll
        // view is null.
        try {
            spanable_content_16.setVisibility(View.VISIBLE);
            spanable_16_expanded = true;
            tv_9_private_sale.requestFocus();
            tv_9_private_sale.requestFocus();
            tv_9_private_sale.setFocusableInTouchMode(true);

            // Posted to the scroll view's message queue, so the scroll runs after this method and
            // its caller return rather than in the middle of them. FOCUS_BACKWARD sends fullScroll
            // to the start.
            scroll_view.post(new Runnable() {
                public void run() {
                    scroll_view.fullScroll(View.FOCUS_BACKWARD);
                }
            });

            ((ImageView) spanable_layer_16.getChildAt(1)).setImageResource(R.drawable.arrow_down);
        }catch (NullPointerException e) {
        }


        // Example: position 1 darkens silver and sets tv_3 to "30 000 -149 999", tv_5 to "500" and
        // tv_7 to "1000". When SingletonClassApp holds "1", onCreateView reaches this after the
        // bronze fill, so tv_13 to tv_16 keep "-".
        switch (position){
            case 0:
                btn_bronze.setTextColor(getResources().getColor(R.color.colorTowBlack));
                tv_1_card_swap.setText("нет");
                tv_3_amount_accumulation.setText("до 29 999");
                // Several cells get values here that differ from SwitchButton's case for the same
                // tier. For example, tv_4 gets "5%" here but a range text there, so the table
                // shows whichever method ran last.
                tv_4_cashback_percent.setText("5%");
                tv_5_bonus_for_new_level.setText("-");
                tv_6_holiday_bonus.setText("-");
                tv_7_birthdate_bonus.setText("-");
                tv_8_exclusive_discount.setText("-");
                tv_9_private_sale.setText("-");
                tv_10_shopping_day.setText("-");
                tv_11_private_party.setText("-");
                tv_12_extended_year.setText("-");
                break;
            case 1:
                btn_silver.setTextColor(getResources().getColor(R.color.colorTowBlack));
                tv_1_card_swap.setText("5%, 10%, 15%");
                tv_3_amount_accumulation.setText("30 000 -149 999");
                tv_4_cashback_percent.setText("7%");
                tv_5_bonus_for_new_level.setText("500");
                tv_6_holiday_bonus.setText("10%");
                tv_7_birthdate_bonus.setText("1000");
                tv_8_exclusive_discount.setText("+");
                tv_9_private_sale.setText("+");
                tv_10_shopping_day.setText("-");
                tv_11_private_party.setText("-");
                tv_12_extended_year.setText("-");
                break;
            case 2:
                btn_gold.setTextColor(getResources().getColor(R.color.colorTowBlack));
                tv_1_card_swap.setText("20%");
                tv_3_amount_accumulation.setText("150 000 - 299 999");
                tv_4_cashback_percent.setText("10%");
                tv_5_bonus_for_new_level.setText("1000");
                tv_6_holiday_bonus.setText("15%");
                tv_7_birthdate_bonus.setText("2500");
                tv_8_exclusive_discount.setText("+");
                tv_9_private_sale.setText("+");
                tv_10_shopping_day.setText("+");
                tv_11_private_party.setText("+");
                tv_12_extended_year.setText("-");
                break;
            case 3:
                btn_platinum.setTextColor(getResources().getColor(R.color.colorTowBlack));
                tv_1_card_swap.setText("25%, 30%");
                tv_3_amount_accumulation.setText("300 000+");
                tv_4_cashback_percent.setText("15%");
                tv_5_bonus_for_new_level.setText("2500");
                tv_6_holiday_bonus.setText("20%");
                tv_7_birthdate_bonus.setText("5000");
                tv_8_exclusive_discount.setText("+");
                tv_9_private_sale.setText("+");
                tv_10_shopping_day.setText("+");
                tv_11_private_party.setText("+");
                tv_12_extended_year.setText("+");
                break;
            default: break;

        }
    }

    /**
     * Builds the API from WebAPIClient and enqueues getBonusProgram with the current langCode.
     * Retrofit runs the call in the background and on Android delivers the result to the callback
     * on the main thread, so the callback can touch views directly. On success the callback hands
     * the returned URL to initWebView; other outcomes hide the loading views or leave them as they
     * are.
     */
    public void GetBonusProgram(String message) {
        IWebAPI api = WebAPIClient.getClient().create(IWebAPI.class);

        Call<LoyaltyBonusProgram> call = api.getBonusProgram(langCode);

        call.enqueue(new Callback<LoyaltyBonusProgram>() {
            @Override
            public void onResponse(Call<LoyaltyBonusProgram> call, Response<LoyaltyBonusProgram> response) {
                // Retrofit's body() is null for responses outside the 2xx range, so only the 200
                // branch reads program.
                LoyaltyBonusProgram program = response.body();
                // A 500 response skips every branch, so the loading indicator and caption stay as
                // they are. A 200 response loads the page only when the body reports success. A
                // null body or null data throws inside the try and is swallowed, again leaving the
                // indicator. Any other code hides both views. Example: 404 hides both, while 200
                // with success false does nothing.
                if(response.code() != 500){
                    if (response.code() == 200) {
                        try {
                            if (program.getSuccess()) {
                                // Logs the URL at error level under the prog_bonus tag before
                                // handing it to initWebView.
                                Log.e("prog_bonus", program.getData().getLoyaltyProgramInfoUrl());
                                initWebView(program.getData().getLoyaltyProgramInfoUrl());
                            }
                        }catch (NullPointerException e) {
                        }
                    } else {
                        progressBarHome.setVisibility(View.GONE);
                        textViewLoading2.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<LoyaltyBonusProgram> call, Throwable t) {
                // String.valueOf turns a null message into the text "null", so Log.e always
                // receives a string.
                Log.e("prog_bonus", String.valueOf(t.getLocalizedMessage()));
                // A network or conversion failure ends the wait: both loading views are hidden and
                // the call is cancelled.
                progressBarHome.setVisibility(View.GONE);
                textViewLoading2.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * Enables JavaScript, DOM storage, database, file and content access, geolocation and
     * script-opened windows on this WebView's settings, then loads the URL. The client set
     * afterwards hides the loading views when a page finishes. Because it is a WebViewClient, it
     * also keeps link navigation inside this WebView rather than handing it to another app.
     */
    private void initWebView(String url) {

        // The settings belong to this WebView instance, so they remain in force for any later load
        // in it, including a second call to this method.
        WebSettings webSettings = myWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_DEFAULT lets the WebView use its cache according to the normal HTTP cache headers.
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        myWeb.loadUrl(url);

        // onPageFinished can fire more than once, for example on redirects or later navigations.
        // Each call only hides views that may already be hidden.
        myWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                progressBarHome.setVisibility(View.GONE);
                textViewLoading2.setVisibility(View.GONE);
            }
        });

    }

}
