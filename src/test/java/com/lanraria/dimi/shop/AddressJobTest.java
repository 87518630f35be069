/*
 * Exercises the buyer's delivery addresses against the fake server. The first test adds an
 * address, edits one, moves the default and deletes one. After each step it checks both the
 * reloaded list and the server's stored fields. A second test retries a failed load-more. A third
 * walks the form's checks in the order the submit applies them, each wrong field producing its own
 * toast and nothing reaching the server. pickArea drives the chained area dialogs one level at a
 * time and waits until the area field shows the names picked.
 */
package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.lanraria.dimi.R;
import com.lanraria.dimi.dialog.ListDialog;
import com.lanraria.dimi.ui.activity.AddAddressActivity;
import com.lanraria.dimi.ui.activity.AddressListActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;

public class AddressJobTest extends ShopTestBase {

    @Test
    public void addEditSetDefaultAndDelete() throws Exception {
        login("13912345678", "abc123");
        AddressListActivity addresses = start(AddressListActivity.class);
        RecyclerView list = addresses.findViewById(R.id.c_recycler_view);
        // The seeded buyer has two addresses.
        waitForRows(list, 2);

        addresses.findViewById(R.id.l_add_address).performClick();
        AddAddressActivity add = (AddAddressActivity) startNext(addresses);
        type(add, R.id.a_name, "王芳");
        type(add, R.id.a_phone, "13600001111");
        pickArea(add, "广东省", "广州市", "越秀区");
        type(add, R.id.a_detail_area, "解放路5号");
        ((SwitchButton) add.findViewById(R.id.switch_button)).setChecked(true);
        add.findViewById(R.id.a_submit).performClick();
        waitForToast("添加成功！");
        waitForRows(list, 3);
        // The three area names picked are stored as one string with no separators.
        assertEquals("广东省广州市越秀区", server.findBy("addresses", "consignee", "王芳").get("areaName").getAsString());
        assertEquals(0, server.findBy("addresses", "consignee", "王芳").get("isDefault").getAsInt());
        assertEquals(1, server.findBy("addresses", "addressId", "1").get("isDefault").getAsInt());

        // Row 0 holds address 1, so the edit form opens filled with its consignee.
        row(list, 0).findViewById(R.id.i_modify).performClick();
        AddAddressActivity edit = (AddAddressActivity) startNext(addresses);
        assertEquals("李明", text(edit, R.id.a_name));
        type(edit, R.id.a_detail_area, "科技园路2号");
        edit.findViewById(R.id.a_submit).performClick();
        waitForToast("修改成功！");
        waitForRows(list, 3);
        assertEquals("科技园路2号", server.findBy("addresses", "addressId", "1").get("streetAddress").getAsString());

        // Tapping the default box of row 0 moves the default away from address 1 and onto the
        // newly added address.
        row(list, 0).findViewById(R.id.a_i_checkbox).performClick();
        waitForToast("设置成功！");
        waitForRows(list, 3);
        assertEquals(0, server.findBy("addresses", "addressId", "1").get("isDefault").getAsInt());
        assertEquals(1, server.findBy("addresses", "consignee", "王芳").get("isDefault").getAsInt());

        // Row 1 holds address 2, which the server must no longer have after the delete.
        row(list, 1).findViewById(R.id.i_delete).performClick();
        confirm(true);
        waitForToast("删除成功");
        waitForRows(list, 2);
        assertNull(server.findBy("addresses", "addressId", "2"));
    }

    @Test
    public void anAddressPageThatFailsIsAskedForAgain() throws Exception {
        // Ten copies of address 1, with ids 10 to 19, bring the buyer to twelve addresses, so
        // loading the whole list needs a load-more, which the helper makes fail once before the
        // retry.
        for (int i = 0; i < 10; i++) {
            com.google.gson.JsonObject a = server.findBy("addresses", "addressId", "1").deepCopy();
            a.addProperty("addressId", String.valueOf(10 + i));
            a.addProperty("isDefault", 1);
            server.list("addresses").add(a);
        }
        login("13912345678", "abc123");
        RecyclerView list = start(AddressListActivity.class).findViewById(R.id.c_recycler_view);
        loadMoreAgainAfterAFailure(list, 12);
    }

    @Test
    public void eachCheckOfTheFormHasItsMessage() throws Exception {
        login("13912345678", "abc123");
        AddAddressActivity add = start(AddAddressActivity.class, new Intent().putExtra("type", 1));
        // Each refused call submits the form and waits for the message of the first check that
        // fails. The fields are filled one at a time so that each check in turn becomes the first
        // to fail.
        refused(add, "请输入收货人姓名！");
        type(add, R.id.a_name, "王芳\uD83D\uDE00");
        // The name carries a surrogate pair, which the form rejects before it looks at the phone.
        refused(add, "非法字符，请勿输入表情！");
        type(add, R.id.a_name, "王芳");
        refused(add, "请输入收货人的联系电话！");
        type(add, R.id.a_phone, "12345678901");
        // The number has eleven digits yet is refused, so the phone check tests more than length.
        refused(add, "手机号格式有误！");
        type(add, R.id.a_phone, "13600001111");
        refused(add, "请选择所在地区！");
        pickArea(add, "北京市", "北京市", "朝阳区");
        refused(add, "请输入收货人的详细地址！");
        type(add, R.id.a_detail_area, "建国路\uD83D\uDE00");
        refused(add, "非法字符，请勿输入表情！");
        // None of the refused submissions was sent: the server still holds three addresses.
        assertEquals(3, server.list("addresses").size());
    }

    @Test
    public void areaShownIsTheAreaPickedSoFar() throws Exception {
        login("13912345678", "abc123");
        AddAddressActivity add = start(AddAddressActivity.class, new Intent().putExtra("type", 1));
        pickArea(add, "广东省", "深圳市", "南山区");
        add.findViewById(R.id.a_area_re).performClick();
        // Reopening the area picker after a full pick and choosing only the first level must reset
        // the field to that single level.
        ListView areas = dialog(ListDialog.class).findViewById(R.id.dlc_list);
        areas.performItemClick(null, 0, 0);
        dialog(ListDialog.class).dismiss();
        // Each entry's text carries its label after "@", and the field shows the labels picked so
        // far followed by a trailing space.
        assertEquals(areas.getAdapter().getItem(0).toString().split("@")[1] + " ", text(add, R.id.a_area));
    }

    private void refused(AddAddressActivity add, String message) throws Exception {
        add.findViewById(R.id.a_submit).performClick();
        waitForToast(message);
    }

    /** Picks the areas, level by level, in the area dialogs. */
    private void pickArea(AddAddressActivity add, String... names) throws Exception {
        // Each pick replaces the dialog with the next level's ListDialog, so the dialog is looked
        // up again for every name.
        add.findViewById(R.id.a_area_re).performClick();
        for (String name : names) {
            ListView areas = dialog(ListDialog.class).findViewById(R.id.dlc_list);
            for (int i = 0; i < areas.getAdapter().getCount(); i++) {
                // A name with no matching entry is passed over silently, and the final wait then
                // fails.
                if (areas.getAdapter().getItem(i).toString().endsWith("@" + name)) {
                    areas.performItemClick(null, i, i);
                    break;
                }
            }
        }
        // For example, picking three areas must show the three names joined by single spaces with
        // one extra space at the end.
        waitUntil(() -> text(add, R.id.a_area).equals(String.join(" ", names) + " "));
    }
}
