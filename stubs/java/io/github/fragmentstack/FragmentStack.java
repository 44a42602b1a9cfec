/*
 * Stand-in for io.github.fragmentstack's FragmentStack, written for this project (no registry here
 * serves that library). of(activity).back() goes one step back in the activity's (androidx)
 * fragment back stack.
 */
package io.github.fragmentstack;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class FragmentStack {

    private final FragmentActivity activity;

    private FragmentStack(FragmentActivity activity) {
        this.activity = activity;
    }

    public static FragmentStack of(FragmentActivity activity) {
        return new FragmentStack(activity);
    }

    /** Pops the top back stack entry; false when the stack is empty. */
    public boolean back() {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() == 0) {
            return false;
        }
        manager.popBackStack();
        return true;
    }
}
