/*
 * Wraps the private "user_info" preferences file. Each save method writes its keys through one
 * editor and commits synchronously before returning. The getters return an empty string for a key
 * that has never been written. Separate instances all read and write the same file.
 */
package talnonix.com.content;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户信息、密码、短信登录认证、域名和配色方案
 */
public class UserInfoSharedPreferences {

	private static final String SP_NAME = "user_info";

	private SharedPreferences sp;

	public UserInfoSharedPreferences(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public void saveUserInfo(String username, String uid, String birthday, String sex, String phone,
			String photo, String city, String commissions, String levelv, String address, String email,
			String province, String realname, String zone, String member_auth, String credit) {
		// A single commit writes all sixteen profile fields together, so readers see either the
		// old profile or the new one.
		sp.edit().putString("username", username).putString("uid", uid).putString("birthday", birthday)
				.putString("sex", sex).putString("phone", phone).putString("photo", photo)
				.putString("city", city).putString("commissions", commissions).putString("levelv", levelv)
				.putString("address", address).putString("email", email).putString("province", province)
				.putString("realname", realname).putString("zone", zone)
				.putString("member_auth", member_auth).putString("credit", credit).commit();
	}

	/**
	 * 未登录时为空
	 */
	public String getUid() {
		// The shown activities pass this to Integer.parseInt, so after login it must hold a
		// decimal number.
		return sp.getString("uid", "");
	}

	public void savePass(String password) {
		// commit blocks until the value is on disk.
		sp.edit().putString("password", password).commit();
	}

	/**
	 * 短信登录认证字段
	 */
	public void saveLoginAuth(String loginAuth) {
		sp.edit().putString("login_auth", loginAuth).commit();
	}

	/**
	 * 推送的 channel id，未设置时为空
	 */
	public String getChannelId() {
		return sp.getString("channel_id", "");
	}

	public void saveDomain(String domain) {
		sp.edit().putString("domain", domain).commit();
	}

	/**
	 * 字体颜色和导航条颜色
	 */
	public void saveFontNavColor(String fontColor, String navColor) {
		// Both colors are stored in one commit, so they stay paired.
		sp.edit().putString("font_color", fontColor).putString("nav_color", navColor).commit();
	}
}
