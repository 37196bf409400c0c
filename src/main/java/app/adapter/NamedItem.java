package app.adapter;

/**
 * Pairs an icon's drawable id with a display name; either may be changed after construction.
 */
public class NamedItem {
    public int iconResId;
    public String name;

    public NamedItem(int iconResId, String name) {
        this.iconResId = iconResId;
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
