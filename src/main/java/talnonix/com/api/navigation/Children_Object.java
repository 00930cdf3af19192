/*
 * Holder for a navigation child entry, with id, name, url, pid and sort, all set through plain
 * setters.
 */
package talnonix.com.api.navigation;

/**
 * Second-level navigation entry (an item of "children").
 */
public class Children_Object {
    private int id;
    private String name;
    private String url;
    /**
     * pid and sort are ints that read 0 until set; nothing here orders entries by sort.
     */
    private int pid;
    private int sort;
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
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getPid() {
        return pid;
    }
    public void setPid(int pid) {
        this.pid = pid;
    }
    public int getSort() {
        return sort;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
}
