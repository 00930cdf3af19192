/*
 * Carries the outcome of saving an order: an int status and message plus the saved order's id,
 * number and total.
 */
package talnonix.com.api.order;

/**
 * Saved order; status and msg are set from the reply.
 */
public class SaveOrderObject {
    private int status;
    private String msg;
    /**
     * order_id is numeric and order_no is text; both are kept, so callers use whichever the next
     * call needs.
     */
    private int order_id;
    private String order_no;
    /**
     * Kept as the String it was set to, with no rounding.
     */
    private String total;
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
    public int getOrder_id() {
        return order_id;
    }
    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
    public String getOrder_no() {
        return order_no;
    }
    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
}
