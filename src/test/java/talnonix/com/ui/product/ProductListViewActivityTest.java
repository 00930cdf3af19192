/*
 * Runs the product list for column 1 through the first load, a pull-down reload, loading more, a
 * tap that opens the detail, and a pull that fails. Loads run off the main thread and reach the
 * adapter only on it, which the awaitWorkers-then-settle pair checks. It uses the names, drag and
 * dragWhileOffline helpers of the category test.
 */
package talnonix.com.ui.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.api.product.ProductListObject;
import talnonix.com.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ProductListViewActivityTest {

    @Test
    public void listsColumnReloadsLoadsMoreAndOpensDetail() {
        // The class has no @Before, so the server is started and reset here.
        ShopServer.start();
        ShopServer.reset();
        Bundle map = new Bundle();
        map.putString("column_id", "1");
        map.putString("title", "商城");
        ProductListViewActivity activity = Robolectric.buildActivity(ProductListViewActivity.class,
                new Intent().putExtra("map", map)).setup().get();
        Host.settle();
        ListView list = activity.findViewById(R.id.lv_productList);
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        assertEquals("启明 5G 智能手机 X1|老人手机 大字版|快充充电器 20W|纯棉男士衬衫|有机大米 5kg|"
                + "小米 1kg|绿豆 500g|红枣 500g|核桃 1kg|花生油 5L|", Product_FirstCategory_ActivityTest.names(list));
        // The first page is a full ten rows, and the footer stays shown so more can be loaded.
        assertEquals(View.VISIBLE, pull.mFooterView.getVisibility());
        assertEquals("纯棉男士衬衫", ((TextView) list.getChildAt(3).findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("¥129.00", ((TextView) list.getChildAt(3).findViewById(R.id.tv_product_price)).getText().toString());

        Product_FirstCategory_ActivityTest.drag(pull, 100, 400);
        // A pull empties the list at once, and the reload fills it again only after settle.
        assertEquals(0, list.getAdapter().getCount());
        Host.settle();
        assertEquals(10, list.getAdapter().getCount());

        // loading more asks for the first 20 rows: the list holds each of the 15 products once
        activity.onFooterRefresh(pull);
        Host.awaitWorkers();
        assertEquals(10, list.getAdapter().getCount()); // changed on the main thread only
        Host.settle();
        // All 15 products are now listed, each once, and the footer is hidden.
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("糯米 2kg", ((ProductListObject) list.getAdapter().getItem(14)).getName());
        assertEquals(View.GONE, pull.mFooterView.getVisibility());

        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailViewActivity.class.getName(), next.getComponent().getClassName());
        // Position 2 opens the product with id 3, which travels as a string extra.
        assertEquals("3", next.getStringExtra("id"));

        // a pull while the server can't be reached still ends the pull
        Product_FirstCategory_ActivityTest.dragWhileOffline(pull);
        assertEquals(0, pull.getScrollY());
    }
}
