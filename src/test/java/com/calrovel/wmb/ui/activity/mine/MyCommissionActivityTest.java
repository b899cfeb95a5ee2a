/*
 * Robolectric tests of the commission screens, run as a logged-in member. The tests join the
 * programme through the confirm dialog, and read the invite link and count. They copy, share and
 * save the invite, and list invited members by level in CommissionManagerActivity's pager. The
 * last two tests close or rebuild the members screen while replies are pending. In the stored
 * state, Share.getIsCommiss reads "1" for a non-member and "0" for a member.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.toast;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.await;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.column;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.dialog;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.follow;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.leave;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.open;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.page;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.pullDown;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.recreatedPage;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.row;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.net.ChenBangControllor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Jobs 69-71: join the commission programme, invite (link, copy, share, poster), see the members invited. */
@RunWith(RobolectricTestRunner.class)
public class MyCommissionActivityTest extends LoginHelper.LoggedIn {
    /** Joins on the server and logs in again, so the app holds the member as a commission member. */
    private static MyCommissionActivity openAsMember() throws Exception {
        // The join happens on the server only, so a fresh login is needed before Share reports the
        // member flag. The screen is opened only after that, so it renders the member layout.
        ask(ChenBangControllor.getInstance()::addCommission, "memgerId", "1");
        LoginHelper.logIn();
        await(() -> "0".equals(Share.get().getIsCommiss()));
        MyCommissionActivity a = open(MyCommissionActivity.class);
        // The invite code is awaited so callers start from a loaded screen.
        await(() -> text(a, R.id.tv_cede).equals("WMB001"));
        return a;
    }

    @Test
    public void joinsTheCommissionProgramme() throws Exception {
        // A non-member gets the commission web page (type=2) and a join button, and the member
        // section is hidden.
        assertEquals("1", Share.get().getIsCommiss());
        MyCommissionActivity a = open(MyCommissionActivity.class);
        WebView web = a.findViewById(R.id.web_commission);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("cowboy-api/commission.html?type=2"));
        assertEquals(View.GONE, a.findViewById(R.id.sv_isCommiss).getVisibility());
        a.findViewById(R.id.tv_join_commission).performClick();
        // The reset comes after the join tap and before the dialog confirm, so the awaited toast
        // can only be the join reply.
        ShadowToast.reset();
        dialog().findViewById(R.id.tv_dialog_right).performClick();
        await(() -> toast() != null);
        assertEquals("欢迎您成为云舟优选销售一员", toast());
        assertEquals("0", Share.get().getIsCommiss());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_isCommiss).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_join_commission).getVisibility());
        // The server is checked too: it now holds the member's invite code.
        assertEquals("WMB001", new JSONObject(ask(ChenBangControllor.getInstance()::getMyCommCord)).getString("inviteCode"));
    }

    @Test
    public void showsTheInviteAndCopiesSharesAndSavesIt() throws Exception {
        MyCommissionActivity a = openAsMember();
        String link = text(a, R.id.tv_commLink);
        // The link ends with the member's invite code, and the copy must put exactly that text on
        // the clipboard.
        assertTrue(link.endsWith("invite.html?inviteCode=WMB001"));
        assertEquals("已邀请次数1次", text(a, R.id.tv_commissionCount));
        assertEquals("复制成功", clickForToast(a, R.id.tv_copy));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(R.id.iv_commission_share).performClick();
        dialog().findViewById(R.id.tv_share_wx).performClick();
        // The share is checked only through the system chooser: the wrapped intent's text must
        // contain the invite link.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(link));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.iv_commission_share).performClick();
        ShadowToast.reset();
        // Any toast marks the save as finished. The test then checks the gallery insert, not the
        // toast text.
        dialog().findViewById(R.id.tv_save_photo).performClick();
        await(() -> toast() != null);
        // The poster was downloaded and put into the gallery (this JVM may refuse closing the stream Robolectric hands out).
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(a.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());
        assertEquals("image/png", saved.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void listsTheMembersInvitedByLevel() throws Exception {
        MyCommissionActivity a = openAsMember();
        a.findViewById(R.id.tv_seller).performClick();
        CommissionManagerActivity manager = follow(a, CommissionManagerActivity.class);
        // Tab 0 of the pager lists first-level members with their points, and tab 1 lists
        // second-level ones.
        RecyclerView first = page(manager, R.id.vp_achievements, 0).findViewById(R.id.rv_achievements);
        assertEquals(Collections.singletonList("小王"), column(first, R.id.tv_memberName, 1));
        assertEquals("累计积分120", text(row(first, 0), R.id.tv_totalConsumptionAmount1));
        RecyclerView second = page(manager, R.id.vp_achievements, 1).findViewById(R.id.rv_achievements);
        assertEquals(Collections.singletonList("小李"), column(second, R.id.tv_memberName, 1));
    }

    @Test
    public void aLoginExpiryLandingAfterTheMembersWereLeftOpensNothing() throws Exception {
        CommissionManagerActivity manager = open(CommissionManagerActivity.class);
        RecyclerView first = page(manager, R.id.vp_achievements, 0).findViewById(R.id.rv_achievements);
        column(first, R.id.tv_memberName, 1);
        // Login is marked as gone just before the refresh, so the reply arrives as a login expiry.
        // leave closes the screen first and only then lets the reply land, which must start no
        // login screen.
        Share.get().saveIsLogin("0");
        pullDown(first);
        leave(manager);
        assertNull(shadowOf(manager).getNextStartedActivity());
    }

    @Test
    public void theSecondLevelShowsItsMembersAgainAfterARotation() throws Exception {
        // The tab restored at index 1 after the rebuild must load its list again rather than stay
        // empty.
        RecyclerView second = recreatedPage(CommissionManagerActivity.class, R.id.vp_achievements, 1).findViewById(R.id.rv_achievements);
        assertEquals(Collections.singletonList("小李"), column(second, R.id.tv_memberName, 1));
    }
}
