/*
 * Activity that binds a phone number to the logged-in account. The user types a phone number, taps
 * to get an SMS code, types the code and submits. sendCode and binding each build a signed form
 * POST to ApiConfig.HOST and parse the reply into BaseInfo, where ret == 1 means success. Outcomes
 * go to WdSDKControl's wdBindingListener as code 0 for bound, 1 for failed or cancelled, and 4 for
 * closed. Analytics event names are picked from source on every step. initView must run before
 * initData, because the listeners attach to the views that initView finds.
 */
package com.zalbenia.gamesdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zalbenia.gamesdk.base.WdSDKControl;
import com.zalbenia.gamesdk.bean.AppInfo;
import com.zalbenia.gamesdk.bean.BaseInfo;
import com.zalbenia.gamesdk.config.AnalyticsConfig;
import com.zalbenia.gamesdk.config.ApiConfig;
import com.zalbenia.gamesdk.utils.AnalyticsUtils;
import com.zalbenia.gamesdk.utils.L;
import com.zalbenia.gamesdk.utils.Md5Utils;
import com.zalbenia.gamesdk.utils.PreferencesUtils;
import com.zalbenia.gamesdk.utils.ResUtils;

import java.io.IOException;

/**
 * 功能描述：绑定页面
 */
public class WdBindingActivity extends WdBaseActivity {

