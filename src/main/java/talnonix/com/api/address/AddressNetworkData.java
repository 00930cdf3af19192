/*
 * Wraps three remote calls to the address service. Each public method packs its arguments into one
 * map and opens a new HproseHttpClient on CommonUtil.HttpURL plus "/Api/Address/". It then invokes
 * one remote method by name and turns the reply into a return value. The methods share no state,
 * so they can be called in any order. On IOException the stack trace is printed and a default
 * comes back instead: an empty list, a new status bean or an empty map.
 */
package talnonix.com.api.address;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.order.AddressObject;
import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.CommonUtil;

/**
 * 收货地址：列表、保存（新增/修改/设为默认）、删除
 */
public class AddressNetworkData {

	/**
	 * 描述:获取会员的收货地址列表（默认地址在前）
	 * 发送 {uid}；读取 status、data（地址列表，每项 id, uid, realname, phone, province, city,
	 * zone, city_region, address, is_default）
	 */
	@SuppressWarnings("unchecked")
	public List<AddressObject> getAddressListData(int uid) {
		// All parameters travel as entries of one map, passed as the only element of the arguments
		// array below.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Address/");
		Object[] arguments = { map };
		// Starts empty, so a failed call or a reply without "data" still returns a non-null list.
		List<AddressObject> list_address = new ArrayList<AddressObject>();
		try {
			// The reply is cast without checking to a map of field names to values; only
			// IOException is caught around it.
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getAddress", arguments);
			// hasKey returns false for a null reply, so a null reply leaves the list empty instead
			// of throwing.
			if (hasKey(mapresultStr, "data")) {
				List<Map<String, Object>> list_map = (List<Map<String, Object>>) mapresultStr.get("data");
				// MapToBeanUtil.getJSONs turns each map in "data" into one AddressObject.
				list_address = new MapToBeanUtil<AddressObject>().getJSONs(list_map, AddressObject.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_address;
	}

	/**
	 * 描述:保存收货地址，id为0时新增，is_default为1时设为默认地址
	 * 发送 {id, title, realname, province, city, zone, address, phone, tel, zip, uid, is_default}；
	 * 读取 status、msg
	 */
	@SuppressWarnings("unchecked")
	public SaveAddressResultStatus getSaveAddressData(int id, String title, String realname,
			int province, int city, int zone, String address, String phone, String tel,
			String zip, int uid, int is_default) {
		// All twelve arguments are sent unchanged; nothing on this side checks, trims or drops any
		// of them.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("title", title);
		map.put("realname", realname);
		map.put("province", province);
		map.put("city", city);
		map.put("zone", zone);
		map.put("address", address);
		map.put("phone", phone);
		map.put("tel", tel);
		map.put("zip", zip);
		map.put("uid", uid);
		map.put("is_default", is_default);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Address/");
		Object[] arguments = { map };
		// Default bean, with status 0 and msg null, returned if the call throws.
		SaveAddressResultStatus status_obj = new SaveAddressResultStatus();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("saveAddress", arguments);
			// The whole reply map, not a sub-key of it, is converted into the status bean.
			status_obj = new MapToBeanUtil<SaveAddressResultStatus>().getJSON(mapresultStr,
					SaveAddressResultStatus.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return status_obj;
	}

	/**
	 * 描述:删除收货地址
	 * 发送 {uid, id}；读取 status（Integer）
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getdeleteaddressData(int uid, int address_id) {
		// The address id is sent under the key "id", not "address_id".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("id", address_id);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Address/");
		Object[] arguments = { map };
		// Returned as-is when the call throws, so callers get an empty map rather than null.
		Map<String, Object> result_map = new HashMap<String, Object>();
		try {
			// No conversion: the raw reply map goes straight back to the caller.
			result_map = (Map<String, Object>) client.invoke("delAddress", arguments);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result_map;
	}

	/**
	 * 判断是否存在keys
	 */
	private Boolean hasKey(Map<String, Object> map, String keysName) {
		// A null map counts as having no keys.
		if (map != null) {
			// Linear scan of keySet using keysName.equals(key), so keysName must not be null; a
			// null key in the map never matches.
			for (String key : map.keySet()) {
				if (keysName.equals(key))
					return true;
			}
		}
		return false;
	}
}
