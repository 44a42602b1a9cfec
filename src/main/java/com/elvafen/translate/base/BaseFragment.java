package com.elvafen.translate.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments: the hosting activity, or null while the fragment is detached.
 */
public class BaseFragment extends Fragment {

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
