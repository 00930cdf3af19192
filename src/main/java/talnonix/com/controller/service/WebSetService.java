/*
 * Runs as a started Android service that, on each start request, asks WebSetManager to load the
 * site configuration for the language id held in CommonUtil.CONFIG_LANG_ID. The callback handed to
 * the manager takes no action on success or failure, so any lasting effect of the load comes from
 * the manager itself. The service keeps no state between start requests apart from the
 * tempWebSetObj field.
 */
package talnonix.com.controller.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.yundu.yundushanghui.R;

import java.util.Locale;

import talnonix.com.api.navigation.App_Tem_Object;
import talnonix.com.api.navigation.NavigationNetworkData;
import talnonix.com.api.navigation.WebSetManager;
import talnonix.com.api.navigation.WebSetObject;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.content.WebSetSP;

/**
 * Holds the last accepted configuration object between calls within one service instance.
 */
public class WebSetService extends Service {

	private WebSetObject tempWebSetObj;

	public WebSetService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base context is passed rather than the service itself, and the numeric language id
		// is turned into text by concatenating it with an empty string, because initWebSet takes
		// it as a String.
		new WebSetManager(getBaseContext()).initWebSet(new WebSetManager.WebSetBack() {
			@Override
			public void onSuccess(WebSetObject webSetObject) {

			}

			@Override
			public void onFail(String errorInfo) {

			}
		}, CommonUtil.CONFIG_LANG_ID + "");
		// Returns the platform default start mode (START_STICKY, or START_STICKY_COMPATIBILITY for
		// old target SDKs), so the system may restart the service with a null intent, which this
		// method does not read.
		return super.onStartCommand(intent, flags, startId);
	}

	private void initWebSet() {
		NavigationNetworkData networkData = new NavigationNetworkData();
		WebSetObject webSetObject = networkData.getWebSetData(CommonUtil.CONFIG_LANG_ID + "");
		if (null != webSetObject && webSetObject.getStatus() == 1) {
			tempWebSetObj = webSetObject;
			// 把网站配置保存到SharedPreferences
			WebSetSP webSetSP = new WebSetSP(getBaseContext());

			if (!TextUtil.isNull(tempWebSetObj.getLang_id())) {
				webSetSP.saveLanguage(Integer.parseInt(tempWebSetObj.getLang_id()), "");
			}

			// 按网站配置切换当前语言
			Resources resources = getBaseContext().getResources();
			Configuration config = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();

			if ("1".equals(tempWebSetObj.getLang_id())) {
				config.locale = Locale.SIMPLIFIED_CHINESE;
			}

			if ("2".equals(tempWebSetObj.getLang_id())) {
				config.locale = Locale.US;
			}

			resources.updateConfiguration(config, dm);

			App_Tem_Object app_tem = tempWebSetObj.getApp_tem();
			UserInfoSharedPreferences userInforSP = new UserInfoSharedPreferences(getBaseContext());
			userInforSP.saveFontNavColor(app_tem.getApp_font_color(), app_tem.getApp_nav_color());

			if (!TextUtil.isNull(app_tem.getApp_font_color())) {
				if (app_tem.getApp_font_color().indexOf("#") > -1)
					CommonUtil.navBarTitleTextColor = Color.parseColor(app_tem.getApp_font_color());
				else
					CommonUtil.navBarTitleTextColor = getBaseContext().getResources().getColor(R.color.white);
			}

			if (!TextUtil.isNull(app_tem.getApp_nav_color())) {
				if (app_tem.getApp_nav_color().indexOf("#") > -1)
					CommonUtil.navBarBgColor = Color.parseColor(app_tem.getApp_nav_color());
				else
					CommonUtil.navBarBgColor = getBaseContext().getResources().getColor(R.color.top_color);
			}

			webSetSP.saveZhiFuBao(tempWebSetObj.getNotify_url(), tempWebSetObj.getPrivate_keys(),
					tempWebSetObj.getAlipay_partner());
		}
	}

}
