/*
 * Holder for a top-level navigation entry. It has the same id, name, url, pid and sort fields as
 * Children_Object, plus a list of those children.
 */
package talnonix.com.api.navigation;

import java.util.List;

/**
 * Navigation entry from getNavigation; its children are set by hand.
 */
public class NavigationObject {
    private int id;
    private String name;
    private String url;
    private int pid;
    /**
     * sort is stored as given; nothing here orders entries by it.
     */
    private int sort;
    /**
     * Null until the setter runs; the setter keeps the given list itself, so later changes to that
     * list show through the getter.
     */
    private List<Children_Object> list_Children_Object;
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
    public List<Children_Object> getList_Children_Object() {
        return list_Children_Object;
    }
    public void setList_Children_Object(List<Children_Object> list_Children_Object) {
        this.list_Children_Object = list_Children_Object;
    }
}
