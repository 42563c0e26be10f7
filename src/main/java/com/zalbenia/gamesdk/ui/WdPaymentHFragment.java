/*
 * Shows a landscape payment screen for one PayInfo, lets the user pick a payment channel, posts a
 * signed order request and hands the returned order to the matching channel service. getInstance
 * stores the PayInfo in the fragment arguments, and onCreateView inflates the layout and calls
 * initView. initView reads those arguments and the cached game info, computes the amount to show,
 * and wires one click listener per channel, each calling placeAnOrder with its own payWay string.
 * The asynchronous response becomes mOrderInfo, is passed to the host WdPaymentActivity, and every
 * outcome is reported through WdSDKControl's wdPayListener, so the fragment must be attached to a
 * WdPaymentActivity.
 */
package com.zalbenia.gamesdk.ui;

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

/**
 * 横屏显示支付方式，打支付
 * 
 */
public class WdPaymentHFragment extends WdBaseFragment {

	/** 父布局View */
	private View mRootView;

	/** 用户名、游戏名、要支付的钱 */
	private TextView mTvUsername, mTvTradename, mTvMoney;

	/** 支付方式布局 */
	private RelativeLayout mRlAlipay, mRlWxpay, mRlTenpay, mRlUmpay, mRlJdpay;

	/** 充值信息、游戏信息、订单信息 */
	private PayInfo mPayInfo;
	/**
	 * Read from WdCache under the "game_info" key; supplies the name shown and the exchange_rate
	 * string that divides the pay amount.
	 */
	private GameInfo mGameInfo;
	/**
	 * Set only when an order response is parsed, and overwritten by each later response.
	 */
	private OrderInfo mOrderInfo;

	/** 将要支付的人民币 */
	private int mCount;

