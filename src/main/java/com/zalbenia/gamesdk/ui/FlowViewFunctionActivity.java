/*
 * Portrait-only screen that fills its container with a person-center or voucher fragment chosen by
 * the TYPE extra. It also consumes touch-down events that fall outside its window.
 */
package com.zalbenia.gamesdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalbenia.gamesdk.utils.ResUtils;

public class FlowViewFunctionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(ResUtils.layout(this, "wd_activity_flow"));

        String type = getIntent().getStringExtra("TYPE");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The comparison is case-insensitive and called on the literal, so a missing extra (null)
        // or any other value adds no fragment and leaves the container empty.
        if ("personcenter".equalsIgnoreCase(type)) {
            transaction.replace(ResUtils.id(this, "wd_fl_flow_container"), new PersonCenterFragment()).commit();
        } else if ("gift".equalsIgnoreCase(type)) {
        	transaction.replace(ResUtils.id(this, "wd_fl_flow_container"), new VoucherFragment()).commit();
        }

    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Swallow touches that land outside the window
		if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
    
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

    
}
