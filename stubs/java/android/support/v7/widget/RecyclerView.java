/* Stand-in for the support library's RecyclerView: creates and binds one holder per item of its adapter, lays
 * them out in a row or column (LinearLayoutManager) spaced by the item decorations, draws the decorations, scrolls
 * by touch and follows the adapter's notify calls. As in the library, items are bound when the list is next laid
 * out. It keeps every item's view: the app's lists are short. */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final State mState = new State();
    private final Rect mTmpRect = new Rect();
    private int mContentLength;
    private float mLastTouch;
    private boolean mDragging;
    private boolean mDirty;
    private int mPendingScroll = -1;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public static class State {
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        boolean isVertical() {
            return true;
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToItem(position, 0);
            }
        }
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : mObservers) {
                view.scheduleRebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView view : mObservers) {
                view.rebind(position);
            }
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemChanged(position);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                notifyItemChanged(i);
            }
        }

        /**
         * Inserts and removes rebuild every holder at the next layout, so holders kept from before
         * are no longer shown; the library keeps and moves the existing ones.
         */
        public final void notifyItemInserted(int position) {
            for (RecyclerView view : mObservers) {
                view.scheduleRebuild();
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemInserted(position);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyItemInserted(positionStart);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemInserted(positionStart);
        }
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        scheduleRebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        requestLayout();
        invalidate();
    }

    /**
     * The animator is dropped, so item changes never animate, unlike the library.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        // This also drops listeners from addOnScrollListener; the library keeps those and holds
        // the one set here apart.
        mScrollListeners.clear();
        if (listener != null) {
            mScrollListeners.add(listener);
        }
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder.mPosition;
            }
        }
        return -1;
    }

    public int getChildLayoutPosition(View child) {
        return getChildAdapterPosition(child);
    }

    public ViewHolder getChildViewHolder(View child) {
        int position = getChildAdapterPosition(child);
        return position < 0 ? null : mHolders.get(position);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public void scrollToPosition(int position) {
        scrollToItem(position, 0);
    }

    /**
     * Jumps at once; the library scrolls there with an animation.
     */
    public void smoothScrollToPosition(int position) {
        scrollToItem(position, 0);
    }

    /**
     * With no layout manager the list is still laid out as a column; the library's RecyclerView
     * skips layout and shows no items until one is set.
     */
    private boolean vertical() {
        return mLayout == null || mLayout.isVertical();
    }

    void scheduleRebuild() {
        mDirty = true;
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        mDirty = false;
        removeAllViewsInLayout();
        mHolders.clear();
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = mAdapter.onCreateViewHolder(this, type);
            holder.mItemViewType = type;
            holder.mPosition = position;
            mHolders.add(holder);
            mAdapter.onBindViewHolder(holder, position);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            addViewInLayout(holder.itemView, -1, params == null ? generateDefaultLayoutParams() : params, true);
        }
    }

    @SuppressWarnings("unchecked")
    void rebind(int position) {
        if (mDirty || position < 0 || position >= mHolders.size() || mAdapter.getItemCount() != mHolders.size()
                || mAdapter.getItemViewType(position) != mHolders.get(position).mItemViewType) {
            scheduleRebuild();
            return;
        }
        // Binds at once, inside the notify call; the library binds the changed item at the next
        // layout pass.
        mAdapter.onBindViewHolder(mHolders.get(position), position);
        requestLayout();
        invalidate();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // An item with no layout params fills the cross axis here; LinearLayoutManager gives such
        // items WRAP_CONTENT both ways.
        return new LayoutParams(vertical() ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                vertical() ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private void offsets(View child) {
        Rect total = new Rect();
        for (ItemDecoration decoration : mDecorations) {
            decoration.getItemOffsets(mTmpRect, child, this, mState);
            total.left += mTmpRect.left;
            total.top += mTmpRect.top;
            total.right += mTmpRect.right;
            total.bottom += mTmpRect.bottom;
        }
        mTmpRect.set(total);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mDirty) {
            rebuild();
        }
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int length = 0;
        int breadth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            offsets(child);
            if (vertical()) {
                int available = Math.max(0, width - getPaddingLeft() - getPaddingRight() - mTmpRect.left - mTmpRect.right - lp.leftMargin - lp.rightMargin);
                child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(available, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST),
                        lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                length += child.getMeasuredHeight() + mTmpRect.top + mTmpRect.bottom + lp.topMargin + lp.bottomMargin;
                breadth = Math.max(breadth, child.getMeasuredWidth() + mTmpRect.left + mTmpRect.right + lp.leftMargin + lp.rightMargin);
            } else {
                int available = Math.max(0, height - getPaddingTop() - getPaddingBottom() - mTmpRect.top - mTmpRect.bottom - lp.topMargin - lp.bottomMargin);
                child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(available, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
                length += child.getMeasuredWidth() + mTmpRect.left + mTmpRect.right + lp.leftMargin + lp.rightMargin;
                breadth = Math.max(breadth, child.getMeasuredHeight() + mTmpRect.top + mTmpRect.bottom + lp.topMargin + lp.bottomMargin);
            }
        }
        mContentLength = length + (vertical() ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight());
        int contentWidth = vertical() ? breadth + getPaddingLeft() + getPaddingRight() : mContentLength;
        int contentHeight = vertical() ? mContentLength : breadth + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(contentWidth, widthSpec), resolveSize(contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pos = vertical() ? getPaddingTop() : getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            offsets(child);
            if (vertical()) {
                int top = pos + mTmpRect.top + lp.topMargin;
                int left = getPaddingLeft() + mTmpRect.left + lp.leftMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                pos = top + child.getMeasuredHeight() + lp.bottomMargin + mTmpRect.bottom;
            } else {
                int left = pos + mTmpRect.left + lp.leftMargin;
                int top = getPaddingTop() + mTmpRect.top + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                pos = left + child.getMeasuredWidth() + lp.rightMargin + mTmpRect.right;
            }
        }
        if (mPendingScroll >= 0 && mPendingScroll < getChildCount()) {
            int target = mPendingScroll;
            mPendingScroll = -1;
            scrollToItem(target, 0);
        }
        scrollBySafe(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : mDecorations) {
            decoration.onDraw(canvas, this, mState);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (ItemDecoration decoration : mDecorations) {
            decoration.onDrawOver(canvas, this, mState);
        }
    }

    private int maxScroll() {
        return Math.max(0, mContentLength - (vertical() ? getHeight() : getWidth()));
    }

    private void scrollBySafe(int delta) {
        int current = vertical() ? getScrollY() : getScrollX();
        int target = Math.max(0, Math.min(maxScroll(), current + delta));
        if (target != current) {
            if (vertical()) {
                scrollTo(0, target);
            } else {
                scrollTo(target, 0);
            }
            // Only onScrolled is called; onScrollStateChanged never is, though the library reports
            // dragging, settling and idle states.
            for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
                listener.onScrolled(this, vertical() ? 0 : target - current, vertical() ? target - current : 0);
            }
        }
    }

    void scrollToItem(int position, int offset) {
        if (mDirty || isLayoutRequested()) {
            mPendingScroll = position;
            return;
        }
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        View child = getChildAt(position);
        int start = vertical() ? child.getTop() : child.getLeft();
        scrollBySafe(start - offset - (vertical() ? getScrollY() : getScrollX()));
    }

    int firstVisiblePosition() {
        int scroll = vertical() ? getScrollY() : getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((vertical() ? child.getBottom() : child.getRight()) > scroll) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return vertical() && (direction < 0 ? getScrollY() > 0 : getScrollY() < maxScroll());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !vertical() && (direction < 0 ? getScrollX() > 0 : getScrollX() < maxScroll());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float position = vertical() ? ev.getY() : ev.getX();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouch = position;
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(position - mLastTouch) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && maxScroll() > 0) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float position = vertical() ? ev.getY() : ev.getX();
        // A release does not fling: scrolling stops with the finger, while the library keeps
        // scrolling at the release speed.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBySafe((int) (mLastTouch - position));
            mLastTouch = position;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouch = position;
        }
        return true;
    }
}
