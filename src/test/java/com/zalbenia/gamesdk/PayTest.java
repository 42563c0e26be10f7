/*
 * Checks payment: which channel an order goes to, how each channel's answer reaches the pay
 * listener, the money shown for an amount, the landscape screen, and the binding tip after a paid
 * order.
 */
package com.zalbenia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.zalbenia.gamesdk.base.WdAlipayService;
import com.zalbenia.gamesdk.base.WdGameSDK;
import com.zalbenia.gamesdk.bean.PayInfo;
import com.zalbenia.gamesdk.config.AnalyticsConfig;
import com.zalbenia.gamesdk.ui.WdBindingActivity;
import com.zalbenia.gamesdk.ui.WdPaymentActivity;
import com.zalbenia.gamesdk.ui.WdPaymentHFragment;
import com.zalbenia.gamesdk.utils.ResUtils;
import com.zalbenia.gamesdk.widget.WdBaseDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends SdkTestBase {

    @Test
    public void anOrderGoesToItsChannelAndATestOrderTellsTheListener3() throws Exception {
        loginAndWait("player01", "pass0001");
        results.clear();
        // Under app 1001 the wxpay row is expected to report CANCEL; after an init with 1002, the
        // alipay row is expected to report 3.
        payAndWait(pay(1000), "wd_rl_pay_wxpay_v");
        assertEquals(AnalyticsConfig.CANCEL, results.get(0));

        init("1002");
        payAndWait(pay(1000), "wd_rl_pay_alipay_v");
        assertEquals(3, results.get(1));
    }

    @Test
    public void landscapeAlipayAnswersAndTipBindingAfterAPaidOrder() throws Exception {
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        init("1001");
        loginAndWait("player01", "pass0001");
        results.clear();
        WdPaymentActivity payment = pay(1000);
        assertTrue(payment.getFragmentManager().findFragmentById(ResUtils.id(payment, "wd_fl_payment_container"))
                instanceof WdPaymentHFragment);
        assertEquals("100元", text(payment, "wd_tv_pay_money_h"));
        // Each answer applies to one order only. Answers 2, 3, 4 and 1 are expected to reach the
        // listener as 2, 1, 1 and 0: 1 becomes success, and 3 and 4 become failure.
        int[] answers = {2, 3, 4, 1};
        for (int answer : answers) {
            WdAlipayService.answerNextPay(answer);
            payAndWait(payment, "wd_rl_pay_alipay_h");
        }
        assertEquals(java.util.Arrays.asList(2, 1, 1, 0), results);

        // The paid order left a dialog showing. Confirming it opens binding with source
        // BINDING_PAY, and closing binding also finishes the payment screen.
        WdBaseDialog dialog = (WdBaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ResUtils.id(payment, "wd_btn_dialog_confirm")).performClick();
        WdBindingActivity binding = next(WdBindingActivity.class);
        assertEquals(AnalyticsConfig.BINDING_PAY, binding.getIntent().getIntExtra("source", 0));
        click(binding, "wd_iv_binding_close");
        assertTrue(payment.isFinishing());
    }

    @Test
    public void moneyIsAmountOverRateAndFailedOrdersTellTheListener1() throws Exception {
        loginAndWait("player01", "pass0001");
        results.clear();
        // An amount of 1000 shows as 100 and 5 shows as 0, which fits integer division by a rate
        // of 10.
        assertEquals("100元", text(pay(1000), "wd_tv_pay_money_v"));
        WdPaymentActivity payment = pay(5);
        assertEquals("0元", text(payment, "wd_tv_pay_money_v"));
        // An order with zero money is expected to fail with 1.
        payAndWait(payment, "wd_rl_pay_alipay_v");
        assertEquals(1, results.get(0));

        // With the server stopped, the jdpay order cannot be placed and is also expected to report
        // 1.
        server.stop();
        payAndWait(payment, "wd_rl_pay_jdpay_v");
        assertEquals(1, results.get(1));
    }

    /**
     * Starts a payment for the amount, picks up the payment screen, and idles once so its fields
     * are filled before the caller reads them.
     */
    private WdPaymentActivity pay(int amount) {
        PayInfo payInfo = new PayInfo();
        payInfo.setAmount(amount);
        payInfo.setCpServerId("1");
        payInfo.setCpOrderId("cp-order-1");
        WdGameSDK.getInstance().pay(game, payInfo, (state, order) -> results.add(state));
        WdPaymentActivity payment = next(WdPaymentActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return payment;
    }

    private void payAndWait(WdPaymentActivity payment, String way) throws Exception {
        // Counting first makes the wait end on this click's answer, however many entries results
        // already holds.
        int before = results.size();
        click(payment, way);
        idleUntil(() -> results.size() > before);
    }
}
