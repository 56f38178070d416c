package lk.bhasha.sdk.model;

/**
 * Stand-in for the maker's notification content: title, body, the longer text and whether it
 * replaces the one shown before.
 */
public class NotificationData {

    private String title;
    private String body;
    private String desc;
    private boolean override;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isOverride() {
        return override;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }
}
