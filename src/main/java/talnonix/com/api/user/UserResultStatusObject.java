/*
 * Reply holder for user operations: an int status and message, a uid as text, an optional nested
 * UserDataObject, and a list of image path strings.
 */
package talnonix.com.api.user;

import java.util.List;

/**
 * Status reply of the user calls; userdata and list_imagepath are set by hand.
 */
public class UserResultStatusObject {
    private int status;
    private String msg;
    private String uid;
    /**
     * Null unless a caller sets it, so check before reading the profile.
     */
    private UserDataObject userdata;
    /**
     * Null, not an empty list, until set; check before reading its size.
     */
    private List<String> list_imagepath;
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public UserDataObject getUserdata() {
        return userdata;
    }
    public void setUserdata(UserDataObject userdata) {
        this.userdata = userdata;
    }
    public List<String> getList_imagepath() {
        return list_imagepath;
    }
    public void setList_imagepath(List<String> list_imagepath) {
        this.list_imagepath = list_imagepath;
    }
}
