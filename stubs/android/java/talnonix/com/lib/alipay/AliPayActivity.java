package talnonix.com.lib.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

/**
 * Stand-in for the Alipay payment screen, which is not part of this project. Billing is not
 * rebuilt here: the screen says so and answers unpaid (result 0), so the order list reloads with
 * the order still waiting for payment.
 */
public class AliPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText(getString(R.string.alipay_unavailable_order) + " "
				+ getIntent().getStringExtra("order_no"));
		setContentView(tv);
		setResult(0);
		finish();
	}
}
