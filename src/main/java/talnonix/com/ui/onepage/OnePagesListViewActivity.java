/*
 * Lists pages in a pull-to-refresh view, with a looping ad bar in the list header; tapping a row
 * opens OnepagesDeatailViewActivity with that page's id. onCreate turns the string values of the
 * "map" extra into request parameters and starts separate background fetches for ad entries and
 * for pages. Both fetches report to one main-thread handler by message code. The handler swaps in
 * the new rows, decides from the row count whether the footer may load more, and builds or
 * collapses the ad bar. Pulling the header resets the request to ten rows, and pulling the footer
 * enlarges it.
 */
package talnonix.com.ui.onepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.ad.AdListObject;
import talnonix.com.api.onepage.OnePageNetworkData;
import talnonix.com.api.onepage.PagesObject;
import talnonix.com.api.onepage.PagesPoteObject;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.customview.PullToRefreshView.OnFooterRefreshListener;
import talnonix.com.common.customview.PullToRefreshView.OnHeaderRefreshListener;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.viewflow.ADLoopPageData;
import talnonix.com.common.viewflow.ADViewFlowTopAdv;
import talnonix.com.common.viewflow.ADViewFlowTopAdv.selectLoopViewItemInterface;
import talnonix.com.controller.ADTopBarView;

