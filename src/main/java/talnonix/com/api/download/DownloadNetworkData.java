/*
 * Fetches download-section data from the remote Hprose service at CommonUtil.HttpURL plus
 * "/Api/Download/" and turns the returned maps into bean lists. Each public method builds a
 * request map, passes it as the single argument of one remote method, checks the reply's keys with
 * hasKey, and converts the raw maps with MapToBeanUtil.getJSONs. Every call makes its own client,
 * so no state is shared between calls. A reply without the expected keys, or an IOException,
 * leaves the method returning an empty list rather than null.
 */
package talnonix.com.api.download;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.CommonUtil;

/**
 * 下载管理
 */
public class DownloadNetworkData {
	/**
	 * Requests page 1 with 2 rows, cate_id and column_id set to 0, and title, order and sort left
	 * null.
	 */
	public  List<DownloadListObject> getDownloadData(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("cate_id",0);
		map.put("column_id",0);
		map.put("title",null);
		map.put("rows",2);
		map.put("page",1);
		map.put("order",null);
		map.put("sort",null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Download/");
		Object[] arguments = new Object[] {map};
		Map<String,Object> mapresultStr;
		Map<String,Object> dataMap;
		List<Map<String,Object>> list_map;
		List<DownloadListObject> list_mapall = new ArrayList<DownloadListObject>();
		MapToBeanUtil<DownloadListObject> map_bean = new MapToBeanUtil<DownloadListObject>();
		try {
			// The reply is read as an envelope whose "data" entry is itself a map holding the rows
			// under "list". Only IOException is caught, so a reply of another shape fails here or
			// at the casts below with an unchecked exception.
			mapresultStr = (Map<String, Object>) client.invoke("getDownload", arguments);
			if(hasKey(mapresultStr,"data")){
				dataMap = (Map<String, Object>)mapresultStr.get("data");
				if(hasKey(dataMap,"list")){
					list_map = (List)dataMap.get("list");
					list_mapall = map_bean.getJSONs(list_map, DownloadListObject.class);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * Unlike getDownloadData, this reply carries the rows directly as the "data" list, with no
	 * "list" level.
	 */
	public  List<DownloadCategoryObject> getDownloadCategoryData(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("column_id",0);
		map.put("field",null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Download/");
		Object[] arguments = new Object[] {map};
		Map<String,Object> mapresultStr;
		List<Map<String,Object>> dataMap;
		List<DownloadCategoryObject> list_mapall = new ArrayList<DownloadCategoryObject>();
		MapToBeanUtil<DownloadCategoryObject> map_bean = new MapToBeanUtil<DownloadCategoryObject>();
		try {
			mapresultStr = (Map<String, Object>) client.invoke("getDownloadCategory", arguments);
			if(hasKey(mapresultStr,"data")){
				dataMap = (List)mapresultStr.get("data");
				list_mapall = map_bean.getJSONs(dataMap, DownloadCategoryObject.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * Same shape as the category call: one "field" entry in the request and the rows directly
	 * under "data".
	 */
	public  List<DownloadColumnObject> getDownloadColumnData(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("field",null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Download/");
		Object[] arguments = new Object[] {map};
		Map<String,Object> mapresultStr;
		List<Map<String,Object>> dataMap;
		List<DownloadColumnObject> list_mapall = new ArrayList<DownloadColumnObject>();
		MapToBeanUtil<DownloadColumnObject> map_bean = new MapToBeanUtil<DownloadColumnObject>();
		try {
			mapresultStr = (Map<String, Object>) client.invoke("getDownloadColumn", arguments);
			if(hasKey(mapresultStr,"data")){
				dataMap = (List)mapresultStr.get("data");
				list_mapall = map_bean.getJSONs(dataMap, DownloadColumnObject.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * 判断是否存在keys
	 * @param map
	 * @param keysName
	 * @return
	 */
	private  Boolean hasKey(Map<String, Object> map, String keysName) {
		// Scans the key set for an exact, case-sensitive match, so it answers like containsKey for
		// string keys. A null map gives false, which lets callers pass a nested value that may be
		// absent. Each key is cast to String, so a non-string key throws ClassCastException.
		String key = "";
		if (map != null) {
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				key = (String) it.next();
				if (keysName.equals(key)) {
					return true;
				}
			}
		}
		return false;
	}
}
