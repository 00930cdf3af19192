/*
 * Opens the friend-links list for category 2 and checks the tag row and link rows, that loading
 * more adds nothing, that tapping a row opens its link in a web view, and that a pull still ends
 * when the load fails. The screen gets the same "map" bundle of id and title that the app passes,
 * and settle follows every call that reaches the server.
 */
package talnonix.com.ui.friendLinks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.host.Host;
import talnonix.com.ui.onepage.OnePagesListViewActivityTest;
import talnonix.com.ui.product.Product_FirstCategory_ActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FriendLinks_first_ListViewActivityTest {

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void listsCategoryLinksUnderTagsAndOpensTheLink() {
        Bundle map = new Bundle();
        map.putString("cate_id", "2");
        map.putString("title", "友情站点");
        FriendLinks_first_ListViewActivity activity = Robolectric.buildActivity(
                FriendLinks_first_ListViewActivity.class, new Intent().putExtra("map", map)).setup().get();
        Host.settle();
        ListView list = activity.findViewById(R.id.lv_friendlinks);
        // One tag row and two link rows make three.
        assertEquals(3, list.getCount());
        // texts flattens every text in a row with '|' after each, and the first row holds the
        // tags.
        assertEquals("推荐|热门|", OnePagesListViewActivityTest.texts(list.getChildAt(0)));
        assertEquals("Eclipse Jetty|https://jetty.org|",
                OnePagesListViewActivityTest.texts(list.getAdapter().getView(1, null, list)));
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        // The footer is hidden, so no further page is offered, and the forced footer refresh below
        // must leave the three rows as they are.
        assertEquals(View.GONE, pull.mFooterView.getVisibility());
        activity.onFooterRefresh(pull);
        Host.settle();
        assertEquals(3, list.getCount());

        // Position 2 is the second link, and its URL reaches the detail screen through the started
        // intent.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        FriendLinks_first_DetailViewActivity detail = Robolectric.buildActivity(
                FriendLinks_first_DetailViewActivity.class, next).setup().get();
        assertEquals("https://robolectric.org",
                shadowOf((WebView) detail.findViewById(R.id.web_friendlinks)).getLastLoadedUrl());

        // a pull while the server can't be reached still ends the pull
        Product_FirstCategory_ActivityTest.dragWhileOffline(pull);
        // A scroll back to 0 shows that the header closed even though the load failed.
        assertEquals(0, pull.getScrollY());
    }
}