public class OnePagesListViewActivity extends Activity implements
		OnFooterRefreshListener, OnHeaderRefreshListener {

	/**
	 * RESULTSUCCESS and RESULTFAIL concern the page list, though RESULTFAIL is also posted by the
	 * ad thread when offline; the ADV codes come only from the ad thread.
	 */
	private final int RESULTSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private final int ADVRESULTSUCCESS = 2;
	private final int ADVRESULTFAIL = 3;

	private List<PagesObject> result_list;
	private List<PagesObject> all_result_list;
	/**
	 * Assigned on the ad thread and read later by handler; it stays null until initAdvData's
	 * network call returns.
	 */
	private List<PagesPoteObject> list_pagePote;

	private PullToRefreshView pull_refresh_view;
	private ListView lv_onepagesview;
	private OnePagesListView_Adapter adapter;
	private LinearLayout onepage_adv_bar;
	private ADViewFlowTopAdv loopView;

	private Map<String, String> map;
	/**
	 * Size of the next request, starting at 10; handler also divides the row count by it to decide
	 * on the footer.
	 */
	private int rows = 10;
	private String title;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_onepageslistview);

		result_list = new ArrayList<PagesObject>();
		all_result_list = new ArrayList<PagesObject>();

		// The caller must put a Bundle under "map" with string values, because each key is read
		// back with getString and a value of another type comes back null.
		map = new HashMap<String, String>();
		Bundle bundle = getIntent().getBundleExtra("map");
		Set<String> keySet = bundle.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			map.put(key, bundle.getString(key));
		}
		// Set after the copy, so the caller cannot choose the starting size.
		map.put("rows", String.valueOf(rows));

		title = map.get("title");

		// Started before initUI sets the views; this holds because the handler only processes
		// messages after onCreate returns on the main thread.
		initAdvData();
		initData();
		initUI();
	}

	private void initUI() {
		ADTopBarView adtopBarView = new ADTopBarView(this);
		adtopBarView.btnBack.setVisibility(View.VISIBLE);
		adtopBarView.tvTitle.setVisibility(View.VISIBLE);
		adtopBarView.setTitleText(title);

		// Inflated as a list header, so the ad bar becomes position 0 and scrolls with the pages.
		View view = LayoutInflater.from(this).inflate(
				R.layout.onepagelistview_adv, null);
		onepage_adv_bar = (LinearLayout) view
				.findViewById(R.id.onepage_adv_bar);

		pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);

		lv_onepagesview = (ListView) findViewById(R.id.lv_onepagesview);
		lv_onepagesview.addHeaderView(view);
		adapter = new OnePagesListView_Adapter(this, all_result_list);
		lv_onepagesview.setAdapter(adapter);
		lv_onepagesview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position 0 is the ad header view
				Intent intent = new Intent(OnePagesListViewActivity.this,
						OnepagesDeatailViewActivity.class);
				// The detail screen reads "id" with getStringExtra and parses it with
				// Integer.parseInt, so getId must yield a numeric string here.
				intent.putExtra("id", all_result_list.get(position - 1).getId());
				startActivity(intent);
			}
		});

	}

	/**
	 * Bound to the main thread's looper, so the fetch threads reach the UI only through the
	 * messages sent here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
				// Each fetch answers from the first row, so it replaces the list, here on the main thread.
				all_result_list.clear();
				all_result_list.addAll(result_list);
				adapter.setData(all_result_list);
				adapter.notifyDataSetChanged();

				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();

				// A short page ends paging: with rows 40 and 32 pages, 32 % 40 leaves 32 and the
				// footer hides; 40 pages leave 0 and it stays visible for another pull.
				if (all_result_list.size() % rows != 0) {
					pull_refresh_view.hideFooterView(true);
					pull_refresh_view.mFooterView.setVisibility(View.GONE);
				} else {
					pull_refresh_view.hideFooterView(false);
					pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);

				}
				ProgressDialogUtil.dismiss();
				break;
			// Shows no_network or no_data from msg.obj; the adapter refresh redraws a list a
			// header pull may already have emptied.
			case RESULTFAIL:
				Toast.makeText(OnePagesListViewActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				pull_refresh_view.onHeaderRefreshComplete();
				pull_refresh_view.onFooterRefreshComplete();
				ProgressDialogUtil.dismiss();
				break;
			case ADVRESULTSUCCESS:

				// Each ad result rebuilds the bar from scratch, removing the previous loop view
				// first.
				loopView = new ADViewFlowTopAdv(OnePagesListViewActivity.this,
						150);
				onepage_adv_bar.removeAllViews();
				onepage_adv_bar.addView(loopView.getPageView());
				if (list_pagePote.size() > 0) {
					loopView.setDataAndShow(new ADLoopPageData() {

						@Override
						public List<AdListObject> loopPageData() {
							// Converts each page entry into an ad carrying just its name as the
							// title.
							List<AdListObject> advertisings = new ArrayList<AdListObject>();
							for (PagesPoteObject pote : list_pagePote) {
								AdListObject advertising = new AdListObject();
								advertising.setTitle(pote.getName());
								advertisings.add(advertising);
							}
							if (advertisings.size() > 0) {
								loopView.show();
							}
							return advertisings;
						}
					});
					loopView.setSelectInterface(new selectAvdOnClcik());
				} else {
					loopView.hide();
					onepage_adv_bar.setVisibility(View.GONE);
				}
				break;
			// The ad thread found no entries, so the header bar is collapsed.
			case ADVRESULTFAIL:
				onepage_adv_bar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 初始化轮播广播位数据
	 */
	private void initAdvData() {
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(OnePagesListViewActivity.this)) {
					list_pagePote = new OnePageNetworkData().getPagesPoteData();
					if (list_pagePote.size() > 0) {
						handler.obtainMessage(ADVRESULTSUCCESS, "")
								.sendToTarget();
					} else {
						handler.obtainMessage(ADVRESULTFAIL, "").sendToTarget();
					}
				} else {
					// When offline the ad thread borrows the list's failure code, so a second
					// no_network toast may appear and the progress dialog is dismissed.
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			};
		}.start();

	}

	private void initData() {
		// handler dismisses this dialog on either result code, and each branch of the thread posts
		// one.
		ProgressDialogUtil.showProgress(this, getResources().getString(
				R.string.add_data));
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(OnePagesListViewActivity.this)) {
					result_list = new OnePageNetworkData().getPagesData(map);
					// Zero pages counts as a failure and leaves the shown rows untouched.
					if (result_list.size() > 0) {
						handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(
								RESULTFAIL,
								getResources().getString(R.string.no_data))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			};
		}.start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is cleared before the fetch; the reply fills it again from the first row.
		all_result_list.clear();
		rows = 10;
		map.put("rows", String.valueOf(rows));
		initData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The new size is the old size plus the rows shown, and the reply replaces the list: 10
		// shown at rows 10 gives 20, and 20 shown then gives 40.
		rows = rows + all_result_list.size();
		map.put("rows", String.valueOf(rows));
		initData();
	}
	
    /**
     * 轮播广告位获取点击事件
     *
     */
    class selectAvdOnClcik implements selectLoopViewItemInterface{
		@Override
		public void selectLoopViewItemOnClick(AdListObject currentClickAdv) {

		}
    }

}
