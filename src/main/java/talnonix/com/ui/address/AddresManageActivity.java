/*
 * Shows the user's saved addresses in one of two modes chosen by the "isManager" extra. Manage
 * mode lists rows through AddressManage_Adapter, with default, edit and remove callbacks. Select
 * mode uses AddressSelect_Adapter and returns a tapped address to the caller. Each network
 * operation (load, delete, set default) runs on a new background thread and reports back to the
 * handler with a message code, and the handler updates the views on the main thread. Adding or
 * editing opens AddressDetailActivity with the whole list and a position string, and coming back
 * from it reloads the list.
 */
package talnonix.com.ui.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yundu.yundushanghui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import talnonix.com.api.address.AddressNetworkData;
import talnonix.com.api.address.SaveAddressResultStatus;
import talnonix.com.api.order.AddressObject;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.slidedelete.SwipeMenu;
import talnonix.com.common.slidedelete.SwipeMenuCreator;
import talnonix.com.common.slidedelete.SwipeMenuItem;
import talnonix.com.common.slidedelete.SwipeMenuListView;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

public class AddresManageActivity extends Activity {

	/**
	 * Handler message codes. The worker threads send them and handleMessage switches on them.
	 */
	private final int RESULTSUCCESS = 0; // 获取地址成功
	private final int RESULTFAIL = 1; // 获取地址错误
	/**
	 * Also sent when setting a default address succeeds. The handler treats it as any server
	 * change that needs the list reloaded.
	 */
	private final int DELETESUCCESS = 2; 
	private final int NODATA = 3;
	private SwipeMenuListView lv_address;
	private AddressManage_Adapter adapter;
	private TextView tv_add_new_address; // 添加新地址
	/**
	 * Parsed once in onCreate and passed to every address request as the owner of the addresses.
	 */
	private int uid;
	private ImageView img_nodata;
	private List<AddressObject> list_address = new ArrayList<AddressObject>();
	/**
	 * True for manage mode, false for select mode. It decides which adapter is attached and
	 * whether item taps return a result.
	 */
	private boolean isManager = true;
	/**
	 * Stays -1 unless select mode supplied an "addressId" extra.
	 */
	private int selectAddressId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addressmanage);
		UserInfoSharedPreferences userInfoSharedPreferences = new UserInfoSharedPreferences(
				this);
		// Integer.parseInt throws NumberFormatException if the stored uid is null or not numeric,
		// which ends onCreate.
		uid = Integer.parseInt(userInfoSharedPreferences.getUid());

		// A missing extra defaults to manage mode.
		isManager = this.getIntent().getBooleanExtra("isManager", true);
		if (!isManager) {
			selectAddressId = this.getIntent().getIntExtra("addressId", -1);
		}
		// initUI must run before initData, because initData's results reach the handler, which
		// uses the views and adapters that initUI creates.
		initUI();
		initData();
	}

	/**
	 * Only attached when isManager is false. It shares the same initial list object as the manage
	 * adapter.
	 */
	private AddressSelect_Adapter select_adapter;

	private void initUI() {
		ADTopBarView adTopBarView = new ADTopBarView(AddresManageActivity.this);

		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(
				R.string.address_manage));

		tv_add_new_address = (TextView) findViewById(R.id.tv_add_new_address);
		lv_address = (SwipeMenuListView) findViewById(R.id.lv_address);
		img_nodata = (ImageView) findViewById(R.id.img_addressmanager_nodata);
		img_nodata.setVisibility(View.GONE);
		tv_add_new_address.setTextColor(CommonUtil.navBarTitleTextColor);
		tv_add_new_address.setBackgroundColor(CommonUtil.navBarBgColor);
		// Both adapters start out wrapping the same list object, but only one of them is ever
		// attached to the list view.
		adapter = new AddressManage_Adapter(AddresManageActivity.this,
				list_address);
		select_adapter = new AddressSelect_Adapter(AddresManageActivity.this,
				list_address);
		// 设置适配器
		if (isManager) {
			lv_address.setAdapter(adapter);
			adapter.setModifyInterface(new AddressManage_Adapter.ModifyInterface() {

				@Override
				public void remove(int position) {
					AddresManageActivity.this.remove(position);
				}

				@Override
				public void edit(int position) {
					/* ==== 修改 ==== */
					Intent intent = new Intent(AddresManageActivity.this,
							AddressDetailActivity.class);
					// The row index is sent as text. The add button sends "-1" in the same extra
					// to mean a new address.
					intent.putExtra("position", position + "");// 传递是哪个地址
					intent.putExtra("list_address",
							(Serializable) list_address);
					// Request code 0 is used for every launch, and onActivityResult does not
					// inspect it.
					startActivityForResult(intent, 0);

				}

				@Override
				public void check(int position) {
					// Ticking the default checkbox saves that address on the server as the
					// default, after which the list is reloaded.
					saveAddressDefault(list_address.get(position));
				}
			});
		} else {
			lv_address.setAdapter(select_adapter);
			// Passes the address id that the caller marked as currently chosen, or -1 if none was
			// given.
			select_adapter.setAddressId(selectAddressId);
			select_adapter
					.setModifyInterface(new AddressSelect_Adapter.ModifyInterface() {
						@Override
						public void onEdit(int position) {
							/* ==== 修改 ==== */
							Intent intent = new Intent(AddresManageActivity.this,
									AddressDetailActivity.class);
							intent.putExtra("position", position + "");// 传递是哪个地址
							intent.putExtra("list_address",
									(Serializable) list_address);
							startActivityForResult(intent, 0);
						}
					});
		}

		// 列表点击，返回地址
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In manage mode a plain tap does nothing. In select mode the tapped address goes
				// back under "select_address" with RESULT_FIRST_USER, and the screen closes.
				if (!isManager) {
					setResult(
							RESULT_FIRST_USER,
							new Intent().putExtra("select_address",
									list_address.get(position)));
					AddresManageActivity.this.finish();
				}
			}
		});

		/* ==== 删除 ==== */
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				// The delete item is built on every call but added only in select mode.
				// Manage-mode rows therefore get no swipe menu and rely on their remove button
				// instead.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item title
				deleteItem.setTitle(getResources().getString(R.string.remove));
				// set item width
				deleteItem.setWidth(UiUtil.dip2px(AddresManageActivity.this,
						90));
				deleteItem.setIcon(R.drawable.del_icon_normal);

				// add to menu
				if (!isManager)
					menu.addMenuItem(deleteItem);

			}
		};

		// set creator
		lv_address.setMenuCreator(creator);

		// listener item click event
		lv_address
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// A swipe delete calls the server directly, without the confirmation
						// dialog that long press and the remove button show.
						int address_id = list_address.get(position).getId();
						deleteaddressData(address_id);
					}
				});

		lv_address
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Returning true consumes the long press, so no item click (and so no
						// select-mode return) follows it.
						remove(position);
						return true;
					}

				});

		/* ==== 添加新地址 ==== */
		tv_add_new_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AddresManageActivity.this,
						AddressDetailActivity.class);
				intent.putExtra("position", "-1");// 传递-1为新建地址
				intent.putExtra("list_address", (Serializable) list_address);
				startActivityForResult(intent, 0);

			}
		});

		adTopBarView.btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				// Back always reports RESULT_CANCELED, even in select mode.
				setResult(RESULT_CANCELED, intent);
				AddresManageActivity.this.finish();
				
			}
		});
	}

	private void remove(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AddresManageActivity.this);
		builder.setMessage("确定删除地址？");

		builder.setTitle("提示");

		// Only the index is captured. The list entry is looked up when OK is tapped, so if a
		// reload has replaced list_address in the meantime, the index refers to the new list.
		final int position_temp = position;
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						int address_id = list_address.get(
								position_temp).getId();
						deleteaddressData(address_id);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
		builder.create().show();
	}

	/**
	 * 
	 * <p>
	 * Description: 系统提供，自带方法，接收从后一个Activity返回的参数
	 * </p>
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_FIRST_USER and RESULT_CANCELED from the detail screen both trigger a reload. Any
		// other code, RESULT_OK for example, leaves the list as it is.
		if (resultCode == RESULT_FIRST_USER || resultCode == RESULT_CANCELED) {
			initData();
		}
	}

	private void saveAddressDefault(final AddressObject addressObject) {
		// The progress dialog is dismissed by the handler on both the DELETESUCCESS and RESULTFAIL
		// paths.
		ProgressDialogUtil.showProgress(this);
		new Thread() {
			public void run() {
				// The network check runs on the worker thread. With no connection, RESULTFAIL
				// carries the no-network text to a toast.
				if (CheckNet.checkNetWorkInfo(AddresManageActivity.this)) {

					AddressNetworkData networkData = new AddressNetworkData();
					// Resends the address's stored fields under its existing id, with null in
					// three slots and a final 1. The server's status field decides success.
					SaveAddressResultStatus result_save = networkData
							.getSaveAddressData(addressObject.getId(), null,
									addressObject.getRealname(),
									addressObject.getProvince(),
									addressObject.getCity(),
									addressObject.getZone(),
									addressObject.getAddress(),
									addressObject.getPhone(), null, null,
									uid, 1);

					// A status of 1 reuses DELETESUCCESS so that the list is reloaded and shows
					// the new default order.
					if (result_save.getStatus() == 1) {
						handler.obtainMessage(
								DELETESUCCESS,
								getResources().getString(R.string.save_success))
								.sendToTarget();
					} else {
						handler.obtainMessage(
								RESULTFAIL,
								getResources().getString(R.string.save_fail))
								.sendToTarget();
					}

				} else {
					handler.obtainMessage(
							RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}

	private void initData() {
		// Each call starts its own thread, so rapid repeated calls can overlap, and the last reply
		// to arrive wins.
		ProgressDialogUtil.showProgress(this);
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(AddresManageActivity.this)) {
					AddressNetworkData networkData = new AddressNetworkData();
					// The field is reassigned off the main thread. The adapters keep the old list
					// until the handler calls setData, which is why RESULTSUCCESS must go through
					// the handler.
					list_address = networkData.getAddressListData(uid);
					// An empty result shows the "no data" image in place of the list.
					if (list_address.size() > 0) {
						// 地址不为空
						handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
					} else {
						handler.obtainMessage(
								NODATA,
								getResources().getString(R.string.no_data))
								.sendToTarget();
					}

				} else {
					handler.obtainMessage(
							RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}

	/* ==== 删除地址 ==== */
	private void deleteaddressData(final int address_id) {
		// The address is deleted only on the server. The local list is refreshed afterwards
		// through DELETESUCCESS, not edited in place.
		ProgressDialogUtil.showProgress(this);
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(AddresManageActivity.this)) {
					AddressNetworkData networkData = new AddressNetworkData();
					/* ==== 获取接口数据 ==== */
					Map<?, ?> map = networkData
							.getdeleteaddressData(uid, address_id);
					// The "status" entry is cast to Integer and unboxed for the comparison. A
					// value of 1 means the delete succeeded.
					Integer status = (Integer) map.get("status");
					if (status == 1) {
						// 删除地址成功
						handler.obtainMessage(
								DELETESUCCESS,
								getResources().getString(
										R.string.remove_success))
								.sendToTarget();
					} else {
						handler.obtainMessage(
								RESULTFAIL,
								getResources()
										.getString(R.string.remove_fail))
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(
							RESULTFAIL,
							getResources().getString(R.string.no_network))
							.sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Passes the freshly loaded list to whichever adapter is attached and redraws it.
			case RESULTSUCCESS: // 获取地址成功
				img_nodata.setVisibility(View.GONE);
				lv_address.setVisibility(View.VISIBLE);
				if (isManager) {
					adapter.setData(list_address);
					adapter.notifyDataSetChanged();
				} else {
					select_adapter.setData(list_address);
					select_adapter.notifyDataSetChanged();
				}

				ProgressDialogUtil.dismiss();
				break;
			case RESULTFAIL: // 获取地址错误
				// msg.obj holds the localized message chosen by the worker thread.
				Toast.makeText(AddresManageActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				ProgressDialogUtil.dismiss();
				break;
			case DELETESUCCESS:
				// The current dialog is dismissed before initData opens a new one for the reload,
				// and the success text is then shown as a toast.
				ProgressDialogUtil.dismiss();
				initData();
				Toast.makeText(AddresManageActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case NODATA:
				// An empty list swaps the list view for the placeholder image. The no-data text is
				// sent but not displayed.
				img_nodata.setVisibility(View.VISIBLE);
				lv_address.setVisibility(View.GONE);
				ProgressDialogUtil.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
