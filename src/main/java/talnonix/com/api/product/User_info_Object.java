/*
 * Author details nested in ProductCommentsObject: uid, username and a photo path. Its uid is
 * separate from the comment's own uid field.
 */
package talnonix.com.api.product;

/**
 * Author of a product comment.
 */
public class User_info_Object {
    private int uid;
    private String username;
    private String photo;
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getPhoto() {
        return photo;
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
