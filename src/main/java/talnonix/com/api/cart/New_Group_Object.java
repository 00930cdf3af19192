/*
 * Holder for one group-buy product, with getters and setters only: id, name, image, price as a
 * string, and an attribute map.
 */
package talnonix.com.api.cart;

import java.util.Map;

/**
 * Group-buy product of the cart reply; attr is set by hand.
 */
public class New_Group_Object {
    private int id;
    private String name;
    private String thumb;
    private String price;
    /**
     * Untyped map of Object keys and values; it is null until setAttr runs, and the setter keeps
     * the caller's map, not a copy.
     */
    private Map<Object, Object> attr;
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
    public Map<Object, Object> getAttr() {
        return attr;
    }
    public void setAttr(Map<Object, Object> attr) {
        this.attr = attr;
    }
}
