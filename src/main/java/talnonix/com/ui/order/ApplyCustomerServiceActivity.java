/*
 * Lets the user apply for after-sales service on one order, or view an application already made.
 * onCreate reads the order fields from the intent, and initUI shows either the input form or the
 * submitted-service text, depending on apply_status. initData fetches a map of order, products,
 * ask and reason choices on a worker thread. On LOADSUCCESS, showData fills the order summary,
 * builds radio buttons whose ids are the choice ids, and describes any saved service. submit
 * checks the reason and the amount against the order total, saves on a worker thread, and on
 * success closes the screen with result code 0.
 */
package talnonix.com.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;
import java.util.Map;

import talnonix.com.api.order.OrderNetworkData;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;

/**
 * 申请售后：显示订单的售后信息（售后类型、退换原因），填写金额（不超过订单总额）和说明后提交；
 * 已申请过的订单显示已提交的售后
 */
public class ApplyCustomerServiceActivity extends Activity {

	/**
	 * Message codes; RESULTFAIL and SAVESUCCESS carry the text shown as a toast.
	 */
	private final int LOADSUCCESS = 0;
	private final int RESULTFAIL = 1;
	private final int SAVESUCCESS = 2;

	private TextView tv_service_order, tv_service_info;
	private LinearLayout ll_service_form;
	private RadioGroup rg_service_ask, rg_service_reason;
	private EditText et_service_money, et_service_remark;
	private Button btn_service_submit;

