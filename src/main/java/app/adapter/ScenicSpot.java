/*
 * Serializable record for one scenic spot: id, picimage, scenic_count and shortname, all Strings.
 * CityCategoryAdapter shows picimage and shortname and passes id and shortname on tap.
 * scenic_count is reached through getScenicCount and setScenicCount.
 */
package app.adapter;

import java.io.Serializable;

public class ScenicSpot implements Serializable {
    private String id;
    private String picimage;
    private String scenic_count;
    private String shortname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicimage() {
        return picimage;
    }

    public void setPicimage(String picimage) {
        this.picimage = picimage;
    }

    public String getScenicCount() {
        return scenic_count;
    }

    public void setScenicCount(String scenicCount) {
        this.scenic_count = scenicCount;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }
}
