/*
 * A WebView for the rich text on detail pages. It renders an HTML fragment with the site address
 * as its base URL, so relative image and link paths resolve against the site.
 */
package talnonix.com.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import talnonix.com.common.util.CommonUtil;

/**
 * 详情页的图文内容
 */
public class DetailWebView extends WebView {

	public DetailWebView(Context context) {
		super(context);
	}

	public DetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 显示一段HTML文字，相对地址的图片按网站地址加载
	 */
	public void loadData(String data) {
		// loadDataWithBaseURL is used instead of loadData so that the base URL applies; the
		// content is declared as UTF-8 HTML.
		loadDataWithBaseURL(CommonUtil.HttpURL, data, "text/html", "utf-8", null);
	}

}