	private int uid;
	/**
	 * Intent extras passed on unchanged to both requests; order_id and total are parsed as
	 * numbers, so a missing or non-numeric value throws when parsed.
	 */
	private String order_id, order_list, service_no, apply_status, total;
	/**
	 * Response from initData, read by showData on the main thread after LOADSUCCESS arrives.
	 */
	private Map<String, Object> service_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_applycustomerservice);
		uid = Integer.parseInt(new UserInfoSharedPreferences(this).getUid());
		order_id = getIntent().getStringExtra("order_id");
		order_list = getIntent().getStringExtra("order_list");
		service_no = getIntent().getStringExtra("service_no");
		apply_status = getIntent().getStringExtra("apply_status");
		total = getIntent().getStringExtra("total");
		initUI();
		initData();
	}

	/**
	 * A value that TextUtil.isNull accepts, or "0", means no application yet; any other value,
	 * e.g. "2", means one exists.
	 */
	private boolean isApplied() {
		return !TextUtil.isNull(apply_status) && !"0".equals(apply_status);
	}

	private void initUI() {
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(R.string.customer_service_order));

		tv_service_order = (TextView) findViewById(R.id.tv_service_order);
		tv_service_info = (TextView) findViewById(R.id.tv_service_info);
		ll_service_form = (LinearLayout) findViewById(R.id.ll_service_form);
		rg_service_ask = (RadioGroup) findViewById(R.id.rg_service_ask);
		rg_service_reason = (RadioGroup) findViewById(R.id.rg_service_reason);
		et_service_money = (EditText) findViewById(R.id.et_service_money);
		et_service_remark = (EditText) findViewById(R.id.et_service_remark);
		btn_service_submit = (Button) findViewById(R.id.btn_service_submit);

		// Only one of the form and the info text is visible; the choice is fixed here from the
		// intent and is not recomputed after loading.
		ll_service_form.setVisibility(isApplied() ? View.GONE : View.VISIBLE);
		tv_service_info.setVisibility(isApplied() ? View.VISIBLE : View.GONE);
		btn_service_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** 获取售后信息：data.ask、data.reason 为 [{id, name}]，已申请时 data.service 为已提交的售后（service_no, ask_id, reason_id, money, remark） */
	private void initData() {
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(ApplyCustomerServiceActivity.this)) {
					service_data = new OrderNetworkData().getApplyCustomerServiceData(
							Integer.parseInt(order_id), uid, order_list, service_no);
					// An empty map is reported as no data; a map with any entry counts as loaded.
					if (service_data.size() > 0) {
						handler.obtainMessage(LOADSUCCESS).sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL,
								getResources().getString(R.string.no_data)).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	@SuppressWarnings("unchecked")
	private void showData() {
		// 订单号、申请售后的商品、合计
		StringBuilder order = new StringBuilder(getResources().getString(R.string.order_no_order)
				+ service_data.get("order_no"));
		// The response is untyped, so the product, ask, reason and service entries are cast to
		// lists and maps of String to Object; a missing product list just leaves out the product
		// lines.
		List<Map<String, Object>> products = (List<Map<String, Object>>) service_data.get("product");
		if (products != null) {
			for (Map<String, Object> product : products) {
				// Each product adds a line such as name  ×2  ¥9.90, placed between the order
				// number and the total line.
				order.append("\n").append(product.get("name")).append("  ×").append(product.get("num"))
						.append("  ¥").append(product.get("price"));
			}
		}
		// The total shown comes from the intent, not from the response.
		tv_service_order.setText(order.append("\n").append(getResources().getString(R.string.total_order)).append(total));
		addChoices(rg_service_ask, (List<Map<String, Object>>) service_data.get("ask"));
		addChoices(rg_service_reason, (List<Map<String, Object>>) service_data.get("reason"));
		// The first ask choice is preselected, so an ask id is set at submit whenever choices
		// exist; the reason has no default and is checked in submit.
		if (rg_service_ask.getChildCount() > 0) {
			rg_service_ask.check(rg_service_ask.getChildAt(0).getId());
		}
		Map<String, Object> service = (Map<String, Object>) service_data.get("service");
		// A service entry is read only when present; its ask_id and reason_id are turned back into
		// names with nameOf.
		if (service != null) {
			tv_service_info.setText(getResources().getString(R.string.service_no_order) + service.get("service_no")
					+ "\n" + getResources().getString(R.string.service_ask_order)
					+ nameOf((List<Map<String, Object>>) service_data.get("ask"), service.get("ask_id"))
					+ "\n" + getResources().getString(R.string.service_reason_order)
					+ nameOf((List<Map<String, Object>>) service_data.get("reason"), service.get("reason_id"))
					+ "\n" + getResources().getString(R.string.service_money_order) + service.get("money")
					+ "\n" + getResources().getString(R.string.service_remark_order) + service.get("remark"));
		}
	}

	/** 按 id 在选项中找名称 */
	private String nameOf(List<Map<String, Object>> choices, Object id) {
		// Ids are compared as strings, so an Integer and a String id, e.g. 2 and "2", match; no
		// match or a null list gives an empty string.
		if (choices != null) {
			for (Map<String, Object> choice : choices) {
				if (String.valueOf(choice.get("id")).equals(String.valueOf(id)))
					return String.valueOf(choice.get("name"));
			}
		}
		return "";
	}

	/** 每个选项一个单选按钮，按钮 id 为选项 id */
	private void addChoices(RadioGroup group, List<Map<String, Object>> choices) {
		// Clearing first keeps a repeated load from duplicating buttons; a null list leaves the
		// group empty.
		group.removeAllViews();
		if (choices == null)
			return;
		for (Map<String, Object> choice : choices) {
			RadioButton rb = new RadioButton(this);
			// Because the choice id becomes the view id, getCheckedRadioButtonId in submit returns
			// it directly; each id must parse as an int, or parseInt throws.
			rb.setId(Integer.parseInt(String.valueOf(choice.get("id"))));
			rb.setText(String.valueOf(choice.get("name")));
			group.addView(rb);
		}
	}

	private void submit() {
		// getCheckedRadioButtonId returns -1 when nothing is checked; only reason_id is tested for
		// that below.
		final int ask_id = rg_service_ask.getCheckedRadioButtonId();
		final int reason_id = rg_service_reason.getCheckedRadioButtonId();
		final String money = et_service_money.getText().toString().trim();
		final String remark = et_service_remark.getText().toString().trim();
		if (reason_id == -1) {
			UiUtil.showToast(this, getResources().getString(R.string.service_choose_reason_order));
			return;
		}
		float amount;
		try {
			amount = Float.parseFloat(money);
		} catch (NumberFormatException e) {// 为空或如只输入了"."
			amount = 0;
		}
		// Accepted amounts lie in (0, total]; e.g. with total 100, the values 0 and 100.01 are
		// rejected and 100 passes, and the toast names the total.
		if (amount <= 0 || amount > Float.parseFloat(total)) {
			UiUtil.showToast(this, getResources().getString(R.string.service_money_wrong_order) + total);
			return;
		}
		ProgressDialogUtil.showProgress(this, getResources().getString(R.string.add_data));
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(ApplyCustomerServiceActivity.this)) {
					// apply_status is sent as 0 when TextUtil.isNull accepts it, otherwise as its
					// integer value; money is parsed again here after passing the range check.
					Map<String, Object> result = new OrderNetworkData().getSaveCustomerServiceData(
							Integer.parseInt(order_id), uid, order_list, service_no,
							TextUtil.isNull(apply_status) ? 0 : Integer.parseInt(apply_status),
							ask_id, reason_id, Float.parseFloat(money), Float.parseFloat(total), remark);
					// Success needs a status entry equal to 1, read through an Integer cast;
					// otherwise the server msg is shown, or the save_fail text when there is none.
					if (result != null && result.get("status") != null && (Integer) result.get("status") == 1) {
						handler.obtainMessage(SAVESUCCESS, String.valueOf(result.get("msg"))).sendToTarget();
					} else {
						handler.obtainMessage(RESULTFAIL, result == null || result.get("msg") == null
								? getResources().getString(R.string.save_fail)
								: String.valueOf(result.get("msg"))).sendToTarget();
					}
				} else {
					handler.obtainMessage(RESULTFAIL,
							getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message ends a request, so the dialog is dismissed before the switch.
			ProgressDialogUtil.dismiss();
			switch (msg.what) {
			case LOADSUCCESS:
				showData();
				break;
			case RESULTFAIL:
				UiUtil.showToast(ApplyCustomerServiceActivity.this, msg.obj.toString());
				break;
			case SAVESUCCESS:
				UiUtil.showToast(ApplyCustomerServiceActivity.this, msg.obj.toString());
				// Result code 0 is returned to the calling screen before this one closes.
				setResult(0);
				finish();
				break;
			default:
				break;
			}
		}
	};
}
