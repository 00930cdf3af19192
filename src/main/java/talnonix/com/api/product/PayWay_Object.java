/*
 * Serializable id, name and price triple; price is a String, so callers parse it before adding it
 * to any order total.
 */
package talnonix.com.api.product;

import java.io.Serializable;

/**
 * A shop's delivery or pay way.
 */
public class PayWay_Object implements Serializable {
    private int id;
    private String name;
    private String price;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
}
