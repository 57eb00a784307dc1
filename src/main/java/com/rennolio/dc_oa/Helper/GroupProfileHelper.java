/*
 * Draws a group avatar as up to three small circular text tiles, one per group member, inside a
 * RelativeLayout. The shared instance looks the group up through DBHelper and splits its
 * ';'-separated member list. It asks getBitmapList for tile sizes and offsets, and
 * UserProfileHelper renders each member's real name onto a tile. Tile layouts are cached per tile
 * count together with the avatar size they were computed for. Both public entry points are
 * synchronized on the instance that owns those caches.
 */
package com.rennolio.dc_oa.Helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.model.GroupModel;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.beans.BitmapBean;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupProfileHelper {

	/**
	 * Created lazily by the first getInstance call.
	 */
	public static GroupProfileHelper instance = null;

	// bitmap碎片
	Map<Integer, List<BitmapBean>> AllbitmapBeanList = new HashMap<Integer, List<BitmapBean>>();
	// 打开大小
	Map<Integer, Integer> AllProfireSize = new HashMap<Integer, Integer>();

	private GroupProfileHelper() {
		super();
	}

	public static GroupProfileHelper getInstance() {
		if (instance == null) {
			instance = new GroupProfileHelper();
		}
		return instance;
	}

	/**
	 * 设置群头像
	 */
	public synchronized void getGroupProfire(Context context, String username, RelativeLayout relativeLayout) {
		// Size 0 makes getBitmapList fall back to the R45dp dimension.
		getGroupProfire(context, username, relativeLayout, 0);
	}

	/**
	 * 设置群头像
	 */
	public synchronized void getGroupProfire(Context context, String username, RelativeLayout relativeLayout,
			int ProfireSize) {
		if (!TextUtils.isEmpty(username)) {
			// Cleared before the lookup, so an unknown group leaves the layout empty.
			relativeLayout.removeAllViews();
			GroupModel groupModel = DBHelper.getInstance().getGroupDao().getGroupById(username);
			if (groupModel != null) {
				List<String> members = Arrays.asList(groupModel.getMember().split(";"));
				List<BitmapBean> bitmapBeanList = new ArrayList<BitmapBean>();
				// At most three members are drawn; addAll copies references into a fresh list, but
				// the BitmapBean objects stay shared with the cache.
				bitmapBeanList.addAll(
						getBitmapList(context, members.size() > 3 ? 3 : members.size(), ProfireSize));
				for (int i = 0; i < bitmapBeanList.size(); i++) {
					try {
						CircleTextImageView circleTextImageView = new CircleTextImageView(context);
						circleTextImageView.setTag(R.id.image_tag, UserProfileHelper.getInstance().URL_Tag);
						UserProfileHelper.getInstance().setImageViewByText(context, circleTextImageView,
								UserInfoHelper.getInstance().getUserMap(members.get(i)).getRealName(),
								(int) context.getResources().getDimension(R.dimen.R6sp), false);

						BitmapBean bitmapBean = bitmapBeanList.get(i);
						circleTextImageView.setX(bitmapBean.getX());
						circleTextImageView.setY(bitmapBean.getY());
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) bitmapBean.getWidth(),
								(int) bitmapBean.getHeight());
						circleTextImageView.setLayoutParams(layoutParams);
						relativeLayout.addView(circleTextImageView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 获取碎片布局
	 * 
	 * @param bitmapSize
	 *            图片数量
	 * @param pSize
	 *            打开的图片大小
	 * @return
	 */
	private List<BitmapBean> getBitmapList(Context context, int bitmapSize, int pSize) {
		// The cache is used only when the last computation for this tile count used the same
		// pSize; each count keeps one size, so alternating sizes recompute.
		if (AllProfireSize.containsKey(bitmapSize) && AllProfireSize.get(bitmapSize) == pSize
				&& AllbitmapBeanList.get(bitmapSize) != null) {
			return AllbitmapBeanList.get(bitmapSize);
		} else {
			List<BitmapBean> bitmapBeanList = new ArrayList<BitmapBean>();
			int p_with;
			if (pSize == 0) {
				p_with = (int) context.getResources().getDimension(R.dimen.R45dp);
			} else {
				p_with = pSize;
			}
			int p_height;
			if (pSize == 0) {
				p_height = (int) context.getResources().getDimension(R.dimen.R45dp);
			} else {
				p_height = pSize;
			}
			int length = 2;
			// Cell side is (size minus three gaps of 2) / 2 in integer arithmetic: 90 px gives (90
			// - 6) / 2 = 42.
			float c_with = (float) ((p_with - length * 3) / 2);
			float c_height = (float) ((p_height - length * 3) / 2);
			for (int i = 0; i < bitmapSize; i++) {
				BitmapBean bitmapBean = new BitmapBean();
				bitmapBean.setWidth(c_with);
				bitmapBean.setHeight(c_height);
				// 三张图时首张居中，其余从第二行开始排列
				int index = i;
				if (bitmapSize == 3 && index != 0) {
					index += 1;
				}
				// Even indices go in the left column at x 2, odd ones in the right at 2 + 2 + 42 =
				// 46.
				if (index % 2 == 0) {
					bitmapBean.setX(length);
				} else {
					bitmapBean.setX(length + length + c_with);
				}
				// Indices 0 and 1 form the top row at y 2, so a single tile sits in the top-left
				// cell.
				if (index <= 1) {
					bitmapBean.setY(length);
				} else {
					bitmapBean.setY(length + length + c_height);
				}
				if (bitmapSize == 2) {
					// Two tiles are centred vertically: 90 / 2 - 21 = 24.
					bitmapBean.setY((float) (p_height / 2 - c_height / 2.0));
				}
				if (bitmapSize == 3 && index == 0) {
					// For 90 px the first of three tiles is centred at x 90 / 2 - 21 = 24.
					bitmapBean.setX((float) (p_with / 2 - c_with / 2.0));
					bitmapBean.setY(length);
				}
				bitmapBeanList.add(bitmapBean);
			}
			AllbitmapBeanList.put(bitmapSize, bitmapBeanList);
			AllProfireSize.put(bitmapSize, pSize);
			return bitmapBeanList;
		}
	}

}
