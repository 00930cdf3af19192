/*
 * Returns true only when a ConnectivityManager is available and its active network reports the
 * CONNECTED state. A missing service or no active network gives false.
 */
package talnonix.com.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接判断
 */
public class CheckNet {

	/**
	 * 当前活动网络已连接时为 true
	 */
	public static boolean checkNetWorkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}
}
