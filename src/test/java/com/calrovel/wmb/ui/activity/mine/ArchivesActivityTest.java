/*
 * Opens a family member's health archive from the family list. It exercises adding an entry with a
 * picture, deleting it, and refusing an empty entry. The add screen gets its picture from a
 * simulated picker result pointing at a PNG written to the cache directory. The test then checks
 * the archive list, which is expected to reload once the add screen finishes, and the files the
 * server holds. Helpers from MyFamilyActivityScreens open screens, find rows and read a column of
 * texts once a given row count is reached.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.column;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.familyList;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.follow;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.open;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.net.ChenBangControllor;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Job 64: a member's health archive, opened from the family list: view, add (with a picture), delete. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesActivityTest extends LoginHelper.LoggedIn {
    /**
     * Taps the record button on the first row of the first family list, then builds the archive
     * screen from the Intent that tap queued.
     */
    private static ArchivesActivity openFromFamilyList() throws InterruptedException {
        MyFamilyActivity family = open(MyFamilyActivity.class);
        row(familyList(family, 0), 0).findViewById(R.id.tv_family_record).performClick();
        return follow(family, ArchivesActivity.class);
    }

    @Test
    public void addsAnEntryWithAPictureAndDeletesIt() throws Exception {
        ArchivesActivity archives = openFromFamilyList();
        RecyclerView list = archives.findViewById(R.id.rv_archives);
        // column waits for exactly one row before reading it, so this also checks the seeded
        // archive count.
        assertEquals(Arrays.asList("年度体检报告"), column(list, R.id.tv_archives_description, 1));

        archives.findViewById(R.id.layout_confirm).performClick();
        AddArchivesActivity add = follow(archives, AddArchivesActivity.class);
        ((EditText) add.findViewById(R.id.et_archives_description)).setText("复诊记录");
        add.findViewById(R.id.tv_archives_add_img).performClick();
        // The picker is started for a result, so its Intent comes from the for-result queue and
        // the reply is delivered to it.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(picture()));
        // The result carries the picture paths as a string list under intent_selected_picture,
        // which is how the picker hands them back.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", pictures));
        assertEquals("添加成功", clickForToast(add, R.id.layout_confirm));
        assertTrue(add.isFinishing());
        // Once the list has two rows, the new entry is first, above the seeded one.
        assertEquals(Arrays.asList("复诊记录", "年度体检报告"), column(list, R.id.tv_archives_description, 2));
        // familyId 1 matches the member opened from the first row.
        JSONArray held = new JSONArray(ask(ChenBangControllor.getInstance()::getFamilyFiles, "familyId", "1", "page", "1", "rows", "10"));
        // images is a comma-separated string, so one uploaded picture gives one part.
        assertEquals(1, held.getJSONObject(0).getString("images").split(",").length);

        // Deleting row 0 removes the new entry and leaves only the seeded one.
        row(list, 0).findViewById(R.id.iv_archives_del).performClick();
        assertEquals(Arrays.asList("年度体检报告"), column(list, R.id.tv_archives_description, 1));
    }

    @Test
    public void refusesAnEmptyEntry() throws Exception {
        ArchivesActivity archives = openFromFamilyList();
        archives.findViewById(R.id.layout_confirm).performClick();
        AddArchivesActivity add = follow(archives, AddArchivesActivity.class);
        // Neither a description nor a picture is given, so the screen refuses and stays open.
        assertEquals("请填写档案描述或上传图片", clickForToast(add, R.id.layout_confirm));
        assertFalse(add.isFinishing());
    }

    /** A small picture on the device, as the picker hands back its path. */
    private static String picture() throws Exception {
        // The same path is rewritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "archive.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 ARGB bitmap saved as PNG gives a tiny but valid image file. PNG is lossless,
            // so the quality of 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
