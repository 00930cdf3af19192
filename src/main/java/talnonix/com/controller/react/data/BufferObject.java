/*
 * Mutable bean with no logic of its own. addtime is kept as text and must be a decimal millisecond
 * count for BufferUtill to parse it.
 */
package talnonix.com.controller.react.data;

/**
 * 缓存记录：url 为主键，addtime 为写入时的毫秒数，content 为缓存内容
 */
public class BufferObject {
	private String url;
	private String addtime;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
