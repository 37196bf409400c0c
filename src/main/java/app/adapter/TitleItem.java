/*
 * Holds one title string, which TitleAdapter writes into the row when binding.
 */
package app.adapter;

public class TitleItem {
    public String title;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
