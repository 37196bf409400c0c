/*
 * Label record pairing an id with a display name; both are public, with plain getters and setters.
 */
package app.adapter;

public class HotLabel {
    public String id;
    public String name;

    public HotLabel() {
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
