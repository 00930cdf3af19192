/*
 * Serializable bean for one shop in a cart or fast-buy reply. CartNetworkData fills its fields
 * from the shop's map through MapToBeanUtil, then sets web_shopid from the quoted part of the
 * shop's key and list_payway from a non-empty pay_way list.
 */
package talnonix.com.api.cart;

import java.io.Serializable;
import java.util.List;

import talnonix.com.api.product.PayWay_Object;

public class Shop_Object implements Serializable {
    private String shop_name;
    /**
     * Overwritten by CartNetworkData with the text between quotes in the shop's map key.
     */
    private String web_shopid;
    private String shop_total;
    private String sub_url;
    private int shop_num;
    /**
     * Stays as getJSON left it when the reply's pay_way list is empty.
     */
    private List<PayWay_Object> list_payway;
    private float shop_score;
    private String shop_scr;
    public String getWeb_shopid() {
        return web_shopid;
    }
    public void setWeb_shopid(String web_shopid) {
        this.web_shopid = web_shopid;
    }
    public float getShop_score() {
        return shop_score;
    }
    public void setShop_score(float shop_score) {
        this.shop_score = shop_score;
    }
    public String getShop_scr() {
        return shop_scr;
    }
    public void setShop_scr(String shop_scr) {
        this.shop_scr = shop_scr;
    }
    public List<PayWay_Object> getList_payway() {
        return list_payway;
    }
    public void setList_payway(List<PayWay_Object> list_payway) {
        this.list_payway = list_payway;
    }
    public int getShop_num() {
        return shop_num;
    }
    public void setShop_num(int shop_num) {
        this.shop_num = shop_num;
    }
    public String getSub_url() {
        return sub_url;
    }
    public void setSub_url(String sub_url) {
        this.sub_url = sub_url;
    }
    public String getShop_total() {
        return shop_total;
    }
    public void setShop_total(String shop_total) {
        this.shop_total = shop_total;
    }
    public String getShop_name() {
        return shop_name;
    }
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

}
