/*
 * Brand id, name and logo; logo is a String holding whatever image reference the caller sets.
 */
package talnonix.com.api.product;

/**
 * Product brand.
 */
public class ProductBrandObject {
    private int id;
    private String name;
    private String logo;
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
    public String getLogo() {
        return logo;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
}
