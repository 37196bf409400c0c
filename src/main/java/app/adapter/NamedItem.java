package app.adapter;

/**
 * Plain holder pairing an int type with a display name; either may be changed after construction.
 */
public class NamedItem {
    public int type;
    public String name;

    public NamedItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
