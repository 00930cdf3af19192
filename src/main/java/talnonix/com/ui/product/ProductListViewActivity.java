/*
 * Lists products with pull-to-refresh paging: onCreate copies the launching bundle's strings into
 * map, which becomes the request parameters, and initData fetches on a worker thread and reports
 * to the main-thread handler. Each request asks for the first rows items, so paging works by
 * enlarging rows and replacing the whole list rather than appending. A header pull resets rows to
 * 10 and a footer pull grows it by the current list size. Tapping an item opens the detail screen
 * with that product's id.
 */
package talnonix.com.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.product.ProductListObject;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.controller.ADTopBarView;

public class ProductListViewActivity extends Activity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Message codes for the handler; a failure message carries in obj the text to show in a toast.
	 */
	private final int RESULTSUCCESS = 0; //请求成功
	private final int RESULTFAIL = 1; //请求失败

	private ListView lv_productList;
	private PullToRefreshView pull_refresh_view; // 更新视图
	private ProductListViewAdapter adapter; // 适配器

	private Map<String, String> map;

	private List<ProductListObject> result = new ArrayList<ProductListObject>(); //临时存储结果
	private List<ProductListObject> all_result = new ArrayList<ProductListObject>(); //数据源

	private int rows = 10;
	private String title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productlistview);

		map = new HashMap<String, String>();
		// The caller must supply a "map" bundle; each key in it is read as a string and sent as a
		// request parameter, with "title" also used for the top bar.
		Bundle bundle = getIntent().getBundleExtra("map");
		// 将Bundle里面的值转到map里面去
		Set<String> keys = bundle.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			map.put(key, bundle.getString(key));
		}
		// rows is written after the copy, so it overrides any "rows" the caller passed.
		map.put("rows", String.valueOf(rows));
		title = map.get("title");

		initView();

		initData();

	}

	private void initView() {
		// 设置导航栏
		ADTopBarView topBarView = new ADTopBarView(ProductListViewActivity.this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.setTitleText(title);
		
		lv_productList = (ListView) this.findViewById(R.id.lv_productList);
		// 拉动刷新监听
		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);

		adapter = new ProductListViewAdapter(ProductListViewActivity.this,
				all_result);
		lv_productList.setAdapter(adapter);

		lv_productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(ProductListViewActivity.this,
						ProductDetailViewActivity.class);
				intent.putExtra("id", all_result.get(position).getId());
				startActivity(intent);

			}
		});
	}

	private void initData() {
		// 进度条
		ProgressDialogUtil.showProgress(ProductListViewActivity.this,
				getResources().getString(R.string.add_data));

		new Thread() {
			public void run() {

				// The network check runs first; without a connection no request is made and the
				// handler gets the no-network text.
				if (CheckNet.checkNetWorkInfo(ProductListViewActivity.this)) {

					ProductNetworkData data = new ProductNetworkData();
					result = data.getProductsData(map);
					// An empty answer counts as failure, so the list keeps its current contents,
					// which after a header pull are already cleared.
					if (result.size() > 0) {
						handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Runs on the main thread; the worker only sets result, and the success message moves it into
	 * all_result.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 成功的操作
			case RESULTSUCCESS:
				// Each fetch answers from the first row, so it replaces the list, here on the main thread.
				all_result.clear();
				all_result.addAll(result);
				adapter.setData(all_result); // 将数据集传入适配器
				adapter.notifyDataSetChanged();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();

				// A short page means the end was reached: e.g. asking for 20 and getting 17 gives
				// 17 % 20 = 7, so the footer hides; exactly 20 keeps it for another pull.
				if (all_result.size() % rows != 0) {
					pull_refresh_view.hideFooterView(true);
					pull_refresh_view.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view.hideFooterView(false);
					pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);

				}

				ProgressDialogUtil.dismiss();
				break;

			// 失败的操作
			case RESULTFAIL:
				// Failure hides the footer, ends both refresh animations and shows the message
				// from obj.
				pull_refresh_view.hideFooterView(true);
				pull_refresh_view.mFooterView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				Toast.makeText(ProductListViewActivity.this,
						msg.obj.toString(),
						Toast.LENGTH_SHORT).show();

				ProgressDialogUtil.dismiss();
				break;

			default:
				break;
			}
		};
	};

	@Override
	// 下拉刷新
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is emptied at once, but the adapter is only notified when the handler runs.
		all_result.clear();
		rows = 10;
		map.put("rows", String.valueOf(rows));
		initData();

	}

	@Override
	// 上拉刷新
	public void onFooterRefresh(PullToRefreshView view) {
		// rows grows by the loaded count, e.g. 10 loaded with rows 10 asks for 20, and 20 loaded
		// then asks for 40; the reply replaces the list.
		rows = all_result.size() + rows;
		map.put("rows", String.valueOf(rows));
		initData();
	}
}
