/*
 * Inflates the fixed order layout without attaching it to the container, and it loads no data and
 * sets no listeners.
 */
package com.zennodor.spazioapp.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;

public class Fragment_My_Order extends Fragment {


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {




        return inflater.inflate(R.layout.fragment_fragment__my__order, container, false);

    }
}
