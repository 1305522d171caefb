/* Stand-in for the Fragmentation library (see README, "Stand-ins"): only the members this project calls. */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * A window: a fragment tagged with its class name and window id ("hideframe" added while it is
 * created but not shown). Shown windows stack in the activity's container, the newest on top.
 */
public class SupportFragment extends Fragment {
    public static final String HIDE_SUFFIX = "hideframe";
    private String windowId = "root";
    protected boolean cached;
    protected boolean shake;
    public final TransactionDelegate mFragmentation = new TransactionDelegate(this);

    public String getWindowId() {
        return windowId;
    }

    public void setWindowId(String windowId) {
        this.windowId = windowId;
    }

    public boolean getCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    String windowTag() {
        return getClass().getName() + windowId;
    }

    /** The shown windows, oldest first. */
    static List<SupportFragment> shownWindows(FragmentManager manager) {
        List<SupportFragment> windows = new ArrayList<SupportFragment>();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SupportFragment && fragment.getTag() != null
                    && !fragment.getTag().contains(HIDE_SUFFIX)) {
                windows.add((SupportFragment) fragment);
            }
        }
        return windows;
    }

    private SupportActivity host() {
        return (SupportActivity) getActivity();
    }

    /**
     * Shows the window on top of the others, which stay beneath it. A created window whose view a
     * shown window has taken over is detached: it stays findable by its tag but leaves its container.
     */
    public void start(SupportFragment to) {
        FragmentManager manager = host().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getView() != null && fragment.getView().getParent() == null) {
                transaction.detach(fragment);
            }
        }
        for (SupportFragment window : shownWindows(manager)) {
            transaction.hide(window);
        }
        transaction.add(host().getContainerId(), to, to.windowTag()).commit();
    }

    /** Shows the window in place of this one. */
    public void startWithPop(SupportFragment to) {
        start(to);
        host().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    /** Closes this window; the one beneath it shows again. Closing the last window ends the activity. */
    public void pop() {
        remove(java.util.Collections.singletonList(this), true);
    }

    /**
     * Closes the windows above the one of this class and window id, and that one too when
     * includeTarget is set. Nothing happens when there is no such window.
     */
    public void popTo(Class<?> fragmentClass, String windowId, boolean includeTarget) {
        List<SupportFragment> windows = shownWindows(host().getSupportFragmentManager());
        String tag = fragmentClass.getName() + windowId;
        for (int i = 0; i < windows.size(); i++) {
            if (tag.equals(windows.get(i).getTag())) {
                remove(windows.subList(includeTarget ? i : i + 1, windows.size()), false);
                return;
            }
        }
    }

    private void remove(List<SupportFragment> closing, final boolean finishWhenEmpty) {
        final SupportActivity activity = host();
        final FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (SupportFragment window : closing) {
            transaction.remove(window);
        }
        transaction.runOnCommit(new Runnable() {
            @Override
            public void run() {
                List<SupportFragment> left = shownWindows(manager);
                if (left.isEmpty()) {
                    if (finishWhenEmpty) {
                        activity.finish();
                    }
                } else if (left.get(left.size() - 1).isHidden()) {
                    manager.beginTransaction().show(left.get(left.size() - 1)).commit();
                }
            }
        });
        transaction.commit();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        SupportActivity activity = host();
        return activity == null ? null : activity.getFragmentAnimator().create(enter);
    }
}
