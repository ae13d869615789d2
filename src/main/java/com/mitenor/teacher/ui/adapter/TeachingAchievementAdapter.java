/*
 * Shows a teacher's teaching achievements as list rows, each with a title, a detail text and a
 * grid of its pictures, and opens a full-screen picture viewer when a grid cell is tapped. In
 * "me_info" mode the constructor first rewrites every achievement's picture names into full URLs,
 * which changes the entity objects it was given. getView binds a row through AchievementHolder,
 * whose grid uses a PicGridAdapter. A tap turns the picture count and tapped cell into an index
 * order from getImageOrder, and showPopup hands the URLs and that order to an ImageSlidePanel
 * inside a new PopupWindow. The context must be an Activity for the popup and a BaseActivity for
 * the grid images.
 */
package com.mitenor.teacher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.config.TeacherConfig;
import com.mitenor.teacher.ui.widget.BaseViewHolder;
import com.mitenor.teacher.ui.widget.ImageSlidePanel;
import com.mitenor.teacher.ui.widget.RollLoadPhotoView.FlyBackground;
import com.mitenor.teacher.ui.widget.SimpleRoundImageView;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师详情下的，教学成果的Adapter
 */

public class TeachingAchievementAdapter extends BaseAdapter {

		private Context context;
	
		private ImageSlidePanel slidePanel;

		List<TeacherDetailJson.DataEntity.TeachingAchievementEntity> achievements;
		
		/**
		 * A single list that getImageOrder reuses. Each call clears and refills it, so the
		 * instance handed to one popup is rewritten by the next tap.
		 */
		private List<Integer> order = new ArrayList<Integer>();
		
		private Button btnClose;
		
		String mode;


		public TeachingAchievementAdapter(Context context, String mode, List<TeacherDetailJson.DataEntity.TeachingAchievementEntity> achievements) {
			this.context = context;
			this.achievements = achievements;
			this.mode = mode;

			if("me_info".equals(this.mode)){
				int count = achievements.size();
				String teacherId = SharedPrefsUtil.getValue("teacherId","");
				for(int i=0; i < count; i++){
					List<String> picUrlList = new ArrayList<String>();
					for(int j=0; j < achievements.get(i).getPicUrlList().size(); j++){
						String url = "http://" + TeacherConfig.SV_NIU + "/HR-IMG" + teacherId + "/" + achievements.get(i).getPicUrlList().get(j);
						picUrlList.add(url);
					}
					achievements.get(i).setPicUrlList(picUrlList);
				}
			}

		}


		@Override
		public int getCount() {
			return achievements.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the achievement entity. getView reads achievements
			// directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup container) {
			AchievementHolder holder;
			if (view == null) {
				holder = new AchievementHolder(context,position);
				view = holder.getView2();
			} else {
				holder = (AchievementHolder) view.getTag();
			}
			holder.bindData(achievements.get(position));
			// Runs on every bind, including reused rows, because the grid's click listener locates
			// its achievement through the holder's index field.
			holder.setPosition(position);
			return view;
		}

