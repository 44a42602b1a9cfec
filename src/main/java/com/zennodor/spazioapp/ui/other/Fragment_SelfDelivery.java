/*
 * Shows a static self-delivery information screen. onCreateView inflates fragment_self_delivery,
 * installs the shared custom layout on the host's support action bar with elevation 0, sets the
 * self-delivery title, and makes the back button pop the fragment back stack. The host has to be
 * an AppCompatActivity with a support action bar, since getActivity() is cast and the bar is used
 * without a null check.
 */
package com.zennodor.spazioapp.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;

public class Fragment_SelfDelivery extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root =  inflater.inflate(R.layout.fragment_self_delivery, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // Read after setCustomView, so the title and back button are taken from the custom layout
        // just installed.
        View view = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        TextView titleText = (TextView) view.findViewById(R.id.textTitle);
        titleText.setText(getResources().getText(R.string.title_self_delivery));
        ImageButton imageViewBack = (ImageButton) view.findViewById(R.id.action_bar_back);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Back pops the top fragment back stack entry,
                                                 // returning to the screen that opened this one.
                                                 getFragmentManager().popBackStack();
                                             }
                                         }
        );

        return  root;
    }

}
