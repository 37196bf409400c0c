/*
 * Mutable wrapper around one public string, which can be read directly or through the getter and
 * setter.
 */
package app.adapter;

public class StringHolder {
    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
