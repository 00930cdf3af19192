/*
 * Id and path pair held in ProductCommentsObject's list_picture; unlike PhotoObject it is not
 * Serializable.
 */
package talnonix.com.api.product;

/**
 * Picture of a product comment.
 */
public class PictureObject {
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
