/*
 * Gives each test a fresh game. Before it, the SDK's user is cleared, a GameServer is started, a
 * plain Activity stands in as the game, the activity manager reports the app in the foreground
 * with the game on top, and the float button service is bound; then init runs. Tests drive screens
 * with view, type and click, take each started activity with next, and wait with idleUntil, since
 * answers arrive off the main thread. results collects, in call order, whatever the SDK's
 * listeners report.
 */
package com.zalbenia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.base.WdGameSDK;
import com.zalbenia.gamesdk.base.WdSDKControl;
import com.zalbenia.gamesdk.bean.GameInfo;
import com.zalbenia.gamesdk.bean.UserInfo;
import com.zalbenia.gamesdk.listener.WdLoginListener;
import com.zalbenia.gamesdk.service.FloatButtonService;
import com.zalbenia.gamesdk.stubs.GameServer;
import com.zalbenia.gamesdk.ui.FlowViewFunctionActivity;
import com.zalbenia.gamesdk.ui.WdAccountActivity;
import com.zalbenia.gamesdk.utils.ResUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Does the game's part for the tests: starts the server stand-in, inits the SDK from a plain
 * activity and follows the screens that the SDK opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected GameServer server;
    protected Application app;
    protected Activity game;
    protected FloatButtonService floatService;
    /**
     * Shared by every listener in call order, and tests read it by index, so they clear it when
     * earlier entries would shift the positions.
     */
    protected final List<Object> results = new ArrayList<Object>();

    @Before
    public void startGame() throws Exception {
        // userInfo is a field of the singleton and outlives a test, so it is reset before anything
        // else runs.
        WdSDKControl.getInstance().userInfo = null;
        server = GameServer.start(443);
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers this package's process as foreground in the shadow activity manager, for SDK
        // code that reads the running processes.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 0, null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        onTop(Activity.class);
        // Robolectric answers a bindService for FloatButtonService with this binder, so the SDK
        // binds to this same instance, which tests then read through floatService.
        floatService = Robolectric.setupService(FloatButtonService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatButtonService.class),
                floatService.onBind(null));
        // Every test starts already initialized for app 1001, because init waits for the game
        // info.
        init("1001");
    }

    @After
    public void stopServer() {
        // Destroying the service and stopping the server after each test lets the next startGame
        // start over on the same port.
        floatService.onDestroy();
        server.stop();
    }

    protected void init(String appId) throws Exception {
        WdGameSDK.getInstance().init(game, appId, "app-key");
        // The wait is for a game_info with the requested appid, not just any game_info, because a
        // second init finds the earlier one already cached.
        idleUntil(() -> {
            GameInfo gameInfo = (GameInfo) WdCache.get(app).getWdObject("game_info");
            return gameInfo != null && appId.equals(gameInfo.getAppid());
        });
    }

    /** Does the host's part: reports that activity on top of the running task. */
    protected void onTop(Class<? extends Activity> activity) {
        RunningTaskInfo task = new RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        // setTasks replaces the whole list, so exactly one task is reported, with this activity on
        // top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Idles the main looper until the condition holds, as answers arrive from other threads. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds of idling plus a 10 ms sleep give about five seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling before each check lets callbacks posted from other threads run on the main
            // looper first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for an answer");
    }

    /** Builds the activity that was started last, from its intent, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent, so each started screen can be taken only
        // once, in start order; waitForStart peeks and leaves it in place.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist when next
        // returns it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(ResUtils.id(activity, id));
    }

    protected static View view(View root, String id) {
        // Resolves the id with the root's own context, so this works for views not inside an
        // activity, such as the float button.
        return root.findViewById(ResUtils.id(root.getContext(), id));
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static void type(Activity activity, String id, String value) {
        ((TextView) view(activity, id)).setText(value);
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
    }

    /** Logs in through the account screen that login opens; returns that screen. */
    protected WdAccountActivity login(String uname, String pwd) throws Exception {
        // Each callback adds two entries, the state and then the user, so one login adds two
        // results.
        WdGameSDK.getInstance().login(game, new WdLoginListener() {
            @Override
            public void onCallBack(int state, UserInfo userInfo) {
                results.add(state);
                results.add(userInfo);
            }
        });
        WdAccountActivity account = next(WdAccountActivity.class);
        type(account, "wd_et_account_username", uname);
        type(account, "wd_et_account_password", pwd);
        // The call returns at once; the answer comes later, and loginAndWait waits for it.
        click(account, "wd_btn_account_login");
        return account;
    }

    protected WdAccountActivity loginAndWait(String uname, String pwd) throws Exception {
        // Counting first makes the wait end on this login's entries even when results already
        // holds earlier ones.
        int before = results.size();
        WdAccountActivity account = login(uname, pwd);
        idleUntil(() -> results.size() > before);
        return account;
    }

    /** Opens an entry of the float button's menu: "wd_tv_float_personcenter" or "wd_tv_float_gift". */
    protected FlowViewFunctionActivity openFromFloat(String entry) {
        View floatView = ReflectionHelpers.getField(floatService, "mFloatButtonView");
        // Clicking the icon opens the float menu, which has to happen before an entry in it can be
        // clicked.
        view(floatView, "wd_iv_float_icon").performClick();
        view(floatView, entry).performClick();
        FlowViewFunctionActivity flow = next(FlowViewFunctionActivity.class);
        // Idles once so the opened page has built its views before tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return flow;
    }

    protected static void waitForToast(final String text) throws Exception {
        // Only the latest toast is checked, so a toast with the same text shown earlier and still
        // the latest would end the wait at once.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void waitForStart() throws Exception {
        // peekNextStartedActivity leaves the intent queued, so next() can still take it
        // afterwards.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    }
}
