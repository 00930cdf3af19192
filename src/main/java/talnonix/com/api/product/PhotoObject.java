/*
 * Serializable id and path pair stored in ProductListObject's list_photo; path is kept exactly as
 * set.
 */
package talnonix.com.api.product;

import java.io.Serializable;

/**
 * Product photo.
 */
public class PhotoObject implements Serializable {
    private int id;
    private String path;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
}
