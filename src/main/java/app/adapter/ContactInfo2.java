/*
 * Mutable holder for a title, a subtitle and a detail string; the fields are public and also
 * reachable through plain getters and setters, with no checks.
 */
package app.adapter;

public class ContactInfo2 {

    public String title;
    public String subtitle;
    public String detail;

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
