/*
 * Walks the address book through AddressActivity and its add and edit screens against Backend.
 * Some addresses are added straight through the server's addAddress endpoint, and results are
 * checked both in the list and in listMyAddress. Rows are read from views that the adapter builds
 * afresh, so the checks follow the adapter's data rather than what was drawn.
 */
package com.altaro.zuilem_c.homeactivity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.zuilem_c.R;
import com.brivono.LocationDemo;
import com.renbera.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import testsupport.Backend;

import static com.altaro.zuilem_c.myactivity.AccountSteps.*;
import static testsupport.Accounts.*;
import static testsupport.Backend.map;
import static testsupport.Backend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Add an address (place from the map picker), edit it, pick it, and delete several at once. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * A null convertView makes the adapter inflate and bind a new row for position i on every
     * call.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** With no address, 管理 and select-all do nothing harmful; with one, 管理 shows the rows' check boxes; closing lets go of the receiver. */
    @Test
    public void manageShowsCheckBoxes() {
        Backend.start();
        Backend.settle();
        loginNewUser();
        // With no address yet, tapping 管理 and select-all must not throw on the empty list.
        ActivityController<AddressActivity> none = Robolectric.buildActivity(AddressActivity.class).setup();
        Backend.settle();
        click(none.get(), R.id.manage);
        click(none.get(), R.id.allcheckBox);
        // After destroy, no receiver for AddAddressActivity.action may remain registered with the
        // application.
        none.destroy();
        assertFalse(Shadows.shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(AddAddressActivity.action)));

        post("app/order/addAddress", map("token", SharedPreferencesHelper.getString("TOKEN", ""), "CONSIGNEE", "赵六", "PHONE", "13900000002", "ADDRESS", "合肥市"));
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Backend.settle();
        ListView list = (ListView) addresses.findViewById(R.id.listview);
        // ListView children exist only after layout, so the list is laid out again after 管理 before
        // the first row is read.
        CheckoutSteps.layout(list);
        addresses.findViewById(R.id.manage).performClick();
        CheckoutSteps.layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.checkBox).getVisibility());
    }

    @Test
    public void addEditPickAndDeleteSeveral() throws Exception {
        Backend.start();
        Backend.settle();
        loginNewUser();
        String token = SharedPreferencesHelper.getString("TOKEN", "");
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        click(addresses, R.id.add_adress);
        AddAddressActivity add = open(next(addresses));
        type(add, R.id.name, "李四");
        type(add, R.id.phone, "13900000001");
        type(add, R.id.detail, "2号楼");
        add.findViewById(R.id.man).performClick();
        // Instead of driving the map, the test checks that LocationDemo was started, writes the
        // picked place into the shared settings and returns result code 2 to the add screen.
        add.findViewById(R.id.choose).performClick();
        Intent map = next(add);
        assertEquals(LocationDemo.class.getName(), map.getComponent().getClassName());
        SharedPreferencesHelper.putString("address_name", "合肥市蜀山区长江西路");
        SharedPreferencesHelper.putString("address_latitude", "31.85");
        SharedPreferencesHelper.putString("address_longitude", "117.22");
        Shadows.shadowOf(add).receiveResult(map, 2, null);
        click(add, R.id.save);
        // Saving must close the add screen and leave one row in the list that was opened before
        // it.
        assertTrue(add.isFinishing());
        ListView list = (ListView) addresses.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        row(list, 0).findViewById(R.id.ll_alter).performClick();
        AlterActivity alter = open(next(addresses));
        type(alter, R.id.alter_name, "王五");
        click(alter, R.id.alter_save);
        // The edit is checked on a freshly built row, so the list's data itself must hold the new
        // name.
        assertEquals("王五", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());

        list.performItemClick(null, 0, 0);
        // Clicking a row picks it, and the list screen sets result code 5 for its caller.
        assertEquals(5, Shadows.shadowOf(addresses).getResultCode());

        post("app/order/addAddress", map("token", token, "CONSIGNEE", "赵六", "PHONE", "13900000002", "ADDRESS", "合肥市"));
        post("app/order/addAddress", map("token", token, "CONSIGNEE", "钱七", "PHONE", "13900000003", "ADDRESS", "合肥市"));
        addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Backend.settle();
        list = (ListView) addresses.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        click(addresses, R.id.manage);
        // The test expects rows in the order they were added, so rows 0 and 2 are 王五 and 钱七, and
        // 赵六 in the middle must be the one left.
        row(list, 0).findViewById(R.id.checkBox).performClick();
        row(list, 2).findViewById(R.id.checkBox).performClick();
        click(addresses, R.id.delect);
        // Deleting asks first, and only the dialog's btn_sure sends the delete.
        dialog().findViewById(R.id.btn_sure).performClick();
        Backend.settle();
        assertEquals(1, list.getAdapter().getCount());
        // The server's own list must agree that only 赵六 remains.
        String left = post("app/order/listMyAddress", map("token", token));
        assertTrue(left, left.contains("赵六"));
        assertFalse(left, left.contains("王五") || left.contains("钱七"));
    }
}
