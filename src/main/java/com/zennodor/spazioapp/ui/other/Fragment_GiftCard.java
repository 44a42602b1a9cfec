/*
 * Shows the gift card screen: it inflates the layout, puts the shared custom action bar in place
 * with the gift card title, and wires the back button to leave the screen.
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

public class Fragment_GiftCard extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_card, container, false);

        //action bar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // The custom view set just above supplies the title text and the back button.
        View viewx = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();

        TextView showText = (TextView) viewx.findViewById(R.id.textTitle);
        showText.setText(getResources().getText(R.string.title_gift_card));

        ImageButton buttonBack = (ImageButton) viewx.findViewById(R.id.action_bar_back);

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the most recent fragment transaction, returning to the screen shown
                // before this one.
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }
}
