/*
 * Shows a two-column grid of products fetched over the network, with a popup category picker (up
 * to three levels), sort buttons and pull-to-refresh. Each fetch runs on its own worker thread,
 * which fills a raw result list and posts a message code; the handler then copies the data into
 * the lists the adapters display and updates the grid, footer and progress dialog on the main
 * thread. Filters and paging live in the shared map and in rows and cate_id. Each UI action
 * changes these, usually clears the shown list, then calls initData, which sends the whole map
 * again.
 */
package talnonix.com.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.product.ProductCategoryObject;
import talnonix.com.api.product.ProductListObject;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.customview.PullToRefreshView.OnFooterRefreshListener;
import talnonix.com.common.customview.PullToRefreshView.OnHeaderRefreshListener;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.controller.ADTopBarView;

public class Product_FirstCategory_Activity extends Activity implements OnFooterRefreshListener,OnHeaderRefreshListener{
	private ADTopBarView topBarView;
	private String title;
	private ListView lv_productcategory_menu;
	private LinearLayout ll_synthesis,ll_main;
	private ListView lv_productcategory_secondmenu;
	private Productcategory_PopupWindow_Adapter popup_adapter,popup_secondadapter;
	private PopupWindow popupWindow;
	private Button btn_synthesis,btn_productnum,btn_price;
	private GridView gv_productcategory;
	private PullToRefreshView pull_refresh_view;
	private Product_FirstCategory_Adapter adapter;
	/**
	 * Message codes that the worker threads send to the handler; RESULTFAIL is shared by product
	 * and category fetches and always carries a message string in obj.
	 */
	private final int RESULTSUCCESS=0,RESULTFAIL=1,RESULTCATEGORYSUCCESS=2,RESULTSECONDCATEGORYSUCCESS=3;
	/**
	 * The result_* lists are replaced by the worker threads with the raw server answer. The
	 * all_result_* lists are the ones the adapters hold, and the category ones get a synthetic
	 * first entry added.
	 */
	private List<ProductCategoryObject> result_category=new ArrayList<ProductCategoryObject>(),
			all_result_category=new ArrayList<ProductCategoryObject>(),
			result_secondcategory=new ArrayList<ProductCategoryObject>(),
			all_result_secondcategory=new ArrayList<ProductCategoryObject>();
	private List<ProductListObject> result=new ArrayList<ProductListObject>(),all_result=new ArrayList<ProductListObject>();
	//页数大小参数
		private  int rows=10;
	//初始化分类数据时用到
	private int cate_id=0,pid=0;
//商品列表参数
	private Map<String,String> map;
	//下次加载的二级列表第一项是否显示为返回
	private Boolean flag_three_category=false;
	private int firstcategory_id=-1,secondcategory_id=-1;
	private String keywords=null,pay_type=null;
	/**
	 * Created on the main thread, so every message from the worker threads is handled there, which
	 * is what allows adapter and view updates.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RESULTSUCCESS:
					// Each fetch answers from the first row, so it replaces the list, here on the main thread.
					all_result.clear();
					all_result.addAll(result);
					adapter.setData(all_result);
					adapter.notifyDataSetChanged();
					pull_refresh_view.onHeaderRefreshComplete();
					pull_refresh_view.onFooterRefreshComplete();
					// Shows the footer only when the answer is a whole multiple of rows. For
					// example, with rows=10, 10 items keep "load more"; 7 hide it; after a footer
					// pull (rows=20), 20 keep it and 15 hide it.
					if((result.size()%rows)!=0){
						pull_refresh_view.hideFooterView(true);
						pull_refresh_view.mFooterView.setVisibility(View.GONE);
					}else{
						pull_refresh_view.hideFooterView(false);
						pull_refresh_view.mFooterView.setVisibility(View.VISIBLE);
					}
				ProgressDialogUtil.dismiss();
				break;
			// Callers clear all_result before fetching, so a failed header refresh, sort or
			// category pick leaves the grid empty and shows only the toast text.
			case RESULTFAIL:
					adapter.setData(all_result);
					adapter.notifyDataSetChanged();
					pull_refresh_view.onHeaderRefreshComplete();
					pull_refresh_view.onFooterRefreshComplete();
					Toast.makeText(Product_FirstCategory_Activity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					ProgressDialogUtil.dismiss();
				break;
			// The worker has already filled all_result_category; popup_adapter wraps that same
			// list when the popup is built, so nothing else needs updating here.
			case RESULTCATEGORYSUCCESS:
				ProgressDialogUtil.dismiss();
				break;
			case RESULTSECONDCATEGORYSUCCESS:
					// The second list stays as laid out until a level with at least one entry
					// arrives.
					if(all_result_secondcategory.size()>0){
						lv_productcategory_secondmenu.setVisibility(View.VISIBLE);
						popup_secondadapter.setData(all_result_secondcategory);
						popup_secondadapter.notifyDataSetChanged();
					}
					ProgressDialogUtil.dismiss();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productfirstcategory);
		map=new HashMap<String, String>();
		// Copies the caller's "map" bundle into the request map, reading each value with
		// getString. Extras of other types are therefore not carried over as their original
		// values.
		Bundle bundle=this.getIntent().getBundleExtra("map");
		if(bundle!=null){
			Set<String> keySet = bundle.keySet();
			Iterator<String> iter = keySet.iterator();
			while (iter.hasNext()) {
			String key = iter.next();
			map.put(key,bundle.getString(key));
			}
		}
		// These put calls come after the bundle copy, so they override any rows, keywords or
		// is_hot keys it supplied. A missing extra leaves the key with a null value.
		map.put("rows", String.valueOf(rows));
		keywords = getIntent().getStringExtra("keywords");
		map.put("keywords", keywords);
		map.put("is_hot", getIntent().getStringExtra("is_hot"));
		title=map.get("title");
		// Both fetches start before the views exist. This works because their handler messages are
		// only processed after onCreate returns to the main looper, by which time initView has set
		// adapter and pull_refresh_view.
		initCategoryData();
		initData();
		initView();
	}
	
	
	
	/**
	 * 控件初始化
	 */
	private void initView(){
		topBarView=new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.tvTitle.setVisibility(View.VISIBLE);
		topBarView.tv_category.setVisibility(View.VISIBLE);
		topBarView.setTitleText(title);
		btn_synthesis=(Button)findViewById(R.id.btn_productList_synthesis);
		btn_productnum=(Button)findViewById(R.id.btn_productList_num);
		btn_price=(Button)findViewById(R.id.btn_productList_price);
		btn_synthesis.setOnClickListener(new clickLinser());
		btn_productnum.setOnClickListener(new clickLinser());
		btn_price.setOnClickListener(new clickLinser());
		ll_synthesis=(LinearLayout)findViewById(R.id.ll_synthesis);
		ll_synthesis.setVisibility(View.GONE);
		ll_main=(LinearLayout)findViewById(R.id.ll_main);
		
		gv_productcategory=(GridView)findViewById(R.id.gv_productcategory);
		pull_refresh_view=(PullToRefreshView)findViewById(R.id.pull_refresh_view);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);
		// The adapter is given all_result itself, and grid positions index into that same list in
		// the click listener below.
		adapter=new Product_FirstCategory_Adapter(this, all_result);
		gv_productcategory.setNumColumns(2);
		gv_productcategory.setAdapter(adapter);
		gv_productcategory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// In shop mode, only the product id is passed to the detail screen. Otherwise the
				// whole list object goes as an extra, so it must be Serializable or Parcelable.
				if(CommonUtil.CONFIG_IS_SHOP==1){
					//跳转到详情
					Intent intent=new Intent(Product_FirstCategory_Activity.this,ProductDetailViewActivity.class);
					intent.putExtra("id", all_result.get(position).getId());
					Product_FirstCategory_Activity.this.startActivity(intent);
				}else{
					Intent intent=new Intent(Product_FirstCategory_Activity.this,BrowseProductActivity.class);
					intent.putExtra("ProductListObject", all_result.get(position));
					Product_FirstCategory_Activity.this.startActivity(intent);
				}
			}
		});
		// When popupWindow is null, a new popup is built, which also dims the window. Otherwise
		// the existing popup is dismissed and then shown again by the next line.
		topBarView.tv_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPopupWindow();
				popupWindow.showAsDropDown(v);
			}
		});
		// Restores full window brightness in case the dimming set by the popup is still active.
		ll_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backgroundAlpha(1.0f);
			}
		});
	}
	/**
	 * 恢复排序按钮的文字颜色
	 */
	private void clickResume(){
		btn_synthesis.setTextColor(getResources().getColor(R.color.gray4));
		btn_productnum.setTextColor(getResources().getColor(R.color.gray4));
		btn_price.setTextColor(getResources().getColor(R.color.gray4));
	}
	/**
	 * popupWindow的布局
	 */
	protected void initPopuptWindow() {
		View popupWindow_view=getLayoutInflater().inflate(R.layout.productfirstcategory_popup_menu, null, false);
		lv_productcategory_menu=(ListView)popupWindow_view.findViewById(R.id.lv_productcategory_menu);
		popup_adapter=new Productcategory_PopupWindow_Adapter(this, all_result_category);
		lv_productcategory_menu.setAdapter(popup_adapter);
		lv_productcategory_menu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				popup_adapter.setSelecterItem(position);
				popup_adapter.notifyDataSetChanged();
				// Entries without subcategories load products straight away. Position 0 is the
				// synthetic "all" entry added by initCategoryData, so it maps to cate_id 0 rather
				// than to an id.
				if(all_result_category.get(position).getChild_count()==0){
					//如果是"全部"项
					if(position==0){
						cate_id=0;
					}else{
						cate_id=all_result_category.get(position).getId();
						firstcategory_id=all_result_category.get(position).getId();
					}
					// Any new category starts again from the first page and drops the search
					// keyword. Sorting keys in the map are kept.
					all_result.clear();
					rows=10;
					keywords=null;
					map.put("keywords", keywords);
					map.put("rows",String.valueOf(rows));
					map.put("cate_id", String.valueOf(cate_id));
					initData();
					//关闭popupWindow
					if (popupWindow != null&& popupWindow.isShowing()) {
						popupWindow.dismiss();
						backgroundAlpha(1f);
						popupWindow=null;
					}
				}else{//这里显示二级分类
					// Remembered so that the second level's "all" entry and the third level's
					// "back" entry can refer to this parent.
					secondcategory_id=all_result_category.get(position).getId();
					initSecondCategoryData(all_result_category.get(position).getId());
				}
			}
		});
		lv_productcategory_secondmenu=(ListView)popupWindow_view.findViewById(R.id.lv_productcategory_secondmenu);
		popup_secondadapter=new Productcategory_PopupWindow_Adapter(this, all_result_secondcategory);
		lv_productcategory_secondmenu.setAdapter(popup_secondadapter);
		lv_productcategory_secondmenu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// The level shown is recognised only by the label of its first entry: "back" means
				// a third level is on screen.
				if(all_result_secondcategory.get(0).getName().equals(getResources().getString(R.string.back_back))){
					//第一项为返回时，点第一项回到二级分类
					if(position==0){
						// Reloads the children of the remembered first-level parent.
						// flag_three_category is false at this point, so the first entry becomes
						// "all" again.
						initSecondCategoryData(secondcategory_id);
					}else{
						all_result.clear();
						rows=10;
						keywords=null;
						map.put("keywords", keywords);
						cate_id=all_result_secondcategory.get(position).getId();
						map.put("rows",String.valueOf(rows));
						map.put("cate_id", String.valueOf(cate_id));
						initData();
						//关闭popupWindow
						if (popupWindow != null&& popupWindow.isShowing()) {
							popupWindow.dismiss();
							backgroundAlpha(1f);
							popupWindow=null;
						}
					}
				}else{
					// On the second level, position 0 is the synthetic "all" entry, so it filters
					// by the parent stored in secondcategory_id.
					if(all_result_secondcategory.get(position).getChild_count()==0){
						if(position==0){
							cate_id=secondcategory_id;
						}else{
							cate_id=all_result_secondcategory.get(position).getId();
						}
						all_result.clear();
						rows=10;
						keywords=null;
						map.put("keywords", keywords);
						map.put("rows",String.valueOf(rows));
						map.put("cate_id", String.valueOf(cate_id));
						initData();
						//关闭popupWindow
						if (popupWindow != null&& popupWindow.isShowing()) {
							popupWindow.dismiss();
							backgroundAlpha(1f);
							popupWindow=null;
						}
					}else{
						//点击了第二级，有第三级分类时，这里显示第三级
						flag_three_category=true;
						// The flag must be set before the fetch, because the worker reads it to
						// label the new first entry "back" and then clears it. The third level
						// replaces the second level in the same list.
						initSecondCategoryData(all_result_secondcategory.get(position).getId());
					}
				}
			}
		});
		// 宽度自适应,高度充满,可获取焦点
		popupWindow = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// A child list that consumes a touch keeps it from reaching this root listener, so only
		// touches elsewhere on the popup layout close it. The popup is focusable and fills the
		// height; after it is built, the window is dimmed to half alpha.
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null&& popupWindow.isShowing()) {
					popupWindow.dismiss();
					backgroundAlpha(1f);
					popupWindow=null;
				}
				return false;
			}
		});
		// 设置控件背景的亮度
		backgroundAlpha((float) 0.5);
	}
	/**
	 * 已存在则关闭，否则创建
	 */
	private void getPopupWindow() {
		// Each show path below runs through here, and a closed popup is set to null elsewhere so
		// that the next call rebuilds it with the current category lists.
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	/**
	 * 控制控件背景的亮度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.5 dims it behind the popup, and 1
		// restores it.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		this.getWindow().setAttributes(lp);
	}
	
	
	
	
	
	
	
	
	/**
	 * 一级分类数据
	 */
	private void initCategoryData() {
		new Thread(){
			public void run() {
				if(CheckNet.checkNetWorkInfo(Product_FirstCategory_Activity.this)){
				 // pid is 0 here, which asks for the top-level categories.
				 result_category = new ProductNetworkData().getProductCategoryData(pid);
					if(result_category.size()>0){
						// The "all" entry is added only when the server returned categories.
						// Because the list is appended to, not cleared, this method expects to run
						// once per activity.
						ProductCategoryObject obj=new ProductCategoryObject();
						obj.setName(getResources().getString(R.string.all_category));
						all_result_category.add(obj);
						all_result_category.addAll(result_category);
						handler.obtainMessage(RESULTCATEGORYSUCCESS, "").sendToTarget();
					}else{
						handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_categorydata)).sendToTarget();
					}
				}else{
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			};
		}.start();
	}
	/**
	 * 二级分类数据
	 */
	private void initSecondCategoryData(final int pid) {
		new Thread(){
			public void run() {
				if(CheckNet.checkNetWorkInfo(Product_FirstCategory_Activity.this)){
					// Reuses the same result list for the second and third levels. pid is the
					// parent id passed in, which shadows the field of the same name.
					result_secondcategory = new ProductNetworkData().getProductCategoryData(pid);
					if(result_secondcategory.size()>0){
						// Cleared only after a non-empty answer, so an empty level keeps the
						// previous entries on screen and shows only the toast.
						all_result_secondcategory.clear();
						ProductCategoryObject obj=new ProductCategoryObject();
						if(flag_three_category){
							obj.setName(getResources().getString(R.string.back_back));
							flag_three_category=false;
						}else{
							obj.setName(getResources().getString(R.string.all_category));
						}
						all_result_secondcategory.add(obj);
						all_result_secondcategory.addAll(result_secondcategory);
						handler.obtainMessage(RESULTSECONDCATEGORYSUCCESS, "").sendToTarget();
					}else{
						handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_categorydata)).sendToTarget();
					}
				}else{
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			};
		}.start();
		
	}
	/**
	 * 请求商品列表数据
	 */
	private void initData() {
		// Shown on the calling thread before the worker starts; each handler branch dismisses it.
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(Product_FirstCategory_Activity.this)) {
					// The worker reads the shared map object while it runs, so the current
					// filters, sort and rows value are all sent in one request.
					result = new ProductNetworkData().getProductsData(map);
					if (result.size() > 0) {
						handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_data)).sendToTarget();
					}
				}else{
					handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_network)).sendToTarget();
				}
			};
		}.start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Keeps the category, keyword and sort in the map and refetches only the first page.
		all_result.clear();
		rows=10;
		map.put("rows", String.valueOf(rows));
		initData();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks again from the first row for more items instead of requesting an offset. Starting
		// at 10 with a full page, rows grows from 10 to 20, then from 20 to 40 after the next full
		// answer.
		rows+=all_result.size();
		map.put("rows", String.valueOf(rows));
		initData();
	}
	//排序按钮的点击监听
	class clickLinser implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_productList_synthesis:
				clickResume();
				btn_synthesis.setTextColor(Color.RED);
				// "Synthesis" resets the sort to the newest-first flag with an empty sort and
				// order, and also clears the keyword, as category picks do.
				map.put("is_new",String.valueOf(1));
				map.put("sort","");
				map.put("order","");
				all_result.clear();
				rows=10;
				keywords=null;
				map.put("keywords", keywords);
				map.put("rows",String.valueOf(rows));
				initData();
				break;
			case R.id.btn_productList_num:
				clickResume();
				btn_productnum.setTextColor(Color.RED);
				map.put("is_new",String.valueOf(0));
				map.put("sort","num");
				// Order toggles and starts at descending. An empty order is first set to "asc",
				// and since that is not "desc" it flips to "desc" with the "more" icon. The next
				// click turns "desc" back into "asc".
				if(TextUtils.isEmpty(map.get("order")))map.put("order","asc");
				if(map.get("order").endsWith("desc")){
					map.put("order","asc");
					btn_productnum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ssdk_recomm_plats_less), null);
				}else{
					map.put("order","desc");
					btn_productnum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ssdk_recomm_plats_more), null);
				}
				all_result.clear();
				rows=10;
				map.put("rows",String.valueOf(rows));
				initData();
				break;
			case R.id.btn_productList_price:
				clickResume();
				btn_price.setTextColor(Color.RED);
				map.put("is_new",String.valueOf(0));
				map.put("sort","unit_price");
				if(TextUtils.isEmpty(map.get("order")))map.put("order","asc");
				// The order key is shared with the count button. After sorting by count
				// descending, the first price click therefore gives ascending price. Unlike
				// synthesis, these sort buttons keep the keyword.
				if(map.get("order").endsWith("desc")){
					map.put("order","asc");
					btn_price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ssdk_recomm_plats_less), null);
				}else{
					map.put("order","desc");
					btn_price.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ssdk_recomm_plats_more), null);
				}
				all_result.clear();
				rows=10;
				map.put("rows",String.valueOf(rows));
				initData();
				break;
			default:
				break;
			}
		}
	}
}
