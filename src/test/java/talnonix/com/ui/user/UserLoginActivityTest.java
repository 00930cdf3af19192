/*
 * Drives the login screen in Robolectric against the in-process ShopServer: each test starts and
 * resets the server and builds a fresh activity, and login() types both fields, clicks the button
 * and calls Host.settle() before the test reads the latest toast, whether the activity is
 * finishing, and the stored uid.
 */
package talnonix.com.ui.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ShopServer;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.host.Host;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private UserLoginActivity a;

    @Before
    public void open() {
        ShopServer.start();
        ShopServer.reset();
        a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    private void login(String name, String password) {
        ((EditText) a.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) a.findViewById(R.id.et_login_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        Host.settle();
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheRightOneSignsIn() {
        login("test", "654321");
        // The same text that MemberApi.Login answers when the user's stored password differs from
        // the one sent.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A failed attempt leaves the stored uid as an empty string; the right password afterwards
        // stores "1" and sets RESULT_OK.
        assertEquals("", new UserInfoSharedPreferences(a).getUid());
        login("test", "123456");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1", new UserInfoSharedPreferences(a).getUid());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        // A name of a single space is refused with the same message as an empty name.
        login(" ", "123456");
        assertEquals(a.getString(R.string.user_name_empty), ShadowToast.getTextOfLatestToast());
        login("test", "");
        assertEquals(a.getString(R.string.user_password_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
