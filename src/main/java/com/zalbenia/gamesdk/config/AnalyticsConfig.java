/*
 * Holds int codes and string keys for usage tracking: result codes, payment-type ids,
 * phone-binding-type ids, and for each page a VIEW_ key, BTN_ keys for its buttons and *_RESULT
 * keys for the outcome of an action. Each string value is the lowercase form of its constant's
 * name, so the values stay distinct and one event key never stands for two actions. The int groups
 * reuse small numbers, so a code only means something together with the group it came from: 1 is
 * at once FAIL, alipay and BINDING_LOGIN.
 */
package com.zalbenia.gamesdk.config;

/**
 * @说明：统计配置
 *
 */
public class AnalyticsConfig {

    /**
     * Result codes are 0, 1 and 2; a status outside that range matches none of them.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int CANCEL = 2;


    // 支付类型
    public static final int alipay = 1;
    /**
     * Starting from alipay = 1 above, payment-type ids run from 1 to 6 with no gaps. They are
     * ints, while ApiConfig names channels with strings such as "wechat" for PAY_TYPE_WXPAY, and
     * nothing in this code maps one form to the other.
     */
    public static final int wxpay = 2;
    public static final int jdpay = 3;
    public static final int tenpay = 4;
    public static final int unionPay = 5;
    public static final int voucherPay = 6;

    // 绑定类型
    public static final int BINDING_LOGIN = 1;// 登录验证
    /**
     * Binding-type ids 1 to 3 match the three phone-binding page groups below: login, pay and
     * center.
     */
    public static final int BINDING_PAY = 2; // 支付验证
    public static final int BINDING_CENTENT = 3;// 个人中心验证

    // **********************页面名称********************
    // **********************登录页面********************
    public static final String VIEW_LOGIN = "view_login";
    /** 登录——登录 */
    public static final String BTN_LOGIN_LOGIN = "btn_login_login";
    /**
     * Outcome key for the action started by BTN_LOGIN_LOGIN; the QQ, MT and WB entries below
     * follow the same button-then-result pairing.
     */
    public static final String LOGIN_RESULT = "login_result";
    /** 登录——QQ */
    public static final String BTN_LOGIN_QQ = "btn_login_qq";
    public static final String QQ_LOGIN_RESULT = "qq_login_result";
    /** 登录——美图 */
    public static final String BTN_LOGIN_MT = "btn_login_mt";
    public static final String MT_LOGIN_RESULT = "mt_login_result";
    /** 登录——微博 */
    public static final String BTN_LOGIN_WB = "btn_login_wb";
    public static final String WB_LOGIN_RESULT = "wb_login_result";
    /** 登录——注册 */
    public static final String BTN_LOGIN_REGISTER = "btn_login_register";
    /** 登录——游客登录 */
    public static final String BTN_LOGIN_TOURIST = "btn_login_tourist";
    /** 登录——找回密码 */
    public static final String BTN_LOGIN_FIND_PASS = "btn_login_find_pass";

    // **********************手机注册页面********************
    public static final String VIEW_REGISTER_PHONE = "view_register_phone";

    /** 手机注册注册按钮 */
    public static final String BTN_REGISTER_PHONE_REGISTER = "btn_register_phone_register";
    /**
     * Each registration page has one button key and one result key; the phone page also has a
     * button that switches to username registration.
     */
    public static final String REGISTER_PHONE_RESULT = "register_phone_result";
    /** 手机注册——用户名注册 */
    public static final String BTN_REGISTER_PHONE_USERNAME = "btn_register_phone_username";

    // **********************用户名注册********************
    public static final String VIEW_REGISTER_USERNAME = "view_register_username";

    /** 用户名注册——注册 */
    public static final String BTN_REGISTER_USERNAME_REGISTER = "btn_register_username_register";
    public static final String REGISTER_USERNAME_RESULT = "register_username_result";

