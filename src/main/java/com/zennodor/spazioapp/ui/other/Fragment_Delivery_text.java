/*
 * Shows a static delivery information screen: it inflates its layout, puts the shared custom
 * action bar in place with a localized delivery title, and makes the bar's back button pop the
 * fragment back stack.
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

public class Fragment_Delivery_text extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_delivery_text, container, false);
        // Show the custom action bar view and hide the normal Home icon and title.
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setElevation(0);

        // Read after setCustomView so that the title and back button come from the newly set
        // custom_action_bar_layout.
        View actionBarView = ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView();
        TextView text_title=(TextView) actionBarView.findViewById(R.id.textTitle);
        text_title.setText(getResources().getText(R.string.text_title_deliveri));

        ImageButton action_bar_back=(ImageButton) actionBarView.findViewById(R.id.action_bar_back);

        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous back stack entry; the pop is asynchronous, and nothing
                // happens when the back stack is empty.
                getFragmentManager().popBackStack(); // pops the current fragment
            }
        });

        return view;
    }

}
