/*
 * Shows the info screen for one shop. On view creation it puts a custom title bar with a back
 * button into the host's action bar, links the social icons to URLs from string resources, and
 * makes the phone numbers and the address tappable. A swipeable pager of nine photos is paired
 * with a row of indicator dots, where the dot for the current page turns black. It turns off
 * justification for the description text on newer platform versions. Calls go through SendCall,
 * which dials when CALL_PHONE is granted and requests it otherwise.
 */
package com.zennodor.spazioapp.ui.shops;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.adapter.ShopsAbout_ImageSlider_Adapter;
import com.zennodor.spazioapp.ui.other.Helper;

public class Fragment_Shops_About_Spazio extends Fragment {

    /**
     * Request code that SendCall uses for the permission request and that
     * onRequestPermissionsResult matches.
     */
    private static final int MY_CALL_REQUEST_CODE = 1;

    /**
     * Pixels per dp; it must be set before the dot sizes are computed in onCreateView.
     */
    private float scale;
    private ImageView image_fb, image_tel, image_and, image_inst;
    private TextView tv_address,tv_phone,tv_phone1;

    /**
     * Equal to the adapter's page count, nine here; the page listener uses it as the loop bound.
     */
    private int dotscount;
    private LinearLayout sliderDotspanel;
    private ViewPager viewPager;
    /**
     * The order of the ids sets the page order, and page n lights dots[n].
     */
    private Integer[] images_spazio = {R.drawable.about_spazio_1, R.drawable.about_spazio_2, R.drawable.about_spazio_3,
            R.drawable.about_spazio_4,R.drawable.about_spazio_5,R.drawable.about_spazio_6,R.drawable.about_spazio_7,
            R.drawable.about_spazio_8,R.drawable.about_spazio_9};
    /**
     * Created in onCreateView and replaced each time the view is rebuilt.
     */
    private ImageView[] dots;

    /**
     * Relies on getActivity being an AppCompatActivity that has a support action bar; the custom
     * bar must be set before its title and back button are looked up.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shops_about_spazio, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);

        // The title and back button live in the custom action bar view, not in the fragment
        // layout.
        View view = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        ((TextView) view.findViewById(R.id.textTitle)).setText("SPAZIO");

        ImageButton backBtn = view.findViewById(R.id.action_bar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top back stack entry; if nothing was pushed, the screen stays as it is.
                getFragmentManager().popBackStack();
            }
        });

        image_fb = root.findViewById(R.id.image_fb);
        image_tel = root.findViewById(R.id.image_tel);
        image_and = root.findViewById(R.id.image_and);
        image_inst = root.findViewById(R.id.image_inst);
        tv_address = root.findViewById(R.id.tv_address);
        // The underline is added on top of the existing flags so the text still renders as before.
        tv_address.setPaintFlags(tv_address.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_phone = root.findViewById(R.id.tv_phone);
        tv_phone.setPaintFlags(tv_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_phone1 = root.findViewById(R.id.tv_phone1);
        tv_phone1.setPaintFlags(tv_phone1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The icon stays hidden; the phone texts below handle calls.
        image_tel.setVisibility(View.GONE);

        image_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses this shop's own URL resources; the address and phone resources below are
                // shop-specific too.
                Helper.loadChrome(getContext(),getString(R.string.url_fb_spazio));
            }
        });
        image_inst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.loadChrome(getContext(),getString(R.string.url_inst_spazio));
            }
        });
        image_and.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.loadChrome(getContext(),getString(R.string.url_bot_spazio));
            }
        });


        // Each phone text dials its own resource number through SendCall.
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendCall(getString(R.string.about_shops_spazio_phone));
            }
        });

        tv_phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendCall(getString(R.string.about_shops_spazio_phone1));
            }
        });

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address text is used as the search query of a geo URI centred on 0,0.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + tv_address.getText());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Only the named maps package can receive this intent.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        TextView desc = root.findViewById(R.id.text_spazio_shop);

        // setJustificationMode exists from API 26 (O) onward, so older versions skip the call;
        // NONE overrides any justification set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            desc.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
        }

        viewPager = root.findViewById(R.id.viewPager);
        sliderDotspanel = root.findViewById(R.id.SliderDots);

        // Unlike the Nostalgie screen, the pager stays enabled here so the user can swipe through
        // the nine photos.
        ShopsAbout_ImageSlider_Adapter viewPagerAdapter = new ShopsAbout_ImageSlider_Adapter(getContext(), images_spazio);
        viewPager.setAdapter(viewPagerAdapter);


        scale = getContext().getResources().getDisplayMetrics().density;
        dotscount = viewPagerAdapter.getCount();
        dots = new ImageView[dotscount];

        // Builds nine 7dp dots with 6dp gaps: 9*7 + 8*6 = 111dp for the whole row.
        for (int i = 0; i < dotscount; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.page_indicator_gray));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (7 * scale + 0.5f), (int) (7 * scale + 0.5f));
            // Only the last dot has no right margin, so the row has no trailing gap; the 0.5 it
            // computes truncates to 0 px.
            if (i != dotscount - 1) {
                params.setMargins(0, 0, (int) (6 * scale + 0.5f), 0);
            } else {
                params.setMargins(0, 0, (int) (0 * scale + 0.5f), 0);
            }

            sliderDotspanel.addView(dots[i], params);
        }

        // The first page is selected without any callback, so dots[0] is set to black by hand.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.page_indicator_black));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clearing every dot before marking position keeps exactly one black dot, even
                // after fast swipes.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.page_indicator_gray));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.page_indicator_black));
            }

            // Left empty because the indicator changes only when a page is selected.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_CALL_REQUEST_CODE: {
                // An empty grantResults, as when the request is interrupted, counts as
                // PERMISSION_DENIED.
                int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
            }
        }
    }

    /**
     * Either dials num directly, after sending an event, or asks for CALL_PHONE; a prompt does not
     * dial the number, so the user taps again after granting.
     */
    private void SendCall(String num){
        if (ContextCompat.checkSelfPermission( getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Helper.SendEvent(getContext(), "Звонок_из_приложения","click_to_call","click_to_call");
            // Appending num to tel: gives the call URI, e.g. "555" becomes tel:555.
            Intent intentAction = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+num));
            intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentAction);
        } else {
            String[] permissions = {Manifest.permission.CALL_PHONE};
            // The answer arrives in onRequestPermissionsResult under MY_CALL_REQUEST_CODE.
            requestPermissions(permissions, MY_CALL_REQUEST_CODE);
        }
    }
}
