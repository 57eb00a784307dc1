/* Stand-in for the support library's FragmentActivity: hosts support Fragments, added by a transaction or declared
 * with a <fragment> tag in a layout, and passes its lifecycle on to them. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);
    boolean mStarted;
    boolean mResumed;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        // Neither an id nor a tag is required here, though the library rejects a <fragment> tag
        // that has neither.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag});
        String className = array.getString(0);
        int id = array.getResourceId(1, View.NO_ID);
        String tag = array.getString(2);
        array.recycle();
        if (className == null) {
            className = attrs.getAttributeValue(null, "class");
        }
        try {
            Fragment fragment = (Fragment) Class.forName(className, true, getClassLoader()).newInstance();
            View view = mFragments.attach(fragment, id, tag, (ViewGroup) parent);
            // A fragment whose onCreateView gives null fails here with a NullPointerException; the
            // library throws IllegalStateException saying the fragment did not create a view.
            view.setId(id);
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create fragment " + className, e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        for (Fragment fragment : mFragments.all()) {
            fragment.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        for (Fragment fragment : mFragments.all()) {
            fragment.onResume();
        }
    }

    @Override
    protected void onPause() {
        mResumed = false;
        for (Fragment fragment : mFragments.all()) {
            fragment.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        mStarted = false;
        for (Fragment fragment : mFragments.all()) {
            fragment.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (Fragment fragment : mFragments.all()) {
            fragment.performDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (Fragment fragment : mFragments.all()) {
            fragment.onLowMemory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
