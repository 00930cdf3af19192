/*
 * Loads the newest cached row for one URL once, at construction, and reports whether it needs
 * refreshing and the text naming its last refresh time; later writes are not seen until a new
 * instance is built.
 */
package talnonix.com.controller.react.data;

public class BufferManager {

	public BufferObject obj;
	public String urlString;

	public BufferManager(String urlString) {
		this.obj = new BufferModel().getResult(urlString);
		this.urlString = urlString;
	}



	public enum POST_TYPE {
		MustRefresh, CheckRefresh, DBRefresh, CheckRefreshLong
	}

	private POST_TYPE postType = POST_TYPE.CheckRefresh;

	public boolean checkRefresh() {
		boolean result = false;
		if (obj != null) {
			if (postType == POST_TYPE.CheckRefreshLong) {
				// 10 minutes
				result = BufferUtill.hasOutRefreshTime(
						Long.parseLong(obj.getAddtime()),
						600000L);
			} else {
				result = BufferUtill.hasOutRefreshTime(
						Long.parseLong(obj.getAddtime()), 0L);
			}

		} else {
			// No cached row means a refresh is always due.
			result = true;
		}
		return result;
	};

	public String getTimeStr() {
		String timeStr = "你还没有刷新过";
		if (obj != null) {
			timeStr = "上次刷新时间为：" + BufferUtill.getTiemString(obj.getAddtime());
		}
		return timeStr;
	}

	public void setPostType(POST_TYPE postType) {
		this.postType = postType;
	}

}
