/*
 * Payment screen started by WdGameSDK.pay with a PayInfo extra. It chooses a landscape or portrait
 * fragment from the orientation saved at init and passes the PayInfo to it. tipBinding closes the
 * screen, first offering phone binding when game_info asks for it and the player has no phone
 * bound.
 */
package com.zalbenia.gamesdk.ui;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.base.WdGameSDK;
import com.zalbenia.gamesdk.bean.AppInfo;
import com.zalbenia.gamesdk.bean.GameInfo;
import com.zalbenia.gamesdk.bean.OrderInfo;
import com.zalbenia.gamesdk.bean.PayInfo;
import com.zalbenia.gamesdk.config.AnalyticsConfig;
import com.zalbenia.gamesdk.listener.WdBindingListener;
import com.zalbenia.gamesdk.utils.AnalyticsUtils;
import com.zalbenia.gamesdk.utils.PreferencesUtils;
import com.zalbenia.gamesdk.utils.ResUtils;
import com.zalbenia.gamesdk.widget.WdBaseDialog;

/**
 * 支付页面：横屏显示 WdPaymentHFragment，竖屏显示 WdPaymentVFragment
 */
public class WdPaymentActivity extends WdBaseActivity {

	public static final String WD_PAY_INFO = "wd_pay_info";

	private Button mBtnBack;
	private OrderInfo mOrderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(AppInfo.screenType);
		setContentView(ResUtils.layout(this, "wd_activity_payment"));
		AnalyticsUtils.addData(this, AnalyticsConfig.VIEW_PAYMENT_CENTER, 1, -1, -1, "");

		mBtnBack = (Button) findViewById(ResUtils.id(this, "wd_btn_payment_back"));
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs only on first creation, because after a recreation the FragmentManager restores the
		// fragment itself, and replacing it here would build a second one.
		if (savedInstanceState == null) {
			PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra(WD_PAY_INFO);
			Fragment fragment = isLandscape(AppInfo.screenType) ? WdPaymentHFragment.getInstance(payInfo)
					: WdPaymentVFragment.getInstance(payInfo);
			getFragmentManager().beginTransaction()
					.replace(ResUtils.id(this, "wd_fl_payment_container"), fragment).commit();
		}
	}

	/**
	 * Only the four landscape constants count. Portrait, unspecified (-1), sensor and every other
	 * value get the portrait fragment.
	 */
	private static boolean isLandscape(int screenType) {
		return screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| screenType == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
				|| screenType == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				|| screenType == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		mOrderInfo = orderInfo;
	}

	public void setBackShow(boolean show) {
		// Uses GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
		mBtnBack.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 支付成功后，未绑定手机时提示绑定
	 */
	public void tipBinding() {
		GameInfo gameInfo = (GameInfo) WdCache.get(this).getWdObject("game_info");
		// Finishes at once in three cases: init never cached a successful game_info, phone_view is
		// not 1, or login already found a phone.
		if (gameInfo == null || gameInfo.getPhone_view() != 1 || PreferencesUtils.getBinding()) {
			finish();
			return;
		}
		final WdBaseDialog dialog = new WdBaseDialog(this);
		dialog.setDialogTitle("绑定手机")
				.setDialogMessage("绑定手机可以保护您的帐号安全，是否现在绑定？")
				.setBtnConfirm("立即绑定")
				.setBtnCancleText("以后再说")
				.setBtnConfirmClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Replaces any binding listener the game set with one that only closes
						// this screen, whatever the state.
						WdGameSDK.getInstance().binding(WdPaymentActivity.this, AnalyticsConfig.BINDING_PAY,
								new WdBindingListener() {
									@Override
									public void onCallBack(int state, String resultCodeMsg) {
										finish();
									}
								});
					}
				})
				.setBtnCancleClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
		dialog.show();
	}
}
