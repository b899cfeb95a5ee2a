/*
 * Drives the family-member screens under Robolectric as a logged-in user, relying on seeded data
 * in which the first pager tab holds one member and the second holds one contact. Each test opens
 * MyFamilyActivity through the shared screen helpers and acts on the two lists. It checks the rows
 * shown and also what the server returns from getMemberFamily. Form fields are filled through the
 * edit helper, so every field change passes through its own EditFamilyActivity and must be
 * confirmed there. The pick tests stand in for an order screen by registering a receiver under
 * that screen's tag before opening the list, and they remove it in a finally block so a failed
 * assertion cannot leave it registered.
 */
package com.calrovel.wmb.ui.activity.mine;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.await;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.column;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.familyList;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.follow;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.open;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.page;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.recreatedPage;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.row;
import static com.calrovel.wmb.ui.activity.mine.MyFamilyActivityScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calrovel.base.RefreshListener;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.bean.CartBean;
import com.calrovel.wmb.bean.CartFamilyBean;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.mine.setting.SettingAirActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

/** Jobs 61-63: list and search family members and contacts, add one (and pick it for a booking), edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyActivityTest extends LoginHelper.LoggedIn {
    @Test
    public void listsFamilyAndOtherMembersAndSearchesByName() throws Exception {
        MyFamilyActivity a = open(MyFamilyActivity.class);
        assertEquals("我的家人", text(a, R.id.layout_title));
        // Each call to column is given the number of rows expected, which matches the size of the
        // list it is compared with.
        assertEquals(Collections.singletonList("张小明"), column(familyList(a, 0), R.id.tv_family_name, 1));
        assertEquals(Collections.singletonList("李阿姨"), column(familyList(a, 1), R.id.tv_family_name, 1));
        View family = page(a, R.id.vp_family, 0);
        EditText search = family.findViewById(R.id.et_search);
        // "李" matches only the contact in the second tab, so the first tab's search finds nobody
        // and shows its empty layout.
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> family.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
        // Clearing the text with no further search action must bring the list back, so the empty
        // layout goes GONE again.
        search.setText("");
        await(() -> family.findViewById(R.id.layout_null).getVisibility() == View.GONE);
    }

    @Test
    public void aSearchMatchingNobodyLeavesNoMemberRowToTap() throws Exception {
        MyFamilyActivity a = open(MyFamilyActivity.class);
        RecyclerView members = familyList(a, 0);
        assertEquals(Collections.singletonList("张小明"), column(members, R.id.tv_family_name, 1));
        View family = page(a, R.id.vp_family, 0);
        EditText search = family.findViewById(R.id.et_search);
        search.setText("没有这个人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> family.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
        // The empty layout alone is not enough: the list must also hold no child view, so no
        // leftover row can be tapped.
        assertEquals(0, members.getChildCount());
    }

    @Test
    public void addsAContactWhoCanThenBePickedForABooking() throws Exception {
        MyFamilyActivity list = open(MyFamilyActivity.class);
        RecyclerView others = familyList(list, 1);
        // Waits for the contact tab to show its one row before adding, so the later two-row check
        // sees a refresh and not the first load.
        column(others, R.id.tv_family_name, 1);
        list.findViewById(R.id.layout_confirm).performClick();
        AddFamilyActivity add = follow(list, AddFamilyActivity.class);
        edit(add, R.id.ll_family_peopleName, "王五");
        edit(add, R.id.ll_familyPhone, "13900000009");
        edit(add, R.id.ll_family_idCard, "440304199001011234");
        edit(add, R.id.ll_familyAddress, "深圳市福田区福华三路 8 号");
        add.findViewById(R.id.ll_familyType).performClick();
        FamilyTypeActivity type = follow(add, FamilyTypeActivity.class);
        // rb_other files the new person as a contact, so it lands in the second tab and in the
        // server query that uses type 2.
        type.findViewById(R.id.rb_other).performClick();
        type.findViewById(R.id.tv_familyType_confirm).performClick();
        assertEquals("其他成员", text(add, R.id.tv_familyType));
        // A successful save shows its toast and finishes the form, as the next assertion requires.
        assertEquals("添加成功", clickForToast(add, R.id.layout_confirm));
        assertTrue(add.isFinishing());
        // The new contact is appended after the seeded one, so with two rows it sits at index 1.
        assertEquals(Arrays.asList("李阿姨", "王五"), column(others, R.id.tv_family_name, 2));
        JSONArray held = new JSONArray(ask(ChenBangControllor.getInstance()::getMemberFamily, "type", "2", "page", "1", "rows", "10"));
        // Index 1 matches the row order above, and the address with its spaces must come back from
        // the server unchanged.
        assertEquals("深圳市福田区福华三路 8 号", held.getJSONObject(1).getString("address"));

        // A one-slot array lets the anonymous receiver hand the picked bean back to this method.
        CartFamilyBean[] picked = new CartFamilyBean[1];
        RefreshListener.Receiver booking = receiver(picked);
        RefreshListener.register("ServeOrderActivty", booking);
        try {
            // The extra type 1 turns the list into a picker: the title changes and the add button
            // is hidden.
            MyFamilyActivity pick = open(MyFamilyActivity.class, new Intent().putExtra("type", 1));
            assertEquals("选择预约人", text(pick, R.id.layout_title));
            assertEquals(View.GONE, pick.findViewById(R.id.layout_confirm).getVisibility());
            // Row 1 of the contact tab is the person added above, so the receiver must get that
            // name.
            row(familyList(pick, 1), 1).performClick();
            assertEquals("王五", picked[0].getFamilyBean().getNameZh());
            assertTrue(pick.isFinishing());
        } finally {
            RefreshListener.unregister("ServeOrderActivty", booking);
        }
    }

    @Test
    public void picksAPersonForACartOrderLine() throws Exception {
        CartBean line = new CartBean();
        CartFamilyBean[] picked = new CartFamilyBean[1];
        RefreshListener.Receiver order = receiver(picked);
        RefreshListener.register("CartsOrderActivity", order);
        try {
            // With tag 2 and a cartBean extra, a tap sends back a CartFamilyBean that carries the
            // chosen member together with the order line.
            MyFamilyActivity pick = open(MyFamilyActivity.class, new Intent().putExtra("tag", 2).putExtra("cartBean", line));
            row(familyList(pick, 0), 0).performClick();
            assertEquals("张小明", picked[0].getFamilyBean().getNameZh());
            // assertSame requires the very CartBean placed in the intent, not an equal one.
            assertSame(line, picked[0].getCartBean());
            assertTrue(pick.isFinishing());
        } finally {
            RefreshListener.unregister("CartsOrderActivity", order);
        }
    }

    @Test
    public void aCartOrderLinePickIsStillForThatLineAfterARotation() throws Exception {
        CartBean line = new CartBean();
        // A distinct cart id lets the check below tell this line apart after the activity is
        // rebuilt.
        line.setCartId(7);
        CartFamilyBean[] picked = new CartFamilyBean[1];
        RefreshListener.Receiver order = receiver(picked);
        RefreshListener.register("CartsOrderActivity", order);
        try {
            Intent intent = new Intent().putExtra("tag", 2).putExtra("cartBean", line);
            row(recreatedPage(MyFamilyActivity.class, intent, R.id.vp_family, 0).findViewById(R.id.rv_familys), 0).performClick();
            // After recreation the line is matched by cart id rather than by identity, so the
            // check holds whether or not the bean was rebuilt.
            assertEquals(7, picked[0].getCartBean().getCartId());
        } finally {
            RefreshListener.unregister("CartsOrderActivity", order);
        }
    }

    @Test
    public void editsAMemberThenDeletesIt() throws Exception {
        MyFamilyActivity list = open(MyFamilyActivity.class);
        RecyclerView family = familyList(list, 0);
        // Tapping a member row opens the same form in edit mode, already filled from that member.
        row(family, 0).performClick();
        AddFamilyActivity edit = follow(list, AddFamilyActivity.class);
        assertEquals("张小明", text(edit, R.id.tv_family_peopleName));
        // The form shows "男" for this member, and the server holds sex "1" for the same person, as
        // checked below.
        assertEquals("男", text(edit, R.id.tv_family_Sex));
        edit(edit, R.id.ll_familyPhone, "13900000011");
        edit(edit, R.id.ll_family_peopleEnName, "Ming Zhang");
        edit(edit, R.id.ll_family_HKCard, "H12345678");
        edit(edit, R.id.ll_family_passport, "E12345678");
        pickAvatar(edit);
        assertEquals("更新成功", clickForToast(edit, R.id.layout_confirm));
        // The list row updates after the save returns, so the test waits for the prefixed phone
        // label instead of reading it at once.
        await(() -> text(family.getLayoutManager().findViewByPosition(0), R.id.tv_family_phone).equals("联系电话：13900000011"));
        JSONArray held = new JSONArray(ask(ChenBangControllor.getInstance()::getMemberFamily, "type", "1", "page", "1", "rows", "10"));
        assertEquals("Ming Zhang", held.getJSONObject(0).getString("nameEn"));
        // The HKCard field is stored on the server under the key "pass".
        assertEquals("H12345678", held.getJSONObject(0).getString("pass"));
        assertEquals("E12345678", held.getJSONObject(0).getString("passport"));
        // Only the upload folder is checked, because the server picks the rest of the avatar path.
        assertTrue(held.getJSONObject(0).getString("avatar").contains("/img/upload/"));
        assertEquals("1", held.getJSONObject(0).getString("sex"));

        // Reopening the same row gives a form that also offers delete.
        row(family, 0).performClick();
        AddFamilyActivity del = follow(list, AddFamilyActivity.class);
        assertEquals("删除成功", clickForToast(del, R.id.tv_familyDel));
        View page = page(list, R.id.vp_family, 0);
        await(() -> page.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
        // After the only member is deleted, the server query returns an empty JSON array.
        assertEquals("[]", ask(ChenBangControllor.getInstance()::getMemberFamily, "type", "1", "page", "1", "rows", "10"));
    }

    @Test
    public void refusesAMemberWithoutPhoneNameOrIdOrWithABadPhone() throws Exception {
        MyFamilyActivity list = open(MyFamilyActivity.class);
        list.findViewById(R.id.layout_confirm).performClick();
        AddFamilyActivity add = follow(list, AddFamilyActivity.class);
        add.findViewById(R.id.ll_family_peopleName).performClick();
        EditFamilyActivity blank = follow(add, EditFamilyActivity.class);
        ((EditText) blank.findViewById(R.id.et_content)).setText("  ");
        assertEquals("姓名为空", clickForToast(blank, R.id.tv_edit_confirm));
        assertFalse(blank.isFinishing());
        // The form checks the phone is present, then the name, then the ID card, and only then the
        // phone's format. That is why the bad phone "123" is reported last, once name and ID card
        // are filled.
        assertEquals("请输入手机号", clickForToast(add, R.id.layout_confirm));
        edit(add, R.id.ll_familyPhone, "123");
        assertEquals("请填写姓名", clickForToast(add, R.id.layout_confirm));
        edit(add, R.id.ll_family_peopleName, "王五");
        assertEquals("请输入身份证", clickForToast(add, R.id.layout_confirm));
        edit(add, R.id.ll_family_idCard, "440304199001011234");
        assertEquals("请输入正确的手机号", clickForToast(add, R.id.layout_confirm));
        assertFalse(add.isFinishing());
        // None of the refused saves reached the server, which still holds only the seeded member.
        assertEquals(1, new JSONArray(ask(ChenBangControllor.getInstance()::getMemberFamily, "type", "1", "page", "1", "rows", "10")).length());
    }

    /** Fills one field of the member form through its edit screen. */
    private static void edit(AddFamilyActivity add, int rowId, String value) {
        // Opens the edit screen for one row, enters the value and confirms it. A finished screen
        // shows the value was accepted.
        add.findViewById(rowId).performClick();
        EditFamilyActivity e = follow(add, EditFamilyActivity.class);
        ((EditText) e.findViewById(R.id.et_content)).setText(value);
        e.findViewById(R.id.tv_edit_confirm).performClick();
        assertTrue(e.isFinishing());
    }

    /** Picks a new avatar from the album through the avatar screen, as the member row does. */
    private static void pickAvatar(AddFamilyActivity add) throws Exception {
        // The permissions are granted on the application shadow before the avatar screen starts,
        // so its checks see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        add.findViewById(R.id.ll_settingAir).performClick();
        SettingAirActivity air = follow(add, SettingAirActivity.class);
        air.findViewById(R.id.tv_settingAir_fromAlbum).performClick();
        // The album tap starts an activity for result, and its intent is kept so the reply can be
        // matched to that request.
        Intent pick = shadowOf(air).getNextStartedActivityForResult().intent;
        // An 8x8 PNG written to the cache folder gives the returned Uri a real image file to read.
        File photo = new File(air.getCacheDir(), "family.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(air).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The avatar screen finishes on its own after handling the result, so the test waits for
        // that instead of checking at once.
        await(air::isFinishing);
    }

    /** Stands for the order screen that receives the picked person. */
    private static RefreshListener.Receiver receiver(CartFamilyBean[] picked) {
        // Only the one-argument onRefresh records anything; the other two callbacks are ignored.
        return new RefreshListener.Receiver() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefresh(Object obj) {
                picked[0] = (CartFamilyBean) obj;
            }

            @Override
            public void onRefresh(String tag, Object obj) {
            }
        };
    }
}
