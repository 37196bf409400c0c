/*
 * Holds one nearby scenic spot as plain strings filled through setters. Only the name, link and
 * thumbnail can be read back, the thumbnail through getImageUrl.
 */
package app.adapter;

/**
 * A scenic spot near a region, as NearbyFragment parses it; its image is the picThumb.
 */
public class NearbyItem {
    private String id;
    private String name;
    private String url;
    private String picThumb;
    private String distance;
    private String distanceDesc;
    private String scenicGradeName;

    /**
     * Returns whatever setPicThumb stored, and null until it is set.
     */
    public String getImageUrl() {
        return picThumb;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPicThumb(String picThumb) {
        this.picThumb = picThumb;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistanceDesc(String distanceDesc) {
        this.distanceDesc = distanceDesc;
    }

    public void setScenicGradeName(String scenicGradeName) {
        this.scenicGradeName = scenicGradeName;
    }
}
