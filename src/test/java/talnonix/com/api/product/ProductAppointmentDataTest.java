/*
 * Checks that a product booking is counted and listed for a user, and that booking the same
 * product twice is refused with a message. It also checks that the list can be narrowed by its
 * second argument and capped by its last one.
 */
package talnonix.com.api.product;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProductAppointmentDataTest {
    private final ProductAppointmentData data = new ProductAppointmentData();

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void addedAppointmentIsListedAndCounted() {
        assertEquals(1, data.getAppointmentCount(1));
        // The repeated identical booking is refused, so the count rises from one to two only once.
        assertEquals(1, data.addProductAppointment(3, 0, 1).getStatus());
        assertEquals("您已预约过该商品", data.addProductAppointment(3, 0, 1).getMsg());
        assertEquals(2, data.getAppointmentCount(1));

        List<ProductAppointmentObj> all = data.getAppointmentList(1, 0, 1, 10);
        assertEquals(3, all.size());
        assertEquals("快充充电器 20W", all.get(0).getName());
        // A second argument of 2 leaves one entry, whose attr_id is 2, while 0 returned all three.
        List<ProductAppointmentObj> done = data.getAppointmentList(1, 2, 1, 10);
        assertEquals(1, done.size());
        assertEquals(2, done.get(0).getAttr_id());
        // The last argument caps the page size: 10 gave all three entries and 2 gives two.
        assertEquals(2, data.getAppointmentList(1, 0, 1, 2).size());
    }
}
