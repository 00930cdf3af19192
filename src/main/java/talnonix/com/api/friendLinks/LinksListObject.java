/*
 * Holder for one link, with plain getters and setters: title, target url, logo image, category id
 * and added time.
 */
package talnonix.com.api.friendLinks;

/**
 * Friend link of getLinksList (data.list).
 */
public class LinksListObject {
    private int id;
    private String title;
    /**
     * url is stored verbatim, with no format check.
     */
    private String url;
    private String logo;
    /**
     * cate_id refers to a link category id and reads 0 when unset.
     */
    private int cate_id;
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
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getLogo() {
        return logo;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public int getCate_id() {
        return cate_id;
    }
    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
