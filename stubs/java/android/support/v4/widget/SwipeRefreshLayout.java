/* Stand-in for the support library's SwipeRefreshLayout (not in com.google.android:support-v4:r7): a pull down on
 * its list, while the list is at its top, starts a refresh; the spinner is a small bar along the top edge. */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY = -1;
    private final Paint mPaint = new Paint();

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setColor(0xFF3F51B5);
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first color is used; the library's spinner cycles through all the colors given.
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private boolean childAtTop() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = childAtTop() ? ev.getY() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownY >= 0 && ev.getY() - mDownY > getPullDistance()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE || ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // The refresh starts as soon as a move passes the distance; the library starts it only
            // when the finger is lifted past it.
            if (mDownY >= 0 && ev.getY() - mDownY > getPullDistance() && !mRefreshing) {
                mDownY = -1;
                setRefreshing(true);
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        }
        return true;
    }

    private float getPullDistance() {
        return 64 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRefreshing) {
            canvas.drawRect(0, 0, getWidth(), 4 * getResources().getDisplayMetrics().density, mPaint);
        }
    }
}
