/*
 * A title bar that builds its own children once XML inflation finishes: it inflates a layout
 * holding a title text, an extra-info text and a right-hand icon into itself, then exposes setters
 * that forward text, color and visibility to those views. Taps on the extra-info text go to an
 * optional listener. The setters use fields that are only assigned in onFinishInflate, so they
 * must be called after it has run.
 */
package com.mitenor.teacher.ui.widget.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;

public class BlueTitleView extends RelativeLayout {

	private TextView titleView;
	private TextView extraInfoView;
	private ImageView rightIconView;
	private Context context;

	private OnExtraInfoClickListener extraInfoListener = null;

	public BlueTitleView(Context context) {
		super(context);
		this.context = context;
	}

	public BlueTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Passing this as the root attaches the inflated views as children of this RelativeLayout,
		// which is why the findViewById lookups below can find them.
		View.inflate(context, R.layout.layout_blue_title, this);

		titleView = (TextView) findViewById(R.id.tv_title);
		extraInfoView = (TextView) findViewById(R.id.tv_extraInfo);
		rightIconView = (ImageView) findViewById(R.id.iv_right);

		// The listener field is read at click time, so a listener set before or after inflation is
		// used; while it is null, taps do nothing.
		extraInfoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (extraInfoListener != null) {
					extraInfoListener.onExtraInfoClick();
				}
			}
		});
	}

	public void setTitleText(String text) {
		this.titleView.setText(text);
	}

	public void setExtraInfoVisibility(int visibility) {
		this.extraInfoView.setVisibility(visibility);
	}

	public void setExtraInfoText(String text) {
		this.extraInfoView.setText(text);
	}

	public void setExtraInfoColor(int color) {
		this.extraInfoView.setTextColor(color);
	}

	public void setRightImageVisibility(int visibility) {
		this.rightIconView.setVisibility(visibility);
	}

	/**
	 * Replaces any earlier listener, and null turns click handling off.
	 */
	public void setOnOtherInfoClickedListener(OnExtraInfoClickListener listener) {
		this.extraInfoListener = listener;
	}

	public interface OnExtraInfoClickListener {
		public void onExtraInfoClick();
	}

}
