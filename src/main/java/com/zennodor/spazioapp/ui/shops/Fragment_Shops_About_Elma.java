/*
 * Shows one shop's detail screen: a custom action bar titled "ELMA", an image slider with a row of
 * page dots, link icons, two tappable phone numbers and a tappable address line. onCreateView
 * builds everything and wires each control. Link icons pass a string resource to
 * Helper.loadChrome, phone taps go through SendCall, and the address opens a maps search. The dots
 * array and dotscount are shared between the setup loop and the page listener, which keeps the
 * selected page's dot black and the rest gray.
 */
package com.zennodor.spazioapp.ui.shops;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.adapter.ShopsAbout_ImageSlider_Adapter;
import com.zennodor.spazioapp.ui.other.Helper;

public class Fragment_Shops_About_Elma extends Fragment {
    private ImageView image_tel, image_and, image_fb, image_inst;
    private TextView tv_address, tv_phone, tv_phone1;
    /**
     * Drawables handed in this order to ShopsAbout_ImageSlider_Adapter.
     */
    private Integer[] images_spazio = {
            R.drawable.about_elma_1,
            R.drawable.about_elma_2,
            R.drawable.about_elma_3,
            R.drawable.about_elma_4
    };

    private ViewPager viewPager;
    private LinearLayout sliderDotspanel;
    private int dotscount;
    private ImageView[] dots;
    private float scale;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_shops_about_elma, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        View v = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        TextView title = (TextView) v.findViewById(R.id.textTitle);
        title.setText("ELMA");
        ImageButton back = (ImageButton) v.findViewById(R.id.action_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        /*********** ImageView ***********/
        image_fb = (ImageView) view.findViewById(R.id.image_fb);
        image_tel = (ImageView) view.findViewById(R.id.image_tel);
        image_and = (ImageView) view.findViewById(R.id.image_and);
        image_inst = (ImageView) view.findViewById(R.id.image_inst);
        /*********** TextView ***********/
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        // OR-ing UNDERLINE_TEXT_FLAG into the existing paint flags adds an underline while keeping
        // flags already set. This marks the address and both numbers as tappable.
        tv_address.setPaintFlags(tv_address.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_phone.setPaintFlags(tv_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_phone1 = (TextView) view.findViewById(R.id.tv_phone1);
        tv_phone1.setPaintFlags(tv_phone1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        /********** OnClickListener ********/
        image_tel.setVisibility(View.GONE);
        image_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.loadChrome(getContext(), getString(R.string.url_fb_Elma));
            }
        });
        image_inst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.loadChrome(getContext(), getString(R.string.url_inst_Elma));
            }
        });
        image_and.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.loadChrome(getContext(), getString(R.string.url_bot_Elma));
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendCall(getString(R.string.about_shops_elma_phone));
            }
        });
        tv_phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendCall(getString(R.string.about_shops_elma_phone1));
            }
        });
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With geo:0,0 the q parameter alone selects the location, so the address text is
                // used as the search. setPackage below limits the intent to that one maps package,
                // so no app chooser appears.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + tv_address.getText());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
        /*********** ViewPager ***********/
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        sliderDotspanel = (LinearLayout) view.findViewById(R.id.SliderDots);

        ShopsAbout_ImageSlider_Adapter viewPagerAdapter = new ShopsAbout_ImageSlider_Adapter(getContext(), images_spazio);
        viewPager.setAdapter(viewPagerAdapter);

        scale = getContext().getResources().getDisplayMetrics().density;
        // Dots follow the adapter's page count rather than the array length, so dots and pages
        // stay matched.
        dotscount = viewPagerAdapter.getCount();

        // With zero pages no dots are built and no page listener is attached. The dots[0] access
        // below is therefore reached only when at least one dot exists.
        if (dotscount > 0) {
            dots = new ImageView[dotscount];

            for (int i = 0; i < dotscount; i++) {

                dots[i] = new ImageView(getContext());
                dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.page_indicator_gray));

                // Converts 7 dp to pixels, rounding to nearest. At density 2.0 that is (int)(14 +
                // 0.5) = 14 px; at 1.5 it is (int)(10.5 + 0.5) = 11 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        (int) (7 * scale + 0.5f), (int) (7 * scale + 0.5f));
                // Every dot except the last gets a 6 dp right margin (12 px at density 2.0). Gaps
                // therefore fall only between dots, and the row has no trailing space.
                params.setMargins(0, 0, i == dotscount - 1 ? 0 : (int) (6 * scale + 0.5f), 0);

                sliderDotspanel.addView(dots[i], params);
            }

            // Marks the first dot as current before any swipe, since the listener below reports
            // only later page changes.
            dots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.page_indicator_black));

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Resets every dot to gray, then blackens the one at the selected index.
                    // Swiping to page 2 of four grays dots 0 to 3 and then makes dots[2] black, so
                    // exactly one dot is black.
                    for (int i1 = 0; i1 < dotscount; i1++) {
                        dots[i1].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.page_indicator_gray));
                    }

                    dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.page_indicator_black));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_CALL_REQUEST_CODE: {
                // An empty result array, which the platform delivers when the request is
                // interrupted, is read as PERMISSION_DENIED.
                int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
            }
        }
    }

    /**
     * Must match the code passed to requestPermissions in SendCall so the result lands in the case
     * above.
     */
    private static final int MY_CALL_REQUEST_CODE = 1;

    /**
     * When CALL_PHONE is already granted, logs an event through Helper.SendEvent and places the
     * call at once. Otherwise it only requests the permission. The result handler does not retry,
     * so the user must tap the number again after granting.
     */
    private void SendCall(String phone) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Helper.SendEvent(getContext(), "Звонок_из_приложения", "click_to_call", "click_to_call");
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_CALL_REQUEST_CODE);
        }
    }
}
