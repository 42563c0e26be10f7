/*
 * Runs password recovery as one activity holding three panels: account lookup, SMS-code reset, and
 * a not-bound notice. Only one panel is visible at a time, and a stack of panel indices drives
 * back navigation. sendCode checks the account, phone and local image code, then posts
 * getpwd_mobile_code; on success it stores a session id and opens the reset panel. There checkCode
 * posts getpwd_mobile_check with that session id, and on success calls savePass, which posts
 * getpwd_mobile_reset and returns to WdAccountActivity. The phone field, the stored session id and
 * the countdown timer are shared across these steps.
 */
package com.zalbenia.gamesdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zalbenia.gamesdk.utils.CodeUtils;
import com.zalbenia.gamesdk.utils.L;
import com.zalbenia.gamesdk.utils.Md5Utils;
import com.zalbenia.gamesdk.utils.PreferencesUtils;
import com.zalbenia.gamesdk.utils.ResUtils;

import java.io.IOException;
import java.util.Stack;

/**
 * 找回密码
 */
public class WdFindPassActivity extends WdBaseActivity {

	private View mViewPassFind;// 找回密码
	private ImageView mIvPassFindBack;// 左上角返回
	private ImageView mIvPassFindClose;// 右上角关闭
	private EditText mEtPassFindName;// 输入用户帐号
	private EditText mEtPassFindPhone;// 输入手机号
	private EditText mEtPassFindValidate;// 输入本地验证码
	private ImageView mIvPassFindValidate;// 显示本地验证码图片
	private ImageView mIvPassFindRefresh;// 刷新本地验证码
	private Button mBtnPassFind;// 短信验证按钮

	private View mViewPassModify;// 修改密码
	private ImageView mIvPassModifyBack;// 左上角返回
	private ImageView mIvPassModifyClose;// 右上角关闭
	private TextView mTvPassModifyPhone;// 显示的手机号码
	private EditText mEtPassModifyValidate;// 输入短信验证码
	private EditText mEtPassModifyPassword;// 输入新密码
	private Button mBtnPassModifyValidate;// 再次发送验证码按钮
	private Button mBtnPassModify;// 确认
	/**
	 * Set by sendCode from the phone input, even when the input then fails validation; showView
	 * displays it on the reset panel and againSendCode resends with it.
	 */
	private String phone;
	private TimeCount timeCount;// 发送短信验证码读秒
	private CheckBox mCbPassModifyShow;// 是否明文显示密码

	private View mViewPassNot;// 没有绑定手机
	private ImageView mIvPassNotBack;// 左上角返回
	private ImageView mIvPassNotClose;// 右上角关闭
	private TextView mTvPassNotName;// 输入的帐号

	/**
	 * Holds the panel indices shown so far, with the top being the visible panel; initData pushes
	 * SHOW_VIEW_FIND first, so that index always sits at the bottom.
	 */
	private Stack<Integer> mHistoryStack;

