/*
 * Checks that feedback is refused until both the content and the phone are filled, then sent, and
 * that the screen closes on success. Runs logged in, with each click's toast awaited through
 * clickForToast.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 56: send feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends LoginHelper.LoggedIn {
    @Test
    public void sendsFeedbackOnceBothFieldsAreFilled() throws Exception {
        FeedbackActivity a = start(FeedbackActivity.class);
        assertEquals("意见反馈", text(a, R.id.layout_title));
        // Content is checked before the phone, so an empty form reports the content first.
        assertEquals("请填写意见", clickForToast(a, R.id.tv_feedback_confirm));
        type(a, R.id.tv_feedback_content, "希望增加夜间模式");
        assertEquals("请填写手机号码", clickForToast(a, R.id.tv_feedback_confirm));
        type(a, R.id.tv_feedback_phone, "13800000000");
        assertEquals("反馈成功", clickForToast(a, R.id.tv_feedback_confirm));
        // The screen finishes only after a successful send.
        assertTrue(a.isFinishing());
    }
}
