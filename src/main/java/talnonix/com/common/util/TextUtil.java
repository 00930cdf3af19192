/*
 * Text is trimmed before both checks, so "  null " also counts as empty.
 */
package talnonix.com.common.util;

/**
 * 文本判断
 */
public class TextUtil {

	/**
	 * null、空白以及文字 "null"（String.valueOf(null) 的结果）都算空
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || str.trim().equals("null");
	}
}
