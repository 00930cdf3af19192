/*
 * Shows one page in full. The "id" extra is parsed into an int and the detail is fetched on a
 * background thread; the result goes back to the main thread through handler. On success handler
 * fills the thumbnail, title, time and body, and on failure it shows a toast. In both cases it
 * dismisses the progress dialog.
 */
package talnonix.com.ui.onepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import talnonix.com.api.onepage.OnePageNetworkData;
import talnonix.com.api.onepage.PagesDetailObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.webview.DetailWebView;
import talnonix.com.controller.ADTopBarView;

public class OnepagesDeatailViewActivity extends Activity {

	/**
	 * Codes the fetch thread posts to handler.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;

	private PagesDetailObject result_Data;
	private int id;

	private DetailWebView web_content;
	private ImageView iv_title_image;
	private TextView tv_title;
	private TextView tv_time;

	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
       
		setContentView(R.layout.activity_onepagesdetailview);
        // The extra must be a string of digits; if it is missing or not numeric, parseInt throws
        // before any fetch starts.
        id=Integer.parseInt(getIntent().getStringExtra("id"));
        // The fetch starts before initUI finds the views; handler only runs after onCreate
        // returns, by which time the fields are set.
        initData();
		initUI();
	}

	private void initUI(){
		ADTopBarView adtopBarView = new ADTopBarView(this);
		adtopBarView.btnBack.setVisibility(View.VISIBLE);
		adtopBarView.tvTitle.setVisibility(View.VISIBLE);
		adtopBarView.setTitleText("");
		
		iv_title_image = (ImageView) findViewById(R.id.iv_title_image);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		web_content = (DetailWebView)findViewById(R.id.web_content);
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
				//详情图标
				if(!TextUtil.isNull(result_Data.getThumb())){
					ImageManager2.from(OnepagesDeatailViewActivity.this).displayImage(
							iv_title_image,
					    	CommonUtil.getInstance().getImageUrlString(result_Data.getThumb()),
					    	0,true,650,150);
				}else{
					iv_title_image.setVisibility(View.GONE);
				}
				// 详情标题
				tv_title.setText(result_Data
								.getTitle());
				// 详情时间
				tv_time.setText(result_Data.getAddtime());
				// web内容
				web_content.loadData(Html.fromHtml(result_Data.getContent()).toString());
				ProgressDialogUtil.dismiss();
				break;
			case RESULTFAIL:
				Toast.makeText(OnepagesDeatailViewActivity.this,
						msg.obj.toString(), 1000).show();
				ProgressDialogUtil.dismiss();
				break;
			default:
				break;
			}
		};
	};

	private void initData() {
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(OnepagesDeatailViewActivity.this)) {
					result_Data = new OnePageNetworkData()
							.getPagesDetailData(id);
					// A null detail is reported as no_data; any non-null object is treated as
					// success.
					if (result_Data != null) {
						handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.no_data)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network)).sendToTarget();
				}
			};
		}.start();
	}

}
