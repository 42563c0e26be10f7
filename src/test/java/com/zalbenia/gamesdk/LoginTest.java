/*
 * Checks SDK init and the login screen: game info cached and a device id kept across inits, a
 * successful login that saves the user and shows the float button only while the game is on top,
 * the input checks, a server's error message, and the help and agreement texts.
 */
package com.zalbenia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.base.WdSDKControl;
import com.zalbenia.gamesdk.bean.GameInfo;
import com.zalbenia.gamesdk.bean.UserInfo;
import com.zalbenia.gamesdk.ui.FlowViewFunctionActivity;
import com.zalbenia.gamesdk.ui.WdAccountActivity;
import com.zalbenia.gamesdk.ui.WdHelpActivity;
import com.zalbenia.gamesdk.ui.WdPaymentActivity;
import com.zalbenia.gamesdk.ui.WdProtocolActivity;
import com.zalbenia.gamesdk.utils.PreferencesUtils;
import com.zalbenia.gamesdk.utils.ResUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends SdkTestBase {

    @Test
    public void initCachesGameInfoAndKeepsDeviceId() throws Exception {
        GameInfo gameInfo = (GameInfo) WdCache.get(app).getWdObject("game_info");
        assertEquals("演示游戏", gameInfo.getName());
        assertEquals(1, gameInfo.getPhone_view());
        assertEquals("1001", PreferencesUtils.getAppId());
        String deviceId = PreferencesUtils.getDeviceId();
        assertFalse(deviceId.isEmpty());
        // A second init with the same app id must keep the device id created by the first one.
        init("1001");
        assertEquals(deviceId, PreferencesUtils.getDeviceId());
    }

    @Test
    public void loginGivesTheUserAndShowsTheFloatButtonOverTheGameOnly() throws Exception {
        loginAndWait("player01", "pass0001");
        assertEquals(0, results.get(0));
        assertEquals("player01", ((UserInfo) results.get(1)).getUname());
        assertEquals("20001", PreferencesUtils.getUserId());
        // The float view is a private field of the service, so it is read by reflection.
        View floatView = ReflectionHelpers.getField(floatService, "mFloatButtonView");
        assertTrue(floatView.isAttachedToWindow());
        assertEquals(View.VISIBLE, floatView.getVisibility());
        // onTop changes which activity the activity manager reports on top: with the payment
        // screen the button is expected to hide, and with the game's plain Activity it shows
        // again.
        onTop(WdPaymentActivity.class);
        idleUntil(() -> floatView.getVisibility() == View.GONE);
        onTop(Activity.class);
        idleUntil(() -> floatView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyFieldSendsNothingAndAWrongPasswordShowsTheServersMsg() throws Exception {
        // An empty password is expected to put an error on its field; an empty user name then does
        // the same on the name field.
        WdAccountActivity account = login("player01", "");
        assertNotNull(((EditText) view(account, "wd_et_account_password")).getError());
        type(account, "wd_et_account_username", "");
        type(account, "wd_et_account_password", "pass0001");
        click(account, "wd_btn_account_login");
        assertNotNull(((EditText) view(account, "wd_et_account_username")).getError());
        // The sleep and a single idle give any request that was sent by mistake time to answer; no
        // toast at all means none was sent.
        Thread.sleep(200);
        idleUntil(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        type(account, "wd_et_account_username", "player01");
        type(account, "wd_et_account_password", "wrong-pass");
        click(account, "wd_btn_account_login");
        waitForToast("用户名或密码错误");
        // A rejected login never calls the listener and leaves no user in WdSDKControl.
        assertTrue(results.isEmpty());
        assertNull(WdSDKControl.getInstance().userInfo);
    }

    @Test
    public void helpAndUserAgreementShowTheirTexts() throws Exception {
        WdAccountActivity account = loginAndWait("player01", "pass0001");
        click(account, "wd_tv_account_protocol");
        WdProtocolActivity protocol = next(WdProtocolActivity.class);
        // The text is compared with the string resource instead of a literal, so the test follows
        // changes to the resource.
        assertEquals(app.getString(ResUtils.string(app, "wd_protocol")), text(protocol, "wd_protocol_content"));

        FlowViewFunctionActivity center = openFromFloat("wd_tv_float_personcenter");
        click(center, "personcenter_QA");
        WdHelpActivity help = next(WdHelpActivity.class);
        assertEquals("问题反馈", text(help, "wd_tv_title_center"));
        assertEquals(app.getString(ResUtils.string(app, "wd_help")), text(help, "wd_protocol_content"));
    }
}
