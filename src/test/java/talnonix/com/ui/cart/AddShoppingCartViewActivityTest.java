/*
 * Drives the add-to-cart and buy-now screen against the local shop server through four outcomes:
 * an item added to the cart, a request refused for stock, an order placed, and an appointment
 * booked for an item with no stock. Each test resets the server, signs in through the real login
 * manager, opens the screen with the product detail fetched from the server, and presses confirm.
 * Results are read back from toasts, the finishing flag and fresh server queries. The cart
 * contents are read through the cart list test's row text, and that test reuses signIn, so the
 * helpers are package-visible.
 */
package talnonix.com.ui.cart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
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

import java.util.List;

import stubs.server.ShopServer;
import talnonix.com.api.order.OrderListStoreObject;
import talnonix.com.api.order.OrderNetworkData;
import talnonix.com.api.product.ProductAppointmentData;
import talnonix.com.api.product.ProductAppointmentObj;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.api.user.UserDataObject;
import talnonix.com.api.user.UserManager;
import talnonix.com.api.user.UserNetworkData;
import talnonix.com.host.Host;
import talnonix.com.ui.user.UserLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class AddShoppingCartViewActivityTest {

    /**
     * Starting and then resetting gives every test the same server data, so counts such as the two
     * unpaid orders hold whichever test ran before.
     */
    @Before
    public void server() {
        ShopServer.start();
        ShopServer.reset();
    }

    /**
     * A failed login ends the test at once through fail. settle lets the login finish, so screens
     * opened afterwards see a signed-in user.
     */
    static void signIn(String name, String password) {
        new UserManager(RuntimeEnvironment.getApplication()).login(new UserManager.LoginBack() {
            public void onSuccess(UserDataObject user) {}
            public void onFail(String msg) { fail(msg); }
        }, name, password);
        Host.settle();
    }

    /** Opens the screen as the detail screen does, for product id. */
    static AddShoppingCartViewActivity open(int id, String type) {
        // The extra holds the product detail read from the server, so open needs the server
        // running. type chooses between "addcart" and "fastbuy".
        Intent intent = new Intent().putExtra("productDetailObject", new ProductNetworkData().getProductDetailData(id))
                .putExtra("type", type);
        return Robolectric.buildActivity(AddShoppingCartViewActivity.class, intent).setup().get();
    }

    /**
     * Confirm goes to the server, so settle has to run before the caller reads the toast or the
     * finishing flag.
     */
    static void confirm(Activity a) {
        a.findViewById(R.id.btn_addcart_confirm).performClick();
        Host.settle();
    }

    @Test
    public void addToCartSendsTheChosenGroupQuantityAndPrice() {
        signIn("test", "123456");
        AddShoppingCartViewActivity a = open(4, "addcart");
        RadioGroup groups = a.findViewById(R.id.rg_addcart_group);
        assertEquals("白色 M", ((RadioButton) groups.getChildAt(0)).getText().toString());
        // The fourth group later appears in the cart as 颜色:蓝色 尺码:L, priced ¥139.00 against the M
        // size's ¥129.00 seen in the cart test.
        groups.check(groups.getChildAt(3).getId());
        assertEquals("¥139.00", ((TextView) a.findViewById(R.id.tv_addcart_price)).getText().toString());
        // From a starting quantity of 1, plus, plus and minus leave 2, which is the x2 on the cart
        // row.
        a.findViewById(R.id.btn_addcart_plus).performClick();
        a.findViewById(R.id.btn_addcart_plus).performClick();
        a.findViewById(R.id.btn_addcart_minus).performClick();
        confirm(a);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // Product 5 is added with no quantity change and shows as x1, which confirms that the
        // quantity starts at one.
        confirm(open(5, "addcart"));
        String cart = CartsListViewActivityTest.rows(CartsListViewActivityTest.open());
        assertTrue(cart, cart.contains("纯棉男士衬衫 颜色:蓝色 尺码:L ¥139.00 x2"));
        assertTrue(cart, cart.contains("有机大米 5kg  ¥68.00 x1"));
    }

    @Test
    public void aRefusedAddShowsTheMessageAndStays() {
        signIn("test", "123456");
        AddShoppingCartViewActivity a = open(4, "addcart");
        // Fifteen clicks raise the quantity from 1 to 16. The server refuses that for stock, and
        // the screen stays open so the quantity can be lowered.
        for (int i = 0; i < 15; i++) a.findViewById(R.id.btn_addcart_plus).performClick();
        confirm(a);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        AddShoppingCartViewActivity buy = open(4, "fastbuy");
        for (int i = 0; i < 15; i++) buy.findViewById(R.id.btn_addcart_plus).performClick();
        confirm(buy);
        // Buy-now reports the same refusal with its own cart_fail string, not with the server's
        // message.
        assertEquals(buy.getString(R.string.cart_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
    }

    @Test
    public void buyNowPlacesAnOrderToTheDefaultAddress() {
        signIn("test", "123456");
        confirm(open(1, "fastbuy"));
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        // Order list tests show one unpaid order for this user after a reset, so a count of two
        // means the purchase added exactly one order. That order is recognised by its total of
        // 2014.00.
        List<OrderListStoreObject> unpaid = new OrderNetworkData().getOrderListData(1, 0).getList_orderproduct();
        assertEquals(2, unpaid.size());
        assertTrue(unpaid.toString(), unpaid.stream().anyMatch(o -> o.getTotal().equals("2014.00")));
    }

    @Test
    public void buyNowOnStockZeroRecordsAnAppointment() {
        UserNetworkData users = new UserNetworkData();
        // Status 1 means the registration succeeded. A fresh user has no earlier appointments, so
        // the list checked below can hold only the one made here.
        assertEquals(1, users.registerData("buyer", "654321", "654321", null, null, null).getStatus());
        signIn("buyer", "654321");
        // The uid saved at sign-in is read back and used to query that user's appointments.
        int uid = Integer.parseInt(new talnonix.com.content.UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).getUid());
        // Product 2 has no stock, so buy-now books an appointment instead of placing an order.
        confirm(open(2, "fastbuy"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        List<ProductAppointmentObj> list = new ProductAppointmentData().getAppointmentList(uid, 0, 1, 10);
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getProduct_id());
    }

    @Test
    public void withoutASignedInUserLoginComesFirstAndCancellingLeaves() {
        AddShoppingCartViewActivity a = open(5, "addcart");
        // No user is stored, so the screen starts login for a result before it does anything else.
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // When login is cancelled the screen closes itself.
        shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }
}
