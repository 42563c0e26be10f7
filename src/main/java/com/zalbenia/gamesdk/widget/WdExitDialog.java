/*
 * Shows an exit dialog built from the "wd_view_exit" layout by init, which both constructors call.
 * init sizes the window to wrap its content, finds the close icon, the exit and more buttons and
 * the content row, and puts one of five fixed text lines, chosen at random, into the content text.
 * No click behaviour is built in; callers attach listeners through chained setters that return
 * this.
 */
package com.zalbenia.gamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbenia.gamesdk.utils.ResUtils;

/**
 * 退出dialog
 */

public class WdExitDialog extends Dialog {

	private ImageView mIvClose;
	private Button mBtnExit;
	private Button mBtnMore;
	private LinearLayout mLlContent;
	private TextView mTvContent;
	/**
	 * Exactly five entries; the random index in init depends on this count.
	 */
	private String[] strings= {"萌妹子聚集地>>","不玩？臣妾做不到>>","99%女生都在这里玩>>","更多你喜欢的游戏>>","猜猜你喜欢>>"};

	public WdExitDialog(Context context) {
		super(context, ResUtils.style(context, "wepay_common_dialog"));
		init(context);
	}

	public WdExitDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public void init(Context context) {
		setContentView(ResUtils.layout(context, "wd_view_exit"));
		// Applied after setContentView so the window wraps the inflated layout.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		mIvClose = (ImageView) findViewById(ResUtils.id(context, "wd_iv_exit_close"));
		mBtnExit = (Button) findViewById(ResUtils.id(context, "wd_btn_exit_logout"));
		mBtnMore = (Button) findViewById(ResUtils.id(context, "wd_btn_exit_more"));
		mLlContent = (LinearLayout)findViewById(ResUtils.id(context, "wd_ll_exit_content"));

		mTvContent = (TextView)findViewById(ResUtils.id(context, "wd_tv_exit_content"));

		// Math.random() is in [0,1), so the product truncates to 0..4; for example, 0.73 * 5 =
		// 3.65 gives index 3.
		int index=(int)(Math.random()*5);
		mTvContent.setText(strings[index]);


		// Only outside touches are blocked; the back key still cancels because setCancelable is
		// not changed here.
		setCanceledOnTouchOutside(false);

	}


	public WdExitDialog setIvCloseClick(View.OnClickListener click) {
		mIvClose.setOnClickListener(click);
		return this;
	}
	public WdExitDialog setBtnExitClick(View.OnClickListener click) {
		mBtnExit.setOnClickListener(click);
		return this;
	}
	public WdExitDialog setBtnMoreClick(View.OnClickListener click) {
		mBtnMore.setOnClickListener(click);
		return this;
	}
	public WdExitDialog setLlContentClick(View.OnClickListener click) {
		mLlContent.setOnClickListener(click);
		return this;
	}


}
