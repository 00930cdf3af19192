/*
 * One product line of an order, pointing at a catalogue product by product_id and carrying its
 * name, thumbnail, price text, quantity and chosen attribute name.
 */
package talnonix.com.api.order;

/**
 * Product line of an order.
 */
public class OrderListStoreProductObject {
    /**
     * id is this line's own identifier, distinct from product_id.
     */
    private int id;
    private int product_id;
    private String name;
    private String thumb;
    /**
     * price is text and num an int, so a line total needs parsing first; e.g. "12.50" with num 2
     * gives 25.00.
     */
    private String price;
    private int num;
    private String attr_name;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getProduct_id() {
        return product_id;
    }
    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getThumb() {
        return thumb;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public int getNum() {
        return num;
    }
    public void setNum(int num) {
        this.num = num;
    }
    public String getAttr_name() {
        return attr_name;
    }
    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }
}
