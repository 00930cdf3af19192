/*
 * Data holder for one reply: its own id, the id of the comment it answers, the author's uid and
 * username, the text, and a raw time string.
 */
package talnonix.com.api.article;

/**
 * Reply to an article comment.
 */
public class ReplayObject {
    private int id;
    /**
     * comment_id holds a comment id, the same kind of value as ArticleCommentsObject.id.
     */
    private int comment_id;
    private int uid;
    private String username;
    private String content;
    /**
     * The time is kept as an unparsed string.
     */
    private String addtime;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getComment_id() {
        return comment_id;
    }
    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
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
}
