/*
 * Category entry with an id, name and thumbnail plus two ints, pid and child_count, that are
 * stored without checks.
 */
package talnonix.com.api.product;

/**
 * Product category of getProductCategory.
 */
public class ProductCategoryObject {
    private int id;
    private String name;
    private int pid;
    /**
     * child_count is a stored number, not derived from any list here, so it can disagree with what
     * a caller fetches.
     */
    private int child_count;
    private String thumb;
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
    public int getPid() {
        return pid;
    }
    public void setPid(int pid) {
        this.pid = pid;
    }
    public int getChild_count() {
        return child_count;
    }
    public void setChild_count(int child_count) {
        this.child_count = child_count;
    }
    public String getThumb() {
        return thumb;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
