/* Stand-in for the support library's Fragment (com.google.android:support-v4:r7 lacks getContext): a piece of an
 * activity's screen with its own view, driven by FragmentActivity's lifecycle. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private FragmentActivity mActivity;
    private Bundle mArguments;
    private View mView;
    int mId;
    String mTag;

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public final String getString(int resId) {
        return mActivity.getString(resId);
    }

    public View getView() {
        return mView;
    }

    /**
     * Child fragments go into the activity's own manager here, so this is always null; in the
     * library a child fragment's parent is the fragment whose child manager holds it.
     */
    public Fragment getParentFragment() {
        return null;
    }

    public FragmentManager getChildFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    public final boolean isAdded() {
        return mActivity != null;
    }

    public String getTag() {
        return mTag;
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    /**
     * The result reaches the activity, and this fragment's onActivityResult is never called for
     * it; the library passes the result back to the fragment that asked.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Context context) {
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    /** Attaches the fragment and creates its view inside container (null for a fragment without a view). */
    View performCreate(FragmentActivity activity, ViewGroup container) {
        mActivity = activity;
        onAttach((Context) activity);
        onAttach((Activity) activity);
        onCreate(null);
        mView = onCreateView(activity.getLayoutInflater(), container, null);
        if (mView != null) {
            onViewCreated(mView, null);
        }
        onActivityCreated(null);
        return mView;
    }

    void performDestroy() {
        if (mView != null) {
            onDestroyView();
        }
        onDestroy();
        onDetach();
        mActivity = null;
    }
}
