/* Stand-in for the Fragmentation library (see README, "Stand-ins"): only the members this project calls. */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** A window's own transactions that start no visible change: created windows, and their removal. */
public class TransactionDelegate {
    private final SupportFragment owner;

    TransactionDelegate(SupportFragment owner) {
        this.owner = owner;
    }

    /** Adds the window hidden, under its tag with "hideframe" added, into the given container. */
    public void startHideFragment(int containerId, SupportFragment fragment) {
        owner.getActivity().getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.windowTag() + SupportFragment.HIDE_SUFFIX)
                .hide(fragment)
                .commit();
    }

    /** Removes the fragment with this tag; a tag that no fragment has changes nothing. */
    public void remove(String tag) {
        FragmentManager manager = owner.getActivity().getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
