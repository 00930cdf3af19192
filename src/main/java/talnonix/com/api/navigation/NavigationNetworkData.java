/*
 * Reads the navigation tree and the site settings from the Hprose service and builds beans from
 * them. getNavigationData maps the top-level entries and then attaches each entry's "children"
 * list to the bean at the same position. getWebSetData maps the "data" object into a WebSetObject,
 * copies the reply's msg and status onto it, and adds the optional language list and app_tem
 * object. Each call uses a fresh client, and only IOException is caught.
 */
package talnonix.com.api.navigation;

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
 * 导航及网站设置接口
 *
 */
public class NavigationNetworkData {
	/**
	 * Sends tem_id null and level 2, so the reply is expected to contain top-level items with one
	 * nested "children" list each.
	 */
	public  List<NavigationObject> getNavigationData(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("tem_id",null);
		map.put("level",2);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Navigation/");
		Object[] arguments = new Object[] {map};
		Map<String,Object> mapresultStr;
		List<Map<String,Object>> dataMap;
		List<Map<String,Object>> childrenMap;
		Map<String,Object> children_map;
		List<NavigationObject> list_mapall = new ArrayList<NavigationObject>();
		List<Children_Object> list_Children_Object;
		MapToBeanUtil<NavigationObject> map_bean = new MapToBeanUtil<NavigationObject>();
		try {
			mapresultStr = (Map<String, Object>) client.invoke("getNavigation", arguments);
			if(hasKey(mapresultStr,"data")){
				dataMap = (List)mapresultStr.get("data");
				list_mapall = map_bean.getJSONs(dataMap, NavigationObject.class);
				// The i-th bean is paired with the i-th raw map, so getJSONs must return one bean
				// per map in the same order. Otherwise children land on the wrong bean or get()
				// throws IndexOutOfBoundsException.
				for(int i=0;i<dataMap.size();i++){
					children_map=dataMap.get(i);
					if(hasKey(children_map,"children")){
						childrenMap = (List)children_map.get("children");
						list_Children_Object= new MapToBeanUtil<Children_Object>().getJSONs(childrenMap, Children_Object.class);
						list_mapall.get(i).setList_Children_Object(list_Children_Object);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	
	public  WebSetObject getWebSetData(String lang_id){
		HproseHttpClient client = new HproseHttpClient();
		// lang_id is appended unencoded to the service URL as a query parameter, and the remote
		// method is invoked with no arguments.
		client.useService(CommonUtil.HttpURL+"/Api/Web?lang_id="+lang_id);
		Map<String,Object> mapresultStr;
		Map<String,Object> dataMap;
		List<Map<String,Object>> list_languagedata;
		List<Language_Object> list_language;
		
		WebSetObject mapall = new WebSetObject();
		MapToBeanUtil<WebSetObject> map_bean = new MapToBeanUtil<WebSetObject>();
		App_Tem_Object app_tem;
		Map<String,Object> map_app_tem;
		try {
			mapresultStr = (Map<String, Object>) client.invoke("getWebSet");
			if(hasKey(mapresultStr,"data")){
				dataMap =  (Map<String, Object>)mapresultStr.get("data");
				mapall = map_bean.getJSON(dataMap, WebSetObject.class);
				// msg and status come from the outer envelope, not from "data". status must arrive
				// as an Integer, or the cast throws ClassCastException.
				mapall.setMsg((String)mapresultStr.get("msg"));
				mapall.setStatus((Integer)mapresultStr.get("status"));
				if(hasKey(dataMap,"language")){
					list_languagedata = (List)dataMap.get("language");
					 list_language = new MapToBeanUtil<Language_Object>().getJSONs(list_languagedata, Language_Object.class);
					 mapall.setList_language(list_language);
				}
				// app_tem is a single object, mapped with getJSON rather than getJSONs. When the
				// key is missing, app_tem is not set on the result.
				if(hasKey(dataMap,"app_tem")){
					map_app_tem = (Map)dataMap.get("app_tem");
					app_tem = new MapToBeanUtil<App_Tem_Object>().getJSON(map_app_tem,App_Tem_Object.class);
					mapall.setApp_tem(app_tem);
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When "data" is missing or an IOException occurs, the freshly constructed WebSetObject is
		// returned, carrying whatever defaults it has.
		return mapall;
	}
	/**
	 * 判断是否存在keys
	 * @param map
	 * @param keysName
	 * @return
	 */
	private  Boolean hasKey(Map<String, Object> map, String keysName) {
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
