/*
 * Fills a product detail panel from the fragment's arguments: code, article, color, material, size
 * and model parameters each go into their own TextView. The size and model-parameter rows each
 * have a label view and a value view. Each pair is shown only when its argument is non-empty and
 * hidden otherwise, so missing data leaves no bare label behind.
 */
package com.zennodor.spazioapp.ui.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;

public class Tow_Fragment_Bay extends Fragment {
    private TextView codProducta, articul, colorProduct, composition, sizemodel, textSizedet, ShopText, model_params, textModelParams;
    private String Shop;

    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View vh = inflater.inflate(R.layout.fragment_tow_bay, container, false);

        textSizedet = (TextView)vh.findViewById((R.id.textSizedet));
        codProducta = (TextView) vh.findViewById(R.id.codProducta);

        articul = (TextView) vh.findViewById(R.id.articul);
        colorProduct = (TextView) vh.findViewById(R.id.colorProduct);

        composition = (TextView) vh.findViewById(R.id.composition);
        sizemodel = (TextView) vh.findViewById(R.id.sizemodel);

        textModelParams = (TextView)vh.findViewById((R.id.textModelParams));
        model_params = (TextView) vh.findViewById(R.id.model_params);


        // Every lookup below assumes the arguments Bundle was set. A missing key gives null, which
        // setText shows as empty text.
        Shop = getArguments().getString("shops_key");
        codProducta.setText(
                getArguments().getString("shops_code")
        );
        articul.setText(
                getArguments().getString("shops_article")
        );
        colorProduct.setText(
                getArguments().getString("shops_color")
        );
        composition.setText(
               getArguments().getString("shops_material")
        );
        sizemodel.setText(
                getArguments().getString("shops_size")
        );
        model_params.setText(
                getArguments().getString("model_parameters")
        );

        try {
            // TextUtils.isEmpty is true for both null and "", so a size absent from the Bundle
            // hides the row just like an empty one. For example, "" makes both views GONE and "M"
            // makes both VISIBLE.
            if (TextUtils.isEmpty(getArguments().getString("shops_size"))) {
                sizemodel.setVisibility(View.GONE);
                textSizedet.setVisibility(View.GONE);
            }else {
                sizemodel.setVisibility(View.VISIBLE);
                textSizedet.setVisibility(View.VISIBLE);
            }
        }catch (NullPointerException npe){
            sizemodel.setVisibility(View.GONE);
            textSizedet.setVisibility(View.GONE);
        }

        // The same rule applies to model parameters: label textModelParams and value model_params
        // are shown or hidden together.
        try {
            if (TextUtils.isEmpty(getArguments().getString("model_parameters"))) {
                textModelParams.setVisibility(View.GONE);
                model_params.setVisibility(View.GONE);
            }else {
                textModelParams.setVisibility(View.VISIBLE);
                model_params.setVisibility(View.VISIBLE);
            }
        }catch (NullPointerException npe){
            textModelParams.setVisibility(View.GONE);
            model_params.setVisibility(View.GONE);
        }

        return vh;
    }

}
