/*
 * Tests the cache behind BufferModel and BufferManager, keyed by one page URL. Rows are written,
 * replaced, aged or deleted through BufferModel, and each check builds a new BufferManager to read
 * the cache. The manager is read straight after it is built, so the tests rely on it filling obj
 * at construction. The second test writes an aged row by hand to cross the refresh limit.
 */
package talnonix.com.controller.react.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BufferModelTest {
    private static final String URL = "http://127.0.0.1:18080/Api/Pages/?id=1";

    /**
     * Puts the shadowed external storage state at mounted before each test, so any code that
     * checks it sees storage available.
     */
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private BufferManager manager() {
        BufferManager manager = new BufferManager(URL);
        // With CheckRefreshLong set, checkRefresh depends on the stored row's age.
        manager.setPostType(BufferManager.POST_TYPE.CheckRefreshLong);
        return manager;
    }

    @Test
    public void storesReadsRemovesAndClearsByUrl() {
        assertTrue(new BufferModel().insertObj("old", URL));
        // A second insert for the same URL is expected to be the one the manager reads back,
        // apostrophe and quotes intact.
        assertTrue(new BufferModel().insertObj("{\"name\":\"it's\"}", URL));
        BufferManager manager = manager();
        assertEquals("{\"name\":\"it's\"}", manager.obj.getContent());
        assertFalse(manager.checkRefresh());
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The refresh text must be the fixed prefix followed by today's date in yyyy-MM-dd form.
        // The actual text is passed as the failure message.
        assertTrue(manager.getTimeStr(), manager.getTimeStr().startsWith("上次刷新时间为：" + day));

        assertTrue(new BufferModel().removeObj(URL));
        // Each check builds a new manager, because obj is expected to reflect the cache only as it
        // stood at construction.
        assertNull(manager().obj);
        assertTrue(manager().checkRefresh());
        assertEquals("你还没有刷新过", manager().getTimeStr());

        new BufferModel().insertObj("again", URL);
        assertTrue(new BufferModel().clear());
        assertNull(manager().obj);
    }

    @Test
    public void contentOlderThanTenMinutesNeedsRefresh() {
        BufferObject obj = new BufferObject();
        obj.setUrl(URL);
        obj.setContent("c");
        // 601000 ms is 601 s, one second past the ten minutes (600000 ms) that the test name gives
        // as the limit.
        obj.setAddtime("" + (System.currentTimeMillis() - 601000L));
        new BufferModel().updateObj(obj);
        assertTrue(manager().checkRefresh());
        // A manager with no post type set reports that a refresh is needed even while a row
        // exists.
        BufferManager always = new BufferManager(URL);
        assertTrue(always.checkRefresh());
    }
}
