/*
 * Lets a signed-in user change their password in a dialog-like screen. onCreate fixes the
 * orientation and inflates the layout; initView then finds the views and initData attaches the
 * close and submit handlers. requestUpdate validates the three fields locally, then posts a signed
 * request with the user name and session id. On success it stores the new password in WdCache and
 * closes. Touches outside the window are swallowed, so the screen stays open until it is closed or
 * the update succeeds.
 */
package com.zalbenia.gamesdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.zalbenia.gamesdk.api.ApiCallback;
import com.zalbenia.gamesdk.api.ApiHttpClient;
import com.zalbenia.gamesdk.api.StringParser;
import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.bean.AppInfo;
import com.zalbenia.gamesdk.bean.BaseInfo;
import com.zalbenia.gamesdk.config.ApiConfig;
import com.zalbenia.gamesdk.utils.L;
import com.zalbenia.gamesdk.utils.Md5Utils;
import com.zalbenia.gamesdk.utils.PreferencesUtils;
import com.zalbenia.gamesdk.utils.ResUtils;

import java.io.IOException;

public class WdUpdateActivity extends WdBaseActivity {

	private ImageView mIvClose;
	private EditText mEtOldPassword, mEtNewPassword, mEtAgainPassword;
	private Button mBtnUpdate;
	/**
	 * The caller's "source" extra. A value of 1 forces portrait; anything else, including a
	 * missing extra that defaults to 0, uses AppInfo.screenType.
	 */
	private int source;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		source = getIntent().getIntExtra("source", 0);
		if (source == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(AppInfo.screenType);
		}

		setContentView(ResUtils.layout(WdUpdateActivity.this,
				"wd_activity_update_pass"));

		// initView must run before initData, because initData attaches listeners to the views
		// initView finds.
		initView();
		initData();
	}

	private void initView() {
		mIvClose = (ImageView) findViewById(ResUtils.id(WdUpdateActivity.this,
				"wd_iv_pass_update_close"));
		mEtOldPassword = (EditText) findViewById(ResUtils.id(WdUpdateActivity.this,
				"wd_et_pass_update_username"));
		mEtNewPassword = (EditText) findViewById(ResUtils.id(WdUpdateActivity.this,
				"wd_et_pass_update_username_new"));
		mEtAgainPassword = (EditText) findViewById(ResUtils.id(
				WdUpdateActivity.this, "wd_et_pass_update_username_again"));
		mBtnUpdate = (Button) findViewById(ResUtils.id(WdUpdateActivity.this,
				"wd_btn_pass_update"));
	}

	private void initData() {
		mIvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestUpdate();
			}
		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: any empty field,
	 * then new and repeated not matching, then checkPassword on the new one (whose message asks
	 * for 6 to 18 characters), then new equal to old. Only after all of them pass is the request
	 * built.
	 */
	private void requestUpdate() {
		String oldPassword = mEtOldPassword.getText().toString();
		final String newPassword = mEtNewPassword.getText().toString();
		final String againPassword = mEtAgainPassword.getText().toString();

		if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)
				|| TextUtils.isEmpty(againPassword)) {
			showToasts("请输入密码");
			return;
		}

		if (!newPassword.equals(againPassword)) {
			showToasts("两次密码不一致，请重新输入");
			return;
		}

		if (!checkPassword(newPassword)) {
			showToasts("密码不符合要求，请输入6~18位的新密码");
			return;
		}

		if (oldPassword.equals(newPassword)) {
			showToasts("新密码不能与原密码一致");
			return;
		}

		final String time = String.valueOf(System.currentTimeMillis());
		// Request signature: keyed app id, timestamp and device id, hashed with MD5
		String key = String.format(ApiConfig.KEY,
				PreferencesUtils.getAppId());
		key += time + PreferencesUtils.getDeviceId();

		RequestBody body = new FormEncodingBuilder()
				.add("apiversion", "3")
				.add("appid", PreferencesUtils.getAppId())
				.add("device_id", PreferencesUtils.getDeviceId())
				.add("do", "password")
				.add("os", "android")
				.add("uname", PreferencesUtils.getUserName())
				.add("pwd", oldPassword).add("newpwd", againPassword).add("time", time)
				.add("phpsessid", PreferencesUtils.getSessionId())
				.add("sign", Md5Utils.getMD5String(key)).build();

		ApiHttpClient.asyncPostRequest(ApiConfig.HOST, body,
				new ApiCallback<String>(new StringParser()) {

					@Override
					public void onSuccess(String response) throws Exception {
						L.d(response);

						BaseInfo baseInfo = JSON.parseObject(
								response, BaseInfo.class);

						// ret 1 means the change was accepted, and the cached "password" is
						// updated before finishing so later reads see the new value. Any other ret
						// leaves the cache unchanged and shows the server message.
						if (baseInfo.getRet() == 1) {
							showToasts("修改密码成功");
							WdCache.get(WdUpdateActivity.this).put("password",
									againPassword);
							finish();
						} else {
							showToasts(baseInfo.getMsg());
						}
					}

					@Override
					public void onFailure(IOException e) {
						showToasts("请检查网络设置！");
					}
				});
	}

	/**
	 * Consuming an ACTION_DOWN outside the window keeps Activity's default outside-touch handling,
	 * which can finish a dialog-themed activity, from seeing it. All other events go to the
	 * default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isOutOfBounds(WdUpdateActivity.this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Coordinates are relative to the window, so a touch below -slop or beyond the decor size plus
	 * slop is outside. With slop 16 and width 600, x = -20 and x = 620 are outside, while x = 610
	 * is inside.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}
}
