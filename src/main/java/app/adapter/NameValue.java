/*
 * Mutable pair of a name string and a value string, with public fields and plain accessors.
 */
package app.adapter;

public class NameValue {

    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
