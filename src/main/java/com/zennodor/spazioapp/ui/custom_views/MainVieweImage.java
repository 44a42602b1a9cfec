/*
 * Activity that shows product photos in a swipeable ViewPager, with a counter for the current
 * page. It reads the URL list, title, start position and a list of URL indexes from the intent,
 * then places the bitmaps already held by SingletonClassApp at those indexes in images. The inner
 * adapter shows a cached bitmap where one exists and otherwise loads the URL with Glide. The
 * pager, the counter and the adapter all size themselves from urlImage.
 */
package com.zennodor.spazioapp.ui.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;

import java.util.ArrayList;

/**
 * Full-screen viewer of the product photos. Extras: "urlimage" the photo URLs, "title" the product
 * name, "pos" the photo to start at, "posnew" the URL index of each bitmap the product card has
 * already loaded into SingletonClassApp, in the order they were loaded.
 */
public class MainVieweImage extends BaseActivity {

    private ViewPager viewPager;
    private TextView textImageCount;
    /**
     * Starts empty, so a missing extra gives zero pages instead of a null list.
     */
    private ArrayList<String> urlImage = new ArrayList<>();
    /**
     * Parallel to urlImage: slot i holds the preloaded bitmap for URL i, or null when Glide must
     * fetch it.
     */
    private Bitmap[] images;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main_viewe_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_viewe_image);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        Bundle extras = getIntent().getExtras();
        CharSequence title = "";
        int pos = 0;
        ArrayList<String> posNew = null;
        if (extras != null) {
            if (extras.getStringArrayList("urlimage") != null) {
                urlImage = extras.getStringArrayList("urlimage");
            }
            if (extras.getCharSequence("title") != null) {
                title = extras.getCharSequence("title");
            }
            // pos arrives as a String. A missing or non-numeric value makes parseInt throw
            // NumberFormatException, which resets it to 0.
            try {
                pos = Integer.parseInt(extras.getString("pos"));
            } catch (NumberFormatException e) {
                pos = 0;
            }
            posNew = extras.getStringArrayList("posnew");
        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
        View view = getSupportActionBar().getCustomView();
        TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
        textTitle.setText(title);
        ImageButton back = (ImageButton) view.findViewById(R.id.action_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        images = new Bitmap[urlImage.size()];
        ArrayList<Bitmap> loaded = SingletonClassApp.getInstance().getImagebit();
        if (loaded != null && posNew != null) {
            // Pairs the i-th loaded bitmap with the i-th index string and stops at the shorter
            // list. For example, posnew ["2","0"] with two bitmaps puts the first in images[2] and
            // the second in images[0].
            for (int i = 0; i < loaded.size() && i < posNew.size(); i++) {
                try {
                    int index = Integer.parseInt(posNew.get(i));
                    // Indexes outside urlImage are skipped, and so are non-numeric ones via the
                    // catch, so a mismatched cache cannot write past the array.
                    if (index >= 0 && index < images.length) {
                        images[index] = loaded.get(i);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }

        textImageCount = (TextView) findViewById(R.id.textImageCount);
        viewPager = (ViewPager) findViewById(R.id.viewPagerImage);
        viewPager.setAdapter(new ImageAdapter(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ShowCount(position);
            }
        });

        // Clamps the start page. With 3 URLs and pos 5 the pager opens page 0; with no URLs, pos
        // becomes 0 and the counter stays blank.
        if (pos < 0 || pos >= urlImage.size()) {
            pos = 0;
        }
        // Staying on page 0 fires no onPageSelected, so the counter is set explicitly on the next
        // line for every start position.
        viewPager.setCurrentItem(pos, false);
        ShowCount(pos);
    }

    private void ShowCount(int position) {
        if (urlImage.size() == 0) {
            textImageCount.setText("");
        } else {
            // Shows the 1-based page, so position 0 of 4 URLs reads "1 / 4".
            textImageCount.setText((position + 1) + " / " + urlImage.size());
        }
    }

    private class ImageAdapter extends PagerAdapter {

        private Context context;

        ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return urlImage.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own inflated view, because instantiateItem returns that
            // view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_viewe_image, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageViewPhoto);
            // A preloaded bitmap is used directly, which avoids reloading a photo the product card
            // already has.
            if (images[position] != null) {
                imageView.setImageBitmap(images[position]);
            } else {
                Glide.with(context)
                        .load(urlImage.get(position))
                        .into(imageView);
            }
            // PagerAdapter leaves adding the page to the adapter, and destroyItem removes this
            // same view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
