/*
 * Couples an int status and message with a total and a list of OrderListStoreObject orders, each
 * of which nests its own product lines.
 */
package talnonix.com.api.order;

import java.util.List;

/**
 * A page of the user's orders; msg, status and the orders are set by hand.
 */
public class OrderListObject {
    private int status;
    private String msg;
    /**
     * total is stored as given and is not kept equal to the list size.
     */
    private int total;
    /**
     * No list is created here, so it stays null until the setter runs.
     */
    private List<OrderListStoreObject> list_orderproduct;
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
    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public List<OrderListStoreObject> getList_orderproduct() {
        return list_orderproduct;
    }
    public void setList_orderproduct(List<OrderListStoreObject> list_orderproduct) {
        this.list_orderproduct = list_orderproduct;
    }
}
