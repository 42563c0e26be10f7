/*
 * Shows a payment-channel picker for one game purchase, then places the order with the server and
 * hands it to the chosen channel. The PayInfo arrives as a fragment argument and the GameInfo
 * comes from WdCache; together they give the amount that is shown and charged. Each channel row
 * calls placeAnOrder with its channel string. The server reply is parsed into OrderInfo, stored on
 * the hosting WdPaymentActivity, and then either reported as a test payment or passed to one
 * channel service. Every outcome reaches the game through WdSDKControl's wdPayListener, with code
 * 0 for success, 1 for failure or pending, 2 for cancel and 3 for test success.
 */
package com.zalbenia.gamesdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.zalbenia.gamesdk.api.ApiCallback;
import com.zalbenia.gamesdk.api.ApiHttpClient;
import com.zalbenia.gamesdk.api.StringParser;
import com.zalbenia.gamesdk.base.WdAlipayService;
import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.base.WdJdpayService;
import com.zalbenia.gamesdk.base.WdSDKControl;
import com.zalbenia.gamesdk.base.WdTenpayService;
import com.zalbenia.gamesdk.base.WdUppayService;
import com.zalbenia.gamesdk.base.WdWechatPayService;
import com.zalbenia.gamesdk.bean.GameInfo;
import com.zalbenia.gamesdk.bean.OrderInfo;
import com.zalbenia.gamesdk.bean.PayInfo;
import com.zalbenia.gamesdk.config.AnalyticsConfig;
import com.zalbenia.gamesdk.config.ApiConfig;
import com.zalbenia.gamesdk.listener.WdAlipayListener;
import com.zalbenia.gamesdk.utils.AnalyticsUtils;
import com.zalbenia.gamesdk.utils.L;
import com.zalbenia.gamesdk.utils.Md5Utils;
import com.zalbenia.gamesdk.utils.PreferencesUtils;
import com.zalbenia.gamesdk.utils.ResUtils;
import com.zalbenia.gamesdk.utils.SystemUtils;

import java.io.IOException;

public class WdPaymentVFragment extends WdBaseFragment {

	private View mRootView;
	private TextView mTvUsername, mTvMoney, mTvTradename;
	/**
	 * The five channel rows. A click on any of them starts an order with a fixed channel string,
	 * which is sent as "do".
	 */
	private RelativeLayout mRlAlipay, mRlWxpay, mRlTenpay, mRlUmpay, mRlJdpay;

	private PayInfo payInfo;
	private OrderInfo orderInfo;
	private GameInfo gameInfo;

	/**
	 * Amount in yuan: the PayInfo amount divided by the game's exchange rate. It is shown on
	 * screen, sent as "paymoney" and passed to every analytics call.
	 */
	private int payCount;

	@SuppressLint("NewApi")
	public static WdPaymentVFragment getInstance(PayInfo payInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(WdPaymentActivity.WD_PAY_INFO, payInfo);
		WdPaymentVFragment fragment = new WdPaymentVFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept in mRootView because initView finds every child view through it.
		mRootView = inflater.inflate(ResUtils.layout(getActivity(),
				"wd_fragment_pay_v"), null);
		initView();
		return mRootView;
	}

