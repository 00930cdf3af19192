/*
 * Checks order confirmation data built from a map keyed by shop id, holding the chosen item ids,
 * plus a second argument, using the stub shop server. Each result should nest one cart holding the
 * shop, with its name and two payment ways, and the chosen item carrying the same shop id. The
 * shirt order also carries the total, two addresses and a size attribute, while the charger item
 * carries no attributes.
 */
package talnonix.com.api.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;
import talnonix.com.api.cart.Carts_Object;
import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.api.cart.Shop_Object;

@RunWith(RobolectricTestRunner.class)
public class OrderNetworkDataTest {

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void sureOrderShowsAddressesShopAndChosenItems() {
        OrderNetworkData data = new OrderNetworkData();
        // One shop in the map gives one cart, so the shop and the item are both read from index 0.
        SureOrderObject shirt = data.getSureOrderListData(Map.of("1", new String[]{"2"}), 1);
        assertEquals(1, shirt.getStatus());
        assertEquals("258.00", shirt.getTotal());
        assertEquals(2, shirt.getList_address().size());
        Carts_Object cart = shirt.getList_Carts_Object().get(0);
        Shop_Object shop = cart.getList_Shop_Object().get(0);
        assertEquals("1", shop.getWeb_shopid());
        assertEquals("自营旗舰店", shop.getShop_name());
        assertEquals(2, shop.getList_payway().size());
        Carts_carts_Object item = cart.getList_Carts_carts_Object().get(0);
        assertEquals("纯棉男士衬衫", item.getName());
        assertEquals("1", item.getWeb_shopid());
        assertEquals("M", item.getAttr_name().get("尺码"));

        SureOrderObject charger = data.getSureOrderListData(Map.of("2", new String[]{"1"}), 1);
        Carts_Object cart2 = charger.getList_Carts_Object().get(0);
        assertEquals("南山数码", cart2.getList_Shop_Object().get(0).getShop_name());
        assertEquals("快充充电器 20W", cart2.getList_Carts_carts_Object().get(0).getName());
        // An item without attributes has a null attribute map, not an empty one, so callers must
        // check for null.
        assertNull(cart2.getList_Carts_carts_Object().get(0).getAttr_name());
    }
}
