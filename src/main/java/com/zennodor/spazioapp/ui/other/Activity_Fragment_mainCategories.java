package com.zennodor.spazioapp.ui.other;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.Categorii;
import com.zennodor.spazioapp.pojo.Entity.NotificationUnreadCount;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.main.Activity_Home;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the category list inside conteinerCategories and sets up the shop action bar. The host
 * must be Activity_Home, an AppCompatActivity with a support action bar: setup and the click
 * handlers cast to it.
 */
public class Activity_Fragment_mainCategories extends Fragment {

    /**
     * One of "0", "1" or "2", selecting which of the three shop toggles is checked.
     */
    private String shopId;
    private ToggleButton menuSpazio, menuTheicon, menuNostalgie;
    private Fragment mSubFragment;
    ArrayList<Categorii.Categories> mlist;
    View v;
    private TextView textViewNotification;
    private IWebAPI webAPI;
    private Integer notificationCount = 0;

    /**
     * Inflates the view once and keeps it in v. Later calls return that same view, so the action
     * bar setup, argument handling and listeners below run only on the first call.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A View can have only one parent, so the cached view is detached from its old container
        // before being handed back. Otherwise adding it again would throw IllegalStateException.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            return v;
        }
        v = inflater.inflate(R.layout.fragment_activity_main_categories, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_shops);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // Views looked up from this object belong to the action bar's custom layout, not to the
        // fragment layout held in v.
        View view = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        webAPI = WebAPIClient.getClient().create(IWebAPI.class);

        textViewNotification = view.findViewById(R.id.notificationCount);
        textViewNotification.setVisibility(View.GONE);
        ImageButton imageButton1 = view.findViewById(R.id.actionBarNotification);
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openFragmentNotification_page();
            }
        });

        ImageButton imageButton = view.findViewById(R.id.action_bar_search);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openFragmentSearch();
            }
        });

        ImageView imageView1 = view.findViewById(R.id.action_bar_basket);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openActivityBasket();
            }
        });

        mlist = new ArrayList<Categorii.Categories>();
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle. The cast assumes "bundle_cat" holds an ArrayList; when it is missing,
        // mlist is null.
        mlist = (ArrayList<Categorii.Categories>) getArguments().getSerializable("bundle_cat");
        // From here on the list lives only in mlist. A new instance built from these arguments
        // would read null.
        if (mlist != null) {
            Log.e("DEBUG", "delet bundle");
            getArguments().remove("bundle_cat");
            getArguments().remove("bundle_catsub");
        }

        // The category child fragment is added under tag "maincat", with the list passed on under
        // the same "bundle_cat" key.
        if (savedInstanceState == null) {
            try {
                mSubFragment = new Fragment_MainCategories();
                Bundle args = new Bundle();
                args.putSerializable("bundle_cat", mlist);
                mSubFragment.setArguments(args);
                getChildFragmentManager().beginTransaction().add(R.id.conteinerCategories, mSubFragment, "maincat").commit();

                throw new NullPointerException(" не существует");
            } catch (NullPointerException npe) {

            }
        }

        // A missing shop id in SingletonClassApp makes toString() throw, and the handler falls
        // back to the first shop ("0").
        try {
            shopId = SingletonClassApp.getInstance().getShopId();
            Log.e("moappslist--___", shopId.toString());
        } catch (NullPointerException e) {
            shopId = "0";
        }


        menuSpazio = v.findViewById(R.id.toggleButtonSpazioCategories);
        menuTheicon = v.findViewById(R.id.toggleButtonTheiconCategories);
        menuNostalgie = v.findViewById(R.id.toggleButtonNostalCategories);

        // Any value other than "0", "1" or "2" leaves all three toggles as the layout defines
        // them.
        if (shopId.equals("0")) {
            menuNostalgie.setChecked(false);
            menuTheicon.setChecked(false);
            menuSpazio.setChecked(true);
        }
        if (shopId.equals("1")) {
            menuNostalgie.setChecked(false);
            menuTheicon.setChecked(true);
            menuSpazio.setChecked(false);
        }
        if (shopId.equals("2")) {
            menuNostalgie.setChecked(true);
            menuTheicon.setChecked(false);
            menuSpazio.setChecked(false);

        }


        // ToggleButton flips its own checked state on click, so each handler clears only the other
        // two. It stores the shop id and removes the child fragments tagged for the other shops. A
        // tag that is not present throws and is skipped, leaving the other removal to run.
        menuNostalgie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the other two handlers. Any new shop needs its tag removed in
                // each of the other handlers.
                menuSpazio.setChecked(false);
                menuTheicon.setChecked(false);

                SingletonClassApp.getInstance().setShopId("2");

                try {

                    Fragment fr1 = getChildFragmentManager().findFragmentByTag("spaziocateg");
                    if (fr1 == null) {
                        throw new RuntimeException("Nope");
                    } else {
                        getChildFragmentManager().beginTransaction().remove(fr1).commit();
                        getChildFragmentManager().popBackStack();
                    }
                } catch (Exception e) {
                }
                try {

                    Fragment fr1 = getChildFragmentManager().findFragmentByTag("theiconcateg");
                    if (fr1 == null) {
                        throw new RuntimeException("Nope");
                    } else {
                        getChildFragmentManager().beginTransaction().remove(fr1).commit();
                        getChildFragmentManager().popBackStack();
                    }
                } catch (Exception e) {
                }


            }
        });

        menuTheicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuSpazio.setChecked(false);
                menuNostalgie.setChecked(false);
                SingletonClassApp.getInstance().setShopId("1");

                mSubFragment = new Fragment_MainCategories();

                try {

                    Fragment fr1 = getChildFragmentManager().findFragmentByTag("spaziocateg");
                    if (fr1 == null) {
                        throw new RuntimeException("Nope");
                    } else {
                        getChildFragmentManager().beginTransaction().remove(fr1).commit();
                        getChildFragmentManager().popBackStack();
                    }
                } catch (Exception e) {
                }
                try {

                    Fragment fr1 = getChildFragmentManager().findFragmentByTag("nostalgiecateg");
                    if (fr1 == null) {
                        throw new RuntimeException("Nope");
                    } else {
                        getChildFragmentManager().beginTransaction().remove(fr1).commit();
                        getChildFragmentManager().popBackStack();
                    }
                } catch (Exception e) {
                }
            }
        });

        menuSpazio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuNostalgie.setChecked(false);
                menuTheicon.setChecked(false);
                SingletonClassApp.getInstance().setShopId("0");
                mSubFragment = new Fragment_MainCategories();

                try {

                    Fragment fr1 = getChildFragmentManager().findFragmentByTag("nostalgiecateg");
                    if (fr1 == null) {
                        throw new RuntimeException("Nope");
                    } else {
                        getChildFragmentManager().beginTransaction().remove(fr1).commit();
                        getChildFragmentManager().popBackStack();
                    }
                } catch (Exception e) {
                }
                try {

                    Fragment fr1 = getChildFragmentManager().findFragmentByTag("theiconcateg");
                    if (fr1 == null) {
                        throw new RuntimeException("Nope");
                    } else {
                        getChildFragmentManager().beginTransaction().remove(fr1).commit();
                        getChildFragmentManager().popBackStack();
                    }
                } catch (Exception e) {
                }
            }
        });

        this.getNotificationCount();

        return v;

    }


    /**
     * Fetches the unread count asynchronously. The result updates notificationCount and shows it
     * on textViewNotification when above 0.
     */
    private void getNotificationCount() {
        String token = Helper.LoadToken(getContext());
        webAPI.GetUnreadCount(token).enqueue(new Callback<NotificationUnreadCount>() {
            @Override
            public void onResponse(Call<NotificationUnreadCount> call, Response<NotificationUnreadCount> response) {

                // An empty body or missing data keeps the previous count, which starts at 0.
                if (response.body() == null || response.body().getData() == null) {

                } else {
                    notificationCount = response.body().getData().getCount();
                    Log.e("XXXX", response.body().getData().getCount().toString());
                    if (notificationCount > 0) {
                        textViewNotification.setText(String.valueOf(notificationCount));
                        textViewNotification.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationUnreadCount> call, Throwable t) {
                call.cancel();
            }
        });

    }

    /**
     * Runs on every resume and adds a fresh Fragment_MainCategories under tag "maincat" with the
     * current mlist.
     */
    @Override
    public void onResume() {
        try {
            mSubFragment = new Fragment_MainCategories();
            Bundle args = new Bundle();
            args.putSerializable("bundle_cat", mlist);
            mSubFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.conteinerCategories, mSubFragment, "maincat").commit();

            throw new NullPointerException(" не существует");
        } catch (NullPointerException npe) {
            Log.e("DEBUG", "onResume of HomeFragment categoriajkkhk");
        }
        super.onResume();
    }


}
