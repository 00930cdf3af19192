/*
 * Middle level of the order tree, between OrderListObject and OrderListStoreProductObject: one
 * order's header values plus its product lines. Only id and status are ints; total, addtime and
 * apply_status are raw text, so any arithmetic, date handling or status comparison on them happens
 * in callers after parsing.
 */
package talnonix.com.api.order;

import java.util.List;

/**
 * One order; its products are set by hand.
 */
public class OrderListStoreObject {
    private int id;
    private String order_no;
    private int status;
    /**
     * A String, so an amount keeps its formatting; e.g. "10.00" and "10" compare unequal as text.
     */
    private String total;
    private String shop_name;
    private String addtime;
    /**
     * A plain string unrelated, within this class, to list_OrderListStoreProduct; the two are set
     * separately.
     */
    private String order_list;
    private String service_no;
    /**
     * Text, unlike the int status, so compare it with equals rather than ==.
     */
    private String apply_status;
    /**
     * Stays null until its setter runs, because no list is created here.
     */
    private List<OrderListStoreProductObject> list_OrderListStoreProduct;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getOrder_no() {
        return order_no;
    }
    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public String getShop_name() {
        return shop_name;
    }
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
    public String getOrder_list() {
        return order_list;
    }
    public void setOrder_list(String order_list) {
        this.order_list = order_list;
    }
    public String getService_no() {
        return service_no;
    }
    public void setService_no(String service_no) {
        this.service_no = service_no;
    }
    public String getApply_status() {
        return apply_status;
    }
    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }
    public List<OrderListStoreProductObject> getList_OrderListStoreProduct() {
        return list_OrderListStoreProduct;
    }
    public void setList_OrderListStoreProduct(List<OrderListStoreProductObject> list_OrderListStoreProduct) {
        this.list_OrderListStoreProduct = list_OrderListStoreProduct;
    }
}
