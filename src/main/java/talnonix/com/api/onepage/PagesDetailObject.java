/*
 * Holder for one page's full record, with getters and setters only: id, title, image, content body
 * and a raw time string.
 */
package talnonix.com.api.onepage;

/**
 * Single page from getPagesView.
 */
public class PagesDetailObject {
    /**
     * id is an int here but a String in PagesObject, so matching a row to its detail needs a
     * conversion.
     */
    private int id;
    private String title;
    private String thumb;
    private String content;
    private String addtime;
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
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