		// 设置教学成果
		private class AchievementHolder extends
				BaseViewHolder<TeacherDetailJson.DataEntity.TeachingAchievementEntity> {

			/**
			 * 图标
			 */
			private ImageView rankIcon;
			/**
			 * 标题
			 */
			private TextView rankText;
			/**
			 * 时间
			 */
			private TextView timeText;
			/**
			 * 内容
			 */
			private TextView contentText;
			/**
			 * 图片列表
			 */

			private GridView imageGrid;

			private PicGridAdapter picAdapter;

			private int position = 0;
			
			/**
			 * Index into achievements that the grid click listener reads when a cell is tapped,
			 * not when the row is built.
			 */
			private int i = 0;

			public void setPosition(int index) {
				position = index;
				// 复用的行也要点开当前条目的图片
				i = index;
			}


			private Context context;
			
			public AchievementHolder(Context context,int i) {
				this.context = context;
				this.i = i;
			}

			@Override
			public View createView() {
				View view = View.inflate(TeachingAchievementAdapter.this.context,
						R.layout.item_teacher_acheivement, null);
				rankIcon = (ImageView) view.findViewById(R.id.iv_rank);
				rankText = (TextView) view.findViewById(R.id.tv_rank);
				timeText = (TextView) view.findViewById(R.id.tv_time);
				contentText = (TextView) view.findViewById(R.id.tv_content);

				imageGrid = (GridView) view.findViewById(R.id.gv_imageGrid);

				// One listener per row view for the row's whole lifetime. It calls
				// achievements.get(i) on every tap instead of capturing an entity.
				imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// The picture count and tapped cell select one of six fixed orders. One
						// picture gives case 1, two pictures give cases 2–3, and three pictures
						// give cases 4–6, chosen by position. A grid with more than three pictures
						// opens nothing.
						if (achievements.get(i).getPicUrlList().size() == 1) {
							showPopup(achievements.get(i).getPicUrlList(),
									getImageOrder(1), view);
						} else if (achievements.get(i).getPicUrlList().size() == 2) {
							if (position == 0) {
								showPopup(achievements.get(i).getPicUrlList(),
										getImageOrder(2), view);
							} else if (position == 1) {
								showPopup(achievements.get(i).getPicUrlList(),
										getImageOrder(3), view);
							}
						} else if (achievements.get(i).getPicUrlList().size() == 3) {
							if (position == 0) {
								showPopup(achievements.get(i).getPicUrlList(),
										getImageOrder(4), view);
							} else if (position == 1) {
								showPopup(achievements.get(i).getPicUrlList(),
										getImageOrder(5), view);
							} else if (position == 2) {
								showPopup(achievements.get(i).getPicUrlList(),
										getImageOrder(6), view);
							}
						}
					}
				});
				return view;
			}

			@Override
			public void bindData(TeacherDetailJson.DataEntity.TeachingAchievementEntity data) {
				rankText.setText(data.getTitle());
				contentText.setText(data.getDetail());

				// A fresh grid adapter is built on each bind with the holder's context, which
				// getView passes in as the adapter's own context.
				picAdapter = new PicGridAdapter(data.getPicUrlList(), context);
				imageGrid.setAdapter(picAdapter);
			}

		}

		// 展示成果图片的GridView
		private class PicGridAdapter extends BaseAdapter {

			private List<String> pictures;

			private Context context;
			
			public PicGridAdapter(List<String> pics, Context context) {
				this.pictures = pics;
				this.context = context;
			}

			@Override
			public int getCount() {
				return pictures.size();
			}

			@Override
			public Object getItem(int position) {
				return pictures.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup container) {
				// Builds a new cell on every call and ignores the recycled view. The cell is a
				// px_193 square with a px_189 rounded image centred in it.
				Context context = TeachingAchievementAdapter.this.context;

				RelativeLayout relativeLayout = new RelativeLayout(context);
				relativeLayout.setLayoutParams(new AbsListView.LayoutParams((int)context.getResources().getDimension(R.dimen.px_193),
						(int) context.getResources().getDimension(R.dimen.px_193)));

				SimpleRoundImageView imageView = new SimpleRoundImageView(context);
				imageView.setBorderRadius((int) context.getResources().getDimension(R.dimen.px_9));
				imageView.setType(1);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.px_189),
						(int) context.getResources().getDimension(R.dimen.px_189));
				relativeLayout.addView(imageView, layoutParams);
				// The rule is added to the same params object the image already holds, so it
				// applies at the first layout even though it comes after addView.
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				// The cast requires the adapter's context to be a BaseActivity. Its simple options
				// use images_photo as the placeholder and decode with RGB_565.
				ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(pictures.get(position)), imageView,
						((BaseActivity)context).getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));
				return relativeLayout;
			}
		}

		/**
		 * Inflates a new layout and PopupWindow on every call. The tapped cell supplies the window
		 * that the full-screen popup attaches to at 0,0, and the close button dismisses it.
		 */
		private void showPopup(List<String> imageUrls, List<Integer> orders,
				View view) {

			View rootView = ((Activity)context).getLayoutInflater().inflate(R.layout.popwindow_acheivementtransparentbg_new, null);

			btnClose = (Button) rootView.findViewById(R.id.btn_close);
			slidePanel = (ImageSlidePanel) rootView
					.findViewById(R.id.image_slide_panel);

			slidePanel.setImages(imageUrls, orders);
			slidePanel.refresh();

			final PopupWindow popupWindow = new PopupWindow(rootView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);

			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}

		/**
		 * Returns every picture index once, stepping down cyclically and ending with the tapped
		 * index. For three pictures, the cell at position t gives (t+2)%3, (t+1)%3, t, so position
		 * 1 (case 5) yields [0, 2, 1]. For two pictures, position 0 (case 2) yields [1, 0]. Any
		 * other value leaves the list as the previous call left it.
		 */
		private List<Integer> getImageOrder(int which) {
			switch (which) {
			case 1:
				order.clear();
				order.add(0);
				break;
			case 2:
				order.clear();
				order.add(1);
				order.add(0);
				break;
			case 3:
				order.clear();
				order.add(0);
				order.add(1);
				break;
			case 4:
				order.clear();
				order.add(2);
				order.add(1);
				order.add(0);
				break;
			case 5:
				order.clear();
				order.add(0);
				order.add(2);
				order.add(1);
				break;
			case 6:
				order.clear();
				order.add(1);
				order.add(0);
				order.add(2);
				break;
			}
			return order;
		}


		/**
		 * A second picture viewer, built once around a FlyBackground on a semi-transparent black
		 * background (alpha 0xb0). showPicture loads the chosen achievement's picture list
		 * starting at a given picture, and show displays it full screen.
		 */
		public class AchievementPopup {

			private Context context;

			private PopupWindow popupWindow;

			private final Button closeButton;

			private final FlyBackground flyBackground;

			private int achievementIndex = 0;

			private int pictureIndex = 0;

			private View rootView;

			public AchievementPopup(Context context) {
				this.context = context;
				RelativeLayout layout = (RelativeLayout) View.inflate(this.context,
						R.layout.popwindow_acheivementtransparentbg, null);
				closeButton = (Button) layout.findViewById(R.id.btn_close);
				flyBackground = (FlyBackground) layout.findViewById(R.id.fbg_bg);
				popupWindow = new PopupWindow(layout,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, false);
				popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});
			}

			/**
			 * achivIndex must be a valid index into achievements. In "me_info" mode the lists it
			 * reads hold the URLs rewritten by the adapter's constructor.
			 */
			public void showPicture(int achivIndex, int pictureIndex) {
				this.achievementIndex = achivIndex;
				this.pictureIndex = pictureIndex;
				flyBackground.setImages(achievements.get(achievementIndex)
						.getPicUrlList(), this.pictureIndex);
			}

			public void show(View view) {
				// A null anchor is ignored and the popup stays hidden.
				if (view != null) {
					popupWindow.setFocusable(true);
					popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
				}
			}

		}

}
