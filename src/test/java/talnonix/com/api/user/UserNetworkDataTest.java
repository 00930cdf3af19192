/*
 * Checks the synchronous user data calls against the stub shop server. These cover registration
 * and login, profile edits and image upload, password changes, SMS code sign-in and phone binding,
 * email sending and daily sign-in. Each call returns a result object with a status and a message;
 * in every case asserted here, 1 means success and 0 means refusal. Later calls in a test read
 * back what earlier ones wrote, so the order of steps inside a test matters.
 */
package talnonix.com.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UserNetworkDataTest {
    private final UserNetworkData data = new UserNetworkData();

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    /**
     * Returns whichever of 000000 and 111111 differs from the given code, so a wrong-code check
     * can never pass by chance.
     */
    private static String other(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void registerThenLoginAndWrongPassword() {
        UserResultStatusObject reg = data.registerData("newbie", "pw1", "pw1", "13700000001", "n@example.com", null);
        assertEquals(1, reg.getStatus());
        // A username registers only once; the second attempt gets status 0 even with a different
        // phone and no email.
        assertEquals(0, data.registerData("newbie", "pw1", "pw1", "13700000002", null, null).getStatus());

        UserDataObject user = data.loginData("newbie", "pw1", null);
        assertEquals(1, user.getStatus());
        assertEquals("newbie", user.getUsername());
        // The uid comes back as a string from registration and as a number from login, so it is
        // compared through String.valueOf.
        assertEquals(reg.getUid(), String.valueOf(user.getUid()));

        UserDataObject wrong = data.loginData("newbie", "bad", null);
        assertEquals(0, wrong.getStatus());
        assertEquals("密码错误", wrong.getMsg());
    }

    @Test
    public void profileImagesAndPasswordChanges() {
        // The returned user data already holds the new real name, and a later login shows that
        // name and a sex of 2, so the edit is kept by the server.
        UserResultStatusObject saved = data.modiflyUserData(1, "王五", 0, 2, 0, 0, 0, "新地址", null, null);
        assertEquals(1, saved.getStatus());
        assertEquals("王五", saved.getUserdata().getRealname());
        UserDataObject again = data.loginData("test", "123456", null);
        assertEquals("王五", again.getRealname());
        assertEquals("2", again.getSex());

        // Uploading under a known auth token returns one server path per image, while an unknown
        // token gets status 0.
        UserResultStatusObject up = data.uploadImgData("auth-test-0001", List.of(Map.of("name", "a.jpg")));
        assertEquals(List.of("/Uploads/member/1_1.jpg"), up.getList_imagepath());
        assertEquals(0, data.uploadImgData("nobody", List.of(Map.of("name", "a.jpg"))).getStatus());

        // Changing the password requires the current one; after the change, the old password no
        // longer logs in and the new one does.
        assertEquals("原密码错误", data.submitPasswordData("000000", "654321", 1).getMsg());
        assertEquals(1, data.submitPasswordData("123456", "654321", 1).getStatus());
        assertEquals(0, data.loginData("test", "123456", null).getStatus());
        assertEquals(1, data.loginData("test", "654321", null).getStatus());
    }

    @Test
    public void smsCodeSignInPasswordAndPhoneBinding() {
        assertEquals(1, data.sentSMS("13800138000").getStatus());
        String code = ShopServer.lastSmsCode("13800138000");
        assertEquals("验证码错误", data.smsCheck("13800138000", other(code)).getMsg());
        UserResultStatusObject checked = data.smsCheck("13800138000", code);
        assertEquals(1, checked.getStatus());
        assertEquals("1", checked.getUid());

        // savePwd sets a password from a uid alone, and that password then logs in.
        assertEquals(1, data.savePwd("1", "viaSms").getStatus());
        assertEquals(1, data.loginData("test", "viaSms", null).getStatus());

        data.sentSMS("13911112222");
        code = ShopServer.lastSmsCode("13911112222");
        assertEquals(0, data.bindingPhone("13911112222", "test", other(code)).getStatus());
        assertEquals(1, data.bindingPhone("13911112222", "test", code).getStatus());
        // After binding, the phone number works as a login name with the password set earlier.
        assertEquals("test", data.loginData("13911112222", "viaSms", null).getUsername());

        assertEquals(1, data.sendEmails("1", "a@example.com").getStatus());
        // Email addresses are format-checked, so a string without a valid address is refused with
        // a message.
        assertEquals("邮箱格式不正确", data.sendEmails("1", "not-mail").getMsg());
    }

    @Test
    public void signInOncePerDay() {
        // The status is 0 before signing and 1 after. A second addSings on the same day returns 0,
        // and the success message mentions +5.
        assertEquals(0, data.checkSings("1").getStatus());
        UserResultStatusObject signed = data.addSings("1");
        assertEquals(1, signed.getStatus());
        assertTrue(signed.getMsg().contains("+5"));
        assertEquals(1, data.checkSings("1").getStatus());
        assertEquals(0, data.addSings("1").getStatus());
    }
}
