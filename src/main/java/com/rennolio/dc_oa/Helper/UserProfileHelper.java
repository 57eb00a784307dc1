/*
 * Draws contact and special avatars into CircleTextImageView views. Callers pass a username or an
 * AddRessModel, and usernames resolve through UserInfoHelper.getUserMap. The image URL is
 * DBHelper's URL header plus either the profile path or "/AttachFile/PhoneUserHead/<EmpCode>.png",
 * loaded by Glide with the default avatar as placeholder. setUserAvatarBr routes a username to an
 * app, group, add or ordinary avatar and builds or reuses one view inside a RelativeLayout. The
 * username field it sets is what the app image type reads later in setImageViewByUrl.
 */
package com.rennolio.dc_oa.Helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.domain.EaseUser;
import com.model.AddRessModel;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RUtil;
import com.thinkcool.circletextimageview.CircleTextImageView;

/**
 * 通讯录相关帮助类
 */
public class UserProfileHelper {
    public static UserProfileHelper instance = null;
    /**
     * Measured in dp and converted with RUtil.dip2px before use as the border width.
     */
    private int BorderSize = 1;   //圆形图片边框宽度
    /**
     * Set only by setUserAvatarBr(String...) and read by the app case in setImageViewByUrl, so
     * that case shows the last routed username.
     */
    private String username;
    /**
     * Both tags are stored under R.id.image_tag; setUserAvatarBr(AddRessModel...) reuses a view
     * only when it carries TEXT_Tag.
     */
    public final String URL_Tag = "url";
    private final String TEXT_Tag = "text";

    public static synchronized UserProfileHelper getInstance() {
        if (instance == null) {
            instance = new UserProfileHelper();
        }
        return instance;
    }

    private UserProfileHelper() {
    }

    /*
    设置通讯录用户头像（方头像）用户号码
     */
    public synchronized void setUserAvatar(Context context, CircleTextImageView imageView, String username, int textsize) {
        // An empty username leaves the view untouched; a name with no contact falls through to the
        // null-user branch of the overload.
        if (!TextUtils.isEmpty(username)) {
            AddRessModel user = UserInfoHelper.getInstance().getUserMap(username);
            setUserAvatar(context, imageView, user, textsize);
        }
    }

    //    通过AddRessModel 设置用户方头像
    public synchronized void setUserAvatar(Context context, CircleTextImageView imageView, AddRessModel user, int textsize) {
        // Text and text color are cleared so an earlier text avatar does not show over the photo.
        if (imageView != null && user != null) {
            if (!TextUtils.isEmpty(user.getProfile())) {
                imageView.setText(null);
                imageView.setTextColor(0);
                setImageViewByUrl(context, imageView, DBHelper.getInstance().getUrlHeader() + user.getProfile(), false, ImageType.usually);
            } else {
                imageView.setText(null);
                imageView.setTextColor(0);
                // With no profile path the avatar is found by EmpCode, e.g. EmpCode 1001 gives
                // "/AttachFile/PhoneUserHead/1001.png".
                String userHead = "/AttachFile/PhoneUserHead/" + user.getEmpCode() + ".png";
                setImageViewByUrl(context, imageView, DBHelper.getInstance().getUrlHeader() + userHead, false, ImageType.usually);
            }
        } else if (imageView != null) {
            // Without a user, an empty URL is loaded, so the view goes through the same Glide path
            // with its placeholder.
            setImageViewByUrl(context, imageView, "", false, ImageType.usually);
        }
    }

