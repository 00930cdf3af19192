/*
 * Flat profile of one user: an int status and message, an int uid, and String fields for identity,
 * contact, location and account values such as commissions, levelv, credit, member_auth and signs.
 * Every field other than status and uid is text, so numeric-looking values need parsing before
 * arithmetic or comparison. UserResultStatusObject can carry one of these in its userdata field.
 */
package talnonix.com.api.user;

/**
 * Signed-in user from login ("data"); status and msg are set from the reply.
 */
public class UserDataObject {
    private int status;
    private String msg;
    /**
     * An int here but a String in UserResultStatusObject.uid; convert one side before comparing.
     */
    private int uid;
    private String username;
    private String realname;
    /**
     * Raw text; no date format is enforced.
     */
    private String birthday;
    /**
     * A String, not an enum; any value is accepted.
     */
    private String sex;
    private String phone;
    private String email;
    private String photo;
    /**
     * Strings here, whereas AddressObject stores province, city and zone as ints; e.g.
     * Integer.parseInt("12") gives 12 and throws NumberFormatException on non-numeric text.
     */
    private String province;
    private String city;
    private String zone;
    private String address;
    /**
     * commissions and credit are text; "10.5" + "2" on Strings gives "10.52" by concatenation, so
     * parse before adding.
     */
    private String commissions;
    private String levelv;
    private String credit;
    private String member_auth;
    /**
     * Kept as given; the class neither splits nor checks it.
     */
    private String signs;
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
    public String getRealname() {
        return realname;
    }
    public void setRealname(String realname) {
        this.realname = realname;
    }
    public String getBirthday() {
        return birthday;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getPhoto() {
        return photo;
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }
    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getZone() {
        return zone;
    }
    public void setZone(String zone) {
        this.zone = zone;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getCommissions() {
        return commissions;
    }
    public void setCommissions(String commissions) {
        this.commissions = commissions;
    }
    public String getLevelv() {
        return levelv;
    }
    public void setLevelv(String levelv) {
        this.levelv = levelv;
    }
    public String getCredit() {
        return credit;
    }
    public void setCredit(String credit) {
        this.credit = credit;
    }
    public String getMember_auth() {
        return member_auth;
    }
    public void setMember_auth(String member_auth) {
        this.member_auth = member_auth;
    }
    public String getSigns() {
        return signs;
    }
    public void setSigns(String signs) {
        this.signs = signs;
    }
}
