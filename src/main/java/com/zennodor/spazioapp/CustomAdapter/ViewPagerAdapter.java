/*
 * Pages through slide image URLs loaded with Glide, one inflated view per page, and turns a tap
 * into navigation. OpenSlide(int) looks up the slide at the same index in the first MainData's
 * slider block, so the image array and that list must line up index by index. OpenSlide(String,
 * ...) writes the choice into the shared SingletonClassApp and History state, then asks the
 * hosting Activity_Home to switch screens.
 */
package com.zennodor.spazioapp.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.EntityMainPage.MainData;
import com.zennodor.spazioapp.pojo.Entity.EntityMainPage.SliderBlock;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;

import java.util.ArrayList;

/**
 * Slider of the Nostalgie home page (and, through ViewPagerAdapterTheicon, of The Icon's). A tap on a
 * slide opens its brand, or else its category.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private String[] imageUrls;
    private ArrayList<MainData> MainShop;

    public ViewPagerAdapter(Context context, String[] imageUrls, ArrayList<MainData> MainShop) {
        this(context, imageUrls);
        this.MainShop = MainShop;
    }

    /**
     * Leaves MainShop null; ViewPagerAdapterTheicon, which uses this constructor, overrides
     * OpenSlide(int) to read its own list.
     */
    ViewPagerAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_slider_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_slider);

        Glide.with(context)
                .load(imageUrls[position])
                .into(imageView);

        // position is captured when the page is created, so each image opens its own slide.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenSlide(position);
            }
        });

        container.addView(view);
        return view;
    }

    void OpenSlide(int position) {
        SliderBlock slide = MainShop.get(0).getSliderBlock().get(position);
        OpenSlide(slide.getCategory_name(), slide.getCategory(), slide.getParentCategory(), slide.getBrand(),
                slide.getHas_subcategories());
    }

    void OpenSlide(String categoryName, Integer category, Integer parentCategory, Integer brand,
                   Boolean hasSubcategories) {
        // Both brand markers are reset to "0" first, so a category slide does not keep an earlier
        // brand choice.
        SingletonClassApp.getInstance().setBrandmain("0");
        SingletonClassApp.getInstance().setBrandV("0");

        History history = History.getInstance();
        SingletonClassApp.getInstance().setCategoriesName(categoryName);
        // A null category or parent category throws here and is ignored. The category name above
        // is already stored, and with a null parent only the category id has been written.
        try {
            history.setCategoriesid(category.toString());
            history.setParent_category(parentCategory.toString());
        } catch (NullPointerException e) {
        }

        // The path is chosen by whether brand is null. brand.toString() throws for a null brand
        // and control jumps to the catch, but setCategoriesNameBrand has already run by then. With
        // a brand, the brand markers are set and Activity_Home opens the brand's products; context
        // must be an Activity_Home or the cast fails.
        try {
            SingletonClassApp.getInstance().setCategoriesNameBrand(categoryName);
            String BrendId = brand.toString();
            history.setBrend_cod(BrendId);

            SingletonClassApp.getInstance().setCategoriesStart("brands");
            SingletonClassApp.getInstance().setStartBrendIdA("brands");
            SingletonClassApp.getInstance().setStart_brend_home("brands");
            SingletonClassApp.getInstance().setPositionMenu(6);
            SingletonClassApp.getInstance().setBrandV("brands");
            ((Activity_Home) context).openFragmentProductBrand();

        } catch (NullPointerException e) {

            // Without a brand, hasSubcategories true opens the subcategory list, and false or null
            // opens products; both then call SetNavigatio(2).
            if (hasSubcategories != null && hasSubcategories) {
                SingletonClassApp.getInstance().setIdCatShop("categories_sub");
                ((Activity_Home) context).SetNavigatio(2);
            } else {
                SingletonClassApp.getInstance().setIdCatShop("products");
                ((Activity_Home) context).SetNavigatio(2);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
