/*
 * Plain bean with a getter and setter for each field: an ad slide's id, title, image and link. It
 * has no logic, so each field keeps its Java default (0 or null) until its setter runs.
 */
package talnonix.com.api.ad;

/**
 * One slide of the looping ad header.
 */
public class AdListObject {
    private int id;
    private String title;
    private String thumb;
    /**
     * The link is stored as given; nothing here checks its format.
     */
    private String url;
    public int getId() {
        return id;
    }
    public void setId(int id) {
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
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