    // **********************用户绑定手机登录********************
    public static final String VIEW_BINDING_PHONE_LOGIN = "view_binding_phone_login";
    /** 绑定手机登录——验证 */
    public static final String BTN_BINDING_LOGIN_VALIDATE = "btn_binding_login_validate";
    /**
     * Phone binding records two outcomes: one for the validation step and one for the binding as a
     * whole. The pay and center groups repeat this split.
     */
    public static final String BINDING_LOGIN_VALIDATE_RESULT = "binding_login_validate_result";
    public static final String BINDING_LOGIN_RESULT = "binding_login_result";
    /** 绑定手机登录——不验证 */
    public static final String BTN_BINDING_LOGIN_NOT_VALIDATE = "btn_binding_login_not_validate";

    // **********************用户绑定手机支付********************
    public static final String VIEW_BINDING_PHONE_PAY = "view_binding_phone_pay";
    /** 绑定手机支付——验证 */
    public static final String BTN_BINDING_PAY_VALIDATE = "btn_binding_pay_validate";
    public static final String BINDING_PAY_VALIDATE_RESULT = "binding_pay_validate_result";
    public static final String BINDING_PAY_RESULT = "binding_pay_result";
    /** 绑定手机支付——不验证 */
    public static final String BTN_BINDING_PAY_NOT_VALIDATE = "btn_binding_pay_not_validate";

    // **********************用户绑定手机中心********************
    public static final String VIEW_BINDING_PHONE_CENTER = "view_binding_phone_center";
    /** 绑定手机中心——验证 */
    public static final String BTN_BINDING_CENTER_VALIDATE = "btn_binding_center_validate";
    public static final String BINDING_CENTER_VALIDATE_RESULT = "binding_center_validate_result";
    public static final String BINDING_CENTER_RESULT = "binding_center_result";
    /** 绑定手机中心——不验证 */
    public static final String BTN_BINDING_CENTER_NOT_VALIDATE = "btn_binding_center_not_validate";

    // **********************找回密码********************
    public static final String VIEW_FIND_PASS = "view_find_pass";
    // **********************支付页面********************
    public static final String VIEW_PAYMENT_CENTER = "view_payment_center";
    /** 支付——确认支付——支付宝 */
    public static final String BTN_PAYMENT_ALIPAY = "btn_payment_alipay";
    /**
     * Every payment channel has a BTN_PAYMENT_ key and a matching PAYMENT_..._RESULT key. A new
     * channel needs both, plus its int id above.
     */
    public static final String PAYMENT_ALIPAY_RESULT = "payment_alipay_result";
    /** 支付——确认支付——银联 */
    public static final String BTN_PAYMENT_UNIONPAY = "btn_payment_unionpay";
    public static final String PAYMENT_UNIONPAY_RESULT = "payment_unionpay_result";
    /** 支付——确认支付——财付通 */
    public static final String BTN_PAYMENT_TENPAY = "btn_payment_tenpay";
    public static final String PAYMENT_TENPAY_RESULT = "payment_tenpay_result";
    /** 支付——确认支付——微信支付 */
    public static final String BTN_PAYMENT_WXPAY = "btn_payment_wxpay";
    public static final String PAYMENT_WXPAY_RESULT = "payment_wxpay_result";
    /** 支付——确认支付——京东支付 */
    public static final String BTN_PAYMENT_JDPAY = "btn_payment_jdpay";
    public static final String PAYMENT_JDPAY_RESULT = "payment_jdpay_result";
    /** 支付——确认支付——代金券 */
    public static final String BTN_PAYMENT_VOUCHERPAY = "btn_payment_voucherpay";
    public static final String PAYMENT_VOUCHERPAY_RESULT = "payment_voucherpay_result";
    // **********************支付、个人、关于与登录平级页面********************
    public static final String VIEW_EXIT_GAME = "view_exit_game";
    /** 退出——退出游戏 */
    public static final String BTN_EXIT_EXIT_GAME = "btn_exit_exit_game";
    /** 退出——更多游戏 */
    public static final String BTN_EXIT_MORE_GAME = "btn_exit_more_game";
    /** 退出——打开美图 */
    public static final String BTN_EXIT_OPEN_MEITU = "btn_exit_open_meitu";
}
