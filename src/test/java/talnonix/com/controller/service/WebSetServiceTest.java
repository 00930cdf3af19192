/*
 * Runs WebSetService's start command against the local ShopServer and checks what it stores in
 * WebSetSP and CommonUtil. Host.settle lets the service's worker threads finish and their posted
 * results reach the main looper before anything is asserted. The second test edits the server's
 * stored web row by reflection, so a partial response is covered.
 */
package talnonix.com.controller.service;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubs.server.ShopServer;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.content.WebSetSP;
import talnonix.com.host.Host;

@RunWith(RobolectricTestRunner.class)
public class WebSetServiceTest {

    @Before
    public void setUp() {
        // Starts the shop server and resets its data, so changes made by another test do not leak
        // in.
        ShopServer.start();
        ShopServer.reset();
    }

    @Test
    public void startAppliesSiteSettings() {
        // Zeroed first, so the final colour check proves that the service set the value.
        CommonUtil.navBarBgColor = 0;
        ServiceController<WebSetService> controller = Robolectric.buildService(WebSetService.class).create();
        WebSetService service = controller.get();
        // Stores language 2 before the start command. The later check for 1 shows that the site's
        // setting replaced the local one.
        new WebSetSP(service).saveLanguage(2, "");
        controller.startCommand(0, 1);
        Host.settle();

        WebSetSP sp = new WebSetSP(service);
        assertEquals("http://127.0.0.1:18080/Pay/notify", sp.getNotify_url());
        assertEquals("2088000000000001", sp.getAlipay_partner());
        assertEquals("MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAL-test-only-key", sp.getPrivate_keys());
        assertEquals(1, sp.getLang_id());
        assertEquals(Color.parseColor("#D81E06"), CommonUtil.navBarBgColor);
    }

    @Test
    public void settingsWithoutColourSchemeStillSaved() throws Exception {
        // Store.find is private in the server package, so reflection is used to reach the row with
        // lang_id "1" in the web table.
        Method find = Class.forName("stubs.server.Store").getDeclaredMethod("find", String.class, String.class, Object.class);
        find.setAccessible(true);
        ((Map<?, ?>) find.invoke(null, "web", "lang_id", "1")).remove("app_tem");
        ServiceController<WebSetService> controller = Robolectric.buildService(WebSetService.class).create();
        controller.startCommand(0, 1);
        Host.settle();

        // The payment fields still have to be saved when app_tem is absent.
        assertEquals("2088000000000001", new WebSetSP(controller.get()).getAlipay_partner());
    }
}
