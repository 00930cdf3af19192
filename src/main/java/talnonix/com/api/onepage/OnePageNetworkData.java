/*
 * Fetches page listings, page columns, page "pote" entries and a single page's detail from the
 * remote /Api/Pages/ service over Hprose, and turns the returned maps into bean objects. Each
 * public method builds a parameter map, opens its own HproseHttpClient, invokes one remote method
 * and unwraps the response's data entry, with hasKey guarding each level. No state is shared
 * between calls. An IOException is printed and swallowed, so callers receive an empty list or a
 * freshly constructed bean instead of an error.
 */
package talnonix.com.api.onepage;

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

public class OnePageNetworkData {

	/**
	 * Reads column_id and rows as decimal strings from pass_map, defaulting to 0 and 10; for
	 * {"rows":"20"} the request carries column_id 0, rows 20 and always page 1. A non-numeric
	 * value makes Integer.parseInt throw NumberFormatException, which the IOException catch does
	 * not handle.
	 */
	public List<PagesObject> getPagesData(Map<String, String> pass_map) {
		int column_id=0;
		int rows=10;
		if(!TextUtil.isNull(pass_map.get("column_id")))
			column_id=Integer.parseInt(pass_map.get("column_id"));
		if(!TextUtil.isNull(pass_map.get("rows")))
			rows=Integer.parseInt(pass_map.get("rows"));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("column_id",column_id);
		map.put("title",null);
		map.put("rows",rows);
		map.put("page",1);
		map.put("order",null);
		map.put("sort",null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Pages/");
		Object[] arguments = { map };
		List<PagesObject> list_mapall= new ArrayList<PagesObject>();//返回list
		try {
			// The rows sit two levels down, at data.list; if either key is missing, the empty list
			// created above is returned.
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getPages", arguments);//获取所有数据
			if(hasKey(mapresultStr, "data")){
				Map<String, Object> dataMap=(Map<String, Object>)mapresultStr.get("data");
				if(hasKey(dataMap, "list")){
					List<Map<String, Object>> list_map = (List<Map<String, Object>>)dataMap.get("list");//获取list
					//外层js处理
					 list_mapall=new MapToBeanUtil<PagesObject>().getJSONs(list_map, PagesObject.class);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	
	public List<PagesColumnObject> getPagesColumnData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("field",null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Pages/");
		Object[] arguments = { map };
		List<PagesColumnObject> list_mapall= new ArrayList<PagesColumnObject>();//返回list
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getPagesColumn", arguments);//获取所有数据
			if(hasKey(mapresultStr, "data")){
				// Unlike getPagesData, this response carries the rows directly as a list under
				// data, with no nested list key.
				List<Map<String, Object>> dataMap=(List<Map<String, Object>>)mapresultStr.get("data");
				//外层js处理
				list_mapall=new MapToBeanUtil<PagesColumnObject>().getJSONs(dataMap, PagesColumnObject.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	
	public List<PagesPoteObject> getPagesPoteData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("field",null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Pages/");
		Object[] arguments = { map };
		List<PagesPoteObject> list_mapall= new ArrayList<PagesPoteObject>();//返回list
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getPagesPote", arguments);//获取所有数据
			if(hasKey(mapresultStr, "data")){
				List<Map<String, Object>> dataMap=(List<Map<String, Object>>)mapresultStr.get("data");
				//外层js处理
				list_mapall=new MapToBeanUtil<PagesPoteObject>().getJSONs(dataMap, PagesPoteObject.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	
	public PagesDetailObject getPagesDetailData(int id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id",id);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Pages/");
		Object[] arguments = { map };
		// Stays an empty bean when the call fails or the response has no data entry, so callers
		// get a default object rather than null in both cases.
		PagesDetailObject list_mapall= new PagesDetailObject();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getPagesView", arguments);//获取所有数据
			if(hasKey(mapresultStr, "data")){
				Map<String, Object> dataMap=(Map<String, Object>)mapresultStr.get("data");
				list_mapall=new MapToBeanUtil<PagesDetailObject>().getJSON(dataMap, PagesDetailObject.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	
	/**
	 * 方法描述：根据key检查map是否存在该key值
	 * @param map
	 * @param keysName
	 * @return true 包含；false不包含
	 */
	private Boolean hasKey(Map<String, Object> map,String keysName){
		// A null map, such as a null invoke result, counts as lacking the key, which lets callers
		// chain lookups without separate null checks.
		if(map==null){
			return false;
		}
		Iterator<String> keys=map.keySet().iterator();
		while(keys.hasNext()){
			String key=keys.next();
			if(keysName.equals(key)){
				return true;
			}
		}
		return false;
	}
}
