package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;

import com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome.Data;
import com.zennodor.spazioapp.pojo.Entity.EntityTheIconHome.SliderBlock;

import java.util.ArrayList;

/**
 * Slider of The Icon home page. A tap on a slide opens its brand, or else its category.
 */
public class ViewPagerAdapterTheicon extends ViewPagerAdapter {

    private ArrayList<Data> MainShop;

    public ViewPagerAdapterTheicon(Context context, String[] imageUrls, ArrayList<Data> MainShop) {
        super(context, imageUrls);
        this.MainShop = MainShop;
    }

    @Override
    void OpenSlide(int position) {
        SliderBlock slide = MainShop.get(0).getSliderBlock().get(position);
        OpenSlide(slide.getCategoryName(), slide.getCategory(), slide.getParentCategory(), slide.getBrand(),
                slide.getHasSubcategories());
    }
}
