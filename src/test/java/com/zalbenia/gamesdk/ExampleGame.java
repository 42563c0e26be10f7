/*
 * Plays one session the way a game would, printing what each step returns instead of asserting it.
 */
package com.zalbenia.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.base.WdGameSDK;
import com.zalbenia.gamesdk.bean.GameInfo;
import com.zalbenia.gamesdk.bean.PayInfo;
import com.zalbenia.gamesdk.bean.UserInfo;
import com.zalbenia.gamesdk.ui.FlowViewFunctionActivity;
import com.zalbenia.gamesdk.ui.WdPaymentActivity;

import org.junit.Test;

/**
 * The start example, run by `mvn -q test -Dtest=ExampleGame`: a game under Robolectric that starts
 * the server stand-in, inits the SDK and logs in through its account screen (SdkTestBase does
 * that part), then opens the person center and the payment screen, printing what it sees.
 */
public class ExampleGame extends SdkTestBase {

    @Test
    public void playTheGame() throws Exception {
        // game_info is already cached here by the init that SdkTestBase ran before the test.
        GameInfo gameInfo = (GameInfo) WdCache.get(app).getWdObject("game_info");
        System.out.println("init: game_info " + gameInfo.getName() + ", exchange rate " + gameInfo.getExchange_rate());

        loginAndWait("player01", "pass0001");
        // login adds the state and then the user to results, so index 1 holds the UserInfo.
        UserInfo user = (UserInfo) results.get(1);
        System.out.println("login listener: state " + results.get(0) + ", uid " + user.getUid()
                + ", uname " + user.getUname() + ", session " + user.getSessionid());

        FlowViewFunctionActivity center = openFromFloat("wd_tv_float_personcenter");
        System.out.println("person center: " + text(center, "personcenter_account")
                + ", phone " + text(center, "personcenter_bind_attion"));

        PayInfo payInfo = new PayInfo();
        payInfo.setAmount(600);
        payInfo.setCpServerId("1");
        payInfo.setCpOrderId("order-0001");
        // An amount and the server and order ids are enough to open the payment screen; the
        // listener adds the pay state at index 2.
        WdGameSDK.getInstance().pay(game, payInfo, (state, order) -> results.add(state));
        WdPaymentActivity payment = next(WdPaymentActivity.class);
        // Idles once so the payment screen's fields are filled before they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("payment screen: " + text(payment, "wd_tv_pay_username_v") + " pays "
                + text(payment, "wd_tv_pay_money_v") + " in " + text(payment, "wd_tv_pay_tradename_v"));
        click(payment, "wd_rl_pay_alipay_v");
        // The Alipay answer is posted to the main looper, so idleUntil keeps idling until the
        // third entry arrives.
        idleUntil(() -> results.size() > 2);
        System.out.println("pay listener: state " + results.get(2) + " (2: the Alipay stand-in answers unpaid)");
    }
}
