/*
 * Wraps BufferTable with a fresh table for each call, because every BufferTable operation closes
 * its connection when done; insertObj stamps the row with the current time in milliseconds, which
 * BufferManager later parses as a number.
 */
package talnonix.com.controller.react.data;

import java.util.List;

public class BufferModel {

	public boolean updateObj(BufferObject obj) {
		BufferTable table = new BufferTable();
		return table.insert(obj);
	}

	public boolean clear() {
		BufferTable table = new BufferTable();
		return table.clear();
	}

	public BufferObject getResult(String urlString) {
		BufferTable table = new BufferTable();
		List<BufferObject> result = table.get(urlString);
		BufferObject obj = null;
		if (result.size() > 0) {
			// Takes the last row returned, and returns null when no row matches.
			obj = result.get(result.size() - 1);
		}
		return obj;
	}

	public boolean removeObj(String urlString) {
		BufferTable table = new BufferTable();
		return table.removeFromKey(urlString);
	}

	public boolean insertObj(String contentString, String urlString) {
		BufferObject obj = new BufferObject();
		obj.setContent(contentString);
		obj.setUrl(urlString);
		obj.setAddtime("" + System.currentTimeMillis());
		return this.updateObj(obj);
	}

}
