/*
 * Shows a login form and, when the button is tapped, checks that both fields are filled before
 * showing a progress dialog and calling UserManager.login. The success callback dismisses the
 * dialog, shows a toast, sets RESULT_OK and closes the screen. The failure callback dismisses the
 * dialog and shows the message it was given, leaving the form open for another try.
 */
package talnonix.com.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.yundu.yundushanghui.R;

import talnonix.com.api.user.UserDataObject;
import talnonix.com.api.user.UserManager;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.controller.ADTopBarView;

/**
 * 用户登录：登录成功后用户信息由UserManager存储，页面以RESULT_OK结束
 */
public class UserLoginActivity extends Activity {

	private EditText et_username, et_password;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is removed before setContentView, because Android requires window features to
		// be requested before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_userlogin);
		initUI();
	}

	private void initUI() {
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.tvTitle.setVisibility(View.VISIBLE);
		adTopBarView.setTitleText(getResources().getString(R.string.user_login));

		et_username = (EditText) findViewById(R.id.et_login_username);
		et_password = (EditText) findViewById(R.id.et_login_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// Only the username is trimmed; the password is sent exactly as typed, so leading or
		// trailing spaces count.
		String username = et_username.getText().toString().trim();
		String password = et_password.getText().toString();
		if (TextUtil.isNull(username)) {
			UiUtil.showToast(this, getResources().getString(R.string.user_name_empty));
			return;
		}
		if (TextUtil.isNull(password)) {
			UiUtil.showToast(this, getResources().getString(R.string.user_password_empty));
			return;
		}
		// Both callbacks dismiss this dialog, so every outcome of the request closes it.
		// UserManagerTest expects callbacks to arrive on the main looper, which is what lets them
		// show toasts and finish the activity.
		ProgressDialogUtil.showProgress(this);
		new UserManager(this).login(new UserManager.LoginBack() {
			@Override
			public void onSuccess(UserDataObject user) {
				ProgressDialogUtil.dismiss();
				UiUtil.showToast(UserLoginActivity.this, getResources().getString(R.string.user_login_success));
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFail(String msg) {
				ProgressDialogUtil.dismiss();
				UiUtil.showToast(UserLoginActivity.this, msg.trim());
			}
		}, username, password);
	}
}
