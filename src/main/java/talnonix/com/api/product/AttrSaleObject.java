/*
 * Serializable attribute id and name with the valsObject choices under it; ProductDetailObject
 * keeps a list of these.
 */
package talnonix.com.api.product;

import java.io.Serializable;
import java.util.List;

/**
 * Sale attribute of a product (e.g. colour); its values are set by hand.
 */
public class AttrSaleObject implements Serializable {
    private int id;
    private String name;
    /**
     * valsObject is Serializable, but the whole object serializes only if the assigned List
     * implementation does too.
     */
    private List<valsObject> list_vals;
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
    public List<valsObject> getList_vals() {
        return list_vals;
    }
    public void setList_vals(List<valsObject> list_vals) {
        this.list_vals = list_vals;
    }
}
