/*
 * Drives the address list screen against the reset shop server after signing in as user "test".
 * The two stored addresses load through a worker thread, so every step that calls the server is
 * followed by Host.settle. The helpers reach the list's adapter directly and build row views
 * without a layout. The edit and add flows run the detail screen itself and then feed its result
 * back to the manager. The tests cover the default flag, edit and add with validation, delete by
 * long press and by swipe, and picking an address in select mode.
 */
package talnonix.com.ui.address;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ShopServer;
import talnonix.com.api.order.AddressObject;
import talnonix.com.api.user.UserDataObject;
import talnonix.com.api.user.UserManager;
import talnonix.com.common.slidedelete.SwipeMenuLayout;
import talnonix.com.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AddresManageActivityTest {

    @Before
    public void signIn() {
        ShopServer.start();
        ShopServer.reset();
        // Signing in fails the test at once if the server refuses. Settling waits for the login
        // worker before the screen opens.
        new UserManager(RuntimeEnvironment.getApplication()).login(new UserManager.LoginBack() {
            public void onSuccess(UserDataObject user) {}
            public void onFail(String msg) { fail(msg); }
        }, "test", "123456");
        Host.settle();
    }

    private AddresManageActivity open(Intent intent) {
        AddresManageActivity a = Robolectric.buildActivity(AddresManageActivity.class, intent).setup().get();
        // Lets the worker that loads the list finish and deliver, so the adapter holds both
        // addresses.
        Host.settle();
        return a;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.lv_address);
    }

    private static AddressObject address(Activity a, int pos) {
        return (AddressObject) list(a).getAdapter().getItem(pos);
    }

    /**
     * Passes no view to recycle, so the row shows the adapter's current item and not an older
     * binding.
     */
    private static View row(Activity a, int pos) {
        return list(a).getAdapter().getView(pos, null, list(a));
    }

    private static void set(Activity d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Saves the detail screen the manager started, then hands its result back. */
    private static void save(AddresManageActivity a, Intent intent, AddressDetailActivity d) {
        d.findViewById(R.id.btn_addressdetail_save).performClick();
        Host.settle();
        assertTrue(d.isFinishing());
        // The detail screen must finish with result code 1 for the manager to accept the result.
        assertEquals(1, shadowOf(d).getResultCode());
        // Hands the same request intent back with code 1; the assertions that follow expect the
        // list to show the saved data afterwards.
        shadowOf(a).receiveResult(intent, 1, null);
        Host.settle();
    }

    @Test
    public void listShowsTheDefaultFirstAndCheckingAnotherMakesItDefault() {
        AddresManageActivity a = open(new Intent());
        // The reset data has two addresses, and id 1, the default, comes first.
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals(1, address(a, 0).getId());
        assertEquals("广东省 深圳市 南山区科技园路1号",
                ((TextView) row(a, 0).findViewById(R.id.tv_address)).getText().toString());
        assertTrue(((CompoundButton) row(a, 0).findViewById(R.id.cb_addressmanage_default_address)).isChecked());
        // a row made for row 1 and reused for row 0 changes no default
        list(a).getAdapter().getView(0, row(a, 1), list(a));
        Host.settle();
        assertEquals(1, address(a, 0).getId());
        // Checking the default box on the second row makes id 2 the default, and it moves to
        // position 0 without changing the count.
        row(a, 1).findViewById(R.id.cb_addressmanage_default_address).performClick();
        Host.settle();
        assertEquals(2, address(a, 0).getId());
        assertEquals("建国路88号", address(a, 0).getAddress());
        assertEquals(2, list(a).getAdapter().getCount());
    }

    @Test
    public void editChangesAnAddressAndAddCreatesOneWithEveryFieldFilled() {
        AddresManageActivity a = open(new Intent());
        // A view made for row 0 is rebound to row 1, so its edit button must send position "1",
        // not the old one.
        list(a).getAdapter().getView(1, row(a, 0), list(a)).findViewById(R.id.btn_addressmanage_edit).performClick();
        assertEquals("1", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("position"));
        row(a, 0).findViewById(R.id.btn_addressmanage_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        AddressDetailActivity d = Robolectric.buildActivity(AddressDetailActivity.class, edit).setup().get();
        // Editing opens the detail screen filled with the stored fields, here the zone value 3.
        assertEquals("3", ((EditText) d.findViewById(R.id.et_addressdetail_zone)).getText().toString());
        set(d, R.id.et_addressdetail_address, "科技园路2号");
        save(a, edit, d);
        assertEquals("科技园路2号", address(a, 0).getAddress());
        assertEquals(1, address(a, 0).getId());

        a.findViewById(R.id.tv_add_new_address).performClick();
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        d = Robolectric.buildActivity(AddressDetailActivity.class, add).setup().get();
        set(d, R.id.et_addressdetail_realname, "王五");
        // Saving with only the name filled must fail validation: the screen stays open, and the
        // toast joins the two resource strings.
        d.findViewById(R.id.btn_addressdetail_save).performClick();
        assertFalse(d.isFinishing());
        assertEquals(d.getString(R.string.please_input_address) + d.getString(R.string.phone_address),
                ShadowToast.getTextOfLatestToast());
        set(d, R.id.et_addressdetail_phone, "13700137000");
        set(d, R.id.et_addressdetail_province, "1");
        set(d, R.id.et_addressdetail_city, "2");
        set(d, R.id.et_addressdetail_zone, "7");
        set(d, R.id.et_addressdetail_address, "福华路3号");
        save(a, add, d);
        // The new address is appended as the third row.
        assertEquals(3, list(a).getAdapter().getCount());
        AddressObject added = address(a, 2);
        assertEquals("福华路3号", added.getAddress());
        // The numeric province, city and zone codes entered come back as the server's region text.
        assertEquals("广东省 深圳市 福田区", added.getCity_region());
    }

    @Test
    public void aLongPressAsksThenDeletes() {
        AddresManageActivity a = open(new Intent());
        // The listener returns true to consume the long press and only asks; the count stays 2
        // until the positive button is pressed.
        assertTrue(list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, 1, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, list(a).getAdapter().getCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals(1, address(a, 0).getId());
        // Deleting the last address hides the list and shows the no-data image.
        list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_addressmanager_nodata).getVisibility());
        assertEquals(View.GONE, list(a).getVisibility());
    }

    @Test
    public void inSelectModeASwipeShowsDeleteAndATapReturnsTheAddress() {
        // Select mode with addressId 2 checks the radio button of the row whose id is 2, here row
        // 1.
        AddresManageActivity a = open(new Intent().putExtra("isManager", false).putExtra("addressId", 2));
        assertFalse(((CompoundButton) row(a, 0).findViewById(R.id.rb_addressselect)).isChecked());
        assertTrue(((CompoundButton) row(a, 1).findViewById(R.id.rb_addressselect)).isChecked());
        ListView lv = list(a);
        // Measuring and laying out at 480x800 makes the ListView create child rows that can
        // receive touch events.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        SwipeMenuLayout first = (SwipeMenuLayout) lv.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events run DOWN at x=400, then MOVE to 350, 250 and 150, then UP at 150, 20 ms
        // apart: a 250 px swipe to the left.
        float[] xs = {400, 350, 250, 150};
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[Math.min(i, xs.length - 1)], y, 0));
        }
        assertTrue(first.isOpen());
        // The delete entry is the first child of the menu, and its second child holds the remove
        // label.
        View delete = first.getMenuView().getChildAt(0);
        assertEquals(a.getString(R.string.remove), ((TextView) ((android.view.ViewGroup) delete).getChildAt(1)).getText());
        delete.performClick();
        Host.settle();
        assertEquals(1, lv.getAdapter().getCount());
        // After the swipe deletes address 1, only id 2 remains.
        assertEquals(2, address(a, 0).getId());

        // In select mode a tap finishes with result code 1 and returns the tapped address as the
        // select_address extra.
        lv.performItemClick(row(a, 0), 0, 0);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(2, ((AddressObject) shadowOf(a).getResultIntent().getSerializableExtra("select_address")).getId());
    }
}
