/*
 * Keeps one inflated row view together with a cache of its child views, so adapters look up each
 * child by id only once per row. The holder stores itself in the row's tag, and get() either
 * builds a new holder or recovers that tag from a recycled view. The setter helpers return the
 * holder, so calls can be chained.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class ViewHolder {
    private int mPositions;
    private View mConvertView;

    public int screenWidth;
    private Context mContext;
    /**
     * Child views by id, filled lazily by getViews; a lookup that found nothing is stored as null
     * and retried on the next call.
     */
    private SparseArray<View> mViews = new SparseArray<>();


    public ViewHolder(ViewGroup parent, int mPositions, int LayoutId, Context context ) {
        this.mPositions = mPositions;
        this.mConvertView = LayoutInflater.from(context).inflate(LayoutId, null);
        if(screenWidth == 0) {
            screenWidth = getScreenWidth(context);
        }
        // get() depends on this tag; a recycled view whose tag is not a ViewHolder would fail the
        // cast there.
        mConvertView.setTag(this);
    }

    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }


    /**
     * A recycled view returns the holder stored in its tag, moved to the new position. A new
     * holder is built only when there is no view to recycle.
     */
    public static ViewHolder get(View mConvertView, ViewGroup parent, int mPositions, int LayoutId, Context context) {
        if (mConvertView == null) {

            return new ViewHolder(parent, mPositions, LayoutId, context);

        } else {

            ViewHolder holder = (ViewHolder) mConvertView.getTag();
            holder.mPositions = mPositions;
            return holder;
        }
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T getViews(int ViewId) {
        View view = mViews.get(ViewId);
        if (view == null) {
            view = mConvertView.findViewById(ViewId);
            mViews.put(ViewId, view);
        }
        return (T) view;
    }

    /**
     * 返回 ConvertView 并将持有的引用置空
     */
    public View getmConvertViewAndNull() {
        View view = mConvertView;
        mConvertView = null;
        return view;


    }

    public View getmConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getViews(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public NetworkImageView getNetworkImageView(int ViewId) {
        return null;

    }

    /**
     * Expects the view to exist; an id missing from the layout throws here.
     */
    public ViewHolder setImageResource(int ViewId, int drawableId) {
        ImageView view = getViews(ViewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImage(int viewId, Context context, int id) {
        ImageView view = getViews(viewId);
        if (view != null) {
            // Sets the drawable as the view's background, not its image content.
            view.setBackground(ContextCompat.getDrawable(context, id));

        }
        return this;
    }

    public ViewHolder setImageBitmap(int ViewId, Bitmap bm) {
        ImageView view = getViews(ViewId);
        view.setImageBitmap(bm);

        return this;
    }

    private OnItemClick onItemClick;

    public int getPosition() {
        // This is the position from the constructor or from the last get() call.
        return mPositions;
    }

    public interface OnItemClick {

        void onClick(View v, int position, ViewHolder holder);

    }
}
