/*
 * Mutable record for one membership price option, with public fields and plain accessors.
 * PayItemAdapter reads title, price, days and selected when it binds a card.
 */
package app.adapter;

/**
 * 会员价格列表
 */
public class PaymentPlan {
    public String title;
    public String description;
    public String subtitle;
    /**
     * days divides price to give the per-day figure, so it must be non-zero for any plan whose
     * title is not one of the two lifetime titles.
     */
    public int days;
    public int price;
    public int sortOrder;
    /**
     * selected is only read at bind time to choose the highlighted background, so changing it has
     * no visible effect until the card is rebound.
     */
    public boolean selected;
    public boolean recommended;


    public PaymentPlan() {
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getDays() {
        return days;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
