/*
 * Constructing one stops WebSetService and finishes the given activity at once; the object itself
 * holds no state.
 */
package talnonix.com.common.util;

import android.app.Activity;
import android.content.Intent;

import talnonix.com.controller.service.WebSetService;

/**
 * 退出应用：停止网站配置服务并关闭界面
 */
public class ExitApplication {

	public ExitApplication(Activity activity) {
		activity.stopService(new Intent(activity, WebSetService.class));
		activity.finish();
	}
}
