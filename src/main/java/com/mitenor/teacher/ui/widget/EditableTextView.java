/*
 * A labelled field that switches between a read-only TextView and an EditText each time its update
 * area is tapped. The child views are assigned only in initViews, which runs from onFinishInflate,
 * so setTitleText and the switch methods need the view to have been inflated from XML first. text
 * holds the last committed, trimmed value: switchToViewMode copies it out of the EditText and
 * switchToEditMode copies it back in. A registered listener hears when editing starts and when it
 * finishes.
 */
package com.mitenor.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;

public class EditableTextView extends RelativeLayout {
	private TextView titleView;
	private TextView contentView;
	private EditText editView;
	private ImageView updateIcon;
	private View updateArea;
	private final int viewMode = 0;
	private final int editMode = 1;
	/**
	 * Starts in view mode and only ever holds viewMode or editMode.
	 */
	private int currentMode = 0;
	private String text = "";
	private boolean edited = false;
	private OnEditStateChangeListener listener = null;
	private Context context;

	public EditableTextView(Context context) {
		super(context);
		this.context = context;
	}

	public EditableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		// Inflating with this as the root attaches the layout's children to this RelativeLayout,
		// so v is this view.
		View v = View.inflate(context, R.layout.layout_editabletextview, this);
		titleView = (TextView) v.findViewById(R.id.tv_title);
		contentView = (TextView) v.findViewById(R.id.tv_content);
		editView = (EditText) v.findViewById(R.id.et_content);
		updateIcon = (ImageView) v.findViewById(R.id.iv_updateable);
		updateArea = v.findViewById(R.id.rl_updateable);
		updateArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the mode and then fires the matching callback, so onEditFinished
				// can already read the new getText value.
				edited = true;
				if (currentMode == viewMode) {
					switchToEditMode();
					if (listener != null)
						listener.onEditStarted(EditableTextView.this);
				} else if (currentMode == editMode) {
					switchToViewMode();
					if (listener != null)
						listener.onEditFinished(EditableTextView.this);
				}
			}
		});
		editView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	/**
	 * Returns the value last committed by switchToViewMode, not what is typed in the EditText
	 * while editing.
	 */
	public String getText() {
		return text;
	}

	public void setTitleText(String titleText) {
		if (titleText != null) {
			titleView.setText(titleText);
		}
	}

	public void switchToViewMode() {
		currentMode = viewMode;
		contentView.setVisibility(View.VISIBLE);
		editView.setVisibility(View.GONE);
		// The text is trimmed on commit: typing "  abc " stores and shows "abc".
		text = editView.getText().toString().trim();
		contentView.setText(text);
	}

	public void switchToEditMode() {
		currentMode = editMode;
		editView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		editView.setText(text);
	}

	public void setOnEditStateChangeListener(
			OnEditStateChangeListener listener) {
		this.listener = listener;
	}

	public interface OnEditStateChangeListener {
		public abstract void onEditFinished(View v);

		public abstract void onEditStarted(View v);
	}
}
