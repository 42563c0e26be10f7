package com.zalbenia.gamesdk.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalbenia.gamesdk.bean.OrderInfo;
import com.zalbenia.gamesdk.bean.PayInfo;
import com.zalbenia.gamesdk.listener.WdAlipayListener;

/**
 * Stand-in for the Alipay channel (billing is not rebuilt here). Every order is answered 2,
 * cancelled and unpaid, on the main thread; only a test's own call to answerNextPay changes the
 * answer, for the next order alone.
 */
public class WdAlipayService {

    private static final int CANCELLED = 2;
    private static int nextAnswer = CANCELLED;

    public static WdAlipayService getInstance(Activity activity) {
        return new WdAlipayService();
    }

    /** For tests: the answer that the next order gets. */
    public static void answerNextPay(int code) {
        nextAnswer = code;
    }

    public void pay(PayInfo payInfo, final OrderInfo orderInfo, final WdAlipayListener<OrderInfo> listener) {
        final int answer = nextAnswer;
        nextAnswer = CANCELLED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCallback(answer, orderInfo);
            }
        });
    }
}
