/*
 * Checks the product detail screen for three products: a normal one, one with no stock and one
 * paid in points. It covers the title and prices, the image-and-text web view, the top bar that
 * fades in as the page scrolls, and the screens the two cart buttons open. open passes the product
 * id as a string extra and waits for the load to finish.
 */
package talnonix.com.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.host.Host;
import talnonix.com.ui.cart.AddShoppingCartViewActivity;
import talnonix.com.ui.cart.CartsListViewActivity;
import talnonix.com.ui.user.UserLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailViewActivityTest {

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    private static ProductDetailViewActivity open(String id) {
        ProductDetailViewActivity activity = Robolectric.buildActivity(ProductDetailViewActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        Host.settle();
        return activity;
    }

    private static String text(ProductDetailViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProductFadesBarAndOpensCartScreens() {
        ProductDetailViewActivity activity = open("1");
        assertEquals("启明 5G 智能手机 X1", text(activity, R.id.tv_title));
        assertEquals("1999.00", text(activity, R.id.tv_new_price));
        assertEquals("2499.00", text(activity, R.id.tv_old_price));
        assertEquals(activity.getString(R.string.buy), text(activity, R.id.btn_instant_shopping));
        // A product priced in money hides the points line.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_score).getVisibility());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.web_image_text_datail))
                .getLastLoadDataWithBaseURL().data.contains("4500mAh"));
        ImageView picture = activity.findViewById(R.id.iv_heard_image);
        // -1 means the header picture's drawable was not created from a resource id.
        assertEquals(-1, shadowOf(picture.getDrawable()).getCreatedFromResId());

        ViewGroup scroll = activity.findViewById(R.id.scrollview);
        // A tall first child makes the scroll view able to scroll, and idle runs the layout that
        // this change needs.
        scroll.getChildAt(0).setMinimumHeight(3000);
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.rl_top_bar);
        scroll.scrollTo(0, 50);
        // The asserts fix two points of the fade: alpha is 0.5 at 50 px and 1 at 150 px.
        assertEquals(0.5f, bar.getAlpha(), 0.001f);
        scroll.scrollTo(0, 150);
        assertEquals(1f, bar.getAlpha(), 0.001f);

        activity.findViewById(R.id.btn_add_shoppingcart).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddShoppingCartViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("addcart", next.getStringExtra("type"));
        // The detail is passed to the add-to-cart screen as a serializable extra, which that
        // screen reads when it opens.
        assertNotNull(next.getSerializableExtra("productDetailObject"));

        // No user is stored yet, so the cart icon leads to login.
        activity.findViewById(R.id.iv_carts).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Storing user info locally is enough for the cart icon to open the cart list the next
        // time.
        new UserInfoSharedPreferences(activity).saveUserInfo("test", "1", null, null, null, null, null, null,
                null, null, null, null, null, null, null, null);
        activity.findViewById(R.id.iv_carts).performClick();
        assertEquals(CartsListViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noStockOffersAppointmentAndScoreProductHidesPrices() {
        ProductDetailViewActivity activity = open("2");
        // Product 2 has no stock, so the buy button becomes the appointment button and add-to-cart
        // is hidden.
        assertEquals(activity.getString(R.string.myproduct_appointment), text(activity, R.id.btn_instant_shopping));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add_shoppingcart).getVisibility());

        activity = open("6");
        // Product 6 is paid in points, so the points line shows while the money price and its unit
        // are hidden.
        assertEquals("需要积分：50", text(activity, R.id.tv_score));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_new_price).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_yuan).getVisibility());
    }
}
