/*
 * Push-message record that the database layer writes and reads back, one column per field. Paired
 * getters and setters let it both fill and read every field. The type string decides how the other
 * text fields should be read, because several message kinds reuse digest, href and icon for their
 * own data.
 */
package com.mitenor.teacher.bean;

/**
 * 推送消息, 由 DbUtils 存取 ("xUtils_push" 库, 资讯页读 "xUtils_push_infor"; 每个字段一列, id 自增).
 * 评分/反馈类消息借用 icon 存分数、href 存反馈内容
 */
public class MessageResult {
    /**
     * Has no getter or setter here; its value comes only from the auto-increment column.
     */
    private int id;
    private String title;
    private String content;
    private String digest; //note 消息时为 coursePlanId
    private String messageTime;
    private String type; //news / note / comment / feedback / other
    private String href;
    private String icon;
    /**
     * A new object starts unread, because a Java boolean field defaults to false.
     */
    private boolean isread; //是否已读

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Named isIsread because the field itself is isread and boolean getters take the is prefix.
     */
    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }
}
