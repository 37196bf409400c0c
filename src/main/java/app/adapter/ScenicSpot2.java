/*
 * Serializable scenic-spot record, so instances can be passed through Intent extras or Bundles.
 * CityCategoryAdapter3 shows its picimage and shortname, and sends its id onward when the card is
 * tapped.
 */
package app.adapter;

import java.io.Serializable;

public class ScenicSpot2 implements Serializable {
    private String id;
    private String picimage;         //图片
    /**
     * The count is kept as a string, and its accessors use the camel-case name ScenicCount.
     */
    private String scenic_count;
    private String shortname;

    public String getId() {
        return id;
    }

    public String getPicimage() {
        return picimage;
    }

    public String getShortname() {
        return shortname;
    }

    public String getScenicCount() {
        return scenic_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicimage(String picimage) {
        this.picimage = picimage;
    }

    public void setScenicCount(String scenic_count) {
        this.scenic_count = scenic_count;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }
}
