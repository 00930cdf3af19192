/*
 * Covers the order list screen: status tabs, paying through the Alipay screen, applying for
 * after-sale service and then viewing it, and deleting an order. Each test resets the server and
 * signs in as "test", whose five orders have statuses 0, 3, 4 and 5. Rows are found by order id
 * through the adapter's items, not by position, and each row's buttons are built fresh with
 * getView before they are clicked. settle follows every call that reaches the server, before any
 * assert.
 */
package talnonix.com.ui.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ShopServer;
import talnonix.com.api.order.OrderListStoreObject;
import talnonix.com.api.user.UserDataObject;
import talnonix.com.api.user.UserManager;
import talnonix.com.controller.service.WebSetService;
import talnonix.com.host.Host;
import talnonix.com.lib.alipay.AliPayActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void signIn() {
        ShopServer.start();
        ShopServer.reset();
        new UserManager(RuntimeEnvironment.getApplication()).login(new UserManager.LoginBack() {
            public void onSuccess(UserDataObject user) {}
            public void onFail(String msg) { fail(msg); }
        }, "test", "123456");
        Host.settle();
    }

    /**
     * The status extra is a string. "-1" lists every order, and the other values used here list a
     * single status.
     */
    private OrderListActivity open(String status) {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("status", status)).setup().get();
        Host.settle();
        return a;
    }

    private static List<OrderListStoreObject> orders(Activity a) {
        ListView lv = a.findViewById(R.id.lv_myallorder);
        List<OrderListStoreObject> list = new ArrayList<>();
        // Items are read from the adapter, so orders covers rows the list has not laid out.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) list.add((OrderListStoreObject) lv.getAdapter().getItem(i));
        return list;
    }

    private static OrderListStoreObject order(Activity a, int id) {
        for (OrderListStoreObject o : orders(a)) if (o.getId() == id) return o;
        return null;
    }

    /** Clicks a button of the row of order id; returns that button. */
    private static View click(Activity a, int id, int button) {
        ListView lv = a.findViewById(R.id.lv_myallorder);
        // The order must be in the list: otherwise order returns null, indexOf gives -1, and
        // getView fails.
        int pos = orders(a).indexOf(order(a, id));
        View b = lv.getAdapter().getView(pos, null, lv).findViewById(button);
        // A hidden button is returned without being clicked, so callers can assert that it is
        // hidden.
        if (b.getVisibility() == View.VISIBLE) b.performClick();
        return b;
    }

    @Test
    public void tabsShowTheOrdersOfEachStatus() {
        OrderListActivity a = open("-1");
        assertEquals(5, orders(a).size());
        int[] tabs = {R.id.ll_wait_paymoney, R.id.ll_wait_sendgoods, R.id.ll_wait_receivegoods, R.id.ll_alreadycomplete};
        // Tab i should list count[i] orders, and the first of them should have status[i]. The
        // counts 1, 1, 1 and 2 add up to the five orders in the "-1" list.
        int[] status = {0, 3, 4, 5};
        int[] count = {1, 1, 1, 2};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            Host.settle();
            assertEquals(count[i], orders(a).size());
            assertEquals(status[i], orders(a).get(0).getStatus());
        }
    }

    @Test
    public void payOpensTheStandInAndComesBackToAReloadedListStillUnpaid() {
        // One run of the settings service has to come first. Without it, pay only shows a toast
        // and starts nothing, as the next test shows.
        Robolectric.buildService(WebSetService.class).create().startCommand(0, 1);
        Host.settle();
        OrderListActivity a = open("0");
        click(a, 1, R.id.btn_order_pay);
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AliPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("202406100001", pay.getStringExtra("order_no"));
        assertEquals("2088000000000001", pay.getStringExtra("PartnerID"));
        // The Alipay screen finishes at once with result code 0, so the list receives a result
        // other than OK.
        AliPayActivity alipay = Robolectric.buildActivity(AliPayActivity.class, pay).setup().get();
        assertTrue(alipay.isFinishing());
        assertEquals(0, shadowOf(alipay).getResultCode());
        ((OrderList_Adapter) ((ListView) a.findViewById(R.id.lv_myallorder)).getAdapter()).setData(new ArrayList<>());
        shadowOf(a).receiveResult(pay, 0, null);
        Host.settle();
        assertEquals(0, order(a, 1).getStatus());
    }

    @Test
    public void payWithoutAlipaySettingsSaysSo() {
        OrderListActivity a = open("0");
        click(a, 1, R.id.btn_order_pay);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.please_applypay), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceIsAppliedWithAnAmountUpToTheTotalThenShownAsApplied() {
        OrderListActivity a = open("5");
        // Before any application, order 5 shows apply but not look.
        assertEquals(View.GONE, click(a, 5, R.id.btn_order_look_service).getVisibility());
        click(a, 5, R.id.btn_order_apply_service);
        Intent apply = shadowOf(a).getNextStartedActivityForResult().intent;
        ApplyCustomerServiceActivity s = Robolectric.buildActivity(ApplyCustomerServiceActivity.class, apply).setup().get();
        Host.settle();
        RadioGroup reasons = s.findViewById(R.id.rg_service_reason);
        assertEquals(3, reasons.getChildCount());
        reasons.check(reasons.getChildAt(1).getId());
        ((EditText) s.findViewById(R.id.et_service_money)).setText(".");
        s.findViewById(R.id.btn_service_submit).performClick();
        assertFalse(s.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("133.00"));
        ((EditText) s.findViewById(R.id.et_service_money)).setText("133.01");
        s.findViewById(R.id.btn_service_submit).performClick();
        Host.settle();
        assertFalse(s.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("133.00"));
        ((EditText) s.findViewById(R.id.et_service_money)).setText("100");
        ((EditText) s.findViewById(R.id.et_service_remark)).setText("尺码偏小");
        s.findViewById(R.id.btn_service_submit).performClick();
        Host.settle();
        assertTrue(s.isFinishing());
        assertEquals(0, shadowOf(s).getResultCode());
        // Passing the result back makes the list reload, after which order 5 hides apply and shows
        // look.
        shadowOf(a).receiveResult(apply, 0, null);
        Host.settle();
        assertEquals(View.GONE, click(a, 5, R.id.btn_order_apply_service).getVisibility());
        click(a, 5, R.id.btn_order_look_service);
        ApplyCustomerServiceActivity look = Robolectric.buildActivity(ApplyCustomerServiceActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        Host.settle();
        String info = ((TextView) look.findViewById(R.id.tv_service_info)).getText().toString();
        // The reason chosen at index 1 is shown as text, together with the amount and the remark.
        // The form is hidden because this screen only shows the application.
        assertTrue(info, info.contains("尺码不合适") && info.contains("100") && info.contains("尺码偏小"));
        assertEquals(View.GONE, look.findViewById(R.id.ll_service_form).getVisibility());
    }

    @Test
    public void deletingAnOrderRemovesIt() {
        OrderListActivity a = open("-1");
        // Order 2 does not offer delete. Order 1 does, and after deleting it four of the five
        // orders remain.
        assertEquals(View.GONE, click(a, 2, R.id.btn_order_delete).getVisibility());
        click(a, 1, R.id.btn_order_delete);
        Host.settle();
        assertEquals(a.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
        assertNull(order(a, 1));
        assertEquals(4, orders(a).size());
    }
}
