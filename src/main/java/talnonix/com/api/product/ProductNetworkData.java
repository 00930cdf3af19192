/*
 * Client-side accessors for the remote Product service: product lists, categories, brands, one
 * product's detail, its comments, and posting a comment. Each public method builds one argument
 * map and opens its own Hprose client on CommonUtil.HttpURL plus "/Api/Product/". It then invokes
 * a named remote method and walks the returned nested maps and lists, converting them with
 * MapToBeanUtil and attaching nested lists to the parent beans. The private hasKey guards the
 * nested lookups, so a missing key or a null map leaves the pre-built empty result in place. An
 * IOException is printed and the same default is returned; no state is kept between calls.
 */
package talnonix.com.api.product;

import android.util.Log;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

public class ProductNetworkData {

	/**
	 * 获取产品数据
	 * @return List<ProductListObject> 返回类型
	 */
	@SuppressWarnings("unchecked")
	public List<ProductListObject> getProductsData(Map<String, String> pass_map) {
		// pass_map must be non-null. Absent entries fall back to column 0, category 0, ten rows
		// and no keywords. A present value that is not an integer makes parseInt throw
		// NumberFormatException, which is not caught here. Example: {"cate_id":"5"} sends cate_id
		// 5, column_id 0 and rows 10.
		int column_id=0,cate_id=0,rows=10;
		String keywords=null;
		int is_hot=0;
		if(!TextUtil.isNull(pass_map.get("column_id"))){
			column_id=Integer.parseInt(pass_map.get("column_id"));
		}
		if(!TextUtil.isNull(pass_map.get("cate_id"))){
			cate_id=Integer.parseInt(pass_map.get("cate_id"));
		}
		
		if(!TextUtil.isNull(pass_map.get("rows"))){
			rows=Integer.parseInt(pass_map.get("rows"));
		}
		if(!TextUtil.isNull(pass_map.get("keywords"))){
			keywords=pass_map.get("keywords");
		}
		// pay_type is forwarded as the string it arrives as, defaulting to "0", unlike the numeric
		// filters that are parsed.
		String pay_type="0";
		if(!TextUtil.isNull(pass_map.get("pay_type"))){
			pay_type=pass_map.get("pay_type");
		}
		if(!TextUtil.isNull(pass_map.get("is_hot"))){
			is_hot=Integer.parseInt(pass_map.get("is_hot"));
		}
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cate_id", cate_id);
		map.put("brand_id", 0);
		map.put("column_id", column_id);
		map.put("keywords",keywords);
		map.put("rows",rows);
		// The first page is always requested and brand_id is always 0. order and sort are passed
		// through as given, possibly null.
		map.put("page", 1);
		map.put("order", pass_map.get("order"));
		map.put("sort", pass_map.get("sort"));
		map.put("pay_type",pay_type);
		map.put("is_hot",is_hot);
		// is_new is only put in the request when supplied, while the other filters always go out
		// with a default.
		if(!TextUtil.isNull(pass_map.get("is_new"))){
			map.put("is_new", Integer.parseInt(pass_map.get("is_new")));
		}

		
		HproseHttpClient client = new HproseHttpClient();  
        client.useService(CommonUtil.HttpURL+"/Api/Product/");
        Object[] arguments =  new Object[]{map};
		// 调用远程方法并返回结果  
		List<ProductListObject> list_mapall =new ArrayList<ProductListObject>();
        try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getProducts", arguments);
			if(hasKey(mapresultStr, "data")){
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				if(hasKey(dataMap, "list")){
					List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("list");
					list_mapall = new MapToBeanUtil<ProductListObject>().getJSONs(list_map, ProductListObject.class);
					// Index i pairs each raw map with the bean at the same position, so this
					// relies on getJSONs returning one bean per map in the same order. The nested
					// column and photo lists are converted on their own and attached to that bean.
					for(int i=0;i<list_map.size();i++){
						Map<String, Object> product_map=list_map.get(i);
						if(hasKey(product_map, "column")){
							List<Map<String, Object>> listmap = (List<Map<String, Object>>) product_map.get("column");
							List<Column_Object> list_column = new MapToBeanUtil<Column_Object>().getJSONs(listmap, Column_Object.class);
							list_mapall.get(i).setList_column(list_column);
						}
						if(hasKey(product_map, "photo")){
							List<Map<String, Object>> list_photo_map = (List<Map<String, Object>>) product_map.get("photo");
							List<PhotoObject> list_photo = new MapToBeanUtil<PhotoObject>().getJSONs(list_photo_map, PhotoObject.class);
							list_mapall.get(i).setList_photo(list_photo);
						}
					}
				}
			}
        } catch (IOException e) {
			e.printStackTrace();
		}  
		return list_mapall;
	}
	
	
	/**
	 * 获取产品类别数据
	 * @return List<ProductCategoryObject> 返回类型
	 */
	@SuppressWarnings("unchecked")
	public List<ProductCategoryObject> getProductCategoryData(int pid) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// field is put explicitly as null, so the key is present in the request map with no value.
		map.put("field", null);
		map.put("pid", pid);
		
		HproseHttpClient client = new HproseHttpClient();  
        client.useService(CommonUtil.HttpURL+"/Api/Product/");
        Object[] arguments =  new Object[]{map};
		// 调用远程方法并返回结果  
		List<ProductCategoryObject> list_mapall =new ArrayList<ProductCategoryObject>();
        try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getProductCategory", arguments);
			if(hasKey(mapresultStr, "data")){
				// Here data is itself the list of category maps, not a map wrapping a list as in
				// getProductsData.
				List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<ProductCategoryObject>().getJSONs(dataMap, ProductCategoryObject.class);
			}
        } catch (IOException e) {
			e.printStackTrace();
		}  
		return list_mapall;
	}
	
	/**
	 * 获取产品品牌数据
	 * @return List<ProductBrandObject> 返回类型
	 */
	@SuppressWarnings("unchecked")
	public List<ProductBrandObject> getProductBrandData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("field", null);
		
		HproseHttpClient client = new HproseHttpClient();  
        client.useService(CommonUtil.HttpURL+"/Api/Product/");
        Object[] arguments =  new Object[]{map};
		// 调用远程方法并返回结果  
		List<ProductBrandObject> list_mapall = new ArrayList<ProductBrandObject>();
        try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getProductBrand", arguments);
			if(hasKey(mapresultStr, "data")){
				// Same shape as the category reply: data is read directly as a list of brand maps.
				List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<ProductBrandObject>().getJSONs(dataMap, ProductBrandObject.class);
			}
        } catch (IOException e) {
			e.printStackTrace();
		}  
		return list_mapall;
	}
	
	/**
	 * 获取产品详情
	 */
	
	@SuppressWarnings({"unchecked"})
	public ProductDetailObject getProductDetailData(int id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		
		HproseHttpClient client = new HproseHttpClient();  
        client.useService(CommonUtil.HttpURL+"/Api/Product/");
        Object[] arguments =  new Object[]{map};
		// 调用远程方法并返回结果  
        ProductDetailObject list_mapall = new ProductDetailObject();
        try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getProductView", arguments);
			if(hasKey(mapresultStr, "data")){
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<ProductDetailObject>().getJSON(dataMap, ProductDetailObject.class);
				if(hasKey(dataMap, "category")){
					List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("category");
					List<CategoryObject> list_category = new MapToBeanUtil<CategoryObject>().getJSONs(list_map, CategoryObject.class);
					list_mapall.setList_category(list_category);
				}
				if(hasKey(dataMap, "attrSale")){
					// Every key of data that contains the substring attrSale triggers processing
					// of the exact "attrSale" entry. The setter below replaces any earlier result,
					// so the last pass wins.
					for(Map.Entry<String, Object> entry_attrSale :dataMap.entrySet()){
						if(entry_attrSale.getKey().contains("attrSale")){
							// a list-valued attrSale is only logged; a map-valued one is parsed
							if(isList(String.valueOf(entry_attrSale.getValue()))){
								List<Map<String, Object>> list_attrSale_Map = (List<Map<String, Object>>) dataMap.get("attrSale");
								Log.e("", "list_attrSale_Map==="+list_attrSale_Map.toString());
							}else{
								Map<String, Object> attrSale_Map = (Map<String, Object>) dataMap.get("attrSale");
								List<AttrSaleObject> all_list_AttrSaleObject = new ArrayList<AttrSaleObject>();
								if(attrSale_Map!=null){
									// attrSale maps each attribute key to a map describing that
									// attribute. Each such map becomes one AttrSaleObject, and
									// only non-null maps are added to the result.
									for(Map.Entry<String,Object> entry:attrSale_Map.entrySet()){
										if(hasKey(attrSale_Map,entry.getKey())){
											Map<String, Object> attrSale_color_measurement = (Map<String, Object>) entry.getValue();	
											AttrSaleObject AttrSale_obj_color = new MapToBeanUtil<AttrSaleObject>().getJSON(attrSale_color_measurement, AttrSaleObject.class);  
											if(attrSale_color_measurement!=null){
												for(Map.Entry<String,Object> entry_vals:attrSale_color_measurement.entrySet()){
													// Any key containing vals has its list converted and
													// set. If several keys match, each sets the list in
													// turn and the last one iterated stays.
													if(entry_vals.getKey().contains("vals")){
														if(hasKey(attrSale_color_measurement,entry_vals.getKey())){
															List<Map<String, Object>> list_color = (List<Map<String, Object>>) entry_vals.getValue();
															List<valsObject> list_vals_color = new MapToBeanUtil<valsObject>().getJSONs(list_color, valsObject.class);
															AttrSale_obj_color.setList_vals(list_vals_color);	
														}													
													}
												}
												all_list_AttrSaleObject.add(AttrSale_obj_color);
											}										
										}
									}
									list_mapall.setList_AttrSaleObject(all_list_AttrSaleObject);						
									}							
								}		
								
						}
					}
								
				}
				if(hasKey(dataMap, "group_attr")){
					Map<String, Object> group_attr_Map = (Map<String, Object>) dataMap.get("group_attr");
					List<Group_attrObject> all_list_group_obj = new ArrayList<Group_attrObject>();
					if(group_attr_Map!=null){
						// group_attr maps group keys to lists of attribute maps. All lists are
						// flattened into one list in the map's iteration order, so the group keys
						// themselves are not kept.
						for(Object values:group_attr_Map.values()){
							List<Map<String, Object>> list_group_attr_Map = (List<Map<String, Object>>) values;	
							List<Group_attrObject>  list_group_obj= new MapToBeanUtil<Group_attrObject>().getJSONs(list_group_attr_Map, Group_attrObject.class);
							all_list_group_obj.addAll(list_group_obj);
						}										
						list_mapall.setList_Group_attrObject(all_list_group_obj);							
						}		
				}							
			}
        } catch (IOException e) {
			e.printStackTrace();
		}  
		return list_mapall;
	}
	
	
	
	/**
	 * 获取产品评论数据
	 * @return List<ProductCommentsObject> 返回类型
	 */
	@SuppressWarnings("unchecked")
	public List<ProductCommentsObject> getProductCommentsData(int id,int rows) {	
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// Always the first page with the given number of rows; order and sort go out as null.
		map.put("rows", rows);
		map.put("page", 1);
		map.put("order", null);
		map.put("sort", null);
		
		HproseHttpClient client = new HproseHttpClient();  
        client.useService(CommonUtil.HttpURL+"/Api/Product/");
        Object[] arguments =  new Object[]{map};
		// 调用远程方法并返回结果  
		List<ProductCommentsObject> list_mapall =new ArrayList<ProductCommentsObject>();
        try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getProductComments", arguments);
			if(hasKey(mapresultStr, "data")){
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				if(hasKey(dataMap, "list")){
					List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("list");
					list_mapall = new MapToBeanUtil<ProductCommentsObject>().getJSONs(list_map, ProductCommentsObject.class);
					// Same index pairing as in getProductsData. user_info is a single map turned
					// into one bean, while picture is a list converted into a list of beans.
					for(int i=0;i<list_map.size();i++){
						Map<String, Object> map_obj=list_map.get(i);
						if(hasKey(map_obj, "user_info")){
							Map<String, Object> user_info = (Map<String, Object>) map_obj.get("user_info");
							User_info_Object user_info_obj = new MapToBeanUtil<User_info_Object>().getJSON(user_info, User_info_Object.class);
							list_mapall.get(i).setUser_info_Object(user_info_obj);
						}
						if(hasKey(map_obj, "picture")){
							List<Map<String, Object>> list_picture_map = (List<Map<String, Object>>) map_obj.get("picture");
							List<PictureObject> list_picture = new MapToBeanUtil<PictureObject>().getJSONs(list_picture_map, PictureObject.class);
							list_mapall.get(i).setList_picture(list_picture);
						}
					}
				}
			}
        } catch (IOException e) {
			e.printStackTrace();
		}  
		return list_mapall;	
	}
	
	/**
	 * 发布产品评论数据
	 * @return ProductResultStatusObject 返回类型
	 */
	@SuppressWarnings("unchecked")
	public ProductResultStatusObject addProductCommentsData() {
		// The method takes no arguments, so every request carries these same fixed product id,
		// user id, credit and content values.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("product_id", 0);
		map.put("content", "\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd");
		map.put("credit", 1);
		map.put("t_val", null);
		map.put("uid", 0);		
		HproseHttpClient client = new HproseHttpClient();  
        client.useService(CommonUtil.HttpURL+"/Api/Product/");
        Object[] arguments =  new Object[]{map};
		// 调用远程方法并返回结果  
		ProductResultStatusObject list_mapall=new ProductResultStatusObject();
        try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("addProductComments", arguments);
			// Unlike the read methods, the whole reply map, not its data entry, is converted into
			// the status bean.
			list_mapall = new MapToBeanUtil<ProductResultStatusObject>().getJSON(mapresultStr, ProductResultStatusObject.class);	
        } catch (IOException e) {
			e.printStackTrace();
		}  
		return list_mapall;		
	}
	
	   /**
	    * Linear scan of the key set comparing each key with keysName via equals; a null obj gives
	    * false. A non-Map obj fails the cast with ClassCastException.
	    */
	   @SuppressWarnings("unchecked")
		private Boolean hasKey(Object obj, Object keysName){
			Map<String, Object> newmap = null;
	        if(obj!=null){
	            newmap = (Map<String, Object>)obj;
	            Set<String> ks = newmap.keySet();
	            Iterator<String> it = ks.iterator();
	            while(it.hasNext()){
	               Object key = it.next();
	               if(keysName.equals(key)){
	            	   return true;
	               }
	            }
	           return false;
	        }else{
	            return false;
	        }
	    } 
	   
	   /**
	    * Looks only at the first character of the text form. String.valueOf on a java.util List
	    * yields "[...]", e.g. "[{id=1}]" gives true, while a Map yields "{...}" and gives false. A
	    * null value becomes "null" and gives false either way.
	    */
	   private Boolean isList(String str){
			  if(!TextUtil.isNull(str)){
				  String substring = (String) str.subSequence(0, 1);
				  if(substring.equals("[")){
					 return true; 
				  }else{
					 return false; 
				  }					  
			  }else{
				  return false;
			  }
		  }
}
