/*
 * Holder for a language entry, with getters and setters only: id, display name and a mark string.
 */
package talnonix.com.api.navigation;

/**
 * One language the site offers.
 */
public class Language_Object {
    private int id;
    private String name;
    /**
     * mark is free text; no format is checked.
     */
    private String mark;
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
    public String getMark() {
        return mark;
    }
    public void setMark(String mark) {
        this.mark = mark;
    }
}
