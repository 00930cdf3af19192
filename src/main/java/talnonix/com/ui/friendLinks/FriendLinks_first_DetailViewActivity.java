/*
 * Opens the link passed in the url extra in a WebView on this page, under a top bar that shows
 * only a back button.
 */
package talnonix.com.ui.friendLinks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yundu.yundushanghui.R;

import talnonix.com.controller.ADTopBarView;

/**
 * 在页面内打开友情链接，地址由 "url" 传入
 */
public class FriendLinks_first_DetailViewActivity extends Activity {

	private WebView web_friendlinks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_friendlinks_detail);

		ADTopBarView adtopBarView = new ADTopBarView(this);
		adtopBarView.btnBack.setVisibility(View.VISIBLE);

		web_friendlinks = (WebView) findViewById(R.id.web_friendlinks);
		// With a WebViewClient set, links clicked in the page keep loading in this WebView instead
		// of being handed to another app.
		web_friendlinks.setWebViewClient(new WebViewClient());
		web_friendlinks.loadUrl(getIntent().getStringExtra("url"));
	}
}
