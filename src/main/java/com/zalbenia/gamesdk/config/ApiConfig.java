/*
 * Shared request constants. KEY is a String.format pattern whose single %s takes the app id;
 * VoucherFragment appends the time and device id to the formatted KEY and hashes the result into
 * the sign field. The PAY_TYPE_ strings name payment channels in request text.
 */
package com.zalbenia.gamesdk.config;

public class ApiConfig {

	// sign-key
	public static final String KEY = "YOUR_SIGN_KEY_PREFIX#%s#YOUR_SIGN_KEY_SUFFIX";

	/** 目前域名*/
	 public static final String HOST = "https://www.sdkportal.example/api/mobile/sdk_passport.php";
	/** 支付接口生产域名*/
	public static final String PAY_HOST = "https://pay.sdkportal.example/api/sdk_v2/index.php";

	/** 代金劵接口生产域名*/
	public static final String VOUCHER_HOST = "https://pay.sdkportal.example/api/sdk_v2/search_vouchers.php";

	/**
	 * 美图接口
	 * */
	public static final String MEITU_HOST = "http://h5.sdkportal.example/api/dataapi.php";
	
	/*支付方式*/
	public static final String	PAY_TYPE_ALIPAY = "alipay";
	public static final String	PAY_TYPE_UPMP = "upmp";
	public static final String	PAY_TYPE_WXPAY = "wechat";
	public static final String	PAY_TYPE_TENPAY = "tenpay";
	public static final String	PAY_TYPE_JDPAY = "jdpay";
	public static final String	PAY_TYPE_VOUCHER="vouchers";
	
	

}
