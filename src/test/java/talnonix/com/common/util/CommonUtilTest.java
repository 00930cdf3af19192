/*
 * Checks three CommonUtil behaviours: reading the site address and config flags into static
 * fields, completing relative image paths, and parsing site links into a column name plus query
 * arguments. Because the config lives in static fields shared across tests, each test first sets
 * the fields it depends on.
 */
package talnonix.com.common.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContextWrapper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talnonix.com.content.WebSetSP;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    private final CommonUtil util = CommonUtil.getInstance();

    @Test
    public void configComesFromManifestAndFallsBackToStoredCopy() {
        Application app = RuntimeEnvironment.getApplication();
        // The statics are set to values that differ from what baseURL should load, so the
        // assertions show that baseURL overwrote them.
        CommonUtil.HttpURL = "";
        CommonUtil.CONFIG_IS_WEB = 5;
        util.baseURL(app);
        assertEquals("http://127.0.0.1:18080", CommonUtil.HttpURL);
        assertEquals(1, CommonUtil.CONFIG_LANG_ID);
        assertEquals(0, CommonUtil.CONFIG_IS_WEB);
        // The loaded config is also saved through WebSetSP, which is the copy read back when the
        // package lookup fails.
        assertEquals("http://127.0.0.1:18080", new WebSetSP(app).getHttpURL());

        new WebSetSP(app).saveConfig("http://stored", 0, 1, 0, 0, 2, 1);
        // Reporting a package name that does not exist makes the manifest lookup fail, so baseURL
        // falls back to the values just saved in WebSetSP.
        util.baseURL(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        });
        assertEquals("http://stored", CommonUtil.HttpURL);
        assertEquals(2, CommonUtil.CONFIG_LANG_ID);
        assertEquals(1, CommonUtil.CONFIG_IS_WEB);
        assertEquals(1, CommonUtil.CONFIG_HAS_REQUEST_LOGIN);
    }

    @Test
    public void imageUrlsGetTheSiteAddressOnlyWhenRelative() {
        CommonUtil.HttpURL = "http://127.0.0.1:18080";
        // A path starting with a slash gets the site address in front of it, while both absolute
        // URLs come back unchanged whatever host they name.
        assertEquals("http://127.0.0.1:18080/Uploads/a.png", util.getImageUrlString("/Uploads/a.png"));
        assertEquals("https://cdn/a.png", util.getImageUrlString("https://cdn/a.png"));
        assertEquals("http://127.0.0.1:18080/b.png", util.getImageUrlString("http://127.0.0.1:18080/b.png"));
    }

    @Test
    public void linksParseToColumnAndArguments() {
        // The column is the first path segment in lower case, each query pair becomes its own
        // entry, and the second argument is stored under title.
        Map<String, String> map = util.getMainColumn("Product/index?cate_id=3&p=2", "T");
        assertEquals("product", map.get("main_column"));
        assertEquals("3", map.get("cate_id"));
        assertEquals("2", map.get("p"));
        assertEquals("T", map.get("title"));
        assertEquals("links", util.getMainColumn("Links/index?a=1&b=2&c=3", "").get("main_column"));
        assertEquals("2", util.getMainColumn("Pages/index?a=1&b=2&c=3", "").get("b"));
        assertEquals("article", util.getMainColumn("Article/index?id=1", "").get("main_column"));
        // Null comes back for a non-index action, for the Front column, for a full URL and for a
        // link with no column segment.
        assertNull(util.getMainColumn("Product/detail?id=1", ""));
        assertNull(util.getMainColumn("Front/index?id=1", ""));
        assertNull(util.getMainColumn("http://x/Product/index?id=1", ""));
        assertNull(util.getMainColumn("index?id=1", ""));
    }
}
