/*
 * Serializable id and name pair held in ProductListObject's list_column, so it serializes along
 * with each product row.
 */
package talnonix.com.api.product;

import java.io.Serializable;

/**
 * Product column.
 */
public class Column_Object implements Serializable {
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
