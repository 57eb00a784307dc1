/* Stand-in for the support library's FragmentManager: the fragments of one FragmentActivity. */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final List<Fragment> mAdded = new ArrayList<>();

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : mAdded) {
            if (tag != null && tag.equals(fragment.mTag)) {
                return fragment;
            }
        }
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (Fragment fragment : mAdded) {
            if (fragment.mId == id) {
                return fragment;
            }
        }
        return null;
    }

    List<Fragment> all() {
        return new ArrayList<>(mAdded);
    }

    /** Adds the fragment and brings it up to the activity's state; its view goes into container when given. */
    View attach(Fragment fragment, int id, String tag, ViewGroup container) {
        fragment.mId = id;
        fragment.mTag = tag;
        // A fragment that is already added goes into the list twice here; the library throws
        // IllegalStateException.
        mAdded.add(fragment);
        View view = fragment.performCreate(mActivity, container);
        if (mActivity.mStarted) {
            fragment.onStart();
        }
        if (mActivity.mResumed) {
            fragment.onResume();
        }
        return view;
    }

    void add(int containerId, Fragment fragment, String tag) {
        // An id with no matching view leaves the fragment's view unattached; the library throws
        // IllegalArgumentException.
        ViewGroup container = containerId == 0 ? null : (ViewGroup) mActivity.findViewById(containerId);
        View view = attach(fragment, containerId, tag, container);
        if (view != null && container != null) {
            container.addView(view);
        }
    }

    void remove(Fragment fragment) {
        if (mAdded.remove(fragment)) {
            View view = fragment.getView();
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            fragment.performDestroy();
        }
    }
}
