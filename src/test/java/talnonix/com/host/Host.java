package talnonix.com.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The host's part: lets the app's worker threads finish and delivers what they post to the main looper,
 * as a phone would.
 */
public final class Host {

    private Host() {
    }

    /** Runs the main looper until no worker thread of the app is alive and nothing more is posted. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            if (workersAlive()) {
                quiet = 0;
            } else {
                quiet++;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the worker threads to end without running what they posted to the main looper. */
    public static void awaitWorkers() {
        long end = System.currentTimeMillis() + 20000;
        while (workersAlive() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean workersAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().matches("Thread-\\d+|pool-\\d+-thread-\\d+")
                    && t.getState() != Thread.State.WAITING && t.getState() != Thread.State.TIMED_WAITING) {
                return true;
            }
        }
        return false;
    }
}
