/*
 * Client for the remote cart service: every public method packs its arguments into one HashMap,
 * opens a fresh HproseHttpClient on CommonUtil.HttpURL plus "/Api/Cart/", invokes one named remote
 * method with that map, and turns the reply map into beans through MapToBeanUtil. The class keeps
 * no fields, so calls share no state and may come in any order. fastBuyData and getCartData also
 * walk nested maps by hand, using isList to tell list-shaped values from map-shaped ones and
 * hasKey to test keys. An IOException is printed and the default object is returned instead; other
 * runtime exceptions from casts or indexing reach the caller.
 */
package talnonix.com.api.cart;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.api.order.AddressObject;
import talnonix.com.api.order.SureOrderObject;
import talnonix.com.api.product.PayWay_Object;
import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

public class CartNetworkData {

    /**
     * Sends the item, its price, the chosen group_attr, the quantity and both user ids to the
     * remote addCart method; the whole top-level reply, not a data sub-map, is mapped into the
     * ResultCartStatusObject.
     */
    public ResultCartStatusObject addCartData(int shop_id, int id, float price, String group_attr, int product_num, int uid, int shop_uid){
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("id", id);
        map.put("price", price);
        map.put("group_attr", group_attr);
        map.put("product_num", product_num);
        map.put("uid", uid);
        map.put("shop_uid", shop_uid);
        // A new client is made on each call and bound to the cart service URL; nothing is reused
        // between methods.
        HproseHttpClient  client = new HproseHttpClient ();
        client.useService(CommonUtil.HttpURL + "/Api/Cart/");
        // The remote method receives the whole parameter map as its single argument.
        Object[] arguments ={map};
        // Stays an empty bean when the call fails with IOException, so callers get a non-null
        // result whose fields are unset.
        ResultCartStatusObject list_mapall = new ResultCartStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("addCart",arguments);
            list_mapall = new MapToBeanUtil<ResultCartStatusObject>().getJSON(mapresultStr, ResultCartStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }

    /**
     * Calls the remote fastBuy method and builds a SureOrderObject from the reply's data map,
     * adding the address list and one Carts_Object made from data.cart; score is sent where
     * addCartData sends shop_uid.
     */
    public SureOrderObject fastBuyData(int shop_id, int id, float price, String group_attr, int product_num, int uid, int score){
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("id", id);
        map.put("price", price);
        map.put("group_attr", group_attr);
        map.put("product_num", product_num);
        map.put("uid", uid);
        map.put("score", score);

        HproseHttpClient  client = new HproseHttpClient ();
        client.useService(CommonUtil.HttpURL + "/Api/Cart/");
        Object[] arguments ={map};
        SureOrderObject sureorderListObject = new SureOrderObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("fastBuy",arguments);
            // Without a data key nothing is copied, so the returned bean has neither msg nor
            // status set.
            if(hasKey(mapresultStr, "data")){
                Map<String, Object> data_map = (Map<String, Object>) mapresultStr.get("data"); //key String
                sureorderListObject = new MapToBeanUtil<SureOrderObject>().getJSON(data_map, SureOrderObject.class);
                // msg and status sit at the top level of the reply, outside data, so they are
                // copied after the bean is built from data; status must arrive as an Integer or
                // the cast throws ClassCastException.
                sureorderListObject.setMsg((String)mapresultStr.get("msg"));
                sureorderListObject.setStatus((Integer)mapresultStr.get("status"));
                if(hasKey(data_map, "address")){
                    // address is read as a list of maps, and getJSONs turns each element into an
                    // AddressObject.
                    List<Map<String, Object>> list_map = (List<Map<String, Object>>) data_map.get("address");
                    List<AddressObject> list_address = new ArrayList<>();
                    list_address = new MapToBeanUtil<AddressObject>().getJSONs(list_map, AddressObject.class);
                    sureorderListObject.setList_address(list_address);
                }

                if(hasKey(data_map, "cart")){
                    Map<String, Object> cart_map = (Map<String, Object>) data_map.get("cart"); //key String
                    List<Carts_Object> all_list_Carts_Objectt = new ArrayList<>();
                    if(cart_map != null) {
                        // The cart map's own scalar fields go into this single Carts_Object; its
                        // shop and cart entries are rebuilt below into typed lists, and the result
                        // list holds only this one object.
                        Carts_Object carts_object = new MapToBeanUtil<Carts_Object>().getJSON(cart_map, Carts_Object.class);
                        for (Map.Entry<String, Object> entry : cart_map.entrySet()) {
                            // The shop value must be map-shaped here: unlike getCartData there is
                            // no isList check, so a list would fail the cast, while a null value
                            // is skipped.
                            if (entry.getKey().equals("shop")) {
                                if(entry.getValue() != null) {
                                    Map<String, Object> shop_map = (Map<String, Object>) entry.getValue(); // shop key是String
                                    List<Shop_Object> list_Shop_Object = new ArrayList<>();
                                    for (Map.Entry<String, Object> entry_shop : shop_map.entrySet()) {
                                        Map<String, Object> shop = (Map<String, Object>) entry_shop.getValue();
                                        // Each shop entry's value is a map of that shop's fields;
                                        // the entry key carries the shop id.
                                        Shop_Object shop_obj = new MapToBeanUtil<Shop_Object>().getJSON(shop, Shop_Object.class);
                                        //店铺id取自key中第一对单引号之间的部分
                                        String[] web_shopid = entry_shop.getKey().split("'");
                                        // Example: key "shop'12'" splits into "shop" and "12", so
                                        // element 1 gives 12 and the second split finds no quote
                                        // and keeps it. A key with no quote leaves only element 0,
                                        // and indexing 1 throws ArrayIndexOutOfBoundsException,
                                        // which the IOException handler does not catch.
                                        shop_obj.setWeb_shopid(web_shopid[1].split("'")[0]);
                                        if(hasKey(shop,"pay_way")){
                                            List<Map<String, Object>> list_paywayMap = (List<Map<String, Object>> )shop.get("pay_way");
                                            // An empty pay_way list leaves list_payway as getJSON
                                            // left it instead of setting an empty list.
                                            if(list_paywayMap.size()>0) {
                                                List<PayWay_Object> list_payway = new ArrayList<>();
                                                list_payway = new MapToBeanUtil<PayWay_Object>().getJSONs(list_paywayMap, PayWay_Object.class);
                                                shop_obj.setList_payway(list_payway);
                                            }
                                        }
                                        list_Shop_Object.add(shop_obj);
                                    }
                                    carts_object.setList_Shop_Object(list_Shop_Object);
                                }
                            }
                            // Each value under cart is keyed by a quoted shop id and holds that
                            // shop's items, either as a list of item maps or as a map of item
                            // maps; both shapes produce Carts_carts_Object entries tagged with
                            // that shop id.
                            if (entry.getKey().equals("cart")) {
                                Map<String, Object> cart = (Map<String, Object>) entry.getValue();
                                List<Carts_carts_Object> list_Carts_carts = new ArrayList<>();
                                for (Map.Entry<String, Object> entry_cart : cart.entrySet()) {
                                    List<Carts_carts_Object> list_Carts_carts_Object = new ArrayList<>();
                                    // isList judges the shape from the value's string form, since
                                    // a List prints starting with [ and a Map with {.
                                    if(isList(String.valueOf(entry_cart.getValue()))){ // 列表格式
                                        List<Map<String, Object>> list_cart_1 = (List<Map<String, Object>>)entry_cart.getValue();
                                        if(list_cart_1.size()!=0){
                                            list_Carts_carts_Object = new MapToBeanUtil<Carts_carts_Object>().getJSONs(list_cart_1, Carts_carts_Object.class);
                                            // Index i pairs each raw item map with the bean made
                                            // from it, which relies on getJSONs returning one bean
                                            // per element in the same order.
                                            for(int i=0;i<list_cart_1.size();i++) {
                                                //店铺id取自key中第一对单引号之间的部分
                                                String[] str_str = entry_cart.getKey().split("'")[1].split("'");
                                                list_Carts_carts_Object.get(i).setWeb_shopid(str_str[0]);
                                                //attr_name属性的格式
                                                Map<String, Object> cart_attr_name = list_cart_1.get(i);
                                                for (Map.Entry<String, Object> entry_attr_name : cart_attr_name.entrySet()) {
                                                    // attr_name is set only when its text is non-empty
                                                    // and not list-shaped, so a list-shaped attr_name is
                                                    // skipped instead of being cast to Map.
                                                    if (entry_attr_name.getKey().equals("attr_name")){
                                                        if(!TextUtil.isNull(String.valueOf(entry_attr_name.getValue()))) {
                                                            if (!isList(String.valueOf(entry_attr_name.getValue()))) {
                                                                Map<Object, Object> attr_name = (Map<Object, Object>) entry_attr_name.getValue();
                                                                Carts_carts_Object carts_carts_Object = list_Carts_carts_Object.get(i);
                                                                carts_carts_Object.setAttr_name(attr_name);

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // An empty item list adds nothing for that shop.
                                            list_Carts_carts.addAll(list_Carts_carts_Object);
                                        }
                                    } else{ // 对象格式
                                        // In this shape only the inner values become items; the
                                        // inner keys are not used here, whereas getCartData turns
                                        // them into the item key.
                                        Map<String, Object> cart_1 = (Map<String, Object>)entry_cart.getValue();
                                        for (Map.Entry<String, Object> entry_cart_2 : cart_1.entrySet()) {
                                            Map<String, Object> cart_2 = (Map<String, Object>)entry_cart_2.getValue();
                                            Carts_carts_Object carts_carts_Object = new MapToBeanUtil<Carts_carts_Object>().getJSON(cart_2, Carts_carts_Object.class);

                                            //店铺id取自key中第一对单引号之间的部分
                                            String[] str_str = entry_cart.getKey().split("'")[1].split("'");
                                            carts_carts_Object.setWeb_shopid(str_str[0]);
                                            if (hasKey(cart_2, "attr_name")) {
                                                if(!TextUtil.isNull(String.valueOf(cart_2.get("attr_name"))) && !isList(String.valueOf(cart_2.get("attr_name")))) {
                                                    Map<Object, Object> attr_name = (Map<Object, Object>) cart_2.get("attr_name");
                                                    carts_carts_Object.setAttr_name(attr_name);
                                                }
                                            }
                                            list_Carts_carts.add(carts_carts_Object);
                                        }
                                    }
                                }
                                // Items from every shop end up in one flat list on the
                                // Carts_Object, told apart only by web_shopid.
                                carts_object.setList_Carts_carts_Object(list_Carts_carts);
                            }
                        }
                        // Reached only when data.cart is a non-null map; otherwise the cart list
                        // on the result stays unset.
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
     * Calls the remote getCarts method for uid and fills a CartsListObject with the cart plus new
     * shops, products and groups, each taken from its own key under data.
     */
    public CartsListObject getCartData(int uid){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HproseHttpClient  client = new HproseHttpClient ();
        client.useService(CommonUtil.HttpURL + "/Api/Cart/");
        Object[] arguments ={map};
        CartsListObject cartsListObject = new CartsListObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getCarts",arguments);
            // data may be absent; hasKey returns false for a null map, so every section below is
            // then skipped and only top-level fields are filled.
            Map<String, Object> data_map = (Map<String, Object>) mapresultStr.get("data"); //key String
            // Unlike fastBuyData, the bean is mapped from the whole reply rather than from data;
            // the nested sections are filled by hand afterwards.
            cartsListObject = new MapToBeanUtil<CartsListObject>().getJSON(mapresultStr, CartsListObject.class);

            if(hasKey(data_map, "new_shop")){
                // A list-shaped value is skipped and the field stays unset; only a map has entries
                // to turn into beans.
                if(!isList(String.valueOf(data_map.get("new_shop")))){
                    Map<String, Object> new_shop_map = (Map<String, Object>) data_map.get("new_shop"); //key String
                    List<New_Shop_Object> all_list_New_Shop_Object = new ArrayList<>();
                    if(new_shop_map != null) {
                        for(Map.Entry<String, Object> entry : new_shop_map.entrySet()){
                            // Null entry values are dropped, so the resulting list can be shorter
                            // than the map.
                            if(hasKey(new_shop_map, entry.getKey()) && entry.getValue() != null) {
                                Map<String, Object> list_new_shop_map = (Map<String, Object>) entry.getValue();
                                all_list_New_Shop_Object.add(new MapToBeanUtil<New_Shop_Object>().getJSON(list_new_shop_map, New_Shop_Object.class));
                            }
                        }
                        cartsListObject.setList_New_Shop_Object(all_list_New_Shop_Object);
                    }
                }
            }
            if(hasKey(data_map, "new_product")){
                // Handled like new_shop: a list-shaped value is ignored and each non-null map
                // value becomes one New_product_Object.
                if(!isList(String.valueOf(data_map.get("new_product")))) {
                    Map<String, Object> new_product_map = (Map<String, Object>) data_map.get("new_product"); //key String
                    List<New_product_Object> all_list_New_product_Object = new ArrayList<>(); //购物车 新推荐商品
                    if (new_product_map != null) {
                        for (Map.Entry<String, Object> entry : new_product_map.entrySet()) {
                            if (hasKey(new_product_map, entry.getKey()) && entry.getValue() != null) {
                                Map<String, Object> list_new_product_map = (Map<String, Object>) entry.getValue();
                                all_list_New_product_Object.add(new MapToBeanUtil<New_product_Object>().getJSON(list_new_product_map, New_product_Object.class));
                            }
                        }
                        cartsListObject.setList_New_product_Object(all_list_New_product_Object);
                    }
                }
            }
            if(hasKey(data_map, "cart")){
                // A list-shaped cart becomes null here; a null cart value prints as the text null,
                // is not list-shaped and casts to null. Either way the null check below skips the
                // section.
                Map<String, Object> cart_map = isList(String.valueOf(data_map.get("cart"))) ? null : (Map<String, Object>) data_map.get("cart"); //key String
                List<Carts_Object> all_list_Carts_Objectt = new ArrayList<>();
                if(cart_map != null && !isList(String.valueOf(data_map.get("cart")))) {
                    Carts_Object carts_object = new MapToBeanUtil<Carts_Object>().getJSON(cart_map, Carts_Object.class);
                    for (Map.Entry<String, Object> entry : cart_map.entrySet()) {
                        // Here the shop value is checked for null and for list shape before the
                        // cast.
                        if (entry.getKey().equals("shop") && entry.getValue() != null && !isList(String.valueOf(entry.getValue()))) {
                            Map<String, Object> shop_map = (Map<String, Object>) entry.getValue(); // shop key是String
                            List<Shop_Object> list_Shop_Object = new ArrayList<>();
                            for (Map.Entry<String, Object> entry_shop : shop_map.entrySet()) {
                                Map<String, Object> shop = (Map<String, Object>) entry_shop.getValue();
                                Shop_Object shop_obj = new MapToBeanUtil<Shop_Object>().getJSON(shop, Shop_Object.class);
                                //店铺id取自key中第一对单引号之间的部分
                                String[] web_shopid = entry_shop.getKey().split("'");
                                shop_obj.setWeb_shopid(web_shopid[1].split("'")[0]);
                                if(hasKey(shop,"pay_way")) {
                                    List<Map<String, Object>> list_paywayMap = (List<Map<String, Object>>)shop.get("pay_way");
                                    if(list_paywayMap.size()>0) {
                                        List<PayWay_Object> list_payway = new ArrayList<>();
                                        list_payway = new MapToBeanUtil<PayWay_Object>().getJSONs(list_paywayMap, PayWay_Object.class);
                                        shop_obj.setList_payway(list_payway);
                                    }
                                }
                                list_Shop_Object.add(shop_obj);
                            }
                            carts_object.setList_Shop_Object(list_Shop_Object);
                        }
                        if (entry.getKey().equals("cart") && !isList(String.valueOf(entry.getValue()))) {
                            Map<String, Object> cart = (Map<String, Object>) entry.getValue();
                            List<Carts_carts_Object> list_Carts_carts = new ArrayList<>();
                            for (Map.Entry<String, Object> entry_cart : cart.entrySet()) {
                                List<Carts_carts_Object> list_Carts_carts_Object = new ArrayList<>();
                                if(isList(String.valueOf(entry_cart.getValue()))){ // 列表格式
                                    List<Map<String, Object>> list_cart_1 = (List<Map<String, Object>>)entry_cart.getValue();
                                    if(list_cart_1.size()!=0){
                                        list_Carts_carts_Object = new MapToBeanUtil<Carts_carts_Object>().getJSONs(list_cart_1, Carts_carts_Object.class);
                                        for(int i=0;i<list_cart_1.size();i++) {
                                            //店铺id取自key中第一对单引号之间的部分
                                            String[] str_str = entry_cart.getKey().split("'")[1].split("'");
                                            list_Carts_carts_Object.get(i).setWeb_shopid(str_str[0]);
                                            //attr_name属性的格式
                                            Map<String, Object> cart_attr_name = list_cart_1.get(i);
                                            for (Map.Entry<String, Object> entry_attr_name : cart_attr_name.entrySet()) {
                                                if (entry_attr_name.getKey().equals("attr_name")){
                                                    if(!TextUtil.isNull(String.valueOf(entry_attr_name.getValue()))) {
                                                        if (!isList(String.valueOf(entry_attr_name.getValue()))) {
                                                            Map<Object, Object> attr_name = (Map<Object, Object>) entry_attr_name.getValue();
                                                            Carts_carts_Object carts_carts_Object = list_Carts_carts_Object.get(i);
                                                            carts_carts_Object.setAttr_name(attr_name);
                                                            // In the list shape the item key is its id, but it
                                                            // is set only inside the attr_name branch, so an
                                                            // item without a map-shaped attr_name keeps whatever
                                                            // key getJSON gave it.
                                                            carts_carts_Object.setKey(String.valueOf(carts_carts_Object.getId()));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        list_Carts_carts.addAll(list_Carts_carts_Object);
                                    }
                                } else{ // 对象格式
                                    Map<String, Object> cart_1 = (Map<String, Object>)entry_cart.getValue();
                                    for (Map.Entry<String, Object> entry_cart_2 : cart_1.entrySet()) {
                                        Map<String, Object> cart_2 = (Map<String, Object>)entry_cart_2.getValue();
                                        Carts_carts_Object carts_carts_Object = new MapToBeanUtil<Carts_carts_Object>().getJSON(cart_2, Carts_carts_Object.class);
                                        // In the map shape the item key is the text between the
                                        // first pair of quotes in the inner map key, so "item'37'"
                                        // gives 37; a key with no quote throws
                                        // ArrayIndexOutOfBoundsException here too.
                                        carts_carts_Object.setKey(entry_cart_2.getKey().split("'")[1].split("'")[0]);
                                        //店铺id取自key中第一对单引号之间的部分
                                        String[] str_str = entry_cart.getKey().split("'")[1].split("'");
                                        carts_carts_Object.setWeb_shopid(str_str[0]);
                                        if(hasKey(cart_2,"attr_name")){
                                            if(!TextUtil.isNull(String.valueOf(cart_2.get("attr_name"))) && !isList(String.valueOf(cart_2.get("attr_name")))) {
                                                Map<Object, Object> attr_name = (Map<Object, Object>) cart_2.get("attr_name");
                                                carts_carts_Object.setAttr_name(attr_name);
                                            }
                                        }
                                        list_Carts_carts.add(carts_carts_Object);
                                    }
                                }
                            }
                            carts_object.setList_Carts_carts_Object(list_Carts_carts);
                        }
                    }
                    all_list_Carts_Objectt.add(carts_object);
                    cartsListObject.setList_Carts_Object(all_list_Carts_Objectt);
                }
            }
            if(hasKey(data_map, "new_group")){
                // A list-shaped new_group becomes null here and is skipped, as with cart.
                Map<String, Object> new_group_map = isList(String.valueOf(data_map.get("new_group"))) ? null : (Map<String, Object>) data_map.get("new_group"); //key String
                List<New_Group_Object> all_list_New_Group_Object = new ArrayList<>();
                if(new_group_map != null && !isList(String.valueOf(data_map.get("new_group")))) {
                    // Each outer entry holds a map of group maps and yields exactly one
                    // New_Group_Object.
                    for(Map.Entry<String, Object> entry_group_map : new_group_map.entrySet()){
                        if(entry_group_map.getValue() != null) {
                            Map<String, Object> group_map = (Map<String, Object>) entry_group_map.getValue();
                            New_Group_Object new_group_Object = new New_Group_Object();
                            for (Map.Entry<String, Object> entry_group : group_map.entrySet()) {
                                if (entry_group.getValue() != null) {
                                    Map<String, Object> group = (Map<String, Object>) entry_group.getValue();
                                    // Each non-null inner value replaces the previous bean, so the
                                    // one added is built from the last non-null inner value in
                                    // iteration order, or is an empty New_Group_Object when there
                                    // is none.
                                    new_group_Object = new MapToBeanUtil<New_Group_Object>().getJSON(group, New_Group_Object.class);
                                    // attr is copied by hand as a raw map, and only when it is
                                    // map-shaped.
                                    if (hasKey(group, "attr") && !isList(String.valueOf(group.get("attr")))) {
                                        Map<Object, Object> attr_map = (Map<Object, Object>) group.get("attr");
                                        new_group_Object.setAttr(attr_map);
                                    }
                                }
                            }
                            all_list_New_Group_Object.add(new_group_Object);
                        }
                    }
                    cartsListObject.setList_New_Group_Object(all_list_New_Group_Object);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cartsListObject;
    }

    /**
     * Calls the remote remove method for uid with the cart string as given and maps the whole
     * reply into a ResultCartStatusObject; an IOException yields an empty bean.
     */
    public ResultCartStatusObject removeCartProduct(String cart, int uid){
        Map<String, Object> map = new HashMap<>();
        map.put("cart", cart);
        map.put("uid", uid);
        HproseHttpClient  client = new HproseHttpClient ();
        client.useService(CommonUtil.HttpURL + "/Api/Cart/");
        Object[] arguments ={map};
        ResultCartStatusObject list_mapall = new ResultCartStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("remove",arguments);
            list_mapall = new MapToBeanUtil<ResultCartStatusObject>().getJSON(mapresultStr, ResultCartStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }

    /**
     * Calls the remote changeNum method with the cart string and the new quantity num; the reply
     * is mapped the same way as in removeCartProduct.
     */
    public ResultCartStatusObject setChangeProductNumber(String cart, int num, int uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("cart", cart);
        map.put("num", num);
        map.put("uid", uid);
        HproseHttpClient  client = new HproseHttpClient ();
        client.useService(CommonUtil.HttpURL + "/Api/Cart/");
        Object[] arguments ={map};
        ResultCartStatusObject list_mapall = new ResultCartStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("changeNum",arguments);
            list_mapall = new MapToBeanUtil<ResultCartStatusObject>().getJSON(mapresultStr, ResultCartStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }

    /**
     * Calls the remote freight method and returns a plain map holding status and, when data is
     * present, freight; after an IOException the map is empty and has no status key.
     */
    public Map<String, Object> getFreight(String[] attr, int address_id, String[] way){
        Map<String, Object> map = new HashMap<>();
        map.put("attr", attr);
        map.put("address_id", address_id);
        map.put("way", way);

        HproseHttpClient  client = new HproseHttpClient ();
        client.useService(CommonUtil.HttpURL + "/Api/Cart/");
        Object[] arguments ={map};
        Map<String, Object> result_map = new HashMap<>();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("freight",arguments);
            result_map.put("status", mapresultStr.get("status"));
            if(hasKey(mapresultStr, "data")){
                Map<String, Object> map_data = (Map<String, Object>)mapresultStr.get("data");
                // Each entry overwrites freight, so only the value of the last entry in the data
                // map's iteration order is kept; a one-entry data map gives its only value, and an
                // empty data map leaves freight unset.
                for (Map.Entry entry : map_data.entrySet()) {
                    result_map.put("freight", entry.getValue());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result_map;
    }

    /**
     * Returns true when map holds a key equal to keysName, found by scanning every key with
     * equals, and false for a null map; keysName must not be null because equals is called on it.
     */
    private Boolean hasKey(Map<String, Object> map, Object keysName){
        if(map != null){
            Iterator<String> keys = map.keySet().iterator();
            Object key;
            while(keys.hasNext()){
                key = keys.next();
                if(keysName.equals(key)){
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Tells a list-shaped value from a map-shaped one by the first character of its string form,
     * returning true only for a leading [; a null value arrives as the text null and yields false.
     */
    private Boolean isList(String str){
        if(TextUtil.isNull(str)){
            return false;
        } else {
            String ss = (String)str.subSequence(0, 1);
            if (ss.equals("[")){
                return true;
            } else {
                return false;
            }
        }
    }
}
