/*
 * Exercises the product category screen: the product grid, the two-level category popup, the sort
 * buttons, pulling and loading more, and taps that open the detail screen or, with shop mode off,
 * the browse screen. setUp opens the screen and waits for the first load, so each test starts with
 * a grid of ten products. names, drag and dragWhileOffline are static and shared with the other
 * list tests. The static CommonUtil fields changed here are restored afterwards, because later
 * tests read them.
 */
package talnonix.com.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ShopServer;
import talnonix.com.api.product.ProductCategoryObject;
import talnonix.com.api.product.ProductListObject;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.host.Host;

@RunWith(RobolectricTestRunner.class)
public class Product_FirstCategory_ActivityTest {
    private Product_FirstCategory_Activity activity;
    private AdapterView<?> grid;

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
        Bundle map = new Bundle();
        map.putString("title", "商品");
        activity = Robolectric.buildActivity(Product_FirstCategory_Activity.class,
                new Intent().putExtra("map", map)).setup().get();
        Host.settle();
        grid = activity.findViewById(R.id.gv_productcategory);
    }

    /** Names of an adapter view's products or categories, '|' after each. */
    static String names(AdapterView<?> view) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object o = view.getAdapter().getItem(i);
            // Any item that is not a product is cast to a category, so an item of another type
            // fails with ClassCastException.
            all.append(o instanceof ProductListObject ? ((ProductListObject) o).getName()
                    : ((ProductCategoryObject) o).getName()).append('|');
        }
        return all.toString();
    }

    /** A finger drag on the view from y to toY. */
    public static void drag(View view, int y, int toY) {
        // All four events share the same down time and event time and use x = 50.
        long t = SystemClock.uptimeMillis();
        // The first move steps 10 px toward toY to start the drag, so drag(pull, 100, 400) sends y
        // values 100, 110, 400 and 400. If toY equals y, signum is 0 and nothing moves.
        int[][] moves = {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + Integer.signum(toY - y) * 10},
                {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}};
        for (int[] m : moves) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
        }
    }

    /** A pull-down while the server can't be reached; the address is put back afterwards. */
    public static void dragWhileOffline(View pull) {
        String url = CommonUtil.HttpURL;
        // The reload is sent to port 1 on localhost instead of the shop server, so it does not get
        // the server's data.
        CommonUtil.HttpURL = "http://127.0.0.1:1";
        drag(pull, 100, 400);
        Host.settle();
        // HttpURL is static, so it is restored after settle for every later load.
        CommonUtil.HttpURL = url;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Host.settle();
    }

    @Test
    public void categoryPopupLevelsAndSortsReload() {
        assertEquals("启明 5G 智能手机 X1|老人手机 大字版|快充充电器 20W|纯棉男士衬衫|有机大米 5kg|积分兑换 保温杯|"
                + "小米 1kg|绿豆 500g|红枣 500g|核桃 1kg|", names(grid));
        click(R.id.tv_top_category);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView first = popup.getContentView().findViewById(R.id.lv_productcategory_menu);
        ListView second = popup.getContentView().findViewById(R.id.lv_productcategory_secondmenu);
        String all = activity.getString(R.string.all_category);
        assertEquals(all + "|手机|服装|食品|", names(first));
        // Index 0 of each level is the "all" entry, so index 1 chooses the first real category,
        // 手机.
        first.performItemClick(null, 1, 1);
        Host.settle();
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(all + "|智能手机|手机配件|", names(second));
        second.performItemClick(null, 1, 1);
        Host.settle();
        // At the third level the first entry becomes back instead of all, and choosing it returns
        // to the second level.
        assertEquals(activity.getString(R.string.back_back) + "|5G手机|老人机|", names(second));
        second.performItemClick(null, 0, 0);
        Host.settle();
        assertEquals(all + "|智能手机|手机配件|", names(second));
        // "all" of the second level: the products under the chosen first-level category
        second.performItemClick(null, 0, 0);
        Host.settle();
        assertFalse(popup.isShowing());
        // Only the three products of the chosen first-level category remain in the grid.
        assertEquals("启明 5G 智能手机 X1|老人手机 大字版|快充充电器 20W|", names(grid));

        click(R.id.btn_productList_num);
        // Sorting by number gives an order different from the default one above.
        assertEquals("快充充电器 20W|启明 5G 智能手机 X1|老人手机 大字版|", names(grid));
        click(R.id.btn_productList_price);
        // The first price click sorts from the ¥59.00 charger up to the ¥1999.00 phone.
        assertEquals("快充充电器 20W|老人手机 大字版|启明 5G 智能手机 X1|", names(grid));
        // After the click, the price button has a right-hand drawable (index 2 of the compound
        // drawables) with non-empty bounds.
        assertFalse(((TextView) activity.findViewById(R.id.btn_productList_price)).getCompoundDrawables()[2].getBounds().isEmpty());
        click(R.id.btn_productList_price);
        // A second price click reverses the order, so the most expensive product comes first.
        assertEquals("启明 5G 智能手机 X1|老人手机 大字版|快充充电器 20W|", names(grid));
        click(R.id.btn_productList_synthesis);
        assertEquals("启明 5G 智能手机 X1|快充充电器 20W|老人手机 大字版|", names(grid));
    }

    @Test
    public void pullDownReloadsAndTapOpensDetailOrBrowse() {
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        assertEquals(View.VISIBLE, pull.mFooterView.getVisibility());
        drag(pull, 100, 400);
        assertEquals(0, grid.getAdapter().getCount());
        // A negative scroll shows that the header is pulled into view while the reload runs.
        assertTrue(pull.getScrollY() < 0);
        Host.settle();
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(0, pull.getScrollY());
        activity.onFooterRefresh(pull);
        // Waiting for the workers alone leaves the grid at ten, because the adapter only changes
        // on the main thread.
        Host.awaitWorkers();
        assertEquals(10, grid.getAdapter().getCount()); // changed on the main thread only
        Host.settle();
        dragWhileOffline(pull);
        assertEquals(0, pull.getScrollY());
        // A normal pull after the offline one brings the grid back before the taps.
        drag(pull, 100, 400);
        Host.settle();

        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailViewActivity.class.getName(), next.getComponent().getClassName());
        // Position 1 opens the detail of the product with id 2, passed as a string extra.
        assertEquals("2", next.getStringExtra("id"));

        // CONFIG_IS_SHOP is static. Setting it to 0 sends the tap to the browse screen, and the
        // finally block restores 1 even if the click throws.
        CommonUtil.CONFIG_IS_SHOP = 0;
        try {
            grid.performItemClick(null, 0, 0);
        } finally {
            CommonUtil.CONFIG_IS_SHOP = 1;
        }
        next = shadowOf(activity).getNextStartedActivity();
        BrowseProductActivity browse = Robolectric.buildActivity(BrowseProductActivity.class, next).setup().get();
        Host.settle();
        assertEquals("启明 5G 智能手机 X1", ((TextView) browse.findViewById(R.id.tv_product_name)).getText().toString());
        // The browse screen shows the tapped product's name and its price prefixed with ¥.
        assertEquals("¥1999.00", ((TextView) browse.findViewById(R.id.tv_product_price)).getText().toString());
    }
}
