/*
 * Small UI helpers: screen size from the activity's default display metrics, short toasts, and
 * dip-to-pixel conversion.
 */
package talnonix.com.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * 屏幕尺寸、提示、单位换算
 */
public class UiUtil {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getDisplayWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int getDisplayHight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * dip 转为像素
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel; e.g. 10 dip at density 1.5
		// gives 15, and 3 dip gives 4.5 + 0.5, which is 5.
		return (int) (dipValue * scale + 0.5f);
	}
}
