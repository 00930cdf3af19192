/*
 * Serializable id and name pair kept in ProductDetailObject's list_category, which is why it must
 * stay Serializable.
 */
package talnonix.com.api.product;

import java.io.Serializable;

/**
 * Category a product belongs to.
 */
public class CategoryObject implements Serializable {
    private int id;
    private String name;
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
}
