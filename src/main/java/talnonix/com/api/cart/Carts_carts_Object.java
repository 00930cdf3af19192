/*
 * Serializable holder for one cart line: product identity, name, image, price, quantity, line
 * total, score, stock and group attribute, plus a key, a shop id and an attribute map. Every field
 * has a plain getter and setter. Nothing is derived here, so total is not kept in step with price
 * and num.
 */
package talnonix.com.api.cart;

import java.io.Serializable;
import java.util.Map;

/**
 * One cart item; key, web_shopid and attr_name are set by hand.
 */
public class Carts_carts_Object implements Serializable {
    /**
     * id and product_id are separate ints; nothing here links one to the other.
     */
    private int id;
    private int product_id;
    private String name;
    private String thumb;
    /**
     * price and total are strings, so any maths on them means parsing first.
     */
    private String price;
    private int num;
    private String total;
    private int score;
    /**
     * stock sits next to num, but nothing here checks num against it.
     */
    private int stock;
    private String group_attr;
    private String key;
    private String web_shopid;
    /**
     * Raw map with Object keys and values, so its contents have no fixed type; serialization only
     * succeeds if the map and its entries are serializable.
     */
    private Map<Object, Object> attr_name;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getProduct_id() {
        return product_id;
    }
    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getThumb() {
        return thumb;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public int getNum() {
        return num;
    }
    public void setNum(int num) {
        this.num = num;
    }
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public int getStock() {
        return stock;
    }
    public void setStock(int stock) {
        this.stock = stock;
    }
    public String getGroup_attr() {
        return group_attr;
    }
    public void setGroup_attr(String group_attr) {
        this.group_attr = group_attr;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getWeb_shopid() {
        return web_shopid;
    }
    public void setWeb_shopid(String web_shopid) {
        this.web_shopid = web_shopid;
    }
    public Map<Object, Object> getAttr_name() {
        return attr_name;
    }
    public void setAttr_name(Map<Object, Object> attr_name) {
        this.attr_name = attr_name;
    }
}
