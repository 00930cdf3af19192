/*
 * Limits two kinds of clicks, each with its own static timestamp. A call inside the window returns
 * true and leaves the timestamp unchanged, so the window counts from the last accepted click.
 */
package talnonix.com.common.util;

/**
 * 防止快速重复点击
 */
public class FastClickTime {

	private static final long DOUBLE_CLICK_TIME = 2000; // 两次按返回键退出的间隔
	private static final long HOME_CLICK_TIME = 500; // 首页链接重复点击的间隔

	private static long lastClickTime;
	private static long lastHomeClickTime;

	/**
	 * 距上一次点击不到 2 秒时为 true
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// E.g. for clicks at t, t+1500 and t+2100 ms, the second is fast and the third is
		// accepted, since 2100 exceeds 2000.
		if (time - lastClickTime < DOUBLE_CLICK_TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 距上一次点击不到 0.5 秒时为 true
	 */
	public static boolean isFastHomeClick() {
		long time = System.currentTimeMillis();
		if (time - lastHomeClickTime < HOME_CLICK_TIME) {
			return true;
		}
		lastHomeClickTime = time;
		return false;
	}
}
