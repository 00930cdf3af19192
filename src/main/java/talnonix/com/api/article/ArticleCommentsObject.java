/*
 * Data holder for one comment on an article: who wrote it and when, plus a list of replies. The
 * list is not created here, so it stays null until setReplay_obj is called.
 */
package talnonix.com.api.article;

import java.util.List;

/**
 * Article comment; its replies are set by hand.
 */
public class ArticleCommentsObject {
    private int id;
    /**
     * art_id holds the id of the commented article.
     */
    private int art_id;
    private int uid;
    private String username;
    private String content;
    private String addtime;
    /**
     * Null by default, so code that reads replies has to allow for null as well as an empty list.
     */
    private List<ReplayObject> replay_obj;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getArt_id() {
        return art_id;
    }
    public void setArt_id(int art_id) {
        this.art_id = art_id;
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
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getAddtime() {
        return addtime;
    }
    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
    public List<ReplayObject> getReplay_obj() {
        return replay_obj;
    }
    public void setReplay_obj(List<ReplayObject> replay_obj) {
        this.replay_obj = replay_obj;
    }
}
