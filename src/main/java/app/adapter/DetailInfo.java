/*
 * Mutable record with name, address, description and imageUrl strings, int status and total, and a
 * createdAt Long. All fields are public and mirrored by plain getters and setters that do no
 * checking.
 */
package app.adapter;

public class DetailInfo {
    /**
     * This is a boxed Long, so unlike the int fields it stays null until set. Unboxing it into a
     * long before a value is assigned throws NullPointerException.
     */
    public Long createdAt;
    public int status;
    public int total;
    public String name;
    public String address;
    public String description;
    public String imageUrl;


    public Long getCreatedAt() {
        return createdAt;
    }
    public int getStatus() {
        return status;
    }
    public String getName() {
        return name;
    }
    public String getAddress() {
        return address;
    }
    public String getDescription() {
        return description;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public int getTotal() {
        return total;
    }


    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setTotal(int total) {
        this.total = total;
    }
}
