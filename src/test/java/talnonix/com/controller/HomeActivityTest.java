/*
 * Exercises the home screen under Robolectric with the stub shop server. It covers loading the
 * site and applying its settings, taking bar colours from the page script, allowing
 * pull-to-refresh only at the page top, pressing back twice to exit, and routing tapped links.
 * open builds and sets up the activity, then settles pending host work before finding the web
 * view, so every check sees the state after the start-up loads. setUp clears the static colour and
 * comment settings, so the values asserted can only come from this run.
 */
package talnonix.com.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ShopServer;
import talnonix.com.common.customview.ScrollSwipeRefreshLayout;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ErrorActivity;
import talnonix.com.common.webview.ADH5WebView;
import talnonix.com.content.WebSetSP;
import talnonix.com.host.Host;
import talnonix.com.ui.product.Product_FirstCategory_Activity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Home_Activity home;
    private ADH5WebView web;
    private final String base = "http://127.0.0.1:18080";

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
        CommonUtil.navBarBgColor = 0;
        CommonUtil.navBarTitleTextColor = 0;
        CommonUtil.is_article_comment = -1;
    }

    private void open() {
        home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        Host.settle();
        web = home.findViewById(R.id.webview_custom);
    }

    @Test
    public void loadsSiteAppliesSettingsAndLeavesOnDoubleBack() throws Exception {
        // A language id of 2 is stored first and reads 1 after start-up, so start-up overwrites
        // the stored language id with the value it loads.
        new WebSetSP(RuntimeEnvironment.getApplication()).saveLanguage(2, "");
        open();
        assertEquals(base, shadowOf(web).getLastLoadedUrl());
        assertEquals(Color.parseColor("#D81E06"), CommonUtil.navBarBgColor);
        assertEquals(Color.WHITE, CommonUtil.navBarTitleTextColor);
        assertEquals(1, CommonUtil.is_article_comment);
        assertEquals(base, CommonUtil.HttpURL);
        assertEquals(1, new WebSetSP(home).getLang_id());

        // the page colours handed over by the page's script
        Object js = shadowOf(web).getJavascriptInterface("mycolor");
        // The bridge object's class is known only at run time, so its method is looked up and
        // invoked by reflection.
        java.lang.reflect.Method m = js.getClass().getMethod("getNavBarColor", String.class);
        m.setAccessible(true);
        m.invoke(js, "rgb(1, 2, 3)");
        assertEquals(Color.rgb(1, 2, 3), CommonUtil.navBarBgColor);
        // An undefined colour string leaves the previous colour in place instead of resetting it.
        m.invoke(js, "undefined");
        assertEquals(Color.rgb(1, 2, 3), CommonUtil.navBarBgColor);

        // pull to refresh only when the page is at its top
        ScrollSwipeRefreshLayout swipe = home.findViewById(R.id.swipe_container);
        // canChildScrollUp follows the web view's scroll offset: 40 pixels down reports true, and
        // 0 reports false.
        web.scrollTo(0, 40);
        assertTrue(swipe.canChildScrollUp());
        web.scrollTo(0, 0);
        assertFalse(swipe.canChildScrollUp());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit_app toast; a second press straight after
        // finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void linksOpenScreensViewersOrPages() throws Exception {
        open();
        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowActivity shadow = shadowOf(home);

        // A product index link becomes an Intent for the category screen, carrying its query in a
        // map bundle, including the URL-decoded title.
        client.shouldOverrideUrlLoading(web, base + "/Product/index?cate_id=3&title=%E6%9C%8D%E8%A3%85");
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Product_FirstCategory_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getBundleExtra("map").getString("cate_id"));
        assertEquals("服装", started.getBundleExtra("map").getString("title"));

        // Waiting 600 ms lets the next tap through the repeat-tap guard, which drops a tap that
        // follows another too closely.
        Thread.sleep(600);
        // A tel: link is handed to the system as ACTION_VIEW with the same data string.
        client.shouldOverrideUrlLoading(web, "tel:10086");
        started = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:10086", started.getDataString());
        // a repeat tap straight after is dropped
        client.shouldOverrideUrlLoading(web, "tel:10086");
        assertNull(shadow.getNextStartedActivity());

        // The front index page loads in the same web view instead of starting a screen.
        client.shouldOverrideUrlLoading(web, base + "/Front/Index/index");
        assertEquals(base + "/Front/Index/index", shadowOf(web).getLastLoadedUrl());

        Thread.sleep(600);
        // An article link also loads in place once settled, starts no activity, and shows the
        // hh5_top bar, whose back button hides it again.
        client.shouldOverrideUrlLoading(web, base + "/Article/index?id=1");
        Host.settle();
        assertEquals(base + "/Article/index?id=1", shadowOf(web).getLastLoadedUrl());
        assertNull(shadow.getNextStartedActivity());
        assertEquals(View.VISIBLE, home.findViewById(R.id.hh5_top).getVisibility());
        home.findViewById(R.id.hh5_back).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.hh5_top).getVisibility());

        Thread.sleep(600);
        // A path the site does not serve sends the user to ErrorActivity once the load settles.
        client.shouldOverrideUrlLoading(web, base + "/No/such/page");
        Host.settle();
        assertEquals(ErrorActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
