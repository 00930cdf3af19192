/*
 * Holder for one page row, with getters and setters only: id, title, image, short description,
 * column id and time.
 */
package talnonix.com.api.onepage;

/**
 * Single page row of getPages (data.list).
 */
public class PagesObject {
    /**
     * id is a String here, unlike the int id of PagesDetailObject; compare it with equals or parse
     * it, since == on strings checks identity.
     */
    private String id;
    private String title;
    private String thumb;
    /**
     * description stands in for content, which rows do not carry.
     */
    private String description;
    private int column_id;
    private String addtime;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getThumb() {
        return thumb;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public int getColumn_id() {
        return column_id;
    }
    public void setColumn_id(int column_id) {
        this.column_id = column_id;
    }
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
