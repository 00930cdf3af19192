/*
 * Top-level holder for the cart reply: status and message, plus four lists for recommended shops,
 * recommended products, cart blocks and group-buy products. It only stores references. None of the
 * lists is created here, so each getter returns null until its setter runs.
 */
package talnonix.com.api.cart;

import java.util.List;

/**
 * The user's cart from getCarts; its lists are set by hand.
 */
public class CartsListObject {
    /**
     * Status of the reply; reads 0 until set.
     */
    private int status;
    private String msg;
    /**
     * Each setter stores the list reference itself, so changes made through a getter's list also
     * show in this object.
     */
    private List<New_Shop_Object> list_New_Shop_Object;
    private List<New_product_Object> list_New_product_Object;
    /**
     * Each Carts_Object carries its own totals, shops and items.
     */
    private List<Carts_Object> list_Carts_Object;
    private List<New_Group_Object> list_New_Group_Object;
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public List<New_Shop_Object> getList_New_Shop_Object() {
        return list_New_Shop_Object;
    }
    public void setList_New_Shop_Object(List<New_Shop_Object> list_New_Shop_Object) {
        this.list_New_Shop_Object = list_New_Shop_Object;
    }
    public List<New_product_Object> getList_New_product_Object() {
        return list_New_product_Object;
    }
    public void setList_New_product_Object(List<New_product_Object> list_New_product_Object) {
        this.list_New_product_Object = list_New_product_Object;
    }
    public List<Carts_Object> getList_Carts_Object() {
        return list_Carts_Object;
    }
    public void setList_Carts_Object(List<Carts_Object> list_Carts_Object) {
        this.list_Carts_Object = list_Carts_Object;
    }
    public List<New_Group_Object> getList_New_Group_Object() {
        return list_New_Group_Object;
    }
    public void setList_New_Group_Object(List<New_Group_Object> list_New_Group_Object) {
        this.list_New_Group_Object = list_New_Group_Object;
    }
}
