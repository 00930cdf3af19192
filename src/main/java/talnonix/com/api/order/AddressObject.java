/*
 * Serializable bean for one address whose fields are all ints or Strings, so instances serialize
 * with no custom code and hold exactly what callers set.
 */
package talnonix.com.api.order;

import java.io.Serializable;

/**
 * Delivery address; province, city and zone are region ids, city_region their names joined.
 */
public class AddressObject implements Serializable {
    private int id;
    /**
     * uid is the owning user's id, kept apart from id, which identifies this address itself.
     */
    private int uid;
    private String realname;
    private String phone;
    /**
     * The int ids here and the city_region text are independent; setting one never updates the
     * others, so callers keep them consistent.
     */
    private int province;
    private int city;
    private int zone;
    private String city_region;
    private String address;
    /**
     * An int rather than a boolean; nothing here limits it to 0 or 1 or ensures that only one
     * address of a user carries it.
     */
    private int is_default;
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
    public String getRealname() {
        return realname;
    }
    public void setRealname(String realname) {
        this.realname = realname;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public int getProvince() {
        return province;
    }
    public void setProvince(int province) {
        this.province = province;
    }
    public int getCity() {
        return city;
    }
    public void setCity(int city) {
        this.city = city;
    }
    public int getZone() {
        return zone;
    }
    public void setZone(int zone) {
        this.zone = zone;
    }
    public String getCity_region() {
        return city_region;
    }
    public void setCity_region(String city_region) {
        this.city_region = city_region;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public int getIs_default() {
        return is_default;
    }
    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
