/*
 * Bean filled from the whole saveAddress reply map; if the call fails it keeps status 0 and msg
 * null.
 */
package talnonix.com.api.address;

/**
 * 保存地址的返回状态
 */
public class SaveAddressResultStatus {
	private int status;
	private String msg;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
