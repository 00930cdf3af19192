/*
 * Drives UserManager's callback methods against the stub shop server and records each result as a
 * string. A callback that runs off the main looper gets an extra prefix, so every assertion also
 * checks the thread the result arrived on. One Back class implements all six callback interfaces,
 * and last settles pending host work before reading the newest entry. The tests cover login and
 * the stored user id, the no-network failure, SMS sending and checking, saving a password, phone
 * binding and daily sign-in.
 */
package talnonix.com.api.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ShopServer;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.host.Host;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private Context context;
    private UserManager manager;
    /** What each callback got, as "ok:msg" or "fail:msg", only when delivered on the main looper. */
    private final List<String> got = new ArrayList<>();

    /**
     * One handler serves every callback interface. onSuccess(UserDataObject) records the username,
     * while onSuccess(String) and onFail record the trimmed message.
     */
    private class Back implements UserManager.LoginBack, UserManager.SendSmsBack, UserManager.SmsCheckBack,
            UserManager.SavePassBack, UserManager.CheckSignBack, UserManager.SignBack {
        private void add(String s) {
            // A delivery off the main looper is prefixed, so it can never equal an expected ok: or
            // fail: string.
            got.add(Looper.myLooper() == Looper.getMainLooper() ? s : "off main: " + s);
        }
        public void onSuccess(UserDataObject user) { add("ok:" + user.getUsername()); }
        public void onSuccess(String msg) { add("ok:" + msg.trim()); }
        public void onFail(String msg) { add("fail:" + msg.trim()); }
    }

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
        context = RuntimeEnvironment.getApplication();
        manager = new UserManager(context);
    }

    private String last() {
        // Pending host work is settled before reading. With no callback recorded at all, get(-1)
        // throws IndexOutOfBoundsException, so each call here expects at least one result.
        Host.settle();
        return got.get(got.size() - 1);
    }

    @Test
    public void loginStoresTheUserOrReportsTheServersMessage() {
        manager.login(new Back(), "test", "bad");
        assertEquals("fail:密码错误", last());
        // The failed login leaves the stored uid empty; only the successful one writes uid 1.
        assertEquals("", new UserInfoSharedPreferences(context).getUid());
        manager.login(new Back(), "test", "123456");
        assertEquals("ok:test", last());
        assertEquals("1", new UserInfoSharedPreferences(context).getUid());
    }

    @Test
    public void loginWithoutNetworkFails() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login is expected to fail with the no_network string resource as
        // its message.
        shadowOf(cm).setActiveNetworkInfo(null);
        manager.login(new Back(), "test", "123456");
        assertEquals("fail:" + context.getString(com.yundu.yundushanghui.R.string.no_network), last());
    }

    @Test
    public void smsPasswordAndPhoneCallbacks() {
        manager.sendSms(new Back(), "123");
        assertEquals("fail:手机号格式不正确", last());
        manager.sendSms(new Back(), "13800138000");
        assertEquals("ok:验证码已发送", last());
        String code = ShopServer.lastSmsCode("13800138000");
        // Of 000000 and 111111, the code picks whichever differs from the one the server
        // generated, so this check fails on every run.
        manager.smsCheck(new Back(), "13800138000", code.equals("000000") ? "111111" : "000000");
        assertEquals("fail:验证码错误", last());
        manager.smsCheck(new Back(), "13800138000", code);
        // A correct code reports the matching user's id, 1, as the success message.
        assertEquals("ok:1", last());

        manager.savePass(new Back(), "999", "pw");
        assertEquals("fail:用户不存在", last());
        manager.savePass(new Back(), "1", "pw");
        assertEquals("ok:密码设置成功", last());

        // Binding before any code was sent to this number fails; a code is then sent and read back
        // from the server.
        manager.bindingPhone(new Back(), "13911112222", "test", "000000");
        assertEquals("fail:验证码错误", last());
        manager.sendSms(new Back(), "13911112222");
        // The sendSms result is settled and discarded, so the next last() reflects only the
        // binding.
        last();
        manager.bindingPhone(new Back(), "13911112222", "test", ShopServer.lastSmsCode("13911112222"));
        assertEquals("ok:绑定成功", last());
    }

    @Test
    public void signCallbacks() {
        // checkSign fails before the day's sign-in and succeeds after it, while addSign succeeds
        // only once per day.
        manager.checkSign(new Back(), "1");
        assertEquals("fail:今日未签到", last());
        manager.addSign(new Back(), "1");
        assertEquals("ok:签到成功，积分+5", last());
        manager.checkSign(new Back(), "1");
        assertEquals("ok:今日已签到", last());
        manager.addSign(new Back(), "1");
        assertEquals("fail:今日已签到", last());
    }
}
