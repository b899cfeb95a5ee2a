/*
 * Opens the review screen from the to-review tab of the orders screen and submits a review with a
 * rating, text and a photo. The photo arrives in two hops. The grade screen starts an intermediate
 * screen for a result, which starts its own picker. The test answers that picker with a file URI,
 * then relays the intermediate screen's result back to the grade screen. The review is then
 * checked on the server through the order's evaluation status and the goods' comment list. A
 * second test submits without text and expects the order to stay unreviewed.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.net.ChenBangControllor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Job 78: reviewing a completed order with stars, text and a photo. */
public class GradeActivityTest extends MyOrdersActivitySupport {
    /** The review screen as the "去评价" button of the to-review tab opens it (with the order fetched first). */
    private static GradeActivity fromTheList() throws Exception {
        // tag 4 opens the orders screen on its fifth page, the to-review tab.
        MyOrdersActivity orders = start(MyOrdersActivity.class, extras("tag", 4));
        ViewPager pager = orders.findViewById(R.id.vp_orders);
        // Searches the tab fragment's view for the button, waiting until the list has loaded it.
        awaitText(((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView(), "去评价").performClick();
        // The button fetches the order first, so the next screen is queued only after that reply.
        // peek leaves the Intent in the queue for follow to take.
        TestServer.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        GradeActivity a = (GradeActivity) follow(orders);
        // Waits for the order's goods to show in the grade list.
        awaitText(a.findViewById(R.id.rv_grade), "复合维生素片");
        return a;
    }

    @Test
    public void reviewsAnOrderWithAPhoto() throws Exception {
        // Granted up front so that any check for reading storage passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GradeActivity a = fromTheList();
        ((RatingBar) a.findViewById(R.id.rb_grade)).setRating(4);
        ((EditText) a.findViewById(R.id.et_grade_content)).setText("吃了一个月，效果不错");

        GridView photos = a.findViewById(R.id.gv_add_gradeImg);
        // The first grid cell is the add cell while no photo is attached.
        photos.getChildAt(0).performClick();
        // Keeps the for-result Intent so the intermediate screen's result can be delivered back
        // under it at the end.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity picker = follow(a);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "review.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The inner picker is answered with a file URI as its result data.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The intermediate screen finishes as soon as it has the photo.
        assertTrue(picker.isFinishing());
        // Passes the intermediate screen's result code and Intent back to the grade screen.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The photo is attached to the first goods item of the list.
        assertEquals(1, a.getList().get(0).getImgs().size());

        assertEquals("评价成功", clickForToast(a, R.id.tv_grade_confirm));
        assertTrue(a.isFinishing());
        // order(3) is read from the server, and its evaluationStatus becomes "1" once reviewed.
        assertEquals("1", order(3).getString("evaluationStatus"));
        // Only this review is expected for goods 301, so the first entry is the one just sent.
        JSONObject review = new org.json.JSONArray(ask(ChenBangControllor.getInstance()::comment, "goodsId", "301", "page", "1", "rows", "10")).getJSONObject(0);
        assertEquals("吃了一个月，效果不错", review.getString("gevalContent"));
        assertEquals(4, review.getInt("gevalScores"));
        assertFalse(review.getString("gevalImage").isEmpty());
    }

    @Test
    public void refusesAReviewWithoutText() throws Exception {
        GradeActivity a = fromTheList();
        assertEquals("评论内容不能为空", clickForToast(a, R.id.tv_grade_confirm));
        // The refusal happens locally, so the order stays "0".
        assertEquals("0", order(3).getString("evaluationStatus"));
    }
}
