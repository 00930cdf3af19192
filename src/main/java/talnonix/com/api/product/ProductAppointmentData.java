/*
 * Wraps three calls to the remote Product service over Hprose: adding an appointment, listing
 * appointments page by page, and counting them. Each method packs its arguments into one map and
 * opens a fresh client on CommonUtil.HttpURL plus "/Api/Product/". It then invokes a named remote
 * method and maps the reply into a bean, a list of beans or a number. On an IOException the stack
 * trace is printed and the default value built before the call is returned. The count reuses the
 * remote getAppointmentList method and reads only its total.
 */
package talnonix.com.api.product;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.CommonUtil;

public class ProductAppointmentData {

	/**
	 * 商品预约-添加
	 * 
	 */
	public ResultStatusObject addProductAppointment(int id,int attr_id,int uid){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("attr_id", attr_id);
		map.put("uid",uid);
		map.put("product_id",id);
		
		HproseHttpClient client = new HproseHttpClient();  
        client.useService(CommonUtil.HttpURL+"/Api/Product/");
        Object[] arguments =  new Object[]{map};
		// Stays an empty ResultStatusObject if invoke throws IOException, so on a failed call the
		// caller gets this object rather than null.
		ResultStatusObject list_mapall = new ResultStatusObject();
        try {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("addProductAppointment", arguments);
			list_mapall = new MapToBeanUtil<ResultStatusObject>().getJSON(mapresultStr, ResultStatusObject.class);
        } catch (IOException e) {
			e.printStackTrace();
		}  
		return list_mapall;
		
	}
	
	/**
	 * 商品预约-列表
	 * rows 返回条数
	 * page 页数
	 */
	public List<ProductAppointmentObj> getAppointmentList(int uid,int status,int page,int rows){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("status",status);
		map.put("page",page);
		map.put("rows", rows);
		
		HproseHttpClient client = new HproseHttpClient();  
        client.useService(CommonUtil.HttpURL+"/Api/Product/");
        Object[] arguments =  new Object[]{map};
		List<ProductAppointmentObj> list_mapall = new ArrayList<ProductAppointmentObj>();
        try {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getAppointmentList", arguments);
			// The reply is read as {data: {list: [...]}}; if either key is missing, the empty
			// ArrayList created above is returned unchanged.
			if(MapToBeanUtil.hasKey(mapresultStr, "data")){
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				if(MapToBeanUtil.hasKey(dataMap, "list")){
					List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("list");
					list_mapall = new MapToBeanUtil<ProductAppointmentObj>().getJSONs(list_map, ProductAppointmentObj.class);
				}
			}
        } catch (IOException e) {
			e.printStackTrace();
		}  
		return list_mapall;
	}
	
	/**
	 * 商品预约-数量
	 * 
	 */
	public int getAppointmentCount(int uid){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		// Status 1, page 0 and one row are fixed; the returned rows are ignored and only
		// data.total is used.
		map.put("status",1);
		map.put("page", 0);
		map.put("rows",1);
		
		HproseHttpClient client = new HproseHttpClient();  
        client.useService(CommonUtil.HttpURL+"/Api/Product/");
        Object[] arguments =  new Object[]{map};
        int toatl = 0;
        try {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getAppointmentList", arguments);
			if(MapToBeanUtil.hasKey(mapresultStr, "data")){
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				if(MapToBeanUtil.hasKey(dataMap, "total")){
					// total must arrive as a String holding a number, e.g. "12" gives 12. A
					// non-numeric string makes parseInt throw NumberFormatException, which the
					// IOException catch does not handle. Without data.total the result stays 0.
					String total_str = (String) dataMap.get("total");
					toatl = Integer.parseInt(total_str);
				}
			}
        } catch (IOException e) {
			e.printStackTrace();
		}  
		return toatl;
	}

	
	
}
