/*
 * Draws dividers for a RecyclerView. getItemOffsets reserves space after each row and onDraw
 * paints into that same space, so both must agree on its size. Both use isSectionEnd to choose
 * between the thin line and the wide section gap.
 */
package com.rennolio.dc_oa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin line under each row, starting leftInset pixels in; the rows at positions end a section and get a wide gap.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mLeftInset;
    private final int[] mPositions;
    /**
     * At least 1 px; for example, density 1.5 gives a 1 px line and a 15 px gap, and density 0.75
     * gives a 1 px line and a 7 px gap.
     */
    private final int mLine;
    private final int mGap;
    private final Paint mLinePaint = new Paint();
    private final Paint mGapPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int leftInset) {
        this(context, orientation, leftInset, new int[0]);
    }

    public DividerItemDecoration(Context context, int orientation, int leftInset, int[] positions) {
        mOrientation = orientation;
        mLeftInset = leftInset;
        // These are adapter positions, not child indices, so the section ends stay right while
        // rows scroll.
        mPositions = positions;
        float density = context.getResources().getDisplayMetrics().density;
        mLine = Math.max(1, (int) density);
        mGap = (int) (10 * density);
        mLinePaint.setColor(0xFFE0E0E0);
        mGapPaint.setColor(0xFFF2F2F2);
    }

    private boolean isSectionEnd(int position) {
        for (int p : mPositions) {
            if (p == position) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed has no adapter position (-1), so it gets a thin line unless
        // positions holds -1.
        int size = isSectionEnd(parent.getChildAdapterPosition(view)) ? mGap : mLine;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // In a vertical list the space goes below the row; in a horizontal one it goes to the
            // row's right.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean end = isSectionEnd(parent.getChildAdapterPosition(child));
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // Section gaps span the full width, while thin lines start at mLeftInset; both
                // fill the space reserved under the child's bottom edge.
                c.drawRect(end ? 0 : mLeftInset, top, parent.getWidth(), top + (end ? mGap : mLine), end ? mGapPaint : mLinePaint);
            } else {
                int left = child.getRight();
                // Horizontal lists ignore the inset and fill the reserved space at the child's
                // right over the full height.
                c.drawRect(left, 0, left + (end ? mGap : mLine), parent.getHeight(), end ? mGapPaint : mLinePaint);
            }
        }
    }
}
