/*
 * Holder for site-wide settings: reply status and message, site title, domain, language id, a
 * comment switch, and strings such as notify_url, private_keys and alipay_partner. It also carries
 * colour settings and the list of languages. All access is by plain getters and setters, and
 * app_tem is the only field initialised here.
 */
package talnonix.com.api.navigation;

import java.util.List;

/**
 * Site settings from getWebSet ("data"); msg, status, language list and app_tem are set by hand
 * (app_tem stays empty when the reply has none).
 */
public class WebSetObject {
    private int status;
    private String msg;
    private String title;
    private String domain;
    /**
     * lang_id is a string while Language_Object.id is an int, so comparing the two needs a
     * conversion.
     */
    private String lang_id;
    /**
     * is_article_comment is an int flag that reads 0 when unset.
     */
    private int is_article_comment;
    private String notify_url;
    private String private_keys;
    private String alipay_partner;
    /**
     * Created up front so getApp_tem() returns a holder rather than null; calling setApp_tem(null)
     * would undo that.
     */
    private App_Tem_Object app_tem = new App_Tem_Object();
    /**
     * Not created here, so it stays null until setList_language is called.
     */
    private List<Language_Object> list_language;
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
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getDomain() {
        return domain;
    }
    public void setDomain(String domain) {
        this.domain = domain;
    }
    public String getLang_id() {
        return lang_id;
    }
    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }
    public int getIs_article_comment() {
        return is_article_comment;
    }
    public void setIs_article_comment(int is_article_comment) {
        this.is_article_comment = is_article_comment;
    }
    public String getNotify_url() {
        return notify_url;
    }
    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
    public String getPrivate_keys() {
        return private_keys;
    }
    public void setPrivate_keys(String private_keys) {
        this.private_keys = private_keys;
    }
    public String getAlipay_partner() {
        return alipay_partner;
    }
    public void setAlipay_partner(String alipay_partner) {
        this.alipay_partner = alipay_partner;
    }
    public App_Tem_Object getApp_tem() {
        return app_tem;
    }
    public void setApp_tem(App_Tem_Object app_tem) {
        this.app_tem = app_tem;
    }
    public List<Language_Object> getList_language() {
        return list_language;
    }
    public void setList_language(List<Language_Object> list_language) {
        this.list_language = list_language;
    }
}
