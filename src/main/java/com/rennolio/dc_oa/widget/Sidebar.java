/*
 * Draws the section letters in equal vertical slots. A touch maps its y to a slot, shows that
 * letter in a TextView looked up by id from the root view, and calls scrollToSection to move the
 * list to the first matching row. Lifting the finger hides that header again. setRecyclerView must
 * be called first, with a list whose adapter is a SelectSidebarAdpter and whose layout manager is
 * a LinearLayoutManager, such as MyLayoutManager.
 */
package com.rennolio.dc_oa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rennolio.dc_oa.Adpter.SelectSidebarAdpter;

/**
 * The letter index beside a sectioned list: touching a letter scrolls the list to its first row of that section
 * and shows the letter in the floating header view.
 */
public class Sidebar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private String[] mSections = LETTERS;
    private RecyclerView mRecyclerView;
    /**
     * Looked up again on each touch, so the header view can sit anywhere in the root view.
     */
    private int mHeaderId;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRecyclerView(RecyclerView recyclerView, int floatingHeaderViewId) {
        mRecyclerView = recyclerView;
        mHeaderId = floatingHeaderViewId;
    }

    /**
     * The letters shown; null gives A to Z and #.
     */
    public void setSections(String[] sections) {
        mSections = sections == null ? LETTERS : sections;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each slot is getHeight() / count tall, and a letter's baseline sits a quarter slot above
        // the slot's bottom; for example, 540 px with 27 letters gives 20 px slots and a first
        // baseline at 15.
        float height = getHeight() / (float) mSections.length;
        for (int i = 0; i < mSections.length; i++) {
            canvas.drawText(mSections[i], getWidth() / 2f, height * (i + 1) - height / 4, mPaint);
        }
    }

    private TextView header() {
        View header = getRootView().findViewById(mHeaderId);
        // Null when the id is not found or the view is not a TextView; callers then skip the
        // header.
        return header instanceof TextView ? (TextView) header : null;
    }

    /**
     * Scrolls the list to the first row of the section; returns that row, or -1 when the section is empty.
     */
    public int scrollToSection(String section) {
        // Returns -1 without scrolling when no list is set or its adapter is not a
        // SelectSidebarAdpter.
        if (mRecyclerView == null || !(mRecyclerView.getAdapter() instanceof SelectSidebarAdpter)) {
            return -1;
        }
        SelectSidebarAdpter<?> adapter = (SelectSidebarAdpter<?>) mRecyclerView.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String header = adapter.getHeader(i);
            // Letters compare ignoring case, so "a" finds a row headed "A". "#" finds the first
            // row whose header is null or not a single ASCII letter. The found row is put at the
            // top with no offset.
            if (section.equalsIgnoreCase(header) || ("#".equals(section) && (header == null || !header.matches("[A-Za-z]")))) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TextView header = header();
        // For example, y = 250 in a 540 px view with 27 letters gives 12.5, which becomes 12, or
        // "M".
        int index = (int) (event.getY() / getHeight() * mSections.length);
        // Clamped because the finger can drag above or below the view and still send events.
        index = Math.max(0, Math.min(mSections.length - 1, index));
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (header != null) {
                header.setVisibility(View.GONE);
            }
            // Every event returns true, so the view keeps receiving the rest of the gesture.
            return true;
        }
        if (header != null) {
            header.setText(mSections[index]);
            header.setVisibility(View.VISIBLE);
        }
        // Runs on the down and on every move, so the list follows the finger; the returned row is
        // not used.
        scrollToSection(mSections[index]);
        return true;
    }
}
