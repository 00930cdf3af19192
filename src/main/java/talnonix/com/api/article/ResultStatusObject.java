/*
 * Holder of the status code and message from a write call; an unset status reads 0 and msg reads
 * null.
 */
package talnonix.com.api.article;

/**
 * Status and message of a write reply.
 */
public class ResultStatusObject {
    private int status;
    private String msg;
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
}
