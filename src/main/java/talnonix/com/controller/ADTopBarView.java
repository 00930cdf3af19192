/*
 * Binds the shared top bar included in an activity's layout. It looks up the bar, back button,
 * title and category views, colors them from the CommonUtil navigation colors, and makes back
 * finish the activity. It must be constructed after setContentView, because it finds its views
 * through the activity. Colors are read once at construction, so later changes only affect bars
 * built afterwards.
 */
package talnonix.com.controller;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import talnonix.com.common.util.CommonUtil;

/**
 * 列表页顶部导航条，布局里 include 了 ad_top_bar
 */
public class ADTopBarView {

	public View topBar;
	public Button btnBack;
	public TextView tvTitle;
	public TextView tv_category;

	public ADTopBarView(final Activity activity) {
		topBar = activity.findViewById(R.id.ad_top_bar);
		btnBack = (Button) activity.findViewById(R.id.btn_top_back);
		tvTitle = (TextView) activity.findViewById(R.id.tv_top_title);
		tv_category = (TextView) activity.findViewById(R.id.tv_top_category);

		// The background and the text take separate settings, so page script can change one
		// without the other.
		topBar.setBackgroundColor(colorOf(activity, CommonUtil.navBarBgColor));
		int textColor = colorOf(activity, CommonUtil.navBarTitleTextColor);
		btnBack.setTextColor(textColor);
		tvTitle.setTextColor(textColor);
		tv_category.setTextColor(textColor);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public void setTitleText(String title) {
		tvTitle.setText(title);
	}

	/** CommonUtil 的颜色默认是资源 id，网站配置加载后是颜色值 */
	private int colorOf(Activity activity, int color) {
		// Only the two default resource ids are resolved through resources; any other int is used
		// as a ready ARGB value.
		if (color == R.color.top_color || color == R.color.white) {
			return activity.getResources().getColor(color);
		}
		return color;
	}
}
