/*
 * Looks up an optional payment screen class by name at runtime and returns null when that class is
 * not packaged with the app.
 */
package talnonix.com.controller.libController;

/**
 * 可选模块的入口：模块在类路径上时返回其界面类，否则返回 null
 */
public class YLLibController {

	/** 支付宝支付模块的界面类名 */
	private static final String ALIPAY_CLASS = "talnonix.com.lib.alipay.AliPayActivity";

	/**
	 * 获取支付宝支付界面
	 * @return 支付界面的类；没有支付模块时为 null
	 */
	public Class getAliPayClass() {
		try {
			// Reflection keeps a compile-time dependency on the module out of this class.
			return Class.forName(ALIPAY_CLASS);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
