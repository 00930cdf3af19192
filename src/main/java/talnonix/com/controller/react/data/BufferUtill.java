/*
 * Static helpers that compare a cache entry's write time with the current clock and format that
 * time for display.
 */
package talnonix.com.controller.react.data;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 缓存刷新时间工具
 */
public class BufferUtill {

	/**
	 * 距离写入时间 addtime 是否已超过 interval 毫秒
	 */
	public static boolean hasOutRefreshTime(long addtime, long interval) {
		// Strictly greater: an entry exactly interval milliseconds old still counts as fresh.
		return System.currentTimeMillis() - addtime > interval;
	}

	/**
	 * 毫秒数转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getTiemString(String addtime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formats in the device's default time zone; a non-numeric addtime makes Long.parseLong
		// throw NumberFormatException.
		return format.format(new Date(Long.parseLong(addtime)));
	}
}
