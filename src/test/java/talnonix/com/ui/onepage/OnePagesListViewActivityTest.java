/*
 * Tests the one-page list for a column: a tag row followed by page rows, reloads from both header
 * and footer, the page detail screen, and a column with no pages. texts compares a row's visible
 * content without depending on the row layout, and the friend-links test shares it. start builds
 * the screen with the "map" bundle the app passes and waits for the first load.
 */
package talnonix.com.ui.onepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.host.Host;
import talnonix.com.ui.product.Product_FirstCategory_ActivityTest;

@RunWith(RobolectricTestRunner.class)
public class OnePagesListViewActivityTest {

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    /**
     * Walks the tree depth first. A TextView, which includes buttons and edit fields, gives its
     * text plus '|'. A ViewGroup joins its children's results in order, and any other view gives
     * "". A row holding a title and a phone line therefore gives "联系我们|电话 0755-88886666|".
     */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static OnePagesListViewActivity start(String columnId) {
        Bundle map = new Bundle();
        map.putString("column_id", columnId);
        map.putString("title", "关于我们");
        OnePagesListViewActivity activity = Robolectric.buildActivity(OnePagesListViewActivity.class,
                new Intent().putExtra("map", map)).setup().get();
        Host.settle();
        return activity;
    }

    @Test
    public void listsColumnPagesUnderTagsReloadsAndOpensDetail() {
        OnePagesListViewActivity activity = start("1");
        ListView list = activity.findViewById(R.id.lv_onepagesview);
        assertEquals(3, list.getCount());
        assertEquals("公司简介|购物指南|", texts(list.getChildAt(0)));
        // getView builds row 2 directly, so the check does not depend on how many rows the list
        // has laid out.
        assertEquals("联系我们|电话 0755-88886666|", texts(list.getAdapter().getView(2, null, list)));
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        assertEquals(View.GONE, pull.mFooterView.getVisibility());

        // Header and footer reloads both leave three rows, so a reload replaces the rows instead
        // of appending duplicates.
        activity.onHeaderRefresh(pull);
        Host.settle();
        assertEquals(3, list.getCount());
        activity.onFooterRefresh(pull);
        Host.settle();
        assertEquals(3, list.getCount());

        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        OnepagesDeatailViewActivity detail = Robolectric.buildActivity(OnepagesDeatailViewActivity.class, next)
                .setup().get();
        // The detail screen loads its page from the server, so it also needs settle before it is
        // read.
        Host.settle();
        assertEquals("联系我们", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2024-01-02 10:00:00", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_title_image).getVisibility());
        // The page body reaches the web view as data with a base URL, not as a URL to load.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_content))
                .getLastLoadDataWithBaseURL().data.contains("地址：深圳市南山区科技园路1号"));
    }

    @Test
    public void emptyColumnSaysNoData() {
        OnePagesListViewActivity activity = start("9");
        // Column 9 has no pages, yet the list still reports one row, and the no-data toast is
        // shown.
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_onepagesview)).getCount());
        assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        // A pull on the empty list must still end with the header closed.
        Product_FirstCategory_ActivityTest.drag(pull, 100, 400);
        Host.settle();
        assertEquals(0, pull.getScrollY());
    }
}
