/*
 * Checks, against the stub shop server, that the download list holds exactly two entries with the
 * driver ahead of the manual. It also checks that the download category and column lists come back
 * with the expected names at index 1.
 */
package talnonix.com.api.download;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadNetworkDataTest {

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void downloadsNewestTwoWithCategoriesAndColumns() {
        DownloadNetworkData data = new DownloadNetworkData();
        List<DownloadListObject> list = data.getDownloadData();
        assertEquals(2, list.size());
        assertEquals("X1 USB 驱动", list.get(0).getTitle());
        assertEquals("X1 使用说明书", list.get(1).getTitle());

        List<DownloadCategoryObject> cats = data.getDownloadCategoryData();
        assertEquals(2, cats.size());
        assertEquals("驱动", cats.get(1).getName());
        assertEquals("软件下载", data.getDownloadColumnData().get(1).getName());
    }
}