	/**
	 * Indices that showView switches on; any other value falls back to the find panel.
	 */
	private static final int SHOW_VIEW_FIND = 0;
	private static final int SHOW_VIEW_MODIFY = 1;
	private static final int SHOW_VIEW_NOT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the orientation from AppInfo before the layout is inflated.
		setRequestedOrientation(AppInfo.screenType);
		setContentView(ResUtils.layout(this, "wd_activity_password"));
		// initView must run before initData, because showView dereferences all three panel fields.
		initView();
		initData();
	}

	protected void initView() {
		// initFindView must run before initNotView, which reads mEtPassFindName.
		initFindView();
		initModifyView();
		initNotView();
	}

	private void initFindView() {
		// The name passed in the "username" extra is prefilled; when the extra is absent the field
		// is set to null and shows empty.
		String username = this.getIntent().getStringExtra("username");

		mViewPassFind = findViewById(ResUtils.id(this, "wd_account_pass_find"));

		mIvPassFindBack = (ImageView) mViewPassFind
				.findViewById(ResUtils.id(this, "wd_iv_pass_find_back"));
		mIvPassFindClose = (ImageView) mViewPassFind
				.findViewById(ResUtils.id(this, "wd_iv_pass_find_close"));
		mEtPassFindName = (EditText) mViewPassFind.findViewById(ResUtils.id(
				this, "wd_et_pass_find_username"));
		mEtPassFindPhone = (EditText) mViewPassFind.findViewById(ResUtils.id(
				this, "wd_et_pass_find_phone"));
		mEtPassFindValidate = (EditText) mViewPassFind.findViewById(ResUtils
				.id(this, "wd_et_pass_find_validate"));
		mIvPassFindValidate = (ImageView) mViewPassFind.findViewById(ResUtils
				.id(this, "wd_iv_pass_find_validate"));
		mIvPassFindRefresh = (ImageView) mViewPassFind.findViewById(ResUtils
				.id(this, "wd_iv_pass_find_validate_refresh"));
		mBtnPassFind = (Button) mViewPassFind.findViewById(ResUtils.id(this,
				"wd_btn_pass_find"));

		// Draws the first image code; sendCode later compares the typed code with
		// CodeUtils.getInstance().getCode() from this same singleton.
		mIvPassFindValidate.setImageBitmap(CodeUtils.getInstance()
				.createBitmap(this));

		mEtPassFindName.setText(username);
		// Moves the cursor to the end of the prefilled name.
		CharSequence text = mEtPassFindName.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		mIvPassFindRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Redraws the image through the same singleton that sendCode asks for the expected
				// code.
				mIvPassFindValidate
						.setImageBitmap(CodeUtils.getInstance().createBitmap(
								WdFindPassActivity.this));
			}
		});

		mIvPassFindBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The find panel is the root of the history, so both back and close leave for
				// WdAccountActivity instead of popping a panel.
				startActivity(new Intent(WdFindPassActivity.this,
						WdAccountActivity.class));
				finish();
			}
		});

		mIvPassFindClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WdFindPassActivity.this,
						WdAccountActivity.class));
				finish();
			}
		});

		mBtnPassFind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCode();

			}
		});

	}

	private void initModifyView() {
		mViewPassModify = findViewById(ResUtils
				.id(this, "wd_account_pass_modify"));
		mIvPassModifyBack = (ImageView) mViewPassModify.findViewById(ResUtils
				.id(this, "wd_iv_pass_modify_back"));
		mIvPassModifyClose = (ImageView) mViewPassModify
				.findViewById(ResUtils.id(this, "wd_iv_pass_modify_close"));
		mTvPassModifyPhone = (TextView) mViewPassModify
				.findViewById(ResUtils.id(this, "wd_tv_pass_modify_phone"));
		mEtPassModifyValidate = (EditText) mViewPassModify
				.findViewById(ResUtils.id(this, "wd_et_pass_modify_validate"));
		mEtPassModifyPassword = (EditText) mViewPassModify.findViewById(ResUtils
				.id(this, "wd_et_pass_modify_username"));
		mBtnPassModifyValidate = (Button) mViewPassModify.findViewById(ResUtils
				.id(this, "wd_btn_pass_modify_validate"));
		mCbPassModifyShow = (CheckBox) mViewPassModify.findViewById(ResUtils
				.id(this, "wd_cb_pass_modify_show"));
		mBtnPassModify = (Button) mViewPassModify.findViewById(ResUtils.id(
				this, "wd_btn_pass_modify"));

		// 60000 ms total with 1000 ms ticks; onTick divides the remaining time down to whole
		// seconds, so 45500 ms left shows 45.
		timeCount = new TimeCount(60000, 1000);

		mIvPassModifyBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back on the reset panel pops the history and returns to the find panel.
				showPrevView();
			}
		});

		mIvPassModifyClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Close here only finishes the activity, while the close buttons on the other
				// panels also start WdAccountActivity.
				finish();
			}
		});

		mBtnPassModifyValidate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				againSendCode();
			}
		});
		mBtnPassModify.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkCode();
			}
		});

		mCbPassModifyShow
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@TargetApi(Build.VERSION_CODES.CUPCAKE)
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A checked box switches the field to the visible-password variation; an
						// unchecked box switches it to masked password.
						if (mCbPassModifyShow.isChecked()) {
							mEtPassModifyPassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							mEtPassModifyPassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
						// Puts the cursor back at the end of the text after the input type
						// changes.
						CharSequence text = mEtPassModifyPassword.getText();
						if (text instanceof Spannable) {
							Spannable spanText = (Spannable) text;
							Selection.setSelection(spanText, text.length());
						}
					}
				});
	}

	private void initNotView() {
		mViewPassNot = findViewById(ResUtils.id(this, "wd_account_pass_not"));

		mIvPassNotBack = (ImageView) mViewPassNot.findViewById(ResUtils.id(
				this, "wd_iv_pass_not_back"));
		mIvPassNotClose = (ImageView) mViewPassNot.findViewById(ResUtils.id(
				this, "wd_iv_pass_not_close"));
		mTvPassNotName = (TextView) mViewPassNot.findViewById(ResUtils.id(this,
				"wd_tv_find_not_username"));
		// Copies the name once at setup; showView copies it again whenever the not-bound panel
		// opens, because the user may edit the name in between.
		mTvPassNotName.setText(mEtPassFindName.getText().toString());
		mIvPassNotBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPrevView();
			}
		});

		mIvPassNotClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WdFindPassActivity.this,
						WdAccountActivity.class));
				finish();
			}
		});
	}

	protected void initData() {
		// The stack is created before the first showNextView, so the find index lands at the
		// bottom.
		mHistoryStack = new Stack<Integer>();
		showNextView(SHOW_VIEW_FIND);
	}

	private void showPrevView() {
		// The size check never pops the last entry, so the find panel stays reachable; with one
		// entry this does nothing.
		if ((mHistoryStack != null) && (mHistoryStack.size() > 1)) {
			mHistoryStack.pop();
			showView(mHistoryStack.lastElement());
		}
	}

	/**
	 * Pushes unconditionally, so every call adds a history entry even when the index is already on
	 * top.
	 */
	private void showNextView(int index) {
		if (mHistoryStack != null)
			mHistoryStack.push(index);
		showView(index);
	}

	private void showView(int index) {
		// Hides all three panels first, so exactly one is visible after the switch.
		mViewPassFind.setVisibility(View.GONE);
		mViewPassModify.setVisibility(View.GONE);
		mViewPassNot.setVisibility(View.GONE);
		switch (index) {
		case SHOW_VIEW_FIND:
			mViewPassFind.setVisibility(View.VISIBLE);
			break;
		case SHOW_VIEW_MODIFY:
			// Shows the phone number captured by the most recent sendCode.
			mTvPassModifyPhone.setText(phone);
			mViewPassModify.setVisibility(View.VISIBLE);
			break;
		case SHOW_VIEW_NOT:
			mTvPassNotName.setText(mEtPassFindName.getText().toString());
			mViewPassNot.setVisibility(View.VISIBLE);
			break;
		default:
			mViewPassFind.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Checks run in order: empty name, empty phone, empty image code, phone format, then a
	 * case-insensitive code match. Each failure sets an error on its field and returns before any
	 * network call.
	 */
	private void sendCode() {
		String username = mEtPassFindName.getText().toString();
		phone = mEtPassFindPhone.getText().toString();
		String validate = mEtPassFindValidate.getText().toString();

		if (TextUtils.isEmpty(username)) {
			mEtPassFindName.setError("请输入用户名");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			mEtPassFindPhone.setError("请输入手机号码");
			return;
		}
		if (TextUtils.isEmpty(validate)) {
			mEtPassFindValidate.setError("请输入验证码");
			return;
		}
		if (!checkPhoneNumber(phone)) {
			mEtPassFindPhone.setError("请输入正确的手机号码");
			return;
		}
		if (!validate
				.equalsIgnoreCase(CodeUtils.getInstance().getCode())) {
			mEtPassFindValidate.setError("请输入正确的验证码");
			return;
		}
		
		showProgressDialog("验证中。。。");
		// The signature formats ApiConfig.KEY with the app id, appends this time and the device
		// id, and MD5-hashes the result; the same time string is sent in the time field.
		String time = String.valueOf(System.currentTimeMillis());
		String sign = String.format(ApiConfig.KEY, PreferencesUtils.getAppId()) + time
				+ PreferencesUtils.getDeviceId();
		RequestBody requestBody = new FormEncodingBuilder()
		.add("apiversion", "3")
		.add("appid", PreferencesUtils.getAppId())
		.add("device_id", PreferencesUtils.getDeviceId())
		.add("do", "getpwd_mobile_code")
		.add("os", "android")
		.add("uname", username)
		.add("phone", phone)
		.add("time", time)
		.add("sign", Md5Utils.getMD5String(sign)).build();
		ApiHttpClient.asyncPostRequest(ApiConfig.HOST, requestBody,
				new ApiCallback<String>(new StringParser()) {

					@Override
					public void onSuccess(String response) {
						closeProgressDialog();
						L.d(response);
						BaseInfo baseInfo = JSON.parseObject(response,
								BaseInfo.class);
						// ret 1 stores the session id that checkCode and savePass later send as
						// phpsessid. ret -100 with error -13 only toasts and stays on the find
						// panel. Any other result toasts and opens the not-bound panel.
						if (baseInfo.getRet() == 1) {
							PreferencesUtils.setSessionId(baseInfo
									.getSessionid());
							showNextView(SHOW_VIEW_MODIFY);
						} else if((baseInfo.getRet()==-100) &&(baseInfo.getError()==-13)){
							showToasts(baseInfo.getMsg());
						} else {
							showToasts(baseInfo.getMsg());
							showNextView(SHOW_VIEW_NOT);
						}
					}

					@Override
					public void onFailure(IOException e) {
						closeProgressDialog();
						showToasts("请检查网络设置");
					}
				});
	}

	/**
	 * Resends the SMS request using the phone and name from the find panel, without the local
	 * image-code check or a progress dialog; the countdown starts only after a ret 1 reply.
	 */
	private void againSendCode() {
		String time = String.valueOf(System.currentTimeMillis());
		String sign = String.format(ApiConfig.KEY, PreferencesUtils.getAppId()) + time
				+ PreferencesUtils.getDeviceId();
		String username = mEtPassFindName.getText().toString();
		RequestBody requestBody = new FormEncodingBuilder()
		.add("apiversion", "3")
		.add("appid", PreferencesUtils.getAppId())
		.add("device_id", PreferencesUtils.getDeviceId())
		.add("do", "getpwd_mobile_code")
		.add("os", "android")
		.add("uname", username)
		.add("phone", phone)
		.add("time", time)
		.add("sign", Md5Utils.getMD5String(sign)).build();
		ApiHttpClient.asyncPostRequest(ApiConfig.HOST, requestBody,
				new ApiCallback<String>(new StringParser()) {

					@Override
					public void onSuccess(String response) {
						L.d(response);
						BaseInfo baseInfo = JSON.parseObject(response,
								BaseInfo.class);
						if (baseInfo.getRet() == 1) {
							PreferencesUtils.setSessionId(baseInfo
									.getSessionid());
							// Starting the timer makes onTick disable the resend button until
							// onFinish enables it again.
							timeCount.start();
						} else if((baseInfo.getRet()==-100) &&(baseInfo.getError()==-13)){
							// The same ret and error pair that sendCode answers with the server's
							// message gets a fixed limit message here.
							showToasts("获取验证码超过限制次数");
						} else {
							showToasts(baseInfo.getMsg());
						}
					}

					@Override
					public void onFailure(IOException e) {
						showToasts("请检查网络设置");
					}
				});
	}

	/**
	 * Inner class, not static, so it can update mBtnPassModifyValidate from its callbacks.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mBtnPassModifyValidate.setText("重新发送验证码");
			mBtnPassModifyValidate.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is reset to false on every tick, so the button stays disabled for the
			// whole countdown.
			mBtnPassModifyValidate.setClickable(false);
			mBtnPassModifyValidate.setText("剩余" + millisUntilFinished / 1000
					+ "秒");
		}
	}

	/**
	 * The progress dialog opens before validation, so each early return must close it.
	 */
	private void checkCode() {
		showProgressDialog("保存中...");
		String validate = mEtPassModifyValidate.getText().toString();
		String password = mEtPassModifyPassword.getText().toString();
		if (TextUtils.isEmpty(validate)) {
			mEtPassModifyValidate.setError("请输入验证码");
			closeProgressDialog();
			return;
		}
		// The error text states the rule the check enforces: 6 to 18 digits or letters with no
		// special symbols.
		if (!checkPassword(password)) {
			mEtPassModifyPassword.setError("请输入6~18位数字或者字符，不包含特殊符号");
			closeProgressDialog();
			return;
		}
		String time = String.valueOf(System.currentTimeMillis());
		String sign = String.format(ApiConfig.KEY, PreferencesUtils.getAppId()) + time
				+ PreferencesUtils.getDeviceId();
		RequestBody requestBody = new FormEncodingBuilder()
		.add("apiversion", "3")
		.add("appid", PreferencesUtils.getAppId())
		.add("device_id", PreferencesUtils.getDeviceId())
		.add("do", "getpwd_mobile_check")
		.add("os", "android")
		.add("uname", mEtPassFindName.getText().toString())
		.add("code", validate)
		.add("phpsessid", PreferencesUtils.getSessionId())
		.add("time", time)
		.add("sign", Md5Utils.getMD5String(sign)).build();

		ApiHttpClient.asyncPostRequest(ApiConfig.HOST, requestBody,
				new ApiCallback<String>(new StringParser()) {

					@Override
					public void onSuccess(String response) {
						L.d(response);
						BaseInfo baseInfo = JSON.parseObject(response,
								BaseInfo.class);
						// On ret 1 the dialog stays open and the new session id replaces the old
						// one before savePass runs; savePass's callback closes the dialog.
						if (baseInfo.getRet() == 1) {
							PreferencesUtils.setSessionId(baseInfo
									.getSessionid());
							savePass();
						} else {
							closeProgressDialog();
							showToasts(baseInfo.getMsg());
						}
					}

					@Override
					public void onFailure(IOException e) {
						closeProgressDialog();
						showToasts("请检查网络设置");
					}
				});
	}

	/**
	 * Reads the new password from the field again instead of taking it from checkCode. username is
	 * final because the callback uses it.
	 */
	private void savePass() {
		String password = mEtPassModifyPassword.getText().toString();
		final String username = mEtPassFindName.getText().toString();
		String time = String.valueOf(System.currentTimeMillis());
		String sign = String.format(ApiConfig.KEY, PreferencesUtils.getAppId()) + time
				+ PreferencesUtils.getDeviceId();
		RequestBody requestBody = new FormEncodingBuilder()
		.add("apiversion", "3")
		.add("appid", PreferencesUtils.getAppId())
		.add("device_id", PreferencesUtils.getDeviceId())
		.add("do", "getpwd_mobile_reset")
		.add("os", "android")
		.add("uname", username)
		.add("newpwd", password)
		.add("phpsessid", PreferencesUtils.getSessionId())
		.add("time", time)
		.add("sign", Md5Utils.getMD5String(sign)).build();
		ApiHttpClient.asyncPostRequest(ApiConfig.HOST, requestBody,
				new ApiCallback<String>(new StringParser()) {

					@Override
					public void onSuccess(String response) {
						closeProgressDialog();
						L.d(response);
						BaseInfo baseInfo = JSON.parseObject(response,
								BaseInfo.class);
						// On success the name and new password go into WdCache, and the account
						// screen is started before this one finishes. On failure only a toast
						// appears and the reset panel stays.
						if (baseInfo.getRet() == 1) {
							PreferencesUtils.setSessionId(baseInfo
									.getSessionid());
							startActivity(new Intent(WdFindPassActivity.this,
									WdAccountActivity.class));

							showToasts("成功找回密码，请重新登录");
							WdCache.get(WdFindPassActivity.this).put("username",
									username);
							WdCache.get(WdFindPassActivity.this).put("password",
									password);

							finish();
						} else {
							showToasts(baseInfo.getMsg());
						}
					}

					@Override
					public void onFailure(IOException e) {
						closeProgressDialog();
						showToasts("请检查网络设置");
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so no later tick or finish touches this activity's button after it
		// is destroyed.
		timeCount.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the panel history; only with a single entry does the key fall through
		// to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mHistoryStack != null)
				&& (mHistoryStack.size() > 1)) {
			showPrevView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes a down event outside the window so it never reaches Activity.onTouchEvent,
		// which can finish the activity on touches outside.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event)) {
				return true;
			} else {
				return super.onTouchEvent(event);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 判断点击是否在窗口范围外
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		// Coordinates are relative to the window, and the slop widens the accepted area; with slop
		// 16 and width 720, x 730 counts as inside and x 740 as outside.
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
