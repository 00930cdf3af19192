/*
 * Checks that the single-page column list from the stub shop server has the expected name at index
 * 1.
 */
package talnonix.com.api.onepage;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OnePageNetworkDataTest {

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void pageColumns() {
        assertEquals("帮助中心", new OnePageNetworkData().getPagesColumnData().get(1).getName());
    }
}
