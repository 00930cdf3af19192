/*
 * Holder for one downloadable item, with getters and setters only: title, image, file reference,
 * size, the column and category it sits in, hit count and added time.
 */
package talnonix.com.api.download;

/**
 * Download row of getDownload (data.list).
 */
public class DownloadListObject {
    private int id;
    private String title;
    private String thumb;
    /**
     * file is stored as the string given; nothing here resolves it to a location.
     */
    private String file;
    /**
     * size is text, not a number, so sorting or summing by size needs parsing first.
     */
    private String size;
    private int column_id;
    /**
     * cate_id and column_id are independent ints; nothing keeps them consistent.
     */
    private int cate_id;
    private int hits;
    /**
     * The time is kept as a raw string.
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
    public String getFile() {
        return file;
    }
    public void setFile(String file) {
        this.file = file;
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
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
