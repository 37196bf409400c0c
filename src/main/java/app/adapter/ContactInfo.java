/*
 * Plain holder for one contact's name, phone, remark and address. The fields are public and also
 * exposed through matching getters and setters with no validation, so any unset field reads as
 * null.
 */
package app.adapter;

public class ContactInfo {
    public String name;
    public String phone;
    public String remark;
    public String address;


    public String getAddress() {
        return address;
    }
    public String getRemark() {
        return remark;
    }
    public String getName() {
        return name;
    }
    public String getPhone() {
        return phone;
    }


    public void setAddress(String address) {
        this.address = address;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
