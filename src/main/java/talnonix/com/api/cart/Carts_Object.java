/*
 * Serializable holder for one cart block: a total kept as a string, an item count, and two lists,
 * one for shops and one for items. Serializing it also needs the lists and their elements to be
 * serializable.
 */
package talnonix.com.api.cart;

import java.io.Serializable;
import java.util.List;

/**
 * A cart block: totals from the cart map, shops and items set by hand.
 */
public class Carts_Object implements Serializable {
    /**
     * total is a string, so sums have to be parsed before any arithmetic.
     */
    private String total;
    /**
     * num is an int count and reads 0 until set.
     */
    private int num;
    private List<Shop_Object> list_Shop_Object;
    private List<Carts_carts_Object> list_Carts_carts_Object;
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public int getNum() {
        return num;
    }
    public void setNum(int num) {
        this.num = num;
    }
    public List<Shop_Object> getList_Shop_Object() {
        return list_Shop_Object;
    }
    public void setList_Shop_Object(List<Shop_Object> list_Shop_Object) {
        this.list_Shop_Object = list_Shop_Object;
    }
    public List<Carts_carts_Object> getList_Carts_carts_Object() {
        return list_Carts_carts_Object;
    }
    public void setList_Carts_carts_Object(List<Carts_carts_Object> list_Carts_carts_Object) {
        this.list_Carts_carts_Object = list_Carts_carts_Object;
    }
}
