/*
 * Shows the text passed under the "shops_key" argument in a single TextView.
 */
package com.zennodor.spazioapp.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;

public class One_Fragment_Description extends Fragment {
    private TextView descriptionText;
    private String description;
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View vh = inflater.inflate(R.layout.fragment_one__fragment__description, container, false);

        // Arguments must be set before the fragment is shown; without them getArguments() returns
        // null and this line throws.
        description = getArguments().getString("shops_key");
        descriptionText = (TextView) vh.findViewById(R.id.textDescriptionF);

        descriptionText.setText(description);

        return vh;
    }

}
