/*
 * Flat record tying a user (uid) to a product (product_id) and one attribute choice (attr_id),
 * with a display name, thumbnail, int status and text add time. Unlike the catalogue types in this
 * package, it is not Serializable.
 */
package talnonix.com.api.product;

/**
 * Product appointment of a user.
 */
public class ProductAppointmentObj {
    private int id;
    private int product_id;
    /**
     * A plain int; nothing here checks it against the product's attribute groups.
     */
    private int attr_id;
    private int uid;
    private String name;
    private String thumb;
    /**
     * No status values are defined in this class; it stores any int.
     */
    private int status;
    private String addtime;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getProduct_id() {
        return product_id;
    }
    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
    public int getAttr_id() {
        return attr_id;
    }
    public void setAttr_id(int attr_id) {
        this.attr_id = attr_id;
    }
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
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
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