    /*
          设置头像通过URL
         */
    public CircleTextImageView setImageViewByUrl(Context context, CircleTextImageView imageView, String url, Boolean isBorder, ImageType imageType) {
        // The transparent fill clears any colored circle left by setImageViewByText.
        imageView.setFillColor(ContextCompat.getColor(context, R.color.transparent));
        switch (imageType) {
            case usually:
                Glide.with(context).load(url)
                        .dontAnimate()
                        .placeholder(R.drawable.ease_default_avatar)
                        .into(imageView);
                break;
            case Add:
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.message_btn_add_normal));
                break;
            case app:
                // Looks up the chat user for the stored username and loads that user's avatar.
                EaseUser user = EaseHelper.getInstance().getUserInfo(username);
                Glide.with(context).load(user.getAvatar())
                        .dontAnimate()
                        .placeholder(R.drawable.ease_default_avatar)
                        .into(imageView);
                break;
        }
        if (isBorder) {
            imageView.setBorderWidth(RUtil.dip2px(context, BorderSize));
            imageView.setBorderColor(ContextCompat.getColor(context, R.color.white));
        }
        return imageView;
    }

    /*
        设置头像通过文字
     */
    public CircleTextImageView setImageViewByText(Context context, CircleTextImageView imageView, String text, int textsize, Boolean isBorder) {
        // Image and background are cleared first so only the colored text circle shows.
        imageView.setImageBitmap(null);
        imageView.setBackground(null);
        imageView.setBackgroundResource(0);
        if (isBorder) {
            imageView.setBorderWidth(RUtil.dip2px(context, BorderSize));
            imageView.setBorderColor(ContextCompat.getColor(context, R.color.white));
        }
        imageView.setTextColor(ContextCompat.getColor(context, R.color.white));
        imageView.setTextPadding(RUtil.dip2px(context, 36));
        // A textsize of 0 selects the R10sp dimension, converted to pixels.
        imageView.setTextSize(textsize == 0 ? (int) context.getResources().getDimension(R.dimen.R10sp) : textsize);
        imageView.setText(RuinPinyinHelper.getSimpligyName(text));
        // A color of 0 from getColorByZimu falls back to colorPrimary; the value is then resolved
        // as a color resource id.
        int color = RuinPinyinHelper.getColorByZimu(text);
        color = color == 0 ? R.color.colorPrimary : color;
        imageView.setFillColor(ContextCompat.getColor(context, color));
        return imageView;
    }

    /**
     * Both overloads hand group avatars to GroupProfileHelper; the second also passes pSize
     * through.
     */
    public synchronized void setUserAcatarBtGroup(Context context, String username, RelativeLayout relativeLayout) {

        GroupProfileHelper.getInstance().getGroupProfire(context, username, relativeLayout);
    }

    public synchronized void setUserAcatarBtGroup(Context context, String username, RelativeLayout relativeLayout, int pSize) {

        GroupProfileHelper.getInstance().getGroupProfire(context, username, relativeLayout, pSize);
    }

    public synchronized void setUserAvatarBr(Context context, String username, RelativeLayout relativeLayout, int TextSize) {

        setUserAvatarBr(context, username, relativeLayout, TextSize, false);
    }


    /**
     * 通过通讯录用户 设置圆形头像 并加入到relativeLayout
     *
     * @param context        上下文
     * @param model          通讯录用户
     * @param relativeLayout 装圆形头像布局
     * @param TextSize       文字大小 dp
     */
    public synchronized void setUserAvatarBr(Context context, AddRessModel model, RelativeLayout relativeLayout, int TextSize) {

        // Always uses the ordinary image type and no border.
        setUserAvatarBr(context, model, relativeLayout, TextSize, ImageType.usually, false);
    }

    public synchronized void setUserAvatarBr(Context context, String username, RelativeLayout relativeLayout, int TextSize, boolean isBorder) {
        this.username = username;
        AddRessModel addRessModel = null;
        ImageType imageType;
        // Order matters: "app" is checked before the numeric test. Numeric ids are drawn as group
        // avatars and return early, and only ordinary names hit the contact cache.
        if (username.contains("app")) {
            imageType = ImageType.app;
        } else if (RUtil.isNumeric(username)) {
            GroupProfileHelper.getInstance().getGroupProfire(context, username, relativeLayout);
            return;
        } else if (username.equals(context.getString(R.string.group_detaile_add))) {
            imageType = ImageType.Add;
        } else {
            imageType = ImageType.usually;
            addRessModel = UserInfoHelper.getInstance().getUserMap(username);
        }

        setUserAvatarBr(context, addRessModel, relativeLayout, TextSize, imageType, isBorder);
    }

    public synchronized void setUserAvatarBr(Context context, AddRessModel addRessModel, RelativeLayout
            relativeLayout, int TextSize, ImageType imageType, boolean isBorder) {
        // Reuse happens only for an ordinary contact with no profile photo whose layout already
        // holds a first child tagged as text. Every other case clears the layout and builds a new
        // view.
        if (addRessModel != null && relativeLayout.getChildCount() > 0 && imageType == ImageType.usually) {//更新
            CircleTextImageView circleTextImageView = (CircleTextImageView) relativeLayout.getChildAt(0);
            if (circleTextImageView != null && circleTextImageView.getTag(R.id.image_tag) != null &&
                    circleTextImageView.getTag(R.id.image_tag).equals(TEXT_Tag)                               //为文字头像
                    && TextUtils.isEmpty(addRessModel.getProfile())) {                                        //且没有照片
                setImageViewByText(context, circleTextImageView, addRessModel.getRealName(), TextSize, false);
            } else {
                CreateImageCiew(context, addRessModel, relativeLayout, imageType, TextSize, isBorder);
            }
        } else {
            CreateImageCiew(context, addRessModel, relativeLayout, imageType, TextSize, isBorder);
        }

    }

    public void CreateImageCiew(Context context, AddRessModel addRessModel, RelativeLayout relativeLayout, ImageType imageType, int testsize, boolean isBorder) {
        // Removing all children keeps exactly one avatar view in the layout.
        relativeLayout.removeAllViews();
        CircleTextImageView circleTextImageView = new CircleTextImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        circleTextImageView.setLayoutParams(layoutParams);
        // Both branches tag the view URL_Tag and differ only in the path appended to the URL
        // header.
        if (addRessModel != null) {
            if (TextUtils.isEmpty(addRessModel.getProfile())) {
                circleTextImageView.setTag(R.id.image_tag, URL_Tag);
                String userHead = "/AttachFile/PhoneUserHead/" + addRessModel.getEmpCode() + ".png";
                relativeLayout.addView(setImageViewByUrl(context, circleTextImageView, DBHelper.getInstance().getUrlHeader() + userHead, isBorder, imageType));
            } else {
                circleTextImageView.setTag(R.id.image_tag, URL_Tag);
                relativeLayout.addView(setImageViewByUrl(context, circleTextImageView, DBHelper.getInstance().getUrlHeader() + addRessModel.getProfile(), isBorder, imageType));
            }
        } else {
            circleTextImageView.setTag(R.id.image_tag, URL_Tag);
            relativeLayout.addView(setImageViewByUrl(context, circleTextImageView, "", isBorder, imageType));
        }
    }

    /**
     * Group has no case in setImageViewByUrl, so that type only gets the transparent fill and the
     * optional border.
     */
    enum ImageType {usually, Group, Add, app}
}
