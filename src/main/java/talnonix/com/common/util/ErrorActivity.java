/*
 * Shows the error layout without a title bar, creates an ADTopBarView for this activity and makes
 * its back button visible.
 */
package talnonix.com.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.yundu.yundushanghui.R;

import talnonix.com.controller.ADTopBarView;

/**
 * 网页无法加载时的提示界面
 */
public class ErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_error);

		ADTopBarView topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
	}
}
