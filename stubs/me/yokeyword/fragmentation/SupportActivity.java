/* Stand-in for the Fragmentation library (see README, "Stand-ins"): only the members this project calls. */
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentActivity;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

/** An activity whose windows are fragments stacked in one container. */
public class SupportActivity extends FragmentActivity {
    private int containerId;
    private DefaultHorizontalAnimator fragmentAnimator = new DefaultHorizontalAnimator();

    /** Puts the first window into the container that every later window is started in. */
    public void loadRootFragment(int containerId, SupportFragment fragment) {
        this.containerId = containerId;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName() + fragment.getWindowId())
                .commit();
    }

    int getContainerId() {
        return containerId;
    }

    public void setFragmentAnimator(DefaultHorizontalAnimator animator) {
        fragmentAnimator = animator;
    }

    public DefaultHorizontalAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    /** Back closes the top window while another lies beneath it. */
    @Override
    public void onBackPressed() {
        List<SupportFragment> windows = SupportFragment.shownWindows(getSupportFragmentManager());
        if (windows.size() > 1) {
            windows.get(windows.size() - 1).pop();
        } else {
            super.onBackPressed();
        }
    }
}
