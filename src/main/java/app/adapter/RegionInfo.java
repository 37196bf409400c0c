/*
 * Mutable region record: city, code, area, type and remark strings plus an integer count, each
 * with a plain getter and setter. Nothing is validated, so the strings stay null and count stays
 * zero until set.
 */
package app.adapter;

public class RegionInfo {
    public String city;
    public String code;
    public String area;
    public String type;
    /**
     * count is an int, unlike the string-typed count in ScenicSpot2.
     */
    public int count;
    public String remark;

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
