/*
 * Shows a static payment information screen. onCreateView inflates its layout, gives the host
 * activity's support action bar the shared custom layout, sets the payment title, and wires the
 * back button to pop the fragment back stack. The host must be an AppCompatActivity with a support
 * action bar, or the casts and calls here fail.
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

public class Fragment_Pay_text extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root =  inflater.inflate(R.layout.fragment_pay_text, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // Fetched after setCustomView, so this is the freshly set custom layout.
        View view = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        TextView titleText = (TextView) view.findViewById(R.id.textTitle);
        titleText.setText(getResources().getText(R.string.text_bar_pay));
        ImageButton imageViewBack = (ImageButton) view.findViewById(R.id.action_bar_back);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves the screen by popping the top back stack entry.
                getFragmentManager().popBackStack();
            }
        });

        return  root;
    }

}
