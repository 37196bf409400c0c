/*
 * Plain data holder for one destination card, with public fields and matching getters and setters
 * for its image URL, region, title, detail, id and link URL.
 */
package app.adapter;

public class DestinationItem {
    /**
     * The fields are public, so callers may bypass the setters; no value is checked or defaulted,
     * so any of them can be null.
     */
    public String imageUrl;
    public String region;
    public String title;
    public String detail;
    public String id;
    public String url;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRegion() {
        return region;
    }

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
