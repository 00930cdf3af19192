/*
 * Holder for one product entry with id, name and image, exposed through getters and setters.
 */
package talnonix.com.api.cart;

/**
 * Recommended product of the cart reply.
 */
public class New_product_Object {
    private int id;
    private String name;
    private String thumb;
    /**
     * unit_price is a string, so it must be parsed before any arithmetic or comparison.
     */
    private String unit_price;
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
    public String getUnit_price() {
        return unit_price;
    }
    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }
}
