/*
 * Checks product brand and comment reads from the stub shop server. It also checks that the
 * comment write, which takes no arguments, fails with status 0 and a message saying the product
 * does not exist.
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
public class ProductNetworkDataTest {
    private final ProductNetworkData data = new ProductNetworkData();

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void brandsAndCommentsWithAuthorAndPictures() {
        List<ProductBrandObject> brands = data.getProductBrandData();
        assertEquals(3, brands.size());
        assertEquals("南山", brands.get(1).getName());
        assertEquals("/Uploads/brand/2.png", brands.get(1).getLogo());

        // Product 4 has two comments with the older one second, so comments come newest first. The
        // second argument caps the count, with 10 giving both and 1 giving one.
        List<ProductCommentsObject> shirt = data.getProductCommentsData(4, 10);
        assertEquals(2, shirt.size());
        ProductCommentsObject older = shirt.get(1);
        assertEquals("面料舒服，尺码标准", older.getContent());
        assertEquals("test", older.getUser_info_Object().getUsername());
        // Each comment carries its author object and a picture list, and the picture paths stay
        // relative, as in the brand logos.
        assertEquals(2, older.getList_picture().size());
        assertEquals("/Uploads/comment/2.png", older.getList_picture().get(1).getPath());
        assertEquals(1, data.getProductCommentsData(4, 1).size());
        assertEquals("屏幕清晰，续航不错", data.getProductCommentsData(1, 10).get(0).getContent());
    }

    @Test
    public void fixedCommentWriteNamesNoProduct() {
        ProductResultStatusObject result = data.addProductCommentsData();
        assertEquals(0, result.getStatus());
        assertEquals("商品不存在", result.getMsg());
    }
}
