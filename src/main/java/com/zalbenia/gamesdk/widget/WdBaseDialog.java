/*
 * Builds a general-purpose dialog from the "wd_dialog_common" layout. init inflates that layout,
 * finds its panels, text views and two buttons by resource name through ResUtils, sets it as the
 * content, and wires the show and backdrop-click listeners. Callers then configure it with chained
 * setters, each returning this, before calling show. Passing null as the title or message hides
 * that panel. The isCancelable field is shared by the backdrop click listener and both cancel
 * setters, so the backdrop dismisses the dialog only while that field is true.
 */
package com.zalbenia.gamesdk.widget;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.gamesdk.utils.ResUtils;

public class WdBaseDialog extends Dialog implements DialogInterface {
	private RelativeLayout mRlMain;
	private LinearLayout mLlPanel;
	private LinearLayout mLlTopPanel;
	private LinearLayout mLlContentPanel;
	private FrameLayout mFlCustomPanel;

	private TextView mTvTitle;
	private TextView mTvMessage;

	private Button mBtnConfirm;
	private Button mBtnCancle;

	private View mDialogView;
	/**
	 * Read by the mRlMain click listener at click time; starts true so tapping the backdrop
	 * dismisses by default.
	 */
	private boolean isCancelable = true;

	public WdBaseDialog(Context context) {
		// The style is resolved by name at runtime through ResUtils instead of an R constant.
		super(context,ResUtils.style(context, "wd_customer_dialog_style"));
		init(context);
	}

	public WdBaseDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the WRAP_CONTENT size replaces whatever window size the
		// theme set, making the dialog fit its content.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private void init(Context context) {
		// Inflated with no parent; every findViewById below relies on these ids existing in this
		// layout, otherwise the field stays null and the setters that use it throw.
		mDialogView = View.inflate(context,
				ResUtils.layout(context, "wd_dialog_common"), null);
		mRlMain = (RelativeLayout) mDialogView.findViewById(ResUtils.id(
				context, "wd_rl_dialog_main"));
		mLlPanel = (LinearLayout) mDialogView.findViewById(ResUtils.id(context,
				"wd_ll_dialog_panel"));
		mLlTopPanel = (LinearLayout) mDialogView.findViewById(ResUtils.id(
				context, "wd_ll_dialog_top_panel"));

		mLlContentPanel = (LinearLayout) mDialogView.findViewById(ResUtils
				.id(context, "wd_ll_dialog_content_panel"));
		mFlCustomPanel = (FrameLayout) mDialogView.findViewById(ResUtils.id(
				context, "wd_ll_dialog_custom_panel"));
		mTvTitle = (TextView) mDialogView.findViewById(ResUtils.id(context,
				"wd_tv_dialog_top_title"));
		mTvMessage = (TextView) mDialogView.findViewById(ResUtils.id(context,
				"wd_tv_dialog_top_message"));
		
