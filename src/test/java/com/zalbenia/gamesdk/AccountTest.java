/*
 * Drives the screens reached after login (person center, password change, phone binding, password
 * recovery and vouchers) through SdkTestBase's helpers, and checks views, toasts, listener results
 * and saved preferences. Each test logs in or opens the account screen through the base class,
 * clicks an SDK entry or a float menu item, and picks up each newly started activity with next().
 * SMS codes are read back from the server with lastCode, and the picture code from CodeUtils, so
 * the test can type the right value. The tests expect player02 to be bound to a phone with one
 * voucher, and player01 to be unbound with none.
 */
package com.zalbenia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbenia.gamesdk.base.WdGameSDK;
import com.zalbenia.gamesdk.ui.FlowViewFunctionActivity;
import com.zalbenia.gamesdk.ui.WdAccountActivity;
import com.zalbenia.gamesdk.ui.WdBindingActivity;
import com.zalbenia.gamesdk.ui.WdFindPassActivity;
import com.zalbenia.gamesdk.ui.WdUpdateActivity;
import com.zalbenia.gamesdk.utils.CodeUtils;
import com.zalbenia.gamesdk.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends SdkTestBase {

    /**
     * The phone that player01 binds and recovers with; server.lastCode is looked up by this same
     * string, so the typed value and the lookup must match.
     */
    private static final String PHONE = "13900139000";

    @Test
    public void personCenterShowsAccountBindingAndPhoneRow() throws Exception {
        loginAndWait("player02", "pass0002");
        FlowViewFunctionActivity center = openFromFloat("wd_tv_float_personcenter");
        assertEquals("已绑定", text(center, "personcenter_bind_attion"));
        // A bound account's phone row is expected not to be clickable, so binding cannot be
        // started from it again.
        assertFalse(view(center, "personcenter_bind_phone").isClickable());

        // A second login on the same game switches the user, so the center is reopened to read
        // player01's state: unbound, with the bind row shown.
        loginAndWait("player01", "pass0001");
        center = openFromFloat("wd_tv_float_personcenter");
        assertEquals("账号：player01", text(center, "personcenter_account"));
        assertEquals("未绑定", text(center, "personcenter_bind_attion"));
        assertEquals(View.VISIBLE, view(center, "personcenter_bind_phone").getVisibility());
    }

    @Test
    public void changePasswordThenLoginWithTheNewOne() throws Exception {
        WdUpdateActivity update = openUpdate();
        fillUpdate(update, "pass0001", "newpass01", "newpass01");
        waitForToast("修改密码成功");
        // After openUpdate, results holds the first login's state and user; clearing it makes
        // index 0 the state of this new login, where 0 is success.
        results.clear();
        loginAndWait("player01", "newpass01");
        assertEquals(0, results.get(0));
    }

    @Test
    public void changePasswordRules() throws Exception {
        WdUpdateActivity update = openUpdate();
        // The first four rules are expected to be rejected on the screen itself, so their toasts
        // are read at once; the wrong old password is only known after an answer, hence
        // waitForToast.
        fillUpdate(update, "pass0001", "", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        fillUpdate(update, "pass0001", "newpass01", "newpass02");
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // "new#01" has six characters, which is inside 6~18, so it is the '#' that is expected to
        // break the rule, not the length.
        fillUpdate(update, "pass0001", "new#01", "new#01");
        assertEquals("密码不符合要求，请输入6~18位的新密码", ShadowToast.getTextOfLatestToast());
        fillUpdate(update, "pass0001", "pass0001", "pass0001");
        assertEquals("新密码不能与原密码一致", ShadowToast.getTextOfLatestToast());
        fillUpdate(update, "wrongpass", "newpass01", "newpass01");
        waitForToast("原密码错误");
    }

    @Test
    public void bindPhoneFromThePersonCenter() throws Exception {
        loginAndWait("player01", "pass0001");
        FlowViewFunctionActivity center = openFromFloat("wd_tv_float_personcenter");
        click(center, "personcenter_bind_phone");
        WdBindingActivity binding = next(WdBindingActivity.class);
        sendBindingCode(binding);
        // The SMS code is taken from the server's record for PHONE after sendBindingCode saw the
        // sent toast, so a code exists by now.
        type(binding, "wd_et_binding_validate", server.lastCode(PHONE));
        click(binding, "wd_btn_binding");
        // The center that is already open is expected to refresh its label by itself after
        // binding, without being reopened.
        idleUntil(() -> "已绑定".equals(text(center, "personcenter_bind_attion")));
        assertTrue(PreferencesUtils.getBinding());
        assertEquals(PHONE, PreferencesUtils.getPhone());
    }

    @Test
    public void bindPhoneRules() throws Exception {
        loginAndWait("player01", "pass0001");
        // The binding screen is opened directly through the SDK with source 3. The listener
        // records only states, so results holds the login's state and user at 0 and 1, and binding
        // states from 2 on.
        WdGameSDK.getInstance().binding(game, 3, (state, msg) -> results.add(state));
        WdBindingActivity binding = next(WdBindingActivity.class);
        // Five digits is not a valid phone, so the field gets an error and no code is requested.
        type(binding, "wd_et_binding_username", "12345");
        click(binding, "wd_btn_binding_validate");
        assertNotNull(((EditText) view(binding, "wd_et_binding_username")).getError());
        sendBindingCode(binding);
        // One code has already been sent; the third further click is expected to hit the request
        // limit, and its toast is the latest one.
        click(binding, "wd_btn_binding_validate");
        click(binding, "wd_btn_binding_validate");
        click(binding, "wd_btn_binding_validate");
        assertEquals("获取验证码超过限制次数", ShadowToast.getTextOfLatestToast());

        type(binding, "wd_et_binding_validate", "wrong");
        click(binding, "wd_btn_binding");
        // A wrong code gives the listener state 1 at index 2, and the binding flag stays false.
        idleUntil(() -> results.size() > 2);
        assertEquals(1, results.get(2));
        assertFalse(PreferencesUtils.getBinding());
        // Closing reports 4 to the listener at index 3 and finishes the screen.
        click(binding, "wd_iv_binding_close");
        assertEquals(4, results.get(3));
        assertTrue(binding.isFinishing());
    }

    @Test
    public void findPasswordThenTheAccountScreenIsFilled() throws Exception {
        WdFindPassActivity find = openFindPass("player02");
        type(find, "wd_et_pass_find_phone", "13800138000");
        // The picture code comes from CodeUtils' singleton so the check on the button passes; the
        // next test shows that a changed code is rejected.
        type(find, "wd_et_pass_find_validate", CodeUtils.getInstance().getCode());
        click(find, "wd_btn_pass_find");
        // For player02 with this phone, the screen is expected to switch from the find view to the
        // modify view once the server answers.
        idleUntil(() -> view(find, "wd_account_pass_modify").getVisibility() == View.VISIBLE);
        type(find, "wd_et_pass_modify_validate", server.lastCode("13800138000"));
        type(find, "wd_et_pass_modify_username", "newpass02");
        click(find, "wd_btn_pass_modify");
        // Saving the new password starts the account screen only after an answer, so wait until a
        // start is recorded before next() takes it.
        waitForStart();
        WdAccountActivity account = next(WdAccountActivity.class);
        // The account screen is expected to be prefilled with the user name and the new password.
        assertEquals("player02", text(account, "wd_et_account_username"));
        assertEquals("newpass02", text(account, "wd_et_account_password"));
    }

    @Test
    public void findPasswordChecksThePictureCodeAndAnUnboundUserGetsTheNotBoundView() throws Exception {
        WdFindPassActivity find = openFindPass("player01");
        type(find, "wd_et_pass_find_phone", PHONE);
        // One appended character makes the picture code wrong: the field gets an error and no SMS
        // is sent, so lastCode stays null.
        type(find, "wd_et_pass_find_validate", CodeUtils.getInstance().getCode() + "x");
        click(find, "wd_btn_pass_find");
        assertNotNull(((EditText) view(find, "wd_et_pass_find_validate")).getError());
        assertNull(server.lastCode(PHONE));

        type(find, "wd_et_pass_find_validate", CodeUtils.getInstance().getCode());
        click(find, "wd_btn_pass_find");
        // player01 has no bound phone, so the not-bound view shows, naming the user typed on the
        // account screen.
        idleUntil(() -> view(find, "wd_account_pass_not").getVisibility() == View.VISIBLE);
        assertEquals("player01", text(find, "wd_tv_find_not_username"));
    }

    @Test
    public void findPasswordLimitKeepsTheFindViewAndModifyBackReturnsToIt() throws Exception {
        WdFindPassActivity find = openFindPass("player02");
        type(find, "wd_et_pass_find_phone", "13800138000");
        type(find, "wd_et_pass_find_validate", CodeUtils.getInstance().getCode());
        // Each round sends a code, moves to the modify view and goes back, and the back button
        // must restore the find view. After three sends, the fourth is refused with the limit
        // toast, and the find view stays.
        for (int i = 0; i < 3; i++) {
            click(find, "wd_btn_pass_find");
            idleUntil(() -> view(find, "wd_account_pass_modify").getVisibility() == View.VISIBLE);
            click(find, "wd_iv_pass_modify_back");
            assertEquals(View.VISIBLE, view(find, "wd_account_pass_find").getVisibility());
        }
        click(find, "wd_btn_pass_find");
        waitForToast("获取验证码超过限制次数");
        assertEquals(View.VISIBLE, view(find, "wd_account_pass_find").getVisibility());
        assertEquals(View.GONE, view(find, "wd_account_pass_modify").getVisibility());
    }

    @Test
    public void vouchersFromThePersonCenterAndTheNoneViewOnTheGiftPage() throws Exception {
        loginAndWait("player02", "pass0002");
        FlowViewFunctionActivity center = openFromFloat("wd_tv_float_personcenter");
        click(center, "personcenter_voucher");
        idleUntil(() -> {
            ListView list = (ListView) view(center, "voucher_list");
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = (ListView) view(center, "voucher_list");
        // getView with no convertView builds a fresh row from the adapter, so its text views can
        // be read without the list being laid out.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("演示游戏", ((android.widget.TextView) view(item, "voucheritem_gamename")).getText().toString());
        assertEquals("2027-12-31到期", ((android.widget.TextView) view(item, "voucheritem_moneyoverdue")).getText().toString());

        loginAndWait("player01", "pass0001");
        FlowViewFunctionActivity gift = openFromFloat("wd_tv_float_gift");
        // For player01 the gift page is expected to show the empty notice and hide the list.
        idleUntil(() -> view(gift, "voucher_no_attention").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(gift, "voucher_list").getVisibility());
    }

    /**
     * Logs in player01 with its original password, then opens the password-change screen from the
     * person center.
     */
    private WdUpdateActivity openUpdate() throws Exception {
        loginAndWait("player01", "pass0001");
        click(openFromFloat("wd_tv_float_personcenter"), "personcenter_change_pwd");
        return next(WdUpdateActivity.class);
    }

    /**
     * Types the old, new and repeated passwords and submits; the caller then reads or waits for
     * the toast.
     */
    private static void fillUpdate(WdUpdateActivity update, String old, String newPass, String again) {
        type(update, "wd_et_pass_update_username", old);
        type(update, "wd_et_pass_update_username_new", newPass);
        type(update, "wd_et_pass_update_username_again", again);
        click(update, "wd_btn_pass_update");
    }

    /**
     * Requests a code for PHONE and returns only after the sent toast, so server.lastCode(PHONE)
     * has a value afterwards.
     */
    private void sendBindingCode(WdBindingActivity binding) throws Exception {
        type(binding, "wd_et_binding_username", PHONE);
        click(binding, "wd_btn_binding_validate");
        waitForToast("验证码已发送");
    }

    /**
     * Starts a login without submitting it, types the user name and follows the find-password
     * link; the find screen uses the name typed here, as the not-bound view shows.
     */
    private WdFindPassActivity openFindPass(String uname) {
        WdGameSDK.getInstance().login(game, (state, user) -> results.add(state));
        WdAccountActivity account = next(WdAccountActivity.class);
        type(account, "wd_et_account_username", uname);
        click(account, "wd_tv_account_find_pass");
        return next(WdFindPassActivity.class);
    }
}
