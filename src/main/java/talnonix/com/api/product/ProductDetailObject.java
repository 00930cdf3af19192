/*
 * Full description of one product: name, thumbnail, prices kept as text, content, stock, score,
 * sales and owning shop ids, plus three nested lists. list_AttrSaleObject gives each selectable
 * attribute with its values, while list_Group_attrObject gives priced combinations with their own
 * stock, so the top-level unit_price and stock sit beside per-combination ones. It and every
 * element type are Serializable, so the whole object serializes when the assigned lists do.
 */
package talnonix.com.api.product;

import java.io.Serializable;
import java.util.List;

/**
 * Product from getProductView; categories, sale attributes and attribute groups are set by hand.
 */
public class ProductDetailObject implements Serializable {
    private int id;
    private String name;
    private String thumb;
    /**
     * Both prices are Strings; compare them only after parsing, since "99" sorts after "100" as
     * text.
     */
    private String unit_price;
    private String market_price;
    private String content;
    /**
     * A single int, not summed from list_Group_attrObject; combinations with stock 3 and 4 leave
     * it at whatever was set, not 7.
     */
    private int stock;
    private int score;
    private int sales;
    /**
     * shop_id and shop_uid are separate ints; the class does not tie one to the other.
     */
    private int shop_id;
    private int shop_uid;
    /**
     * None of the three lists is created here; each is null until its setter runs.
     */
    private List<CategoryObject> list_category;
    private List<AttrSaleObject> list_AttrSaleObject;
    private List<Group_attrObject> list_Group_attrObject;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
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
    public String getUnit_price() {
        return unit_price;
    }
    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }
    public String getMarket_price() {
        return market_price;
    }
    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public int getStock() {
        return stock;
    }
    public void setStock(int stock) {
        this.stock = stock;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public int getSales() {
        return sales;
    }
    public void setSales(int sales) {
        this.sales = sales;
    }
    public int getShop_id() {
        return shop_id;
    }
    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }
    public int getShop_uid() {
        return shop_uid;
    }
    public void setShop_uid(int shop_uid) {
        this.shop_uid = shop_uid;
    }
    public List<CategoryObject> getList_category() {
        return list_category;
    }
    public void setList_category(List<CategoryObject> list_category) {
        this.list_category = list_category;
    }
    public List<AttrSaleObject> getList_AttrSaleObject() {
        return list_AttrSaleObject;
    }
    public void setList_AttrSaleObject(List<AttrSaleObject> list_AttrSaleObject) {
        this.list_AttrSaleObject = list_AttrSaleObject;
    }
    public List<Group_attrObject> getList_Group_attrObject() {
        return list_Group_attrObject;
    }
    public void setList_Group_attrObject(List<Group_attrObject> list_Group_attrObject) {
        this.list_Group_attrObject = list_Group_attrObject;
    }
}
