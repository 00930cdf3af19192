/*
 * Wraps the remote /Api/Order/ and /Api/Cart/ services, called over Hprose, to list a member's
 * orders, build and submit an order from cart items, and read, save or delete after-sales and
 * order records. Each public method fills a fresh parameter map, creates its own HproseHttpClient,
 * invokes one remote method and either returns the raw response map or maps its data entry into
 * beans. hasKey guards each lookup, and isList tells list-shaped values from map-shaped ones. No
 * state is kept between calls; an IOException is printed and swallowed, leaving the caller with an
 * empty or default result.
 */
package talnonix.com.api.order;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import talnonix.com.api.cart.Carts_Object;
import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.api.cart.Shop_Object;
import talnonix.com.api.product.PayWay_Object;
import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

public class OrderNetworkData {
	/**
	 * 描述:获取会员订单列表
	 */
	@SuppressWarnings("unchecked")
	public OrderListObject getOrderListData(int uid,int status) {
		// Only page 1 with 10 rows is requested; order_no, name, code and the sort keys are sent
		// as explicit nulls.
		Map<String, Object> map = new HashMap<String, Object>();
		//必要值
		map.put("order_no", null);
		map.put("name", null);
		map.put("code", null);
		map.put("uid", uid);
		map.put("rows", 10);
		map.put("page", 1);
		map.put("order", null);
		map.put("sort", null);
		map.put("status", status);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Order/");
		// 要调用的方法的参数
		Object[] arguments = { map };
		OrderListObject obj_mapall= new OrderListObject();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getOrder", arguments);//获取所有数据
			if(hasKey(mapresultStr, "data")){
				Map<String, Object> data_map=(Map<String, Object>)mapresultStr.get("data");
				//外层js处理
				obj_mapall=new MapToBeanUtil<OrderListObject>().getJSON(data_map, OrderListObject.class);
				// msg and status come from the outer envelope, not from data, so they are copied
				// onto the bean after it is built from data; status must be an Integer or the cast
				// throws ClassCastException.
				obj_mapall.setMsg((String)mapresultStr.get("msg"));
				obj_mapall.setStatus((Integer)mapresultStr.get("status"));
				if(hasKey(data_map, "list")){
					List<OrderListStoreObject> list_storedata= new ArrayList<OrderListStoreObject>();//返回list
					List<Map<String, Object>> list_storedata_map = (List<Map<String, Object>>)data_map.get("list");//获取list
					list_storedata= new MapToBeanUtil<OrderListStoreObject>().getJSONs(list_storedata_map, OrderListStoreObject.class);
					//2:product
					for(int i=0;i<list_storedata.size();i++){
						Map<String, Object> storedata_map = list_storedata_map.get(i);
						if(hasKey(storedata_map, "product")){
							List<Map<String, Object>> list_storeproduct_map = (List<Map<String, Object>>)storedata_map.get("product");//获取product
							//外层js处理
							List<OrderListStoreProductObject> list_storeproduct= new ArrayList<OrderListStoreProductObject>();//返回list
							list_storeproduct=new MapToBeanUtil<OrderListStoreProductObject>().getJSONs(list_storeproduct_map, OrderListStoreProductObject.class);
							list_storedata.get(i).setList_OrderListStoreProduct(list_storeproduct);
						}
					}
					obj_mapall.setList_orderproduct(list_storedata);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj_mapall;
	}
	
	
	/**
	 * 描述:生成确认订单
	 */
	@SuppressWarnings("unchecked")
	public SureOrderObject getSureOrderListData(Map<String, String[]> map_id,int uid) {
		// The confirmation view comes from the /Api/Cart/ service rather than /Api/Order/; its
		// data holds an address list and a cart map that is unpacked by hand below.
		Map<String, Object> map = new HashMap<String, Object>();
		//必要值
		map.put("id", map_id);
		map.put("uid", uid);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Cart/");
		// 要调用的方法的参数
		Object[] arguments = { map };
		SureOrderObject sureorderListObject= new SureOrderObject();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getCartOrder", arguments);//获取所有数据
			if(hasKey(mapresultStr, "data")){//外层js处理
				Map<String, Object> data_map=(Map<String, Object>)mapresultStr.get("data");
				sureorderListObject=new MapToBeanUtil<SureOrderObject>().getJSON(data_map, SureOrderObject.class);
				sureorderListObject.setMsg((String)mapresultStr.get("msg"));
				sureorderListObject.setStatus((Integer)mapresultStr.get("status"));
				if(hasKey(data_map, "address")){//address
					List<Map<String, Object>> list_map = (List<Map<String, Object>>)data_map.get("address");//获取list
					List<AddressObject> list_address= new ArrayList<AddressObject>();//返回list
					//外层js处理
					 list_address=new MapToBeanUtil<AddressObject>().getJSONs(list_map, AddressObject.class);
					 sureorderListObject.setList_address(list_address);
				}
				if(hasKey(data_map, "cart")){//cart
					Map<String, Object> cart_map = (Map<String, Object>)data_map.get("cart");//获取cart
					List<Carts_Object> all_list_Carts_Objectt= new ArrayList<Carts_Object>();//cart数组
					// At most one Carts_Object is produced: the whole cart map becomes one bean,
					// and its shop and cart entries are then unpacked into that bean's lists. If
					// cart is null, no cart list is set on the result.
					if(cart_map!=null){
						Carts_Object carts_object = new MapToBeanUtil<Carts_Object>().getJSON(cart_map, Carts_Object.class);
						for (Entry<String, Object> entry : cart_map.entrySet()) { //外层js处理
							if(entry.getKey().equals("shop") && entry.getValue()!=null){
								Map<String,Object> shop_map=(Map<String,Object>)entry.getValue();//获取shop
								List<Shop_Object> list_Shop_Object= new ArrayList<Shop_Object>();//shop数组
								for (Entry<String, Object> entry_shop : shop_map.entrySet()) {
									Map<String,Object> shop=(Map<String,Object>)entry_shop.getValue();//获取shop的中间map
									Shop_Object shop_obj = new MapToBeanUtil<Shop_Object>().getJSON(shop, Shop_Object.class);
									// The shop id is the text between the first pair of single
									// quotes in the key: a key ['12'] splits on ' into [, 12 and
									// ], which yields 12. A key with no quote makes index 1 throw
									// ArrayIndexOutOfBoundsException.
									shop_obj.setWeb_shopid(entry_shop.getKey().split("'")[1].split("'")[0]);
									if(hasKey(shop, "pay_way")){//pay_way
										List<Map<String, Object>> list_paywayMap = (List<Map<String, Object>>)shop.get("pay_way");//获取list
										// pay_way is attached only when it is non-empty, so an
										// empty list from the server leaves the shop's payment
										// list as the bean mapping produced it.
										if(list_paywayMap.size()>0){
											List<PayWay_Object> list_payway= new ArrayList<PayWay_Object>();//返回list
											list_payway=new MapToBeanUtil<PayWay_Object>().getJSONs(list_paywayMap, PayWay_Object.class);
											shop_obj.setList_payway(list_payway);
										}
									}
									list_Shop_Object.add(shop_obj);
								}
								carts_object.setList_Shop_Object(list_Shop_Object);
							}
							if(entry.getKey().equals("cart")){//cart值
								// Each entry under cart is keyed by a quoted shop id and holds
								// either a list of item maps or a map of item maps; isList,
								// applied to the value's string form, picks the branch.
								Map<String,Object> cart=(Map<String,Object>)entry.getValue();//获取cart------------外层vip
								List<Carts_carts_Object> list_Carts_carts= new ArrayList<Carts_carts_Object>();//cart数组
								for (Entry<String, Object> entry_cart : cart.entrySet()) {
									List<Carts_carts_Object> list_Carts_carts_Object= new ArrayList<Carts_carts_Object>();//cart数组
									// For standard collections, a List renders as text starting
									// with [ and a Map as text starting with {, so the branch
									// depends on the decoded value's toString form.
									if(isList(String.valueOf(entry_cart.getValue()))){//vipid状态1
										List<Map<String, Object>> list_cart_1 = (List<Map<String, Object>>)entry_cart.getValue();//获取list
										if(list_cart_1.size()!=0){//防止数据[]的时候出错
											list_Carts_carts_Object=new MapToBeanUtil<Carts_carts_Object>().getJSONs(list_cart_1, Carts_carts_Object.class);//cart列表
											for(int i=0;i<list_cart_1.size();i++){
												// The shop id is recomputed from the same key for
												// every item and applied to each bean; the second
												// split leaves the segment unchanged.
												String[] str_str=entry_cart.getKey().split("'")[1].split("'");//vip值状态1中获取web_shopid和vipid
												list_Carts_carts_Object.get(i).setWeb_shopid(str_str[0]);
												Map<String, Object> cart_attr_name = list_cart_1.get(i);//获取元素attr_name
												for (Entry<String, Object> entry_attr_name : cart_attr_name.entrySet()) {//获取attr_name
													// attr_name is attached only when its value is
													// non-empty and not list-shaped, so an empty [] from
													// the server is skipped and only map-shaped values
													// reach the Map cast.
													if(entry_attr_name.getKey().equals("attr_name") && !TextUtil.isNull(String.valueOf(entry_attr_name.getValue())) && !isList(String.valueOf(entry_attr_name.getValue()))){
														Map<Object, Object> attr_name = (Map<Object, Object>)entry_attr_name.getValue();//获取attr_name
														Carts_carts_Object carts_carts_Object=list_Carts_carts_Object.get(i);
														carts_carts_Object.setAttr_name(attr_name);
													}
												}
											}
											list_Carts_carts.addAll(list_Carts_carts_Object);
										}
									}else{//vip状态2
										// In the map-shaped branch, each inner value is one item
										// map; it is mapped to a single bean and given the shop id
										// taken from the outer key.
										Map<String,Object> cart_1=(Map<String,Object>)entry_cart.getValue();//获取cart------------内层
										for (Entry<String, Object> entry_cart_2 : cart_1.entrySet()) {
											Map<String,Object> cart_2=(Map<String,Object>)entry_cart_2.getValue();//获取cart------------内层
											Carts_carts_Object carts_carts_Object = new MapToBeanUtil<Carts_carts_Object>().getJSON(cart_2, Carts_carts_Object.class);//cart列表
											carts_carts_Object.setWeb_shopid(entry_cart.getKey().split("'")[1].split("'")[0]);
											if(hasKey(cart_2, "attr_name" ) && !TextUtil.isNull(String.valueOf(cart_2.get("attr_name"))) && !isList(String.valueOf(cart_2.get("attr_name")))){
												Map<Object, Object> attr_name = (Map<Object, Object>)cart_2.get("attr_name");//获取attr_name
												carts_carts_Object.setAttr_name(attr_name);
											}
											list_Carts_carts.add(carts_carts_Object);
										}
									}
								}
								carts_object.setList_Carts_carts_Object(list_Carts_carts);
							}
						}
						all_list_Carts_Objectt.add(carts_object);
						sureorderListObject.setList_Carts_Object(all_list_Carts_Objectt);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sureorderListObject;
	}
	
	
	
	/**
	 * 描述:生成正式订单
	 */
	@SuppressWarnings("unchecked")
	public SaveOrderObject getSaveOrderData(String input_cart,int address_id,String remark,int uid,Map<String, Object> shipping_way) {
		// cart is passed through as the caller's string and shipping as the caller's map; neither
		// is checked here.
		Map<String, Object> map = new HashMap<String, Object>();
		//必要值
		map.put("cart", input_cart);
		map.put("address_id", address_id);
		map.put("remark", remark);
		map.put("uid", uid);
		map.put("shipping", shipping_way);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Cart/");
		// 要调用的方法的参数
		Object[] arguments = { map };
		SaveOrderObject obj= new SaveOrderObject();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("saveOrder", arguments);//获取所有数据
			if(hasKey(mapresultStr, "data")){
				Map<String, Object> data_map=(Map<String, Object>)mapresultStr.get("data");
				//外层js处理
				obj=new MapToBeanUtil<SaveOrderObject>().getJSON(data_map, SaveOrderObject.class);
			}
			// status and msg are set whether or not data was present, so a failure response still
			// reports its reason. A missing msg becomes the text "null" through String.valueOf,
			// and a null response map throws a NullPointerException here that the catch does not
			// handle.
			obj.setStatus((Integer)mapresultStr.get("status"));
			obj.setMsg(String.valueOf(mapresultStr.get("msg")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	
	
	/**
	 * 描述:获取售后服务订单详情
	 */
	public Map<String, Object> getApplyCustomerServiceData(int order_id,int uid,String order_list,String service_no) {
		Map<String, Object> map = new HashMap<String, Object>();
		//必要值
		map.put("order_id", order_id);
		map.put("uid", uid);
		map.put("order_list", order_list);
		map.put("service_no", service_no);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Order/");
		// 要调用的方法的参数
		Object[] arguments = { map };
		// Only the data entry is returned, as a raw map; a response without data yields an empty
		// map.
		Map<String, Object> result_map=new HashMap<String, Object>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("applyListInfo", arguments);//获取所有数据
			if(hasKey(mapresultStr, "data")){//外层js处理
				result_map=(Map<String, Object>)mapresultStr.get("data");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result_map;
	}
	
	
	/**
	 * 描述:保存售后服务订单
	 */
	public Map<String, Object> getSaveCustomerServiceData(int order_id,int uid,String order_list,String service_no,
														  int apply_status,int ask_id,int reason_id,float money,float total,String remark) {
		Map<String, Object> map = new HashMap<String, Object>();
		//必要值
		map.put("order_id", order_id);
		map.put("uid", uid);
		map.put("order_list", order_list);
		map.put("service_no", service_no);
		map.put("apply_status", apply_status);
		map.put("ask_id", ask_id);
		map.put("reason_id", reason_id);
		map.put("money", money);
		map.put("total", total);
		map.put("remark", remark);
		// picture is always sent as null, so this method uploads no image.
		map.put("picture", null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Order/");
		// 要调用的方法的参数
		Object[] arguments = { map };
		Map<String, Object> result_map=new HashMap<String, Object>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("saveApplyService", arguments);//获取所有数据
			// The whole response envelope is returned rather than data, so callers read status and
			// msg themselves; if invoke returns null, null is returned.
			result_map=mapresultStr;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result_map;
	}

	/**
	 * 描述:根据订单状态删除订单
	 */
	public Map<String, Object> getdelUserOrder(int id,int uid) {
		Map<String, Object> map = new HashMap<String, Object>();
		//必要值
		map.put("id", id);
		map.put("uid", uid);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL+"/Api/Order/");
		// 要调用的方法的参数
		Object[] arguments = { map };
		Map<String, Object> result_map=new HashMap<String, Object>();
		try {
			// Returns the remote envelope unchanged, or an empty map only when the call throws
			// IOException.
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("delUserOrder", arguments);//获取所有数据
			result_map=mapresultStr;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result_map;
	}
	
	/**
	 * 方法描述：根据key检查map是否存在该key值
	 * @param map
	 * @param keysName
	 * @return true 包含；false不包含
	 */
	private Boolean hasKey(Map<String, Object> map,String keysName){
		// A null map counts as lacking the key, so a null invoke result or a null nested value
		// simply skips that branch.
		if(map==null){
			return false;
		}
		Iterator<String> keys=map.keySet().iterator();
		while(keys.hasNext()){
			String key=keys.next();
			if(keysName.equals(key))
				return true;
		}
		return false;
	}
	
	/**
	 * 方法描述：根据开头字符判断是否为list
	 * @param str
	 * @return true 是list；false不是list
	 */
	private Boolean isList(String str){
		// Only the first character is examined: "[1,2]" gives true and "{a=1}" gives false.
		// Strings that TextUtil.isNull rejects return false before subSequence reads the first
		// character.
		if(TextUtil.isNull(str)){
			return false;
		}else if(((String) str.subSequence(0, 1)).equals("[")){
			return true;
		}else{
			return false;
		}
	}
}