	/**
	 * Reads the PayInfo argument and the cached GameInfo, fills the header texts and wires the
	 * channel rows. It must run after inflation because it relies on mRootView.
	 */
	@SuppressLint("NewApi")
	protected void initView() {
		payInfo = (PayInfo) getArguments().getSerializable(
				WdPaymentActivity.WD_PAY_INFO);
		mTvUsername = (TextView) mRootView.findViewById(ResUtils.id(
				getActivity(), "wd_tv_pay_username_v"));
		mTvMoney = (TextView) mRootView.findViewById(ResUtils.id(getActivity(),
				"wd_tv_pay_money_v"));
		mTvTradename = (TextView) mRootView.findViewById(ResUtils.id(
				getActivity(), "wd_tv_pay_tradename_v"));
		mRlAlipay = (RelativeLayout) mRootView.findViewById(ResUtils.id(
				getActivity(), "wd_rl_pay_alipay_v"));
		mRlWxpay = (RelativeLayout) mRootView.findViewById(ResUtils.id(
				getActivity(), "wd_rl_pay_wxpay_v"));
		mRlTenpay = (RelativeLayout) mRootView.findViewById(ResUtils.id(
				getActivity(), "wd_rl_pay_tenpay_v"));
		mRlUmpay = (RelativeLayout) mRootView.findViewById(ResUtils.id(
				getActivity(), "wd_rl_pay_umpay_v"));
		mRlJdpay = (RelativeLayout) mRootView.findViewById(ResUtils.id(
				getActivity(), "wd_rl_pay_jdpay_v"));

		// Relies on the "game_info" entry being present in WdCache. Its name labels the purchase
		// and its exchange rate sets the price.
		gameInfo = (GameInfo) WdCache.get(getActivity()).getWdObject(
				"game_info");
		mTvTradename.setText(gameInfo.getName());
		mTvUsername.setText(PreferencesUtils.getUserName());
		
		int amount = payInfo.getAmount();

		int rate = Integer.parseInt(gameInfo.getExchange_rate());
		// Integer division truncates: an amount of 1005 at rate "10" gives 100, shown as "100元". A
		// rate of "0" throws ArithmeticException, and a non-numeric rate throws
		// NumberFormatException from parseInt.
		payCount = (amount / rate);

		mTvMoney.setText(String.valueOf(payCount) + "元");

		// Each row shows a toast saying the user will be taken to that channel's official page,
		// places the order, then logs the click with the current payCount.
		mRlAlipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToast(getActivity(), "您将转入支付宝官方页面进行充值");
				placeAnOrder("alipay");
				AnalyticsUtils.addData(getActivity(),
						"btn_payment_alipay", 1, -1, 4,
						String.valueOf(payCount));
			}
		});
		mRlWxpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToast(getActivity(), "您将转入微信官方页面进行充值");
				placeAnOrder("wechat");
				AnalyticsUtils.addData(getActivity(),
						"btn_payment_wxpay", 1, -1, 4,
						String.valueOf(payCount));
			}
		});
		mRlTenpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToast(getActivity(), "您将转入财付通官方页面进行充值");
				placeAnOrder("tenpay");
				AnalyticsUtils.addData(getActivity(),
						"btn_payment_tenpay", 1, -1, 4,
						String.valueOf(payCount));
			}
		});
		mRlUmpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToast(getActivity(), "您将转入银联官方页面进行充值");
				// "upmp" is the channel string that the success handler maps to WdUppayService.
				placeAnOrder("upmp");
				AnalyticsUtils.addData(getActivity(),
						"btn_payment_unionpay", 1, -1, 4,
						String.valueOf(payCount));
			}
		});
		mRlJdpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToast(getActivity(), "您将转入京东官方页面进行充值");
				placeAnOrder("jdpay");
				AnalyticsUtils.addData(getActivity(),
						"btn_payment_jdpay", 1, -1, 3,
						String.valueOf(payCount));
			}
		});
	}

	/**
	 * Posts one order request and, from the reply, dispatches to the channel named by type. Type
	 * must be one of the five strings the rows pass; any other string gets no channel call even
	 * after a successful order.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void placeAnOrder(final String type) {
		final String time = String.valueOf(System.currentTimeMillis());
		// Request signature: keyed app id, timestamp and device id, hashed with MD5
		String key = String.format(ApiConfig.KEY,
				PreferencesUtils.getAppId());
		key += time + PreferencesUtils.getDeviceId();
		
		int amount = payInfo.getAmount();
		
		int rate = Integer.parseInt(gameInfo.getExchange_rate());
		// Recomputed here so the amount sent matches the current PayInfo and GameInfo, not only
		// what initView displayed.
		payCount = (amount / rate);
		
		// The same time value goes into "time" and into the signed key, so the signature lines up
		// with the posted fields. Both "merorderid" and "ext" carry the game's own order id.
		RequestBody body = new FormEncodingBuilder()
				.add("apiversion", "3")
				.add("appid", PreferencesUtils.getAppId())
				.add("device_id", PreferencesUtils.getDeviceId())
				.add("do", type)
				.add("os", "android")
				.add("time", time)
				.add("serverid", "1")
				.add("paymoney", String.valueOf(payCount))
				.add("username", PreferencesUtils.getUserName())
				.add("merorderid", payInfo.getCpOrderId())
				.add("agentid", SystemUtils.getAgentId(getActivity()))
				.add("corpsid", SystemUtils.getCorpsId(getActivity()))
				.add("ext", payInfo.getCpOrderId())
				.add("placeid", SystemUtils.getPlaceId(getActivity()))
				.add("sign", Md5Utils.getMD5String(key)).build();
		
		// ApiCallback with a StringParser hands the raw body to onSuccess as text, which the
		// fastjson parse below turns into OrderInfo.
		ApiHttpClient.asyncPostRequest(ApiConfig.PAY_HOST, body,
				new ApiCallback<String>(new StringParser()) {

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String response) {
						L.d(response);
							// The order is stored on WdPaymentActivity before any branch, so the
							// activity holds it whatever the outcome.
							orderInfo = JSON.parseObject(
									response, OrderInfo.class);
							((WdPaymentActivity) getActivity())
									.setOrderInfo(orderInfo);
							// An order counts as placed only with ret 1 and a non-empty order id.
							// Anything else shows the server message and reports code 1 with the
							// OrderInfo.
							if (orderInfo.getRet() == 1
									&& !TextUtils.isEmpty(orderInfo
											.getOrderid())) {
								// An order id containing "_TF_" is treated as a test-environment
								// order: no channel is opened, the back control is hidden and the
								// game gets code 3 with no OrderInfo.
								if (orderInfo.getOrderid().indexOf("_TF_") != -1) {
									((WdPaymentActivity) getActivity())
											.setBackShow(false);
									WdSDKControl.getInstance()
											.wdPayListener
											.onCallBack(3, null);
									showToast(
											getActivity(),
											"测试环境下支付成功");
								} else {
									// Only the alipay channel reports its result back into this
									// class. The other services take the activity and the
									// OrderInfo, and no result is handled here.
									if (type.equals("alipay")) {
										WdAlipayService
												.getInstance(getActivity())
												.pay(payInfo,
														orderInfo,
														new WdAlipayListener<OrderInfo>() {

															@Override
															public void onCallback(
																	int code,
																	OrderInfo info) {
																// Channel code 1 is success: the back control is
																// hidden, the game gets code 0, "pay_flag_status" is
																// set to "0" in WdCache, the result is logged and
																// the activity's tipBinding runs.
																if (code == 1) {
																	((WdPaymentActivity) getActivity())
																			.setBackShow(false);
																	showToast(
																			getActivity(),
																			"支付成功");
																	WdSDKControl
																			.getInstance()
																			.wdPayListener
																			.onCallBack(
																					0,
																					info);
																	WdCache.get(
																			getActivity())
																			.put("pay_flag_status",
																					"0");
																	AnalyticsUtils
																			.addData(
																					getActivity(),
																					"payment_alipay_result",
																					1,
																					AnalyticsConfig.SUCCESS,
																					1,
																					String.valueOf(payCount));
																	((WdPaymentActivity) getActivity()).tipBinding();
																} else if (code == 3) {
																	((WdPaymentActivity) getActivity())
																			.setBackShow(true);
																	// Channel code 3 means the result is still being
																	// confirmed. The game gets code 1, as for a failure,
																	// but the back control stays visible.
																	showToast(
																			getActivity(),
																			"支付结果确认中");
																	WdSDKControl
																			.getInstance()
																			.wdPayListener
																			.onCallBack(
																					1,
																					info);
																	AnalyticsUtils
																			.addData(
																					getActivity(),
																					"payment_alipay_result",
																					1,
																					AnalyticsConfig.FAIL,
																					1,
																					String.valueOf(payCount));
																} else if (code == 2) {
																	((WdPaymentActivity) getActivity())
																			.setBackShow(false);
																	// Channel code 2 is a cancel. It is passed to the
																	// game as code 2 and logged with
																	// AnalyticsConfig.CANCEL.
																	showToast(
																			getActivity(),
																			"支付取消");
																	WdSDKControl
																			.getInstance()
																			.wdPayListener
																			.onCallBack(
																					2,
																					info);
																	AnalyticsUtils
																			.addData(
																					getActivity(),
																					"payment_alipay_result",
																					1,
																					AnalyticsConfig.CANCEL,
																					1,
																					String.valueOf(payCount));
																} else {
																	((WdPaymentActivity) getActivity())
																			.setBackShow(true);
																	// Any other channel code is a failure, reported as
																	// code 1 and logged with AnalyticsConfig.FAIL.
																	showToast(
																			getActivity(),
																			"支付失败");
																	WdSDKControl
																			.getInstance()
																			.wdPayListener
																			.onCallBack(
																					1,
																					info);
																	AnalyticsUtils
																			.addData(
																					getActivity(),
																					"payment_alipay_result",
																					1,
																					AnalyticsConfig.FAIL,
																					1,
																					String.valueOf(payCount));
																}
															}
														});
									} else if (type.equals("wechat")) {
										WdWechatPayService.getInstance().pay(
												getActivity(), orderInfo);
									} else if (type.equals("upmp")) {
										WdUppayService.getInstance().pay(
												getActivity(), orderInfo);
									} else if (type.equals("tenpay")) {
										WdTenpayService.getInstance().pay(
												getActivity(), orderInfo);
									} else if (type.equals("jdpay")) {
										WdJdpayService.getInstance().pay(
												getActivity(), orderInfo);
									} 
								}
							} else {
								if(orderInfo.getRet() == -100 && orderInfo.getError() == -3){
									showToast(getActivity(), orderInfo.getMsg());
									WdSDKControl.getInstance().wdPayListener.onCallBack(
											1, orderInfo);
								}else{
									showToast(getActivity(), orderInfo.getMsg());
									WdSDKControl.getInstance().wdPayListener.onCallBack(
											1, orderInfo);
								}
							}
					}

					@Override
					public void onFailure(IOException e) {
						// A transport failure shows a network-settings toast and reports code 1
						// with no OrderInfo, so no order is stored on the activity.
						showToast(getActivity(), "请检查网络设置！");
						WdSDKControl.getInstance().wdPayListener
								.onCallBack(1, null);
					}
				});
	}
}
