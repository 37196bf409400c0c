/*
 * Mutable record for a place: a title and address, a latitude/longitude pair as doubles, an int
 * sortOrder and a long timestamp. The fields are public and mirrored by unchecked getters and
 * setters. Numeric fields default to zero, so an unset position reads as 0, 0.
 */
package app.adapter;

public class GeoPlace {
    public int sortOrder;
    public long timestamp;
    public double latitude;
    public double longitude;
    public String title;
    public String address;


    public String getAddress() {
        return address;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public int getSortOrder() {
        return sortOrder;
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public String getTitle() {
        return title;
    }


    public void setAddress(String address) {
        this.address = address;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
