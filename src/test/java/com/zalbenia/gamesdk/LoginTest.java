package com.zalbenia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbenia.gamesdk.base.WdCache;
import com.zalbenia.gamesdk.bean.GameInfo;
import com.zalbenia.gamesdk.bean.UserInfo;
import com.zalbenia.gamesdk.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import android.view.View;

public class LoginTest extends SdkTestBase {

    @Test
    public void initCachesGameInfoAndKeepsDeviceId() throws Exception {
        GameInfo gameInfo = (GameInfo) WdCache.get(app).getWdObject("game_info");
        assertEquals("演示游戏", gameInfo.getName());
        assertEquals(1, gameInfo.getPhone_view());
        assertEquals("1001", PreferencesUtils.getAppId());
        String deviceId = PreferencesUtils.getDeviceId();
        assertFalse(deviceId.isEmpty());
        init("1001");
        assertEquals(deviceId, PreferencesUtils.getDeviceId());
    }

    @Test
    public void loginGivesTheUserAndShowsTheFloatButton() throws Exception {
        loginAndWait("player01", "pass0001");
        assertEquals(0, results.get(0));
        assertEquals("player01", ((UserInfo) results.get(1)).getUname());
        assertEquals("20001", PreferencesUtils.getUserId());
        View floatView = ReflectionHelpers.getField(floatService, "mFloatButtonView");
        assertTrue(floatView.isAttachedToWindow());
        assertEquals(View.VISIBLE, floatView.getVisibility());
    }
}
