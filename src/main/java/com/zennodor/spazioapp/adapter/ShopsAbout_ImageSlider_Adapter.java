/*
 * Backs a ViewPager whose page count is the length of the drawable id array. instantiateItem
 * inflates a page, sets the drawable for its index and adds the page to the pager. The view itself
 * is returned as the page key, which isViewFromObject compares by identity and destroyItem removes
 * again.
 */
package com.zennodor.spazioapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zennodor.spazioapp.R;

/**
 * Photo slider of a shop page: one page per drawable id.
 */
public class ShopsAbout_ImageSlider_Adapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private Integer[] images;

    public ShopsAbout_ImageSlider_Adapter(Context context, Integer[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_shops_about_slider, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_shops_about_slider);
        // images[position] is unboxed, so a null entry throws NullPointerException.
        imageView.setImageResource(images[position]);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
