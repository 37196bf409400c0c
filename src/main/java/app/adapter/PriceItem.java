/*
 * Mutable price option record holding a value, a title, a price and a day count as public fields
 * with plain accessors; nothing here derives or checks any of them.
 */
package app.adapter;

public class PriceItem {
    public int value;
    public String title;
    public int price;
    public int days;

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    public int getDays() {
        return days;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
