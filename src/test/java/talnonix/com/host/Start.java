package talnonix.com.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's entry (see README): runs {@link StartScreen} under Robolectric with the given arguments.
 * Arguments: [--login user:password] [Component] [key=value | key:int=N | key:bool=B | map.key=value ...]
 */
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.args", String.join("\n", args));
        Result result = new JUnitCore().run(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
