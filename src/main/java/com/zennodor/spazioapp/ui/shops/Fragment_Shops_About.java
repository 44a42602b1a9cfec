/*
 * Presents four shop images and, on a tap, asks the hosting Activity_Home to open the matching
 * shop detail screen. onCreateView inflates the layout and replaces the host's action bar with a
 * custom bar that carries a title and a back button. It then attaches one shared listener to all
 * four images. That listener switches on the tapped view's id and calls one of four open methods.
 * Each open method first tries to remove a child fragment tagged "accauntnotgood" and then
 * delegates to the host. The casts to AppCompatActivity and Activity_Home require the fragment to
 * be attached to that activity type.
 */
package com.zennodor.spazioapp.ui.shops;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ui.custom_views.ProportionalImageView;
import com.zennodor.spazioapp.ui.main.Activity_Home;

public class Fragment_Shops_About extends Fragment {
    private ProportionalImageView img_shop_spzaio, img_shop_icon, img_shop_nostalgie, img_shop_elma;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_shops_about, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // getCustomView is read only after setCustomView, so the title and back views are looked
        // up inside the newly inflated bar layout. setDisplayOptions(DISPLAY_SHOW_CUSTOM) replaces
        // every other display flag, so only the custom view is shown.
        View v = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        TextView title = (TextView) v.findViewById(R.id.textTitle);
        title.setText(getResources().getText(R.string.title_shops_about));
        ImageButton back = (ImageButton) v.findViewById(R.id.action_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the last back-stack entry of the manager that holds this fragment, not of
                // the child manager.
                getFragmentManager().popBackStack();
            }
        });

        /********************************************************************* View */
        img_shop_spzaio = (ProportionalImageView) view.findViewById(R.id.img_shop_spzaio);
        img_shop_icon = (ProportionalImageView) view.findViewById(R.id.img_shop_icon);
        img_shop_nostalgie = (ProportionalImageView) view.findViewById(R.id.img_shop_nostalgie);
        img_shop_elma = (ProportionalImageView) view.findViewById(R.id.img_shop_elma);

        /***************************************************************** ClickListik */
        img_shop_spzaio.setOnClickListener(OnShopAboutClick);
        img_shop_icon.setOnClickListener(OnShopAboutClick);
        img_shop_nostalgie.setOnClickListener(OnShopAboutClick);
        img_shop_elma.setOnClickListener(OnShopAboutClick);
        /********************************************************************************** /ClickListik */

        return view;
    }

    /**
     * Built by a field initializer when the fragment is constructed, so it already exists when
     * onCreateView attaches it. Views with an id outside the four cases are ignored.
     */
    private View.OnClickListener OnShopAboutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.img_shop_spzaio:
                    OpenShopAboutSpazio();
                    break;
                case R.id.img_shop_icon:
                    OpenShopAboutIcon();
                    break;
                case R.id.img_shop_nostalgie:
                    OpenShopAboutNostalgie();
                    break;
                case R.id.img_shop_elma:
                    OpenShopAboutElma();
                    break;
            }
        }
    };

    private void OpenShopAboutSpazio() {
        try {
            // Both outcomes reach the Activity_Home call below. A found child is removed and the
            // child back stack is popped. A missing one throws, and the empty catch swallows that.
            // Any other exception from the child manager is swallowed the same way.
            Fragment cgFragment1 = getChildFragmentManager().findFragmentByTag("accauntnotgood");
            if (cgFragment1 != null) {
                getChildFragmentManager().beginTransaction().remove(cgFragment1).commit();
                getChildFragmentManager().popBackStack();
            } else {
                throw new RuntimeException("Nope");
            }
        } catch (Exception ex) {
        }
        ((Activity_Home) getActivity()).openFragmentShopAboutSpazio();
    }

    /**
     * This and the two methods below repeat the same child-removal step and differ only in which
     * Activity_Home method they call. A change to that step must be made in all four.
     */
    private void OpenShopAboutIcon() {
        try {
            Fragment cgFragment1 = getChildFragmentManager().findFragmentByTag("accauntnotgood");
            if (cgFragment1 != null) {
                getChildFragmentManager().beginTransaction().remove(cgFragment1).commit();
                getChildFragmentManager().popBackStack();
            } else {
                throw new RuntimeException("Nope");
            }
        } catch (Exception ex) {
        }
        ((Activity_Home) getActivity()).openFragmentShopAboutIcon();
    }

    private void OpenShopAboutNostalgie() {
        try {
            Fragment cgFragment1 = getChildFragmentManager().findFragmentByTag("accauntnotgood");
            if (cgFragment1 != null) {
                getChildFragmentManager().beginTransaction().remove(cgFragment1).commit();
                getChildFragmentManager().popBackStack();
            } else {
                throw new RuntimeException("Nope");
            }
        } catch (Exception ex) {
        }
        ((Activity_Home) getActivity()).openFragmentShopAboutNostalgie();
    }

    private void OpenShopAboutElma() {
        try {
            Fragment cgFragment1 = getChildFragmentManager().findFragmentByTag("accauntnotgood");
            if (cgFragment1 != null) {
                getChildFragmentManager().beginTransaction().remove(cgFragment1).commit();
                getChildFragmentManager().popBackStack();
            } else {
                throw new RuntimeException("Nope");
            }
        } catch (Exception ex) {
        }
        ((Activity_Home) getActivity()).openFragmentShopAboutElma();
    }
}
