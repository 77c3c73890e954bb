/*
 * Runs fragment transactions on a caller-given FragmentManager through one shared instance,
 * created on the first getInstance call and kept in a static field. It can add a fragment to a
 * container, or replace the container's fragment with or without a back-stack entry. Every commit
 * uses commitAllowingStateLoss, so it goes through even after the activity's state is saved,
 * though the change may be lost on restore.
 */
package com.miravia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentLoad {
    private static FragmentLoad fragmentLoad;

    public static FragmentLoad getInstance() {
        if (fragmentLoad == null) {
            fragmentLoad = new FragmentLoad();
        }
        return fragmentLoad;
    }

    public void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        fragmentManager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag, String backStackName) {
        // The entry named backStackName lets Back undo this replace and show the fragment it
        // removed.
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).addToBackStack(backStackName).commitAllowingStateLoss();
    }

    public void replaceFragmentwithoutback(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        // No back-stack entry is added, so Back does not bring back the replaced fragment.
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
