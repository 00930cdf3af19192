package talnonix.com.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ShopServer;
import talnonix.com.api.user.UserDataObject;
import talnonix.com.api.user.UserManager;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.content.WebSetSP;

/** The start command's screen run: not a test (surefire does not pick it), started by {@link Start}. */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void run() throws Exception {
        // Splitting an empty property yields one empty string, which the next line drops, so no
        // arguments means an empty list.
        List<String> args = new ArrayList<>(List.of(System.getProperty("start.args", "").split("\n")));
        args.removeIf(String::isEmpty);
        // A successful connection means a server already listens on the port, so no second one is
        // started; any failure to connect starts ShopServer.
        try (Socket ignored = new Socket("127.0.0.1", 18080)) {
            System.out.println("server stand-in: already running on 127.0.0.1:18080");
        } catch (Exception e) {
            ShopServer.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        // Drains services started while the application was created before any sign-in or screen
        // runs.
        runStartedServices(app);
        // --login is recognised only as the first argument and must be followed by user:password.
        if (!args.isEmpty() && args.get(0).equals("--login")) {
            // Splits at the first colon only, so "u:p:q" gives user "u" and password "p:q".
            String[] user = args.get(1).split(":", 2);
            // subList is a view backed by the ArrayList, so the remove(0) below still removes from
            // it.
            args = args.subList(2, args.size());
            new UserManager(app).login(new UserManager.LoginBack() {
                @Override
                public void onSuccess(UserDataObject userDataObject) {
                    System.out.println("signed in as " + user[0]);
                }

                @Override
                public void onFail(String error) {
                    System.out.println("sign-in failed: " + error);
                }
            }, user[0], user[1]);
            Host.settle();
        }
        // With no arguments left, the component defaults to Home_Activity.
        String name = args.isEmpty() ? "Home_Activity" : args.remove(0);
        Intent intent = new Intent();
        Bundle map = new Bundle();
        for (String arg : args) {
            // Splits at the first "=", so a value may itself contain "=". An argument without "="
            // makes kv[1] throw.
            String[] kv = arg.split("=", 2);
            // "map.city=x" puts "city" -> "x" in a Bundle, which is added as the "map" extra.
            if (kv[0].startsWith("map.")) {
                map.putString(kv[0].substring(4), kv[1]);
            } else if (kv[0].endsWith(":int")) {
                // "count:int=5" drops the 4-character ":int" and stores int extra count=5. A value
                // that is not a number throws NumberFormatException.
                intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
            } else if (kv[0].endsWith(":bool")) {
                // Drops the 5-character ":bool". parseBoolean gives true only for "true" in any
                // case, and false for anything else.
                intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        if (!map.isEmpty()) {
            intent.putExtra("map", map);
        }
        // Resolves a simple or full class name against the manifest's activities and services.
        Class<?> component = find(app, name);
        intent.setComponent(new ComponentName(app, component));
        if (Service.class.isAssignableFrom(component)) {
            Robolectric.buildService(component.asSubclass(Service.class), intent).create().startCommand(0, 1);
            Host.settle();
            System.out.println("service " + component.getSimpleName() + " ran its start command");
            // list() returns null when no preferences directory exists, and the loop below then
            // prints nothing.
            String[] prefs = new java.io.File(app.getApplicationInfo().dataDir, "shared_prefs").list();
            for (String file : prefs == null ? new String[0] : prefs) {
                // The file name minus ".xml" is the name getSharedPreferences expects.
                String prefsName = file.replace(".xml", "");
                System.out.println("stored " + prefsName + ": " + app.getSharedPreferences(prefsName, 0).getAll());
            }
            return;
        }
        // setup() drives the activity through create, start and resume until it is visible, the
        // way a launch would.
        Activity activity = Robolectric.buildActivity(component.asSubclass(Activity.class), intent).setup().get();
        // Runs services the activity started during setup before its views are printed.
        runStartedServices(app);
        Host.settle();
        System.out.println("== " + component.getSimpleName());
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is printed, so one that was dismissed earlier is skipped.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            System.out.println("started next: " + next.getComponent() + " " + next.getData() + " extras " + next.getExtras());
        }
        // %08X prints each colour int as eight hex digits, alpha first.
        System.out.printf("site settings: HttpURL=%s nav colour=#%08X title colour=#%08X lang=%d comments=%d%n",
                CommonUtil.HttpURL, CommonUtil.navBarBgColor, CommonUtil.navBarTitleTextColor,
                new WebSetSP(app).getLang_id(), CommonUtil.is_article_comment);
        if (activity.isFinishing()) {
            System.out.println("finished");
        }
    }

    /**
     * Loops until the started-service queue is empty, so services started by another service's
     * start command are also run. Settling then lets their workers finish.
     */
    private static void runStartedServices(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, started).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // A started intent naming a class that cannot be loaded stops the run.
                throw new IllegalStateException(e);
            }
        }
        Host.settle();
    }

    /**
     * Activities are searched before services, and the first name equal to the given name or
     * ending in "." plus it wins. No match throws and lists every name.
     */
    private static Class<?> find(Application app, String name) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        List<String> names = new ArrayList<>();
        for (ActivityInfo a : info.activities) {
            names.add(a.name);
        }
        for (ServiceInfo s : info.services) {
            names.add(s.name);
        }
        for (String n : names) {
            // Requiring the dot before the suffix keeps "Activity" from matching "Home_Activity".
            if (n.equals(name) || n.endsWith("." + name)) {
                return Class.forName(n);
            }
        }
        throw new IllegalArgumentException("no component " + name + " among " + names);
    }

    private static void print(View view) {
        // INVISIBLE and GONE views are skipped with their whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (NO_ID is -1) print with an empty label.
        String id = view.getId() > 0 ? idName(view) : "";
        // WebViews print the URL last loaded instead of their content.
        if (view instanceof WebView) {
            System.out.println(id + " [web] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(id + ": " + ((TextView) view).getText());
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            System.out.println(id + " [" + adapter.getCount() + " rows]");
            for (int i = 0; i < adapter.getCount() && i < 20; i++) {
                StringBuilder row = new StringBuilder();
                texts(adapter.getView(i, null, (ViewGroup) view), row);
                System.out.println("  " + i + ":" + row);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Collects every visible non-empty text under a row, each preceded by " | ", in depth-first
     * order.
     */
    private static void texts(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    /**
     * Ids with no resource entry make getResourceEntryName throw, so "#" plus the number is used
     * instead.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }
}
