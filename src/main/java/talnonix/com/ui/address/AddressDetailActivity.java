/*
 * A form for creating or editing one shipping address. onCreate reads the logged-in uid and the
 * position extra. A non-negative position edits that entry of the passed list and prefills the
 * fields, while -1 keeps a fresh AddressObject. Saving checks the six fields in order and names
 * the first empty one. Otherwise it shows a progress dialog and saves on a background thread,
 * posting the outcome to a main-thread Handler. The Handler closes the dialog, shows the message
 * and, on success, finishes with RESULT_FIRST_USER.
 */
package talnonix.com.ui.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.address.AddressNetworkData;
import talnonix.com.api.address.SaveAddressResultStatus;
import talnonix.com.api.order.AddressObject;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

/**
 * 编辑或新建收货地址："position" 为列表中的位置（"-1" 为新建），"list_address" 为地址列表；
 * 保存成功后以结果 1 返回
 */
public class AddressDetailActivity extends Activity {

	/**
	 * Message codes sent from the save thread to the handler.
	 */
	private final int SAVESUCCESS = 0;
	private final int SAVEFAIL = 1;

	private EditText et_realname, et_phone, et_province, et_city, et_zone, et_address;
	/**
	 * For a new address, this default object supplies the id and is_default values sent to the
	 * server.
	 */
	private AddressObject address = new AddressObject();
	private int uid;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addressdetail);
		// Requires a stored numeric uid, because an empty string makes parseInt throw.
		uid = Integer.parseInt(new UserInfoSharedPreferences(this).getUid());
		// position arrives as a String extra: "2" edits the third address in the list, and "-1"
		// creates a new one.
		int position = Integer.parseInt(getIntent().getStringExtra("position"));
		List<AddressObject> list_address = (List<AddressObject>) getIntent()
				.getSerializableExtra("list_address");
		if (position >= 0) {
			address = list_address.get(position);
		}
		initUI(position >= 0);
	}

	private void initUI(boolean isEdit) {
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(
				isEdit ? R.string.edit_address : R.string.add_new_address));

		TextView tv_region = (TextView) findViewById(R.id.tv_addressdetail_region);
		et_realname = (EditText) findViewById(R.id.et_addressdetail_realname);
		et_phone = (EditText) findViewById(R.id.et_addressdetail_phone);
		et_province = (EditText) findViewById(R.id.et_addressdetail_province);
		et_city = (EditText) findViewById(R.id.et_addressdetail_city);
		et_zone = (EditText) findViewById(R.id.et_addressdetail_zone);
		et_address = (EditText) findViewById(R.id.et_addressdetail_address);
		Button btn_save = (Button) findViewById(R.id.btn_addressdetail_save);

		if (isEdit) {
			tv_region.setText(address.getCity_region());
			et_realname.setText(address.getRealname());
			et_phone.setText(address.getPhone());
			// Province, city and zone are numeric codes on the object; they are shown as text here
			// and parsed back to int on save.
			et_province.setText(String.valueOf(address.getProvince()));
			et_city.setText(String.valueOf(address.getCity()));
			et_zone.setText(String.valueOf(address.getZone()));
			et_address.setText(address.getAddress());
		}

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** 填写不全时提示，否则保存 */
	private void save() {
		final String realname = et_realname.getText().toString().trim();
		final String phone = et_phone.getText().toString().trim();
		final String province = et_province.getText().toString().trim();
		final String city = et_city.getText().toString().trim();
		final String zone = et_zone.getText().toString().trim();
		final String street = et_address.getText().toString().trim();
		// 0 means nothing is missing, since no Android resource id is 0.
		int missing = 0;
		// Only the first empty field is reported, in form order: name, phone, province, city,
		// zone, then street.
		if (TextUtil.isNull(realname)) {
			missing = R.string.realname_address;
		} else if (TextUtil.isNull(phone)) {
			missing = R.string.phone_address;
		} else if (TextUtil.isNull(province)) {
			missing = R.string.province_address;
		} else if (TextUtil.isNull(city)) {
			missing = R.string.city_address;
		} else if (TextUtil.isNull(zone)) {
			missing = R.string.zone_address;
		} else if (TextUtil.isNull(street)) {
			missing = R.string.street_address;
		}
		if (missing != 0) {
			// The toast text is the please_input_address prompt followed by the missing field's
			// name.
			UiUtil.showToast(this, getResources().getString(R.string.please_input_address)
					+ getResources().getString(missing));
			return;
		}
		ProgressDialogUtil.showProgress(this);
		// Network work runs off the main thread, and only the handler touches the UI.
		new Thread() {
			public void run() {
				if (CheckNet.checkNetWorkInfo(AddressDetailActivity.this)) {
					// When editing, address.getId() is the existing id; nulls fill the parameters
					// this form does not collect.
					SaveAddressResultStatus result_save = new AddressNetworkData()
							.getSaveAddressData(address.getId(), null, realname,
									Integer.parseInt(province), Integer.parseInt(city),
									Integer.parseInt(zone), street, phone, null, null,
									uid, address.getIs_default());
					if (result_save.getStatus() == 1) {
						handler.obtainMessage(SAVESUCCESS,
								getResources().getString(R.string.save_success)).sendToTarget();
					} else {
						// Falls back to the generic failure text when the server returns no
						// message.
						handler.obtainMessage(SAVEFAIL, TextUtil.isNull(result_save.getMsg())
								? getResources().getString(R.string.save_fail)
								: result_save.getMsg()).sendToTarget();
					}
				} else {
					handler.obtainMessage(SAVEFAIL,
							getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message ends the wait, whether the save succeeded or failed.
			ProgressDialogUtil.dismiss();
			UiUtil.showToast(AddressDetailActivity.this, msg.obj.toString());
			if (msg.what == SAVESUCCESS) {
				// RESULT_FIRST_USER has the value 1.
				setResult(RESULT_FIRST_USER);
				finish();
			}
		}
	};
}
