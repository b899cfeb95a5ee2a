/*
 * Checks that picking a picture from the album replaces the user's avatar on the server and in
 * local preferences. The test grants the permissions up front and taps the album button. It then
 * catches the GET_CONTENT request, writes a small PNG into the cache, and hands its file Uri back
 * as the pick result. Finishing the activity marks the end of the upload. The saved avatar path
 * must have moved off the seeded value and must match the server's `memberAvatar`.
 */
package com.calrovel.wmb.ui.activity.mine.setting;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.click;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.me;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.calrovel.base.sharepreference.Share;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Job 48: a new avatar picked from the album goes to the server as base64. */
@RunWith(RobolectricTestRunner.class)
public class SettingAirActivityTest extends LoginHelper.LoggedIn {
    @Test
    public void uploadsAnAvatarFromTheAlbum() throws Exception {
        // Granted ahead of time so the album tap goes straight to the picker instead of stopping
        // at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // tag=user selects the flow that uploads the picture as the member's avatar.
        SettingAirActivity a = start(SettingAirActivity.class, "tag", "user");
        click(a, R.id.tv_settingAir_fromAlbum);
        // The album button starts the picker for a result; the captured intent is reused below so
        // the reply matches that request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 ARGB bitmap saved at full PNG quality is enough to go through decoding and
            // base64 encoding.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer carries only the file Uri, which the activity reads back from the
        // cache directory.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The activity finishes only after the server has accepted the upload, so the checks below
        // see the final state.
        TestServer.await(a::isFinishing);
        // The local copy must have changed from the seeded path and must equal what the server now
        // reports.
        assertNotEquals("/img/avatar/1.png", Share.get().getUserImg());
        assertEquals(Share.get().getUserImg(), me().getString("memberAvatar"));
    }
}
