/*
 * A floating overlay window that holds an icon and a menu. Tapping the icon toggles the menu, and
 * each menu entry hides the menu and opens FlowViewFunctionActivity with its own TYPE. show adds
 * the view to the WindowManager only once and afterwards just changes visibility. hide keeps the
 * window, while destroy removes it, so a later show adds it again.
 */
package com.zalbenia.gamesdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalbenia.gamesdk.ui.FlowViewFunctionActivity;
import com.zalbenia.gamesdk.utils.ResUtils;

/**
 * 悬浮按钮：显示在游戏之上，点击图标展开菜单（个人中心、福利）
 */
public class FloatButtonView extends FrameLayout {

    private final WindowManager mWindowManager;
    private final View mMenu;
    /**
     * Guards addView and removeView, which fail for a view that is already added or is not
     * attached.
     */
    private boolean isAdded = false;

    public FloatButtonView(Context context) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(ResUtils.layout(context, "wd_view_float"), this, true);
        mMenu = findViewById(ResUtils.id(context, "wd_ll_float_menu"));
        findViewById(ResUtils.id(context, "wd_iv_float_icon")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(ResUtils.id(context, "wd_tv_float_personcenter")).setOnClickListener(openPage("personcenter"));
        findViewById(ResUtils.id(context, "wd_tv_float_gift")).setOnClickListener(openPage("gift"));
    }

    private OnClickListener openPage(final String type) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(View.GONE);
                Intent intent = new Intent(getContext(), FlowViewFunctionActivity.class);
                intent.putExtra("TYPE", type);
                // Needed because the context may not be an Activity, for example when it is a
                // service.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        };
    }

    public void show() {
        if (!isAdded) {
            // The overlay type depends on the API level: TYPE_APPLICATION_OVERLAY from Android O,
            // TYPE_PHONE before it, and both need overlay permission. FLAG_NOT_FOCUSABLE leaves
            // key input with the game.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Pinned to the top-left corner, at x and y 0.
            params.gravity = Gravity.START | Gravity.TOP;
            mWindowManager.addView(this, params);
            isAdded = true;
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // The view stays attached, so show brings it back without another addView.
        setVisibility(View.GONE);
    }

    public void destroy() {
        if (isAdded) {
            mWindowManager.removeView(this);
            isAdded = false;
        }
    }
}
