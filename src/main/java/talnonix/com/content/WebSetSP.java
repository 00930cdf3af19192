/*
 * Persists site configuration in the private "web_set" preferences file: the request base URL,
 * integer feature flags, the language choice and payment settings. Each getter supplies its own
 * default when its key is absent, and the defaults differ by flag. Shop, appointment and SMS code
 * default to 1, while web and request-login default to 0.
 */
package talnonix.com.content;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网站配置：请求网址、功能开关、语言、支付宝设置
 */
public class WebSetSP {

	private static final String SP_NAME = "web_set";

	private SharedPreferences sp;

	public WebSetSP(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存 manifest 中的配置
	 */
	public void saveConfig(String httpURL, int isShop, int isWeb, int hasAppointment, int hasSmsCode,
			int langId, int hasRequestLogin) {
		// lang_id is also written by saveLanguage, so whichever of the two commits last decides
		// its value.
		sp.edit().putString("httpurl", httpURL).putInt("is_shop", isShop).putInt("is_web", isWeb)
				.putInt("has_appointment", hasAppointment).putInt("has_smscode", hasSmsCode)
				.putInt("lang_id", langId).putInt("has_request_login", hasRequestLogin).commit();
	}

	public String getHttpURL() {
		// Empty string until saveConfig has run.
		return sp.getString("httpurl", "");
	}

	public int isShop() {
		return sp.getInt("is_shop", 1);
	}

	public int isWeb() {
		return sp.getInt("is_web", 0);
	}

	public int hasAppointment() {
		return sp.getInt("has_appointment", 1);
	}

	public int hasSmsCode() {
		return sp.getInt("has_smscode", 1);
	}

	public int hasRequestLogin() {
		return sp.getInt("has_request_login", 0);
	}

	/**
	 * 用户首选语言，简体中文为1，英文为2
	 */
	public void saveLanguage(int langId, String langName) {
		// Writes lang_id and lang_name in one commit.
		sp.edit().putInt("lang_id", langId).putString("lang_name", langName).commit();
	}

	public int getLang_id() {
		// Defaults to 1, simplified Chinese, before any language has been saved.
		return sp.getInt("lang_id", 1);
	}

	/**
	 * 支付宝设置
	 */
	public void saveZhiFuBao(String notify_url, String private_keys, String alipay_partner) {
		// All three payment values are committed together.
		sp.edit().putString("notify_url", notify_url).putString("private_keys", private_keys)
				.putString("alipay_partner", alipay_partner).commit();
	}

	public String getNotify_url() {
		// Each of these payment getters returns an empty string until saveZhiFuBao has run.
		return sp.getString("notify_url", "");
	}

	public String getPrivate_keys() {
		return sp.getString("private_keys", "");
	}

	public String getAlipay_partner() {
		return sp.getString("alipay_partner", "");
	}
}
