/*
 * Exercises the profile and account screens reached from settings, with the seeded member logged
 * in. Each change is made through a screen's form, and the outcome is checked by toast, by the
 * stored preferences (Share), by the server's member record or by a fresh login. Invalid input
 * must be refused with its toast and leave the stored value as it was. Logging out must clear the
 * stored session.
 */
package com.calrovel.wmb.ui.activity.mine.setting;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.click;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.follow;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.me;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.ui.activity.mine.AboutUsActivity;
import com.calrovel.wmb.ui.activity.mine.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 49, 50, 51, 55 and the settings entries of 56/57: profile, bound phone, login password, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends LoginHelper.LoggedIn {
    @Test
    public void changesNicknameAndSex() throws Exception {
        SettingNickNameActivity name = start(SettingNickNameActivity.class);
        // The nickname field is prefilled with the seeded member name.
        assertEquals("测试会员", text(name, R.id.et_content));
        type(name, R.id.et_content, "新昵称");
        // A successful update shows a toast and closes the screen.
        assertEquals("更新成功", clickForToast(name, R.id.tv_edit_confirm));
        assertTrue(name.isFinishing());
        SettingSexActivity sex = start(SettingSexActivity.class);
        // The seeded member is male, so rb_man starts checked.
        assertTrue(((RadioButton) sex.findViewById(R.id.rb_man)).isChecked());
        click(sex, R.id.rb_woman);
        assertEquals("更新成功", clickForToast(sex, R.id.tv_settingSex_confirm));
        // me() reads the member from the server, so the new nickname is confirmed there, not just
        // on screen.
        assertEquals("新昵称", me().getString("memberName"));
        // Choosing woman stores sex "2" in preferences. The settings screen then shows "女".
        assertEquals("2", Share.get().getUserSex());
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("新昵称", text(settings, R.id.tv_nickName));
        assertEquals("女", text(settings, R.id.tv_settingSex));
    }

    @Test
    public void profileFieldsAreCheckedBeforeAndBySending() throws Exception {
        SettingNickNameActivity name = start(SettingNickNameActivity.class);
        // A nickname of only spaces is refused as empty.
        type(name, R.id.et_content, "  ");
        assertEquals("昵称不能为空", clickForToast(name, R.id.tv_edit_confirm));
        SettingQQActivity qq = start(SettingQQActivity.class);
        assertEquals("10001", text(qq, R.id.et_QQ));
        type(qq, R.id.et_QQ, "12");
        // "12" is refused as a QQ number; 622 then shows the stored QQ is still the seeded 10001.
        assertEquals("QQ号格式不正确", clickForToast(qq, R.id.tv_settingQQ_confirm));
        SettingEmailActivity email = start(SettingEmailActivity.class);
        type(email, R.id.et_email, "a@b.cn");
        // The email is accepted and saved to preferences.
        assertEquals("更新成功", clickForToast(email, R.id.tv_settingEmail_confirm));
        assertEquals("10001", Share.get().getUserQQ());
        assertEquals("a@b.cn", Share.get().getUserEmail());
    }

    @Test
    public void changesLoginPassword() throws Exception {
        SettingPwdActivity a = start(SettingPwdActivity.class);
        type(a, R.id.et_oldPwd, "123456");
        type(a, R.id.et_newPwd, "abc456");
        type(a, R.id.et_againPwd, "abc457");
        // The mismatch is caught even with the correct old password, so the two new fields are
        // compared first.
        assertEquals("两次输入的密码不一样", clickForToast(a, R.id.tv_settingPwd_confirm));
        type(a, R.id.et_oldPwd, "111111");
        type(a, R.id.et_againPwd, "abc456");
        // With matching new fields, a wrong old password is refused.
        assertEquals("原密码错误", clickForToast(a, R.id.tv_settingPwd_confirm));
        type(a, R.id.et_oldPwd, "123456");
        assertEquals("更新成功", clickForToast(a, R.id.tv_settingPwd_confirm));
        // The new password is stored locally. The login below proves the server accepted it too.
        assertEquals("abc456", Share.get().getPwd());
        LoginHelper.logIn("13800000000", "abc456");
    }

    @Test
    public void logsOut() throws Exception {
        SettingActivity a = start(SettingActivity.class);
        assertEquals("13800000000", text(a, R.id.tv_setting_phone));
        assertEquals("男", text(a, R.id.tv_settingSex));
        click(a, R.id.tv_exit);
        // Logging out sets the stored login flag to "0", empties the token and closes the screen.
        TestServer.await(() -> "0".equals(Share.get().getIsLogin()));
        assertEquals("", Share.get().getToken());
        assertTrue(a.isFinishing());
    }

    @Test
    public void opensFeedbackAndAbout() {
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.adv_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // go_grade opens AboutUsActivity.
        click(a, R.id.go_grade);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changesBoundPhoneWithAnSmsCode() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.ll_settingPhone);
        SettingPhoneActivity a = follow(settings, SettingPhoneActivity.class);
        assertEquals("13800000000", text(a, R.id.tv_update_phone));
        type(a, R.id.et_update_new_phone, "1392222");
        // An incomplete number is refused before any code is sent.
        assertEquals("请输入正确手机号", clickForToast(a, R.id.tv_update_code));
        type(a, R.id.et_update_new_phone, "13922223333");
        assertEquals("发送验证码成功", clickForToast(a, R.id.tv_update_code));
        // TestServer.smsCode gives the code the server sent to that number.
        type(a, R.id.et_update_code, TestServer.smsCode("13922223333"));
        assertEquals("更新成功", clickForToast(a, R.id.tv_update_confirm));
        assertTrue(a.isFinishing());
        // the pay-password SMS page masks and sends its code to the new number
        UpdatePayPwdActivity pay = start(UpdatePayPwdActivity.class);
        click(pay, R.id.tv_settingPayPwd_otherWay);
        assertEquals("139****3333", text(pay, R.id.tv_payPwd_phone));
        assertEquals("发送验证码成功", clickForToast(pay, R.id.tv_payPwd_getCode));
        // The member can log in with the new phone and the old password, and the user id is still
        // "1", so the same account was renumbered.
        LoginHelper.logIn("13922223333", "123456");
        assertEquals("1", Share.get().getUserId());
    }
}
