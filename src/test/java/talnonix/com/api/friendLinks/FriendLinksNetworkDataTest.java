/*
 * Checks that the link category list from the stub shop server, started and reset before the test,
 * has the expected name at index 1.
 */
package talnonix.com.api.friendLinks;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class FriendLinksNetworkDataTest {

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void linkCategories() {
        assertEquals("友情站点", new FriendLinksNetworkData().getLinksCategoryData().get(1).getName());
    }
}