    private EditText mEtPhone;
    private EditText mEtValidate;
    private Button mBtnValidate;
    private Button mBtnBinding;
    private ImageView mIvClose;
    /**
     * Created once in initData, started only after the server confirms a code was sent, and
     * cancelled in onDestroy.
     */
    private TimeCount timeCount;
    /**
     * Counts send-code taps since the phone text last changed. Taps one to three call sendCode;
     * the fourth and later only show the limit toast.
     */
    private int sendCount = 0;
    //标识来源问题 1--登录，2--支付，3--会员中心
    private int source = 0;
    /**
     * Set by the first edit of the phone field and never cleared in this class, so from then on
     * every edit zeroes sendCount.
     */
    private boolean isChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0. The value then selects the orientation and the analytics event
        // names used by every later switch.
        source = getIntent().getIntExtra("source", 0);
        // Entry from the member center always forces portrait; any other source uses the
        // orientation stored in AppInfo.screenType.
        if (source == AnalyticsConfig.BINDING_CENTENT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(AppInfo.screenType);
        }
        // The layout and view ids are looked up by name through ResUtils, so initView has to come
        // after setContentView, or findViewById has nothing inflated to search.
        setContentView(ResUtils.layout(this, "wd_activity_binding"));
        initView();
        initData();
    }

    private void initView() {
        mEtPhone = (EditText) findViewById(ResUtils.id(this, "wd_et_binding_username"));
        mEtValidate = (EditText) findViewById(ResUtils.id(this, "wd_et_binding_validate"));
        mBtnValidate = (Button) findViewById(ResUtils.id(this, "wd_btn_binding_validate"));
        mBtnBinding = (Button) findViewById(ResUtils.id(this, "wd_btn_binding"));
        mIvClose = (ImageView) findViewById(ResUtils.id(this, "wd_iv_binding_close"));
    }

    /**
     * Logs one view event for the entry point, creates the countdown and wires the text watcher
     * and the three click handlers.
     */
    private void initData() {
        switch (source) {
            case AnalyticsConfig.BINDING_LOGIN:
                AnalyticsUtils.addData(this, "view_binding_phone_login", 1, -1, -1, "");
                break;

            case AnalyticsConfig.BINDING_PAY:
                AnalyticsUtils.addData(this, "view_binding_phone_pay", 1, -1, -1, "");
                break;

            case AnalyticsConfig.BINDING_CENTENT:
                AnalyticsUtils.addData(this , "view_binding_phone_center", 1 , -1 , -1 , "");
                break;
            default:
                break;
        }
        // Counts 60000 ms in 1000 ms steps; each tick rewrites the send button and the end
        // restores it.
        timeCount = new TimeCount(60000, 1000);

        // 添加监听器
        mEtPhone.addTextChangedListener(new TextWatcher() {
            // Android calls onTextChanged before afterTextChanged for the same edit, so by the
            // time this runs isChanged is already true and each edit restores the full three
            // sends.
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    sendCount = 0;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isChanged = true;
            }
        });


        // 发送验证码
        mBtnValidate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count goes up before sendCode checks the phone, so a tap rejected for an
                // empty or malformed number still uses one of the three sends.
                if (sendCount < 3) {
                    sendCount++;
                    switch (source) {
                        case AnalyticsConfig.BINDING_LOGIN:
                            AnalyticsUtils.addData(WdBindingActivity.this, "btn_binding_login_validate", 1, -1, -1, "");
                            break;
                        case AnalyticsConfig.BINDING_PAY:
                            AnalyticsUtils.addData(WdBindingActivity.this, "btn_binding_pay_validate", 1, -1, -1, "");
                            break;
                        case AnalyticsConfig.BINDING_CENTENT:
                            AnalyticsUtils.addData(WdBindingActivity.this , "btn_binding_center_validate", 1, -1,-1 , "");
                            break;
                        default:
                            break;
                    }
                    sendCode();
                } else {
                    showToasts("获取验证码超过限制次数");
                }
            }
        });
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports code 4 and logs a cancel under the member-center result event
                // whatever the source was, then finishes without sending any request.
                WdSDKControl.getInstance().wdBindingListener.onCallBack(
                        4, "关闭绑定");
                AnalyticsUtils.addData(WdBindingActivity.this,"binding_center_result", 1, AnalyticsConfig.CANCEL, -1, "");
                finish();
            }
        });

        // 绑定手机操作
        mBtnBinding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding();
            }
        });
    }


    /*
     * 获取验证码
     */
    private void sendCode() {
        // The phone is checked locally before any request, so an empty or malformed number only
        // marks the field with an error and sends nothing.
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            mEtPhone.setError("请输入手机号码");
            return;
        }
        if (!checkPhoneNumber(phone)) {
            mEtPhone.setError("请输入正确手机号码!");
            return;
        }
        // Whole seconds since the epoch. The same string goes into both the signature and the time
        // field, so the two always carry the same value.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The signed text is ApiConfig.KEY formatted with the app id, then the time, then the
        // device id, joined in that order. For example, with a formatted key K, time "123" and
        // device "d1", the MD5 is taken over K + "123" + "d1".
        String sign = String.format(ApiConfig.KEY,PreferencesUtils.getAppId());
        sign += (time + PreferencesUtils.getDeviceId());
        // do selects the code-sending action, and phone is the only field here that comes from
        // user input.
        RequestBody body = new FormEncodingBuilder()
                .add("apiversion", "3")
                .add("appid", PreferencesUtils.getAppId())
                .add("device_id", PreferencesUtils.getDeviceId())
                .add("do", "bind_phone_code")
                .add("os", "android")
                .add("uname", PreferencesUtils.getUserName())
                .add("phone", phone)
                .add("time", time)
                .add("phpsessid", PreferencesUtils.getSessionId())
                .add("sign", Md5Utils.getMD5String(sign))
                .build();
        // The reply is parsed as JSON into BaseInfo. Only ret == 1 starts the countdown; any other
        // ret shows the server's msg and logs a failure.
        ApiHttpClient.asyncPostRequest(ApiConfig.HOST, body,
                new ApiCallback<String>(new StringParser()) {
                    @Override
                    public void onSuccess(String response) {
                        L.d(response);
                        BaseInfo validateInfo = JSON.parseObject(response,
                                BaseInfo.class);
                        if (validateInfo.getRet() == 1) {
                            // The countdown starts only on confirmation, so the button stays
                            // tappable while the request is in flight and after a refused send.
                            timeCount.start();
                            showToasts("验证码已发送");
                            switch (source) {
                                case AnalyticsConfig.BINDING_LOGIN:
                                    AnalyticsUtils.addData(WdBindingActivity.this, "binding_login_validate_result", 1, AnalyticsConfig.SUCCESS, -1, "");
                                    break;
                                case AnalyticsConfig.BINDING_PAY:
                                    AnalyticsUtils.addData(WdBindingActivity.this, "binding_pay_validate_result", 1, AnalyticsConfig.SUCCESS, -1, "");
                                    break;
                                case AnalyticsConfig.BINDING_CENTENT:
                                    AnalyticsUtils.addData(WdBindingActivity.this , "binding_center_validate_result", 1, AnalyticsConfig.SUCCESS, -1 , "");
                                    break;
                                default:
                                    break;
                            }


                        } else {
                            showToasts(validateInfo.getMsg());
                            switch (source) {
                                case AnalyticsConfig.BINDING_LOGIN:
                                    AnalyticsUtils.addData(WdBindingActivity.this, "binding_login_validate_result", 1, AnalyticsConfig.FAIL, -1, "");
                                    break;
                                case AnalyticsConfig.BINDING_PAY:
                                    AnalyticsUtils.addData(WdBindingActivity.this, "binding_pay_validate_result", 1, AnalyticsConfig.FAIL, -1, "");
                                    break;
                                case AnalyticsConfig.BINDING_CENTENT:
                                    AnalyticsUtils.addData(WdBindingActivity.this , "binding_center_validate_result", 1, AnalyticsConfig.FAIL, -1 , "");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // On a network error only the failure is logged. No toast is shown, and
                        // the earlier sendCount increment stays counted.
                        switch (source) {
                            case AnalyticsConfig.BINDING_LOGIN:
                                AnalyticsUtils.addData(WdBindingActivity.this, "binding_login_validate_result", 1, AnalyticsConfig.FAIL, -1, "");
                                break;
                            case AnalyticsConfig.BINDING_PAY:
                                AnalyticsUtils.addData(WdBindingActivity.this, "binding_pay_validate_result", 1, AnalyticsConfig.FAIL, -1, "");
                                break;
                            case AnalyticsConfig.BINDING_CENTENT:
                                AnalyticsUtils.addData(WdBindingActivity.this , "binding_center_validate_result", 1, AnalyticsConfig.FAIL, -1 , "");
                                break;
                            default:
                                break;
                        }
                    }
                });

    }



    /*
     * 绑定手机号
     */
    private void binding() {
        // The code must be non-empty and the phone field must still hold a valid number before
        // anything is sent.
        String vcode = mEtValidate.getText().toString();
        if (TextUtils.isEmpty(vcode)) {
            mEtValidate.setError("请输入验证码");
            return;
        }
        if (!checkPhoneNumber(mEtPhone.getText().toString())) {
            mEtPhone.setError("请输入正确的手机号码");
            return;
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = String.format(ApiConfig.KEY,PreferencesUtils.getAppId());
        sign += (time + PreferencesUtils.getDeviceId());
        // Signed the same way as in sendCode, but with do set to bind_phone and the entered code
        // in place of the phone, which this body does not carry.
        RequestBody body = new FormEncodingBuilder()
                .add("apiversion", "3")
                .add("appid", PreferencesUtils.getAppId())
                .add("device_id", PreferencesUtils.getDeviceId())
                .add("do", "bind_phone")
                .add("os", "android")
                .add("uname", PreferencesUtils.getUserName())
                .add("code", vcode)
                .add("time", time)
                .add("phpsessid", PreferencesUtils.getSessionId())
                .add("sign", Md5Utils.getMD5String(sign))
                .build();
        ApiHttpClient.asyncPostRequest(ApiConfig.HOST, body,
                new ApiCallback<String>(new StringParser()) {

                    @Override
                    public void onSuccess(String response) {
                        L.d(response);
                        BaseInfo bindingInfo = JSON.parseObject(response,
                                BaseInfo.class);
                        // On ret == 1 the server's msg is shown and passed to the listener with
                        // code 0. The bound flag and the phone field's current text are stored,
                        // and the screen closes.
                        if (bindingInfo.getRet() == 1) {
                            showToasts(bindingInfo.getMsg());
                            WdSDKControl.getInstance().wdBindingListener
                                    .onCallBack(0,
                                            bindingInfo.getMsg());
                            PreferencesUtils.setBinding(true);
                            PreferencesUtils.setPhone(mEtPhone.getText().toString());
                            WdBindingActivity.this.finish();
                            switch (source) {
                                case AnalyticsConfig.BINDING_LOGIN:
                                    AnalyticsUtils.addData(WdBindingActivity.this, "binding_login_result", 1, AnalyticsConfig.SUCCESS, -1, "");
                                    break;
                                case AnalyticsConfig.BINDING_PAY:
                                    AnalyticsUtils.addData(WdBindingActivity.this, "binding_pay_result", 1, AnalyticsConfig.SUCCESS, -1, "");
                                    break;
                                case AnalyticsConfig.BINDING_CENTENT:
                                    AnalyticsUtils.addData(WdBindingActivity.this , "binding_center_result", 1, AnalyticsConfig.SUCCESS, -1 , "");
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // On a refused bind the stored flag is set to false and the server's
                            // msg goes to the listener with code 1. The screen stays open so the
                            // code can be re-entered.
                            PreferencesUtils.setBinding(false);
                            showToasts(bindingInfo.getMsg());
                            WdSDKControl.getInstance().wdBindingListener
                                    .onCallBack(1,
                                            bindingInfo.getMsg());
                            switch (source) {
                                case AnalyticsConfig.BINDING_LOGIN:
                                    AnalyticsUtils.addData(WdBindingActivity.this, "binding_login_result", 1, AnalyticsConfig.FAIL, -1, "");
                                    break;
                                case AnalyticsConfig.BINDING_PAY:
                                    AnalyticsUtils.addData(WdBindingActivity.this, "binding_pay_result", 1, AnalyticsConfig.FAIL, -1, "");
                                    break;
                                case AnalyticsConfig.BINDING_CENTENT:
                                    AnalyticsUtils.addData(WdBindingActivity.this , "binding_center_result", 1, AnalyticsConfig.FAIL, -1 , "");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // On a network error the listener gets code 1 with a fixed message. No
                        // toast is shown, and the stored bound flag is left as it was.
                        WdSDKControl.getInstance().wdBindingListener.onCallBack(
                                1, "网络出错");
                        switch (source) {
                            case AnalyticsConfig.BINDING_LOGIN:
                                AnalyticsUtils.addData(WdBindingActivity.this, "binding_login_result", 1, AnalyticsConfig.FAIL, -1, "");
                                break;
                            case AnalyticsConfig.BINDING_PAY:
                                AnalyticsUtils.addData(WdBindingActivity.this, "binding_pay_result", 1, AnalyticsConfig.FAIL, -1, "");
                                break;
                            case AnalyticsConfig.BINDING_CENTENT:
                                AnalyticsUtils.addData(WdBindingActivity.this , "binding_center_result", 1, AnalyticsConfig.FAIL, -1 , "");
                                break;
                            default:
                                break;
                        }
                    }
                });

    }


    /**
     * 定义内部类TimeCount继承CountDownTimer计时
     */
    class TimeCount extends CountDownTimer {
        //millisInFuture从开始调用start()倒计时的总时间，毫秒为单位
        //countDownInterval表示间隔 ，毫秒为单位。即相隔多少毫秒调用一次onTick()
        public TimeCount(long millisInFuture, long countDownInterval) {
            // The total time and the tick interval come from initData, which passes 60000 and
            // 1000.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // At the end of the countdown the button becomes clickable again and offers a resend.
            // sendCount is not reset, so the three-send limit still applies.
            mBtnValidate.setText("重新发送");
            mBtnValidate.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick blocks clicks again and shows the whole seconds left, using integer
            // division; for example, 42500 ms left shows 剩余42秒.
            mBtnValidate.setClickable(false);
            mBtnValidate.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press that starts outside the window, beyond the slop margin, is consumed here and
        // never reaches the default handling. Every other event goes to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event))
            return true;
        return super.onTouchEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        // Event coordinates are relative to the window, so points left of or above it are
        // negative.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The tolerance margin is in scaled pixels. For example, with a slop of 16 and a decor
        // width of 600, x = 616 still counts as inside and x = 617 counts as outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick or onFinish calls from touching the button after the
        // activity is gone.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports from the stored bound flag, not from this screen's own requests. It sends
        // code 0 if the flag is true and code 1 otherwise, then lets super handle the key as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PreferencesUtils.getBinding()) {
                showToasts("手机绑定成功");
                WdSDKControl.getInstance().wdBindingListener.onCallBack(
                        0, "绑定成功");
            } else {
                showToasts("手机绑定取消");
                WdSDKControl.getInstance().wdBindingListener.onCallBack(
                        1, "绑定取消");
            }
        }
        return super.onKeyDown(keyCode, event);
    }



}
