/*
 * Data holder for an article category, with getters and setters only: its id, name, owning column
 * and pid.
 */
package talnonix.com.api.article;

/**
 * Article category of a column.
 */
public class ArticleCategoryObject {
    private int id;
    private String name;
    /**
     * column_id ties the category to a column id.
     */
    private int column_id;
    /**
     * pid is a primitive int, so it reads 0 until set.
     */
    private int pid;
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
    public int getColumn_id() {
        return column_id;
    }
    public void setColumn_id(int column_id) {
        this.column_id = column_id;
    }
    public int getPid() {
        return pid;
    }
    public void setPid(int pid) {
        this.pid = pid;
    }
}
