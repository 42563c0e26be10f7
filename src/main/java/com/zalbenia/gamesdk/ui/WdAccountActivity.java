/*
 * Login screen opened by WdGameSDK.login. It prefills both fields from WdCache, checks that
 * neither is empty, and posts a signed login form; the answer comes back on the main thread
 * through ApiHttpClient. A ret of 1 stores the user in PreferencesUtils and WdSDKControl, calls
 * the game's login listener, shows the floating button and closes the screen. Any other answer
 * leaves the screen open and shows the server's message.
 */
package com.zalbenia.gamesdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.zalbenia.gamesdk.api.ApiCallback;
import com.zalbenia.gamesdk.api.ApiHttpClient;
import com.zalbenia.gamesdk.api.StringParser;
import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.base.WdGameSDK;
import com.zalbenia.gamesdk.base.WdSDKControl;
import com.zalbenia.gamesdk.bean.AppInfo;
import com.zalbenia.gamesdk.bean.UserInfo;
import com.zalbenia.gamesdk.config.AnalyticsConfig;
import com.zalbenia.gamesdk.config.ApiConfig;
import com.zalbenia.gamesdk.utils.AnalyticsUtils;
import com.zalbenia.gamesdk.utils.L;
import com.zalbenia.gamesdk.utils.Md5Utils;
import com.zalbenia.gamesdk.utils.PreferencesUtils;
import com.zalbenia.gamesdk.utils.ResUtils;

import java.io.IOException;

/**
 * 登录页面
 */
public class WdAccountActivity extends WdBaseActivity {

	private EditText mEtUsername;// 用户名
	private EditText mEtPassword;// 密码
	private Button mBtnLogin;// 登录
	private TextView mTvFindPass;// 找回密码
	private TextView mTvProtocol;// 用户协议

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the orientation captured by WdGameSDK.init, so this screen matches the game.
		setRequestedOrientation(AppInfo.screenType);
		setContentView(ResUtils.layout(this, "wd_activity_account"));
		AnalyticsUtils.addData(this, AnalyticsConfig.VIEW_LOGIN, 1, -1, -1, "");

		mEtUsername = (EditText) findViewById(ResUtils.id(this, "wd_et_account_username"));
		mEtPassword = (EditText) findViewById(ResUtils.id(this, "wd_et_account_password"));
		mBtnLogin = (Button) findViewById(ResUtils.id(this, "wd_btn_account_login"));
		mTvFindPass = (TextView) findViewById(ResUtils.id(this, "wd_tv_account_find_pass"));
		mTvProtocol = (TextView) findViewById(ResUtils.id(this, "wd_tv_account_protocol"));

		// 找回密码和修改密码后会把帐号密码放进缓存
		WdCache cache = WdCache.get(this);
		// getWdString gives null when nothing is cached, and setText(null) leaves the field empty.
		mEtUsername.setText(cache.getWdString("username"));
		mEtPassword.setText(cache.getWdString("password"));

		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		mTvFindPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtils.addData(WdAccountActivity.this, AnalyticsConfig.BTN_LOGIN_FIND_PASS, 1, -1, -1, "");
				Intent intent = new Intent(WdAccountActivity.this, WdFindPassActivity.class);
				// Passes whatever is typed, which may be empty, so the next screen can prefill it.
				intent.putExtra("username", mEtUsername.getText().toString());
				startActivity(intent);
			}
		});
		mTvProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WdAccountActivity.this, WdProtocolActivity.class));
			}
		});
	}

	private void login() {
		final String username = mEtUsername.getText().toString();
		final String password = mEtPassword.getText().toString();
		// The checks run in order, so only the first empty field shows an error, and no request is
		// sent.
		if (TextUtils.isEmpty(username)) {
			mEtUsername.setError("请输入用户名");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			mEtPassword.setError("请输入密码");
			return;
		}
		AnalyticsUtils.addData(this, AnalyticsConfig.BTN_LOGIN_LOGIN, 1, -1, -1, "");
		showProgressDialog("登录中...");
		String time = String.valueOf(System.currentTimeMillis());
		// Uses the same signature scheme as init: the MD5 of the formatted key, the time sent
		// below and the device id. uname and pwd are not part of the signature.
		String sign = String.format(ApiConfig.KEY, PreferencesUtils.getAppId()) + time
				+ PreferencesUtils.getDeviceId();
		RequestBody body = new FormEncodingBuilder()
				.add("apiversion", "3")
				.add("appid", PreferencesUtils.getAppId())
				.add("device_id", PreferencesUtils.getDeviceId())
				.add("do", "login")
				.add("os", "android")
				.add("uname", username)
				.add("pwd", password)
				.add("time", time)
				.add("sign", Md5Utils.getMD5String(sign)).build();
		ApiHttpClient.asyncPostRequest(ApiConfig.HOST, body, new ApiCallback<String>(new StringParser()) {

			@Override
			public void onSuccess(String response) {
				// Closed first in both callbacks, so the non-cancelable dialog never stays on
				// screen.
				closeProgressDialog();
				L.d(response);
				UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
				if (userInfo.getRet() == 1) {
					PreferencesUtils.setUserId(userInfo.getUid());
					PreferencesUtils.setUserName(userInfo.getUname());
					PreferencesUtils.setSessionId(userInfo.getSessionid());
					PreferencesUtils.setPhone(userInfo.getPhone());
					// A non-empty phone counts as bound; WdPaymentActivity.tipBinding reads this
					// flag.
					PreferencesUtils.setBinding(!TextUtils.isEmpty(userInfo.getPhone()));
					WdSDKControl.getInstance().userInfo = userInfo;
					WdCache.get(WdAccountActivity.this).put("username", username);
					WdCache.get(WdAccountActivity.this).put("password", password);
					AnalyticsUtils.addData(WdAccountActivity.this, AnalyticsConfig.LOGIN_RESULT, 1, AnalyticsConfig.SUCCESS, -1, "");
					// Runs on the main thread before finish. wdLoginListener must already have
					// been set by WdGameSDK.login.
					WdSDKControl.getInstance().wdLoginListener.onCallBack(0, userInfo);
					// The floating button appears only after a successful login.
					WdGameSDK.getInstance().showFloat(WdAccountActivity.this);
					finish();
				} else {
					AnalyticsUtils.addData(WdAccountActivity.this, AnalyticsConfig.LOGIN_RESULT, 1, AnalyticsConfig.FAIL, -1, "");
					showToasts(userInfo.getMsg());
				}
			}

			@Override
			public void onFailure(IOException e) {
				closeProgressDialog();
				showToasts("请检查网络设置");
			}
		});
	}
}
