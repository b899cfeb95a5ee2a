/*
 * Exercises the shipping-address list and its edit form through the shared account helpers. list()
 * starts the screen with optional string extras and waits for the first row, so every test relies
 * on at least one seeded address. onServer() reads the stored addresses back through getAddress,
 * so each step in the UI can be compared with what the server holds. The tests cover adding with
 * the area picker, form checks followed by update and delete, deleting selected rows in manage
 * mode, and choosing an address for an order.
 */
package com.calrovel.wmb.ui.activity.mine.setting;

import static com.calrovel.wmb.ui.activity.login.AccountSupport.ask;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.click;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.follow;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickForToast;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.clickInDialog;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.pickArea;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.start;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.text;
import static com.calrovel.wmb.ui.activity.login.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.base.RefreshListener;
import com.calrovel.wmb.LoginHelper;
import com.calrovel.wmb.R;
import com.calrovel.wmb.TestServer;
import com.calrovel.wmb.bean.AddressBean;
import com.calrovel.wmb.net.ChenBangControllor;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 53 and 54: list, choose and delete shipping addresses; add or edit one with the area picker. */
@RunWith(RobolectricTestRunner.class)
public class SettingAddressActivityTest extends LoginHelper.LoggedIn {
    private static RecyclerView rows(SettingAddressActivity a) {
        return a.findViewById(R.id.rv_address);
    }

    private static SettingAddressActivity list(String... extras) throws InterruptedException {
        SettingAddressActivity a = start(SettingAddressActivity.class, extras);
        // Rows arrive after the address request returns, so the list must be waited on before any
        // test touches it.
        TestServer.await(() -> rows(a).getChildCount() > 0);
        return a;
    }

    private static JSONArray onServer() throws Exception {
        return new JSONArray(ask(ChenBangControllor.getInstance()::getAddress));
    }

    @Test
    public void addsANewDefaultAddressWithTheAreaPicker() throws Exception {
        SettingAddressActivity a = list();
        click(a, R.id.tv_add_address);
        SettingAddressEditActivity edit = follow(a, SettingAddressEditActivity.class);
        assertEquals("添加地址", text(edit, R.id.tv_address_title));
        type(edit, R.id.et_address_people, "李四");
        type(edit, R.id.et_address_phone, "13700000000");
        click(edit, R.id.ll_address_area);
        pickArea("广东省", "深圳市", "南山区");
        // The area label is filled after the picker closes, so it is awaited before being read.
        TestServer.await(() -> !text(edit, R.id.tv_address_area).isEmpty());
        assertEquals("广东省深圳市南山区", text(edit, R.id.tv_address_area));
        // The ampersand and hash sign must reach the server as typed, which the address check
        // below confirms.
        type(edit, R.id.et_address, "科技园 1 号 A&B #502");
        assertEquals("添加成功", clickForToast(edit, R.id.tv_settingAddress_edit_confirm));
        // The new address is listed first, in the UI and on the server alike.
        TestServer.await(() -> rows(a).getChildCount() == 2);
        assertEquals("李四", ((TextView) rows(a).getChildAt(0).findViewById(R.id.tv_recipients)).getText().toString());
        JSONArray server = onServer();
        // The three area names picked above are stored as the single areaId 440305.
        assertEquals(440305, server.getJSONObject(0).getLong("areaId"));
        assertEquals("科技园 1 号 A&B #502", server.getJSONObject(0).getString("address"));
        assertEquals("0", server.getJSONObject(0).getString("isDefault"));
        assertEquals("1", server.getJSONObject(1).getString("isDefault"));
    }

    @Test
    public void editFormIsCheckedThenSavedOrDeleted() throws Exception {
        SettingAddressActivity a = list();
        rows(a).getChildAt(0).findViewById(R.id.tv_edit_address).performClick();
        SettingAddressEditActivity edit = follow(a, SettingAddressEditActivity.class);
        assertEquals("张三", text(edit, R.id.et_address_people));
        // A name made only of a space counts as empty.
        type(edit, R.id.et_address_people, " ");
        assertEquals("请填写收货人", clickForToast(edit, R.id.tv_settingAddress_edit_confirm));
        type(edit, R.id.et_address_people, "张三丰");
        // Seven digits are refused as a phone number.
        type(edit, R.id.et_address_phone, "1380000");
        assertEquals("请输入正确手机号", clickForToast(edit, R.id.tv_settingAddress_edit_confirm));
        type(edit, R.id.et_address_phone, "13800000000");
        assertEquals("更新成功", clickForToast(edit, R.id.tv_settingAddress_edit_confirm));
        assertEquals("张三丰", onServer().getJSONObject(0).getString("person"));
        // The same form that saved the update can also delete the address, and deleting the only
        // address leaves the server with none.
        assertEquals("删除成功", clickForToast(edit, R.id.tv_delete_address));
        assertEquals(0, onServer().length());
    }

    @Test
    public void deletesTheSelectedAddresses() throws Exception {
        SettingAddressActivity a = list();
        click(a, R.id.tv_address_del);
        // Turning manage mode on switches the label to "完成"; it returns to "管理" once the deletion
        // ends.
        click(a, R.id.tv_settingAddress_edit);
        assertEquals("完成", text(a, R.id.tv_settingAddress_edit));
        // Lets main-thread work posted within 100 ms run before a row is tapped to select it.
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        rows(a).getChildAt(0).performClick();
        click(a, R.id.tv_address_del);
        // Deletion happens only once the dialog's right button is pressed.
        clickInDialog(R.id.tv_dialog_right);
        TestServer.await(() -> a.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
        assertEquals("管理", text(a, R.id.tv_settingAddress_edit));
        assertEquals(0, onServer().length());
        // Lets the list finish removing its row before its child count is read.
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        assertEquals(0, rows(a).getChildCount());
    }

    @Test
    public void choosesAnAddressForAnOrder() throws Exception {
        Object[] chosen = new Object[1];
        RefreshListener.register("CartsOrderActivity", new RefreshListener.Receiver() {
            public void onRefresh() {
            }

            public void onRefresh(Object obj) {
                chosen[0] = obj;
            }

            public void onRefresh(String tag, Object obj) {
            }
        });
        // The "choose" tag makes a row tap send that address to the order receiver and then close
        // the screen.
        SettingAddressActivity a = list("tag", "choose");
        rows(a).getChildAt(0).performClick();
        assertEquals("福华三路 100 号", ((AddressBean) chosen[0]).getAddress());
        assertTrue(a.isFinishing());
    }
}
