/*
 * Holder for one shop entry with its id, shop name and image, exposed by getters and setters only;
 * the int reads 0 and the strings read null until set.
 */
package talnonix.com.api.cart;

/**
 * Recommended shop of the cart reply.
 */
public class New_Shop_Object {
    private int id;
    private String shop_name;
    private String thumb;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getShop_name() {
        return shop_name;
    }
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
    public String getThumb() {
        return thumb;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
