/*
 * Plain data holder for one article's full record, with a getter and setter per field and no
 * logic. It differs from the list row type by also carrying content and author.
 */
package talnonix.com.api.article;

/**
 * Article from getArticleView.
 */
public class ActicleDetailDataObject {
    private int id;
    private String title;
    private String thumb;
    private String description;
    /**
     * The full article body, held as one string; the list row type has no such field.
     */
    private String content;
    private String author;
    /**
     * column_id and cate_id are separate numeric links to a column and a category; nothing here
     * checks that they agree.
     */
    private int column_id;
    private int cate_id;
    /**
     * View counter as an int; reads 0 until set.
     */
    private int hits;
    /**
     * The time is kept as an unparsed string, so any formatting or sorting by time is left to
     * callers.
     */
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
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getAuthor() {
        return author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public int getColumn_id() {
        return column_id;
    }
    public void setColumn_id(int column_id) {
        this.column_id = column_id;
    }
    public int getCate_id() {
        return cate_id;
    }
    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }
    public int getHits() {
        return hits;
    }
    public void setHits(int hits) {
        this.hits = hits;
    }
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