	/**
	 * Factory that puts the PayInfo into the arguments bundle; initView reads it back from there,
	 * so building the fragment any other way leaves no PayInfo to read.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static WdPaymentHFragment getInstance(PayInfo payInfo) {

		Bundle args = new Bundle();
		args.putSerializable(WdPaymentActivity.WD_PAY_INFO, payInfo);

		WdPaymentHFragment hFragment = new WdPaymentHFragment();
		hFragment.setArguments(args);
		return hFragment;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the view isn't attached here; the returned view is
		// attached by the framework. initView must run after this line because it looks up every
		// view inside mRootView.
		mRootView = inflater.inflate(ResUtils.layout(getActivity(), "wd_fragment_pay_h"), null);
		initView();
		return mRootView;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void initView() {

		mPayInfo = (PayInfo) getArguments().getSerializable(WdPaymentActivity.WD_PAY_INFO);

		mTvUsername = (TextView) mRootView.findViewById(ResUtils.id(getActivity(), "wd_tv_pay_username_h"));
		mTvMoney = (TextView) mRootView.findViewById(ResUtils.id(getActivity(), "wd_tv_pay_money_h"));
		mTvTradename = (TextView) mRootView.findViewById(ResUtils.id(getActivity(), "wd_tv_pay_tradename_h"));

		mRlAlipay = (RelativeLayout) mRootView.findViewById(ResUtils.id(getActivity(), "wd_rl_pay_alipay_h"));
		mRlWxpay = (RelativeLayout) mRootView.findViewById(ResUtils.id(getActivity(), "wd_rl_pay_wxpay_h"));
		mRlTenpay = (RelativeLayout) mRootView.findViewById(ResUtils.id(getActivity(), "wd_rl_pay_tenpay_h"));
		mRlUmpay = (RelativeLayout) mRootView.findViewById(ResUtils.id(getActivity(), "wd_rl_pay_umpay_h"));
		mRlJdpay = (RelativeLayout) mRootView.findViewById(ResUtils.id(getActivity(), "wd_rl_pay_jdpay_h"));

		// The game info must already be cached; a null here fails at the next line.
		mGameInfo = (GameInfo) WdCache.get(getActivity()).getWdObject("game_info");

		mTvTradename.setText(mGameInfo.getName());
		mTvUsername.setText(PreferencesUtils.getUserName());

		int payMoney = mPayInfo.getAmount();
		// Example: amount 1000 with exchange_rate "10" gives mCount 100. Integer division drops
		// any remainder, so 1005 also gives 100. A rate of "0" throws ArithmeticException and a
		// non-numeric rate throws NumberFormatException.
		int payExchangeRate = Integer.parseInt(mGameInfo.getExchange_rate());
		mCount = payMoney / payExchangeRate;
		mTvMoney.setText(String.valueOf(mCount) + "元");

		// Each listener shows a toast, starts the order and logs an analytics event with mCount.
		// Because placeAnOrder is asynchronous, the toast and the analytics call both run before
		// any server response arrives.
		mRlAlipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast(getActivity(), "\u60a8\u5c06\u8f6c\u5165\u652f\u4ed8\u5b9d\u5b98\u65b9\u9875\u9762\u8fdb\u884c\u5145\u503c");
				placeAnOrder("alipay");
				AnalyticsUtils.addData(getActivity(), "btn_payment_alipay", 1, -1, 4, String.valueOf(mCount));
			}
		});

		mRlWxpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast(getActivity(), "\u60a8\u5c06\u8f6c\u5165\u5fae\u4fe1\u5b98\u65b9\u9875\u9762\u8fdb\u884c\u5145\u503c");
				placeAnOrder("wechat");
				AnalyticsUtils.addData(getActivity(), "btn_payment_wxpay", 1, -1, 4, String.valueOf(mCount));
			}
		});

		mRlTenpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast(getActivity(), "\u60a8\u5c06\u8f6c\u5165\u8d22\u4ed8\u901a\u5b98\u65b9\u9875\u9762\u8fdb\u884c\u5145\u503c");
				placeAnOrder("tenpay");
				AnalyticsUtils.addData(getActivity(), "btn_payment_tenpay", 1, -1, 4, String.valueOf(mCount));
			}
		});

		mRlUmpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast(getActivity(), "\u60a8\u5c06\u8f6c\u5165\u94f6\u8054\u5b98\u65b9\u9875\u9762\u8fdb\u884c\u5145\u503c");
				placeAnOrder("upmp");
				AnalyticsUtils.addData(getActivity(), "btn_payment_unionpay", 1, -1, 4, String.valueOf(mCount));
			}
		});

		mRlJdpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast(getActivity(), "\u60a8\u5c06\u8f6c\u5165\u4eac\u4e1c\u5b98\u65b9\u9875\u9762\u8fdb\u884c\u5145\u503c");
				placeAnOrder("jdpay");
				AnalyticsUtils.addData(getActivity(), "btn_payment_jdpay", 1, -1, 3, String.valueOf(mCount));
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void placeAnOrder(String payWay) {
		// The millisecond timestamp is sent as the "time" field and also goes into the signature
		// source, so both must come from this one value.
		String time = String.valueOf(System.currentTimeMillis());
		// 签名原文：密钥模板填入appid，再拼接时间戳和设备号，最后取MD5
		String md5 = String.format(ApiConfig.KEY, PreferencesUtils.getAppId()) + time + PreferencesUtils.getDeviceId();

		int payMoney = mPayInfo.getAmount();
		int payExchangeRate = Integer.parseInt(mGameInfo.getExchange_rate());
		// Recomputed from the same PayInfo and exchange rate that initView used, so the paymoney
		// sent matches the amount shown.
		mCount = payMoney / payExchangeRate;

		RequestBody requestBody = new FormEncodingBuilder()
				.add("apiversion", "3")
				.add("appid", PreferencesUtils.getAppId())
				.add("device_id", PreferencesUtils.getDeviceId())
				.add("do", payWay).add("os", "android")
				.add("time", time)
				.add("serverid", mPayInfo.getCpServerId())
				.add("paymoney", String.valueOf(mCount))
				.add("username", PreferencesUtils.getUserName())
				.add("merorderid", mPayInfo.getCpOrderId())
				.add("agentid", SystemUtils.getAgentId(getActivity()))
				.add("corpsid", SystemUtils.getCorpsId(getActivity()))
				.add("ext", mPayInfo.getCpOrderId())
				.add("placeid", SystemUtils.getPlaceId(getActivity()))
				.add("sign", Md5Utils.getMD5String(md5)).build();
		// Returns at once; the callbacks below run when the request completes or fails.
		ApiHttpClient.asyncPostRequest(ApiConfig.PAY_HOST, requestBody,
				new ApiCallback<String>(new StringParser()) {

					@Override
					public void onSuccess(String response) {
						L.d(response);
						// The raw response is also logged above, before parsing, for debugging.
						mOrderInfo = JSON.parseObject(response, OrderInfo.class);

						((WdPaymentActivity) getActivity()).setOrderInfo(mOrderInfo);
						// An order counts as placed only when ret is 1 and the order id is
						// non-empty; any other response falls through to the error branches.
						if (mOrderInfo.getRet() == 1 && !TextUtils.isEmpty(mOrderInfo.getOrderid())) {
							// 测试订单直接按支付成功处理
							if (mOrderInfo.getOrderid().indexOf("_TF_") != -1) {
								((WdPaymentActivity) getActivity()).setBackShow(false);
								// The listener gets code 3 with no payload, and the return skips
								// channel dispatch entirely.
								WdSDKControl.getInstance().wdPayListener.onCallBack(3, null);
								showToast(getActivity(), "\u6d4b\u8bd5\u73af\u5883\u4e0b\u652f\u4ed8\u6210\u529f");
								return;
							}
							// payWay is matched against the same strings the click listeners pass
							// in; a value matching none of them does nothing after the order is
							// created.
							if (payWay.equals("alipay")) {
								WdAlipayService
										.getInstance(getActivity())
										.pay(mPayInfo, mOrderInfo, new WdAlipayListener<OrderInfo>() {
											@Override
											public void onCallback(int code, OrderInfo response) {
												// Channel codes map as follows: 1 reports 0 to the
												// listener and hides the back option; 3 reports 1
												// and shows it; 2 reports 2 and hides it; any other
												// code reports 1 and shows it. Each outcome also
												// logs a SUCCESS, FAIL or CANCEL event together with
												// mCount.
												if (code == 1) {
													((WdPaymentActivity) getActivity()).setBackShow(false);
													showToast(getActivity(), "\u652f\u4ed8\u6210\u529f");
													WdSDKControl.getInstance().wdPayListener.onCallBack(0, response);
													AnalyticsUtils.addData(getActivity(), "payment_alipay_result", 1, AnalyticsConfig.SUCCESS, 1, String.valueOf(mCount));
													((WdPaymentActivity) getActivity()).tipBinding();
												} else if (code == 3) {
													((WdPaymentActivity) getActivity()).setBackShow(true);
													showToast(getActivity(), "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d");
													WdSDKControl.getInstance().wdPayListener.onCallBack(1, response);
													AnalyticsUtils.addData(getActivity(), "payment_alipay_result", 1, AnalyticsConfig.FAIL, 1, String.valueOf(mCount));
												} else if (code == 2) {
													((WdPaymentActivity) getActivity()).setBackShow(false);
													showToast(getActivity(), "\u652f\u4ed8\u53d6\u6d88");
													WdSDKControl.getInstance().wdPayListener.onCallBack(2, response);
													AnalyticsUtils.addData(getActivity(), "payment_alipay_result", 1, AnalyticsConfig.CANCEL, 1, String.valueOf(mCount));
												} else {
													((WdPaymentActivity) getActivity()).setBackShow(true);
													showToast(getActivity(), "\u652f\u4ed8\u5931\u8d25");
													WdSDKControl.getInstance().wdPayListener.onCallBack(1, response);
													AnalyticsUtils.addData(getActivity(), "payment_alipay_result", 1, AnalyticsConfig.FAIL, 1, String.valueOf(mCount));
												}
											}
										});
							} else if (payWay.equals("wechat")) {
								// The remaining channels receive only the activity and the order,
								// and no result callback is handled in this class.
								WdWechatPayService.getInstance().pay(getActivity(), mOrderInfo);
							} else if (payWay.equals("upmp")) {
								WdUppayService.getInstance().pay(getActivity(), mOrderInfo);
							} else if (payWay.equals("tenpay")) {
								WdTenpayService.getInstance().pay(getActivity(), mOrderInfo);
							} else if (payWay.equals("jdpay")) {
								WdJdpayService.getInstance().pay(getActivity(), mOrderInfo);
							}
						} else if (mOrderInfo.getRet() == -100 && mOrderInfo.getError() == -3) {
							// For ret -100 with error -3 this does the same as the final else: it
							// shows the server message and reports 1 with the parsed order.
							showToast(getActivity(), mOrderInfo.getMsg());
							WdSDKControl.getInstance().wdPayListener.onCallBack(1, mOrderInfo);
						} else {
							showToast(getActivity(), mOrderInfo.getMsg());

							WdSDKControl.getInstance().wdPayListener.onCallBack(1, mOrderInfo);
						}
					}

					@Override
					public void onFailure(IOException exception) {
						// A network failure reports code 1 with a null payload, so the pay
						// listener must accept a null order.
						showToast(getActivity(), "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01");
						WdSDKControl.getInstance().wdPayListener.onCallBack(1, null);
					}
				});
	}
}
