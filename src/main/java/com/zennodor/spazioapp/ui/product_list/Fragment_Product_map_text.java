/*
 * Shows the "shops_key" argument as description text, using its own layout with a TextView of id
 * textDescriptionF.
 */
package com.zennodor.spazioapp.ui.product_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;

public class Fragment_Product_map_text extends Fragment {
    private TextView descriptionText;
    private String description;
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View vh = inflater.inflate(R.layout.fragment_fragment__product_map_text, container, false);

        // getArguments() must be non-null here; a fragment created without arguments throws at
        // this line.
        description = getArguments().getString("shops_key");
        descriptionText = (TextView) vh.findViewById(R.id.textDescriptionF);

        descriptionText.setText(description);

        return vh;
    }

}
