/*
 * Loads the site settings on a background thread and applies them to the app before reporting back
 * through a callback. initWebSet checks the network, calls NavigationNetworkData.getWebSetData,
 * and on status 1 saves the language, updates the resource locale, stores colours and payment
 * settings, and sets the shared navigation-bar colours in CommonUtil. Results reach WebSetBack
 * only through the handler, which delivers either the fetched object or an error text.
 * tempWebSetObj carries the fetched object from the worker thread to the handler.
 */
package talnonix.com.api.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.yundu.yundushanghui.R;

import java.util.Locale;

import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.content.WebSetSP;

/**
 * websetmanager获取多语言设置，配色方案
 *
 */
public class WebSetManager {
	private Context context;
	private WebSetBack webSetBack;
	/**
	 * Written on the worker thread before the success message is sent, then read by the handler
	 * when it delivers onSuccess.
	 */
	private WebSetObject tempWebSetObj;
	private static final int WEBSET_SUCCESS = 0;
	private static final int WEBSET_FAIL = 1;
	public WebSetManager(Context context) {
		this.context = context;
	}

	/**
	 * Each call replaces webSetBack, so if a second call starts before the first finishes, both
	 * results go to the newer callback.
	 */
	public void initWebSet(WebSetBack webSetBack,final String lang_id) {
		this.webSetBack = webSetBack;
		new Thread() {
			@Override
			public void run() {
				if (CheckNet.checkNetWorkInfo(context)) {
					NavigationNetworkData navigationNetworkData = new NavigationNetworkData();
					WebSetObject webSetObject = navigationNetworkData.getWebSetData(lang_id);
					if (webSetObject != null) {
						
						// Only status 1 counts as success. Any other status sends the server's msg
						// as the failure text.
						if (webSetObject.getStatus() == 1) {
							tempWebSetObj = webSetObject;
							WebSetSP webSetSP = new WebSetSP(context);
							if(!TextUtil.isNull(tempWebSetObj.getLang_id())){
								// The language id is saved as an int, so a non-numeric lang_id
								// throws NumberFormatException on the worker thread.
								webSetSP.saveLanguage(Integer.parseInt(tempWebSetObj.getLang_id()), "");
							}
							 Resources resources = context.getResources(); 
							 Configuration config = resources.getConfiguration(); 
							 DisplayMetrics dm = resources.getDisplayMetrics(); 
							 // Only ids "1" and "2" change the locale. Any other id leaves
							 // config.locale as it was, but the configuration is still reapplied.
							 if("1".equals(tempWebSetObj.getLang_id())){
								 config.locale = Locale.SIMPLIFIED_CHINESE;
							 }
							 if("2".equals(tempWebSetObj.getLang_id())){
								 config.locale = Locale.US;
							 }
							 resources.updateConfiguration(config, dm);
							//保存配色方案
							App_Tem_Object app_tem = tempWebSetObj.getApp_tem();
							new UserInfoSharedPreferences(context).saveFontNavColor(app_tem.getApp_font_color(), app_tem.getApp_nav_color());
							if(!TextUtil.isNull(app_tem.getApp_font_color())){
								// A value containing "#" is parsed with Color.parseColor, which
								// throws IllegalArgumentException for an unknown format. A value
								// without "#" falls back to a resource colour. An empty value
								// leaves the current CommonUtil colour unchanged.
								if(app_tem.getApp_font_color().indexOf("#")>-1){
									CommonUtil.navBarTitleTextColor = Color.parseColor(app_tem.getApp_font_color());
								}else{
									CommonUtil.navBarTitleTextColor=context.getResources().getColor(R.color.white);
								}
							}
							if(!TextUtil.isNull(app_tem.getApp_nav_color())){
								if(app_tem.getApp_nav_color().indexOf("#")>-1){
									CommonUtil.navBarBgColor= Color.parseColor(app_tem.getApp_nav_color());
								}else{
									CommonUtil.navBarBgColor=context.getResources().getColor(R.color.top_color);
								}
							}
							webSetSP.saveZhiFuBao(tempWebSetObj.getNotify_url(), tempWebSetObj.getPrivate_keys(), tempWebSetObj.getAlipay_partner());
							// Sent last, after every setting has been saved, so onSuccess sees the
							// settings already applied.
							handler.obtainMessage(WEBSET_SUCCESS).sendToTarget();
						} else {
							// The server message is prefixed with a space, so a null msg still
							// yields the text " null" instead of failing in the handler's
							// toString.
							handler.obtainMessage(WEBSET_FAIL, " " + webSetObject.getMsg()).sendToTarget();
						}
					} else {
						handler.obtainMessage(WEBSET_FAIL, context.getResources().getString(R.string.no_data)).sendToTarget();
					}
				} else {
					handler.obtainMessage(WEBSET_FAIL,context.getResources().getString(R.string.no_network)).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Created with the no-argument Handler constructor while the manager is being built. It
	 * therefore runs on the looper of the constructing thread, and the callbacks arrive there
	 * rather than on the worker thread.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WEBSET_SUCCESS:
				webSetBack.onSuccess(tempWebSetObj);
				break;
			case WEBSET_FAIL:
				webSetBack.onFail(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	public interface WebSetBack {
		void onSuccess(WebSetObject webSetObject);

		void onFail(String strError);
	}
}
