/* Stand-in for the support library's ViewPager: shows one page of its adapter at a time and tells its listeners
 * which page is selected. Paging is by setCurrentItem (or a TabLayout); there is no swipe animation. */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private PagerAdapter mAdapter;
    private int mCurItem;
    private Object mCurObject;
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate(Math.min(mCurItem, Math.max(0, mAdapter.getCount() - 1)), true);
        }
    };

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            removeCurrent();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate(0, true);
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // An item out of range is ignored here; the library clamps it to the first or last page.
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount()) {
            return;
        }
        boolean changed = item != mCurItem;
        populate(item, changed || mCurObject == null);
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    private void removeCurrent() {
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mCurObject = null;
        }
    }

    private void populate(int item, boolean force) {
        if (!force && mCurObject != null && mAdapter.getItemPosition(mCurObject) == PagerAdapter.POSITION_UNCHANGED) {
            return;
        }
        removeCurrent();
        mCurItem = item;
        if (item < mAdapter.getCount()) {
            // Only the current page is instantiated; the library also keeps one page on each side
            // by default.
            mCurObject = mAdapter.instantiateItem(this, item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // This also drops listeners from addOnPageChangeListener, such as TabLayout's; the library
        // keeps those apart from this one.
        mListeners.clear();
        mListeners.add(listener);
    }
}
