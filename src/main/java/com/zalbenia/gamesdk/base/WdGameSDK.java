/*
 * Entry point for the game. init stores the app id, key, orientation and a device id, then fetches
 * game_info in the background and caches it for the payment screen. login, pay and binding each
 * store the game's listener in WdSDKControl and open the screen that later calls it, so every new
 * call replaces the previous listener. init must run before the others, because the screens read
 * the app id, device id and context it sets.
 */
package com.zalbenia.gamesdk.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.zalbenia.gamesdk.api.ApiCallback;
import com.zalbenia.gamesdk.api.ApiHttpClient;
import com.zalbenia.gamesdk.api.StringParser;
import com.zalbenia.gamesdk.bean.AppInfo;
import com.zalbenia.gamesdk.bean.GameInfo;
import com.zalbenia.gamesdk.bean.PayInfo;
import com.zalbenia.gamesdk.config.ApiConfig;
import com.zalbenia.gamesdk.listener.WdBindingListener;
import com.zalbenia.gamesdk.listener.WdLoginListener;
import com.zalbenia.gamesdk.listener.WdPayListener;
import com.zalbenia.gamesdk.service.FloatButtonService;
import com.zalbenia.gamesdk.ui.WdAccountActivity;
import com.zalbenia.gamesdk.ui.WdBindingActivity;
import com.zalbenia.gamesdk.ui.WdPaymentActivity;
import com.zalbenia.gamesdk.utils.L;
import com.zalbenia.gamesdk.utils.Md5Utils;
import com.zalbenia.gamesdk.utils.PreferencesUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * What a game calls: init, login, pay and binding.
 */
public class WdGameSDK {

    private static final WdGameSDK instance = new WdGameSDK();

    public static WdGameSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, String appKey) {
        // Set first, because the PreferencesUtils calls below read through this context.
        WdSDKControl.mContext = activity.getApplicationContext();
        AppInfo.screenType = activity.getRequestedOrientation();
        PreferencesUtils.setAppId(appId);
        PreferencesUtils.setAppKey(appKey);
        // The device id is created once and then kept. ANDROID_ID is used when present and a
        // random UUID otherwise, so later calls to init reuse the stored value.
        if (TextUtils.isEmpty(PreferencesUtils.getDeviceId())) {
            String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            PreferencesUtils.setDeviceId(TextUtils.isEmpty(deviceId) ? UUID.randomUUID().toString() : deviceId);
        }
        final Context context = WdSDKControl.mContext;
        String time = String.valueOf(System.currentTimeMillis());
        // The signature is the MD5 of the formatted key plus the same time and device id that the
        // form sends; login builds its signature the same way.
        String sign = String.format(ApiConfig.KEY, appId) + time + PreferencesUtils.getDeviceId();
        RequestBody body = new FormEncodingBuilder()
                .add("apiversion", "3")
                .add("appid", appId)
                .add("device_id", PreferencesUtils.getDeviceId())
                .add("do", "game_info")
                .add("os", "android")
                .add("time", time)
                .add("sign", Md5Utils.getMD5String(sign)).build();
        // game_info is posted to PAY_HOST, while login posts to HOST.
        ApiHttpClient.asyncPostRequest(ApiConfig.PAY_HOST, body, new ApiCallback<String>(new StringParser()) {
            @Override
            public void onSuccess(String response) {
                L.d(response);
                GameInfo gameInfo = JSON.parseObject(response, GameInfo.class);
                // Only ret 1 is cached. On any other answer, an earlier cached game_info stays in
                // place, and tipBinding reads whatever is there.
                if (gameInfo.getRet() == 1) {
                    WdCache.get(context).put("game_info", gameInfo);
                }
            }

            @Override
            public void onFailure(IOException e) {
                L.d("game_info: " + e);
            }
        });
    }

    public void login(Activity activity, WdLoginListener listener) {
        WdSDKControl.getInstance().wdLoginListener = listener;
        // The listener is stored before the screen opens, because WdAccountActivity calls it
        // without a null check.
        activity.startActivity(new Intent(activity, WdAccountActivity.class));
    }

    public void pay(Activity activity, PayInfo payInfo, WdPayListener listener) {
        WdSDKControl.getInstance().wdPayListener = listener;
        Intent intent = new Intent(activity, WdPaymentActivity.class);
        intent.putExtra(WdPaymentActivity.WD_PAY_INFO, payInfo);
        activity.startActivity(intent);
    }

    public void binding(Activity activity, int source, WdBindingListener listener) {
        WdSDKControl.getInstance().wdBindingListener = listener;
        Intent intent = new Intent(activity, WdBindingActivity.class);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    /** Binds the float button's service and shows the button once it is connected. */
    public void showFloat(Context context) {
        // Binding through the application context ties the connection to the app instead of the
        // calling activity. Each call makes a new connection.
        context.getApplicationContext().bindService(new Intent(context, FloatButtonService.class),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        ((FloatButtonService.FloatViewServiceBinder) service).getService().showFloat();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
    }
}
