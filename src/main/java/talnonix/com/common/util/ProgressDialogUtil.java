/*
 * Keeps one static progress dialog. Each show first dismisses the previous dialog, then creates a
 * new one that the back key can cancel but outside taps cannot.
 */
package talnonix.com.common.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.yundu.yundushanghui.R;

/**
 * 加载进度框，同一时间只显示一个
 */
public class ProgressDialogUtil {

	private static ProgressDialog progressDialog;

	public static void showProgress(Context context) {
		showProgress(context, context.getResources().getString(R.string.progress_loading));
	}

	public static void showProgress(Context context, String message) {
		dismiss();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void dismiss() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Cleared even when the dialog is already hidden, so a later dismiss does nothing.
			progressDialog = null;
		}
	}
}
