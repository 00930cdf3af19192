/*
 * Checks freight quotes from the stub shop server. The charge changes with the item and way arrays
 * passed, and an unknown address id gives status 0 with no freight key at all.
 */
package talnonix.com.api.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartNetworkDataTest {

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void freightByItemsAndWay() {
        CartNetworkData data = new CartNetworkData();
        assertEquals("15.00", data.getFreight(new String[]{"1"}, 1, new String[]{"3"}).get("freight"));
        assertEquals("12.00", data.getFreight(new String[]{"2"}, 1, new String[]{"1"}).get("freight"));
        // Address id 99 does not exist, so the map holds only a status; callers must read status
        // before expecting freight.
        Map<String, Object> noAddress = data.getFreight(new String[]{"1"}, 99, new String[]{"3"});
        assertEquals(0, noAddress.get("status"));
        assertFalse(noAddress.containsKey("freight"));
    }
}