		mBtnConfirm = (Button) mDialogView.findViewById(ResUtils.id(context,
				"wd_btn_dialog_confirm"));
		mBtnCancle = (Button) mDialogView.findViewById(ResUtils.id(context,
				"wd_btn_dialog_cancel"));
		// Set in init rather than onCreate, so all setters can touch the views before show is
		// called.
		setContentView(mDialogView);

		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				mLlPanel.setVisibility(View.VISIBLE);
				mRlMain.setVisibility(View.VISIBLE);
			}
		});

		// The flag is checked when the click happens, so a later isCancelable(false) still blocks
		// dismissal.
		mRlMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCancelable) {
					dismiss();
				}
			}
		});
	}

	public WdBaseDialog setDialogTitle(CharSequence title) {
		// Only null hides the top panel; an empty title still leaves it visible.
		toggleView(mLlTopPanel, title);
		mTvTitle.setText(title);
		return this;
	}

	public WdBaseDialog setDialogMessage(int textResId) {
		// The int is boxed before the null check, so this overload always shows the content panel.
		toggleView(mLlContentPanel, textResId);
		mTvMessage.setText(textResId);
		return this;
	}

	public WdBaseDialog setDialogMessage(CharSequence msg) {
		toggleView(mLlContentPanel, msg);
		mTvMessage.setText(msg);
		return this;
	}

	public WdBaseDialog setDialogColor(String colorString) {
		// Color.parseColor throws IllegalArgumentException for an unrecognised string; the panel
		// must have a background drawable.
		mLlPanel.getBackground().setColorFilter(
				getColorFilter(Color.parseColor(colorString)));
		return this;
	}

	public WdBaseDialog setDialogColor(int color) {
		mLlPanel.getBackground().setColorFilter(getColorFilter(color));
		return this;
	}

	public WdBaseDialog setBtnDrawable(int resid) {
		// The same drawable resource is applied to both buttons.
		mBtnConfirm.setBackgroundResource(resid);
		mBtnCancle.setBackgroundResource(resid);
		return this;
	}

	public WdBaseDialog setBtnConfirm(CharSequence text) {
		// The button becomes visible only when its text is set, so a dialog with no setBtnConfirm
		// call keeps the button as the layout defines it.
		mBtnConfirm.setVisibility(View.VISIBLE);
		mBtnConfirm.setText(text);
		return this;
	}

	public WdBaseDialog setBtnCancleText(CharSequence text) {
		mBtnCancle.setVisibility(View.VISIBLE);
		mBtnCancle.setText(text);
		return this;
	}

	public WdBaseDialog setBtnConfirmClick(View.OnClickListener click) {
		mBtnConfirm.setOnClickListener(click);
		return this;
	}

	public WdBaseDialog setBtnCancleClick(View.OnClickListener click) {
		mBtnCancle.setOnClickListener(click);
		return this;
	}

	public WdBaseDialog setCustomView(int resId, Context context) {
		View customView = View.inflate(context, resId, null);
		// Clearing first keeps at most one custom child in the panel.
		if (mFlCustomPanel.getChildCount() > 0) {
			mFlCustomPanel.removeAllViews();
		}
		mFlCustomPanel.addView(customView);
		return this;
	}

	public WdBaseDialog setCustomView(View view, Context context) {
		if (mFlCustomPanel.getChildCount() > 0) {
			mFlCustomPanel.removeAllViews();
		}
		// The view must not already have a parent, or addView throws IllegalStateException.
		mFlCustomPanel.addView(view);
		return this;
	}

	public WdBaseDialog isCancelableOnTouchOutside(boolean cancelable) {
		this.isCancelable = cancelable;
		// Sets both the backdrop flag and Dialog's own outside-touch flag; whichever of this and
		// isCancelable is called last decides the backdrop behaviour.
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public WdBaseDialog isCancelable(boolean cancelable) {
		this.isCancelable = cancelable;
		// setCancelable also controls whether the back key cancels the dialog.
		setCancelable(cancelable);
		return this;
	}

	private void toggleView(View view, Object obj) {
		if (obj == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void show() {
		super.show();
	}

	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Builds a color matrix filter that replaces the RGB channels with those of the given color, keeping alpha.
	 *
	 * @return ColorFilter
	 */
	public ColorFilter getColorFilter(int color) {
		// Worked example for 0x336699: red = 0x330000 / 0xffff = 51, green = 0x6600 / 0xff = 102,
		// blue = 0x99 = 153.
		int red = (color & 0xff0000) / 0xffff;
		int green = (color & 0xff00) / 0xff;
		int blue = color & 0xff;
		// A 4x5 row-major matrix: each row gives one output channel (R, G, B, A) from the inputs
		// R, G, B, A plus an offset in the fifth column.
		float[] matrix = new float[20];
		matrix[0] = 0;
		matrix[1] = 0;
		matrix[2] = 0;
		matrix[3] = 0;
		// Zero multipliers with a constant offset make the output red equal to red for every
		// pixel, whatever its source colour.
		matrix[4] = red;
		matrix[5] = 0;
		matrix[6] = 0;
		matrix[7] = 0;
		matrix[8] = 0;
		matrix[9] = green;
		matrix[10] = 0;
		matrix[11] = 0;
		matrix[12] = 0;
		matrix[13] = 0;
		matrix[14] = blue;
		matrix[15] = 0;
		matrix[16] = 0;
		matrix[17] = 0;
		// Copies source alpha unchanged, so transparent areas of the background stay transparent.
		matrix[18] = 1;
		matrix[19] = 0;
		return new ColorMatrixColorFilter(matrix);
	}
}
