/*
 * One row of a product listing: display fields, prices as text, sales, score, stock and an add
 * time, plus Column_Object and PhotoObject lists. Unlike ProductDetailObject its id is a String,
 * so moving between the two types needs a conversion.
 */
package talnonix.com.api.product;

import java.io.Serializable;
import java.util.List;

/**
 * Product row of getProducts; columns and photos are set by hand.
 */
public class ProductListObject implements Serializable {
    /**
     * E.g. Integer.parseInt("42") turns this id into the 42 that ProductDetailObject.setId takes,
     * and throws NumberFormatException on non-numeric text.
     */
    private String id;
    private String name;
    private String thumb;
    private String unit_price;
    private String market_price;
    private int sales;
    private int score;
    private int stock;
    /**
     * Text, not parsed here; sorting rows by it as a String is chronological only if every value
     * uses the same fixed-width format.
     */
    private String addtime;
    /**
     * Both lists stay null until their setters run, and serialize with the row only if the
     * assigned List types do.
     */
    private List<Column_Object> list_column;
    private List<PhotoObject> list_photo;
    public String getId() {
        return id;
    }
    public void setId(String id) {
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
    public int getSales() {
        return sales;
    }
    public void setSales(int sales) {
        this.sales = sales;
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
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
    public List<Column_Object> getList_column() {
        return list_column;
    }
    public void setList_column(List<Column_Object> list_column) {
        this.list_column = list_column;
    }
    public List<PhotoObject> getList_photo() {
        return list_photo;
    }
    public void setList_photo(List<PhotoObject> list_photo) {
        this.list_photo = list_photo;
    }
}
