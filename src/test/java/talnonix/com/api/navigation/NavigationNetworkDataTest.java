/*
 * Checks the navigation tree from the stub shop server. It expects five top entries in server
 * order, with the home entry holding an empty child list rather than null. The product entry
 * should have two children, each carrying a relative Product/index link with its own cate_id.
 */
package talnonix.com.api.navigation;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationNetworkDataTest {

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void topEntriesInOrderWithTheirChildren() {
        List<NavigationObject> nav = new NavigationNetworkData().getNavigationData();
        assertEquals(5, nav.size());
        assertEquals("首页", nav.get(0).getName());
        assertEquals(0, nav.get(0).getList_Children_Object().size());
        NavigationObject products = nav.get(1);
        assertEquals("Product/index?cate_id=0", products.getUrl());
        assertEquals(2, products.getList_Children_Object().size());
        Children_Object clothes = products.getList_Children_Object().get(1);
        assertEquals("服装", clothes.getName());
        assertEquals("Product/index?cate_id=2", clothes.getUrl());
    }
}
