/*
 * Serializable record for a scenic category holding grade_name, id, name, picimage and url
 * strings, so it can travel as a single Intent or Bundle extra. getGradeName and setGradeName map
 * to the snake_case field grade_name.
 */
package app.adapter;

import java.io.Serializable;

public class ScenicCategory implements Serializable {
    private String grade_name;
    private String id ;
    private String name;             //名称
    private String picimage;
    private String url;

    public String getGradeName() {
        return grade_name;
    }

    public String getId() {
        return id;
    }

    public String getPicimage() { return picimage; }

    public String getUrl() {
        return url;
    }


    public void setGradeName(String gradeName) {
        this.grade_name = gradeName;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getName() { return this.name;}
    public void setPicimage(String picimage) {
        this.picimage = picimage;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
