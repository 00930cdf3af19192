/*
 * One comment: text, int credit and text add time, plus a nested User_info_Object for its author
 * and a list of PictureObject attachments.
 */
package talnonix.com.api.product;

import java.util.List;

/**
 * Product comment; user info and pictures are set by hand.
 */
public class ProductCommentsObject {
    private int id;
    /**
     * Stored apart from user_info_Object; setting one never updates the other's uid, so the two
     * can disagree.
     */
    private int uid;
    private String content;
    /**
     * A plain int with no range check.
     */
    private int credit;
    private String addtime;
    private User_info_Object user_info_Object;
    /**
     * Null, not empty, until set; check before iterating a comment with no pictures.
     */
    private List<PictureObject> list_picture;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public int getCredit() {
        return credit;
    }
    public void setCredit(int credit) {
        this.credit = credit;
    }
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
    public User_info_Object getUser_info_Object() {
        return user_info_Object;
    }
    public void setUser_info_Object(User_info_Object user_info_Object) {
        this.user_info_Object = user_info_Object;
    }
    public List<PictureObject> getList_picture() {
        return list_picture;
    }
    public void setList_picture(List<PictureObject> list_picture) {
        this.list_picture = list_picture;
    }
}
