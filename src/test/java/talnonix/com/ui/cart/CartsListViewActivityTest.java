/*
 * Checks the cart list screen: rows grouped under their shop, quantity changes and removals shown
 * after a reload from the server, and a refused quantity. Each test resets the server and signs in
 * as "test", so the cart starts with the charger x1 and the M shirt x2. rows renders the adapter
 * as one text line per item, and the add-to-cart test reads that output too.
 */
package talnonix.com.ui.cart;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ShopServer;
import talnonix.com.host.Host;

@RunWith(RobolectricTestRunner.class)
public class CartsListViewActivityTest {

    @Before
    public void signIn() {
        ShopServer.start();
        ShopServer.reset();
        AddShoppingCartViewActivityTest.signIn("test", "123456");
    }

    /**
     * setup starts the cart load, and settle lets it fill the list before the screen is returned.
     */
    static CartsListViewActivity open() {
        CartsListViewActivity a = Robolectric.buildActivity(CartsListViewActivity.class).setup().get();
        Host.settle();
        return a;
    }

    private static View row(CartsListViewActivity a, int i) {
        ListView lv = a.findViewById(R.id.lv_carts);
        // The row is built from the adapter instead of taken from laid-out children, so any
        // position works whether or not the list has drawn it.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(View row, int id) {
        TextView tv = row.findViewById(id);
        // A hidden view gives an empty string, so a product with no attributes leaves two spaces
        // between its name and price, as in the charger row.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    /** Each row as "[shop] name attributes price xN", one a line. */
    static String rows(CartsListViewActivity a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ((ListView) a.findViewById(R.id.lv_carts)).getAdapter().getCount(); i++) {
            View r = row(a, i);
            b.append('[').append(text(r, R.id.tv_cartitem_shop)).append("] ").append(text(r, R.id.tv_cartitem_name))
                    .append(' ').append(text(r, R.id.tv_cartitem_attr)).append(' ').append(text(r, R.id.tv_cartitem_price))
                    .append(" x").append(text(r, R.id.tv_cartitem_num)).append('\n');
        }
        return b.toString();
    }

    private static void click(CartsListViewActivity a, int i, int button) {
        row(a, i).findViewById(button).performClick();
        Host.settle();
    }

    @Test
    public void itemsShowUnderTheirShopAndChangesShowAfterReload() {
        CartsListViewActivity a = open();
        assertEquals("[南山数码] 快充充电器 20W  ¥59.00 x1\n[自营旗舰店] 纯棉男士衬衫 颜色:蓝色 尺码:M ¥129.00 x2\n", rows(a));
        click(a, 0, R.id.btn_cartitem_plus);
        click(a, 1, R.id.btn_cartitem_minus);
        assertEquals("[南山数码] 快充充电器 20W  ¥59.00 x2\n[自营旗舰店] 纯棉男士衬衫 颜色:蓝色 尺码:M ¥129.00 x1\n", rows(a));
        // At a quantity of one, minus keeps the quantity at one and does not remove the row.
        click(a, 1, R.id.btn_cartitem_minus);
        assertTrue(rows(a).endsWith("x1\n"));
        click(a, 0, R.id.btn_cartitem_remove);
        assertEquals("[自营旗舰店] 纯棉男士衬衫 颜色:蓝色 尺码:M ¥129.00 x1\n", rows(a));
        // Removing the last item leaves an adapter with no rows, so rows returns an empty string.
        click(a, 0, R.id.btn_cartitem_remove);
        assertEquals("", rows(a));
    }

    @Test
    public void aRefusedQuantityShowsTheMessageAndKeepsTheList() {
        CartsListViewActivity a = open();
        // The shirt starts at 2, so eight clicks reach 10. The ninth asks for 11, is refused for
        // stock, and the row keeps x10.
        for (int i = 0; i < 9; i++) click(a, 1, R.id.btn_cartitem_plus);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(a).endsWith("尺码:M ¥129.00 x10\n"));
    }
}
