/*
 * Loads link categories, positions and link lists from the Hprose service under "/Api/Links/" and
 * maps each reply into beans. Every method builds its own client, sends one request map, and
 * returns an empty list when the reply lacks its keys or the call throws IOException. The category
 * and position replies hold rows directly under "data". The link-list reply nests them under
 * "data" then "list". Only getLinksListData takes caller input, which it turns into numeric
 * request fields.
 */
package talnonix.com.api.friendLinks;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * 友情链接分类
 *
 */
public class FriendLinksNetworkData {
	public  List<LinksCategoryObject> getLinksCategoryData(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("field",null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Links/");
		Object[] arguments = new Object[] {map};
		Map<String,Object> mapresultStr;
		List<Map<String,Object>> dataMap;
		List<LinksCategoryObject> list_mapall = new ArrayList<LinksCategoryObject>();
		MapToBeanUtil<LinksCategoryObject> map_bean = new MapToBeanUtil<LinksCategoryObject>();
		try {
			// The result is cast straight to a map. A non-map reply throws ClassCastException,
			// which the IOException handler does not catch.
			mapresultStr = (Map<String, Object>) client.invoke("getLinksCategory", arguments);
			if(hasKey(mapresultStr,"data")){
				dataMap = (List)mapresultStr.get("data");
				list_mapall = map_bean.getJSONs(dataMap, LinksCategoryObject.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * Reads optional "cate_id" and "rows" strings from pass_map, which must not be null, and falls
	 * back to 0 and 10. For example, {"cate_id": "3"} sends cate_id 3 with rows 10. A present
	 * value that is not a decimal integer makes Integer.parseInt throw NumberFormatException,
	 * which is not caught here.
	 */
	public  List<LinksListObject> getLinksListData(Map<String,String> pass_map){
		int cate_id=0;
		int rows=10;
		if(!TextUtil.isNull(pass_map.get("cate_id"))){
			cate_id=Integer.parseInt(pass_map.get("cate_id"));
		}
		if(!TextUtil.isNull(pass_map.get("rows"))){
			rows=Integer.parseInt(pass_map.get("rows"));
		}
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("cate_id",cate_id);
		// pote_id is always sent as 0, whatever pass_map holds.
		map.put("pote_id",0);
		map.put("rows",rows);
		map.put("order",null);
		map.put("sort",null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Links/");
		Object[] arguments = new Object[] {map};
		Map<String,Object> mapresultStr;
		Map<String, Object> dataMap;
		List<Map<String,Object>> list_map;
		List<LinksListObject> list_mapall = new ArrayList<LinksListObject>();
		MapToBeanUtil<LinksListObject> map_bean = new MapToBeanUtil<LinksListObject>();
		try {
			mapresultStr = (Map<String, Object>) client.invoke("getLinksList", arguments);
			if(hasKey(mapresultStr,"data")){
				// Both levels are checked with hasKey. If "data" is present but has no "list", the
				// initial empty list is returned.
				dataMap = (Map<String, Object>)mapresultStr.get("data");
				if(hasKey(dataMap,"list")){
					list_map = (List)dataMap.get("list");
					list_mapall = map_bean.getJSONs(list_map, LinksListObject.class);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	public  List<LinksPoteObject> getLinksPoteData(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("field",null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Links/");
		Object[] arguments = new Object[] {map};
		Map<String,Object> mapresultStr;
		List<Map<String,Object>> dataMap;
		List<LinksPoteObject> list_mapall = new ArrayList<LinksPoteObject>();
		MapToBeanUtil<LinksPoteObject> map_bean = new MapToBeanUtil<LinksPoteObject>();
		try {
			// Position rows come back directly as the "data" list, like the category call.
			mapresultStr = (Map<String, Object>) client.invoke("getLinksPote", arguments);
			if(hasKey(mapresultStr,"data")){
				dataMap = (List)mapresultStr.get("data");
				list_mapall = map_bean.getJSONs(dataMap, LinksPoteObject.class);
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
		// Compares every key with equals and stops at the first match. A null map is treated as
		// having no keys, so a missing nested level simply reads as absent.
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
