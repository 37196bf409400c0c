/*
 * Serializable data holder for one search result, with private fields and getter and setter pairs;
 * SearchAdapter2 reads only its name and URL.
 */
package app.adapter;

import java.io.Serializable;

public class SearchItem implements Serializable {
    private String id;
    private String name;
    /**
     * Because the class is Serializable, these fields' names and types are part of its serialized
     * form, so renaming or retyping them affects reading previously serialized objects.
     */
    private String grade_name;
    private String picimage;
    private String url;

    public String getGradeName() {
        return grade_name;
    }

    public String getId() {
        return id;
    }

    public String getPicimage() {
        return picimage;
    }

    public String getUrl() {
        return url;
    }

    public void setGradeName(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPicimage(String picimage) {
        this.picimage = picimage;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
