/*
 * Serializable record of one attribute combination with its own unit price text and int stock;
 * ProductDetailObject keeps a list of them.
 */
package talnonix.com.api.product;

import java.io.Serializable;

/**
 * Attribute combination of a product with its price and stock; group_attr lists the value ids.
 */
public class Group_attrObject implements Serializable {
    private int id;
    /**
     * A single String, not a list; splitting it into value ids is left to callers.
     */
    private String group_attr;
    /**
     * Text, so parse before comparing prices; "9.9" sorts after "10.0" as a String.
     */
    private String unit_price;
    private int stock;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getGroup_attr() {
        return group_attr;
    }
    public void setGroup_attr(String group_attr) {
        this.group_attr = group_attr;
    }
    public String getUnit_price() {
        return unit_price;
    }
    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }
    public int getStock() {
        return stock;
    }
    public void setStock(int stock) {
        this.stock = stock;
    }
}
