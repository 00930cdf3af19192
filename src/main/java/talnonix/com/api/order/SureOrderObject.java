/*
 * Bundles what order confirmation needs: an int status and message, a total, the user's
 * AddressObject list and Carts_Object entries from the cart package.
 */
package talnonix.com.api.order;

import java.util.List;

import talnonix.com.api.cart.Carts_Object;

/**
 * Confirm-order data; msg, status, addresses and carts are set by hand.
 */
public class SureOrderObject {
    private int status;
    private String msg;
    /**
     * total is text and is not recomputed from the cart entries.
     */
    private String total;
    /**
     * Both lists stay null until their setters run; no empty defaults are created, so check before
     * iterating.
     */
    private List<AddressObject> list_address;
    private List<Carts_Object> list_Carts_Object;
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
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public List<AddressObject> getList_address() {
        return list_address;
    }
    public void setList_address(List<AddressObject> list_address) {
        this.list_address = list_address;
    }
    public List<Carts_Object> getList_Carts_Object() {
        return list_Carts_Object;
    }
    public void setList_Carts_Object(List<Carts_Object> list_Carts_Object) {
        this.list_Carts_Object = list_Carts_Object;
    }
}
