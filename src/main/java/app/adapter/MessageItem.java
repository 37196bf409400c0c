/*
 * Mutable record for one message-center row. Status and time are Strings, so MessageCenterAdapter
 * compares status to "2" as text and parses time with Long.parseLong. The adapter chooses between
 * name and phone as the party to display. Public fields are mirrored by unchecked getters and
 * setters.
 */
package app.adapter;

public class MessageItem {
    public String status;
    public int type;
    public String name;
    public String time;
    public String phone;
    public String content;

    public String getTime() {
        return time;
    }
    public String getPhone() {
        return phone;
    }
    public int getType() {
        return type;
    }
    public String getName() {
        return name;
    }
    public String getContent() {
        return content;
    }
    public String getStatus() {
        return status;
    }


    public void setTime(String time) {
        this.time = time;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}
