/*
 * Exercises password login, SMS login, registration and password reset against TestServer. It
 * checks both the toasts each screen shows and what lands in Share and on the server. Tests type
 * and click through AccountSupport, then wait on toasts or on the login flag, because every
 * request answers asynchronously. Each test starts from TestServer.AppTest, and wherever a code is
 * needed it is read back through TestServer.smsCode after a send.
 */
package com.calrovel.wmb.ui.activity.login;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.click;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.me;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 43-46: log in with a password or an SMS code, register, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestServer.AppTest {
    @Test
    public void logsInWithPassword() throws Exception {
        // logIn with no arguments logs in the seeded member. The asserts below check it both
        // locally in Share and on the server through me.
        LoginHelper.logIn();
        assertEquals("13800000000", Share.get().getPhone());
        assertEquals("测试会员", Share.get().getUserName());
        assertEquals("测试会员", me().getString("memberName"));
    }

    @Test
    public void refusesAShortOrWrongPassword() throws Exception {
        AccountLoginActivity a = start(AccountLoginActivity.class);
        type(a, R.id.et_login_account, "13800000000");
        // "123" is three characters, under the six-character minimum, so the screen refuses it
        // without a request. "654321" passes that check and reaches the server, which rejects it.
        type(a, R.id.et_login_password, "123");
        assertEquals("请输入6-18位的密码", clickForToast(a, R.id.tv_login_account));
        type(a, R.id.et_login_password, "654321");
        assertEquals("账号或密码错误", clickForToast(a, R.id.tv_login_account));
        // Neither refusal changes the login flag, which stays "0".
        assertEquals("0", Share.get().getIsLogin());
    }

    @Test
    public void logsInWithSmsCode() throws Exception {
        PhoneLoginActivity a = start(PhoneLoginActivity.class);
        type(a, R.id.et_login_phone, "13800000000");
        // The code must be sent before smsCode can return it.
        assertEquals("发送验证码成功", clickForToast(a, R.id.tv_login_getCode));
        type(a, R.id.et_login_code, TestServer.smsCode("13800000000"));
        click(a, R.id.tv_login_phone);
        // Code login ends in the flag changing, not in a toast. The test waits on Share, then
        // checks the seeded member's id and that the screen closed.
        TestServer.await(() -> "1".equals(Share.get().getIsLogin()));
        assertEquals("1", Share.get().getUserId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusesAWrongSmsCode() throws Exception {
        PhoneLoginActivity a = start(PhoneLoginActivity.class);
        type(a, R.id.et_login_phone, "13800000000");
        // "12" is refused locally as a malformed code, before any code has been sent.
        type(a, R.id.et_login_code, "12");
        assertEquals("请输入正确验证码", clickForToast(a, R.id.tv_login_phone));
        clickForToast(a, R.id.tv_login_getCode);
        // Chooses a six-digit code that differs from the issued one: "111111" if the server sent
        // "000000", otherwise "000000". This guarantees the server refuses it.
        String wrong = TestServer.smsCode("13800000000").equals("000000") ? "111111" : "000000";
        type(a, R.id.et_login_code, wrong);
        assertEquals("验证码错误", clickForToast(a, R.id.tv_login_phone));
        assertEquals("0", Share.get().getIsLogin());
    }

    @Test
    public void registersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        // The new member's name is built from the phone's last four digits: 13911112222 gives
        // 2222, as the asserts show.
        AccountSupport.register("13911112222");
        assertEquals("用户2222", Share.get().getUserName());
        assertEquals("13911112222", Share.get().getPhone());
        assertEquals("用户2222", me().getString("memberName"));
    }

    @Test
    public void registerRefusesAKnownPhoneAndAnEmptyCode() throws Exception {
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.et_register_phone, "13800000000");
        // The seeded phone is refused at the code request, so no code is sent and the empty code
        // field is refused on confirm.
        assertEquals("该手机号已注册", clickForToast(a, R.id.tv_findPwd_getCode));
        type(a, R.id.et_register_pwd, "abc123");
        assertEquals("请输入正确验证码", clickForToast(a, R.id.tv_register_confirm));
    }

    @Test
    public void resetsAForgottenPasswordThenLogsInWithIt() throws Exception {
        FindPwdActivity a = start(FindPwdActivity.class);
        type(a, R.id.et_findPwd_phone, "13800000000");
        assertEquals("发送验证码成功", clickForToast(a, R.id.tv_findPwd_getCode));
        type(a, R.id.et_findPwd_code, TestServer.smsCode("13800000000"));
        type(a, R.id.et_new_pwd, "newpwd88");
        assertEquals("找回密码成功", clickForToast(a, R.id.tv_findPwd_confirm));
        assertTrue(a.isFinishing());
        // Logging in with the new password shows that the server now holds it for this phone.
        LoginHelper.logIn("13800000000", "newpwd88");
    }
}
