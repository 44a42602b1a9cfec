/*
 * Account tab fragment that installs a custom account action bar on its host activity and fills
 * that bar's basket counter from Helper.getBasketcount. It places a Fragment_Accuynt_login_good
 * child into its container. The action bar's back button only shows a short toast.
 */
package com.zennodor.spazioapp.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ui.other.Helper;

public class Actyvity_Fragment_Accaunt extends Fragment {

    /**
     * Set only when the child is created on a first launch; after a restore it stays null.
     */
    private Fragment mSubFragment;
    Context context;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host returned by getActivity must be an AppCompatActivity with an action
        // bar; otherwise the casts and calls below throw.
        View rootView = inflater.inflate(R.layout.fragment_actyvity__fragment__accaunt, container, false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayOptions(((AppCompatActivity) getActivity()).getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setElevation(0);

        View view= ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        TextView text_cart = (TextView)view.findViewById(R.id.notif_count);
        String inputString_cart = Helper.getBasketcount(getContext());
        text_cart.setText(inputString_cart);

        // Adds the child only on first creation. After recreation the child fragment manager
        // restores the earlier child under the same tag, so adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {
            mSubFragment	= new Fragment_Accuynt_login_good();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.containersaccaunt, mSubFragment, "accauntnotgood")
                    .commit();
        }

        ImageButton barButtonBack = (ImageButton)view.findViewById(R.id.action_bar_accaunt_image_back);
        barButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(rootView.getContext(), "TEST", Toast.LENGTH_SHORT).show();
            }
        });

        return rootView;
    }

}
