/* Stand-in for CircleTextImageView (served by no registry): an ImageView drawn as a circle, with a fill colour, a
 * border and a centred text. */
package com.thinkcool.circletextimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleTextImageView extends ImageView {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private String mText;
    private int mTextPadding;

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to ImageView, so text, colours, border and padding come solely
     * from the setters; the library reads them from its own XML attributes.
     */
    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setColor(0);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(0);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int px) {
        mTextPaint.setTextSize(px);
        invalidate();
    }

    public void setTextPadding(int px) {
        mTextPadding = px;
        invalidate();
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int px) {
        mBorderPaint.setStrokeWidth(px);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mBorderPaint.getStrokeWidth() / 2;
        if (mFillPaint.getColor() != 0) {
            canvas.drawCircle(cx, cy, radius, mFillPaint);
        }
        mClip.reset();
        mClip.addCircle(cx, cy, Math.max(0, radius), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderPaint.getStrokeWidth() > 0) {
            canvas.drawCircle(cx, cy, radius, mBorderPaint);
        }
        if (mText != null) {
            float width = mTextPaint.measureText(mText);
            float available = 2 * radius - 2 * mTextPadding;
            if (width > available && available > 0) {
                mTextPaint.setTextSize(mTextPaint.getTextSize() * available / width);
            }
            canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        }
    }
}
