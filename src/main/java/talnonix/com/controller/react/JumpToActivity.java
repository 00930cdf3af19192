/*
 * Decides whether a link clicked in a web page should open a native screen instead. Only links
 * under CommonUtil.HttpURL that carry a query string are considered. The path is passed to
 * CommonUtil.getMainColumn, and its main_column value selects the links, product or pages
 * activity. The parsed map goes to that activity as a Bundle extra named "map" with URL-decoded
 * values. One shared instance is available through getInstance.
 */
package talnonix.com.controller.react;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

import talnonix.com.common.util.CommonUtil;
import talnonix.com.ui.friendLinks.FriendLinks_first_ListViewActivity;
import talnonix.com.ui.onepage.OnePagesListViewActivity;
import talnonix.com.ui.product.Product_FirstCategory_Activity;

/**
 * 网页链接跳转到原生界面
 */
public class JumpToActivity {

	private final static JumpToActivity single = new JumpToActivity();

	public static JumpToActivity getInstance() {
		return single;
	}

	/**
	 * 本站的友情链接、产品、单页栏目链接跳转到原生界面
	 *
	 * @return 已跳转为 true，否则 false（由网页加载）
	 */
	public boolean getJumpType(Context context, String url) {
		// Links to other hosts are left to the web view.
		if (!url.startsWith(CommonUtil.HttpURL)) {
			return false;
		}
		// For example, the base followed by "/Product/index?cate_id=1" leaves
		// "Product/index?cate_id=1" once the leading slash is stripped below.
		String path = url.substring(CommonUtil.HttpURL.length());
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		// 只有带参数的栏目链接（如 Product/index?cate_id=1）才能解析
		int first_wenhao = path.indexOf("?");
		// Needs an '=' after the '?', so a path ending in "index?" returns false.
		if (first_wenhao == -1 || path.indexOf("=", first_wenhao) == -1) {
			return false;
		}

		Map<String, String> map = CommonUtil.getInstance().getMainColumn(path, "");
		// A null map means the path could not be parsed into a column, so the web view loads it.
		if (map == null) {
			return false;
		}

		Class<?> cls;
		String main_column = map.get("main_column");
		if (main_column.equals("links")) {
			cls = FriendLinks_first_ListViewActivity.class;
		} else if (main_column.equals("product")) {
			cls = Product_FirstCategory_Activity.class;
		} else if (main_column.equals("pages")) {
			cls = OnePagesListViewActivity.class;
		} else {
			return false;
		}

		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Each value is URL-decoded; for example, "%20" becomes a space.
			bundle.putString(entry.getKey(), Uri.decode(entry.getValue()));
		}
		Intent intent = new Intent(context, cls);
		intent.putExtra("map", bundle);
		context.startActivity(intent);
		// true tells the caller the native screen was started and the web view should not load the
		// URL.
		return true;
	}
}
