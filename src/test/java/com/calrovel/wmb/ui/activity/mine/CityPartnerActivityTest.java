/*
 * Walks the city partner application from its input checks to a second, refused submission. The
 * screen checks the phone before sending a code and the contact before submitting. The area is
 * chosen level by level in the selector dialog through pickArea. Success opens a confirm screen
 * whose return button finishes both screens.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.click;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.follow;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.pickArea;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 58: apply to be a city partner. */
@RunWith(RobolectricTestRunner.class)
public class CityPartnerActivityTest extends TestServer.AppTest {
    @Test
    public void appliesOnceWithTheSmsCode() throws Exception {
        CityPartnerActivity a = start(CityPartnerActivity.class);
        // With the phone field empty, the code request is refused locally.
        assertEquals("请输入手机号码", clickForToast(a, R.id.tv_msgCode));
        assertEquals("请填写联系人", clickForToast(a, R.id.tv_city_partner_confirm));
        type(a, R.id.et_contactBy, "王五");
        type(a, R.id.et_mobile, "13655556666");
        assertEquals("发送验证码成功", clickForToast(a, R.id.tv_msgCode));
        type(a, R.id.et_mechanismName, "朝阳健康中心");
        click(a, R.id.ll_choose_area);
        // Three levels. Each name is picked only after its level's list has loaded it.
        pickArea("北京市", "北京城区", "朝阳区");
        // The area text is filled asynchronously after the last pick.
        TestServer.await(() -> !text(a, R.id.tv_areaInfo).isEmpty());
        assertEquals("北京市北京城区朝阳区", text(a, R.id.tv_areaInfo));
        type(a, R.id.et_msgCode, TestServer.smsCode("13655556666"));
        type(a, R.id.et_password, "partner1");
        assertEquals("添加成功", clickForToast(a, R.id.tv_city_partner_confirm));
        CityPartnerConfirmActivity done = follow(a, CityPartnerConfirmActivity.class);
        // The first screen still holds the same phone, so submitting again hits the server's rule
        // of one application per phone.
        assertEquals("该手机号已提交过申请，请等待审核", clickForToast(a, R.id.tv_city_partner_confirm));
        click(done, R.id.tv_city_partner_return);
        assertTrue(done.isFinishing());
        // Returning from the confirm screen also finishes the application screen.
        assertTrue(a.isFinishing());
    }
}
