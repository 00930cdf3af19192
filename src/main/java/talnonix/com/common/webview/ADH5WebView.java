/*
 * A WebView for the home H5 page that enables JavaScript and wide-viewport layout. It exposes a
 * bridge object named mycolor through which page script reports the navigation bar background and
 * title colors. Parsed colors are written into the static CommonUtil fields that ADTopBarView
 * reads when it is built. Scroll and overscroll events go to an optional listener, with overscroll
 * reduced to a flag for whether the vertical position is 0. init has to run before a page loads
 * for the bridge and settings to apply to that page.
 */
package talnonix.com.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import talnonix.com.common.util.CommonUtil;

/**
 * 首页 H5 页面使用的 WebView
 */
public class ADH5WebView extends WebView {

	private MysetonScrollChanged mysetonScrollChanged;

	public ADH5WebView(Context context) {
		super(context);
	}

	public ADH5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ADH5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 初始化设置，并加入 js 调用的接口 mycolor
	 */
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public void init(Activity activity) {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		// Wide viewport together with overview mode scales the page down to fit the view width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		addJavascriptInterface(new MyColor(), "mycolor");
	}

	public void setMysetonScrollChanged(MysetonScrollChanged mysetonScrollChanged) {
		this.mysetonScrollChanged = mysetonScrollChanged;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mysetonScrollChanged != null) {
			mysetonScrollChanged.getMyonScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (mysetonScrollChanged != null) {
			// isTop is true when the vertical scroll position is 0 at the moment of the
			// overscroll.
			mysetonScrollChanged.myonOverScrolled(scrollY == 0);
		}
	}

	/**
	 * 滚动监听
	 */
	public interface MysetonScrollChanged {
		void myonOverScrolled(Boolean isTop);

		void getMyonScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * js 传回网页导航条的颜色，如 rgb(255, 0, 0)、rgba(0, 0, 0, 0.5) 或 #ff0000
	 */
	private class MyColor {

		/**
		 * Invoked from page script on a WebView background thread; it only updates a static field
		 * that is read later.
		 */
		@JavascriptInterface
		public void getNavBarColor(String color) {
			Integer value = parseColor(color);
			if (value != null) {
				CommonUtil.navBarBgColor = value;
			}
		}

		@JavascriptInterface
		public void getNavBarTitleColor(String color) {
			Integer value = parseColor(color);
			if (value != null) {
				CommonUtil.navBarTitleTextColor = value;
			}
		}

		private Integer parseColor(String color) {
			if (color == null) {
				return null;
			}
			color = color.trim();
			// Malformed text throws NumberFormatException or StringIndexOutOfBoundsException; both
			// are RuntimeExceptions caught below.
			try {
				// Example: "rgba(0, 0, 0, 0.5)" splits into four parts, giving alpha = round(0.5 *
				// 255) = 128, which is half-transparent black. "rgb(255, 0, 0)" has three parts
				// and keeps alpha at 255.
				if (color.startsWith("rgb")) {
					String[] parts = color.substring(color.indexOf("(") + 1, color.indexOf(")")).split(",");
					int alpha = 255;
					if (parts.length > 3) {
						alpha = Math.round(Float.parseFloat(parts[3].trim()) * 255);
					}
					return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
							Integer.parseInt(parts[2].trim()));
				}
				// Other forms such as "#ff0000" or a named color go to Color.parseColor, which
				// throws IllegalArgumentException for unknown strings.
				return Color.parseColor(color);
			} catch (RuntimeException e) {
				// undefined 等不是颜色的值不改变颜色
				return null;
			}
		}
	}
}
