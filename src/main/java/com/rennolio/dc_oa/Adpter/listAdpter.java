/*
 * Shows a list of AddRessModel entries as rows with a name and an avatar. Rows are recycled
 * through a holder kept in the view's tag. On each bind the avatar either shows the default image,
 * or is loaded with Glide from the DB URL header plus the model's profile path. The loaded image
 * goes into both the fixed image view and a fresh image view that replaces the contents of the
 * row's container.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.model.AddRessModel;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.List;

public class listAdpter extends BaseAdapter {

    private Context mContext;
    private List<AddRessModel> mModels;

    public listAdpter(Context context, List<AddRessModel> models) {
        mContext = context;
        mModels = models;
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public AddRessModel getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 自定义的View Holder，优化ListView效果
     */
    class ListViewHolder {
        CircleTextImageView mImageView;
        TextView mTextView;
        RelativeLayout mRelativeLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder();
            // Inflated against the parent for its layout parameters but not attached, since the
            // ListView adds the row itself.
            convertView =LayoutInflater.from(parent.getContext()).inflate(R.layout.adpter_list_test,parent,false);
            holder.mImageView = (CircleTextImageView)convertView.findViewById(R.id.adpter_sepll_tv_header);
            holder.mTextView = (TextView)convertView.findViewById(R.id.name);
            holder.mRelativeLayout =(RelativeLayout)convertView.findViewById(R.id.adpter_rl);
            convertView.setTag(holder);
        } else{
            holder = (ListViewHolder)convertView.getTag();
        }

        Boolean hasProfile = false;
        String profile =getItem(position).getProfile();
        if (!TextUtils.isEmpty(profile)) {
            hasProfile = true;
        }
        holder.mTextView.setText(getItem(position).getRealName());

        CircleTextImageView imageView = holder.mImageView;
        int tag ;
        // The image_tag records the position this image view last loaded; -1 means it has not
        // loaded one.
        if (imageView.getTag(R.id.image_tag) == null) {
            tag =-1;
        }else{
            tag = (int)imageView.getTag(R.id.image_tag);
        }
        // For a profile of "/p/a.png" the URL is the DB URL header followed by "/p/a.png".
        String uri = DBHelper.getInstance().getUrlHeader() + getItem(position).getProfile();

        CircleTextImageView newImag = new CircleTextImageView(mContext);
        // The container is emptied on every bind, so it ends up holding just the one image view
        // added below.
        holder.mRelativeLayout.removeAllViews();
        // The default avatar is used only when the row has no profile and this view did not last
        // load this position. Otherwise the view is tagged with the position, and both image views
        // load the URL with the error image as placeholder.
        if (!hasProfile && tag != position) {
            // A load still pending from the row this view showed before is cancelled, so it
            // cannot replace the default avatar.
            Glide.clear(imageView);
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ease_default_avatar));

            newImag.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ease_default_avatar));

            holder.mRelativeLayout.addView(newImag);
        } else {
            imageView.setTag(R.id.image_tag, position);
            Glide.with(mContext).load(uri).placeholder(R.drawable.iamge_load_error).crossFade().into(imageView);
            Glide.with(mContext).load(uri).placeholder(R.drawable.iamge_load_error).crossFade().into(newImag);
            holder.mRelativeLayout.addView(newImag);

        }

        return convertView;
    }


}
