/*
 * Holder of two colour values as strings; they are not parsed or checked here.
 */
package talnonix.com.api.navigation;

/**
 * App colours: navigation bar and its text.
 */
public class App_Tem_Object {
    /**
     * Both colours start null; WebSetObject creates an instance of this class up front, so its
     * getter can return a holder whose fields are still null.
     */
    private String app_nav_color;
    private String app_font_color;
    public String getApp_nav_color() {
        return app_nav_color;
    }
    public void setApp_nav_color(String app_nav_color) {
        this.app_nav_color = app_nav_color;
    }
    public String getApp_font_color() {
        return app_font_color;
    }
    public void setApp_font_color(String app_font_color) {
        this.app_font_color = app_font_color;
    }
}
