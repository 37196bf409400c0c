/*
 * Collects request parameters in insertion order and turns them into a URL-encoded query or form
 * string. Values are stored as strings and encoded only when encode() is called.
 */
package http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query or form parameters of a request, kept in order.
 */
public class RequestParams {
    /**
     * Insertion order is the order in encode()'s output. Putting a key again replaces its value
     * but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * A null value is kept here and encoded later as an empty value, "key=".
     */
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addParamValue(String key, Object value) {
        // String.valueOf turns Boolean.FALSE into "false" and a null object into the text "null".
        params.put(key, String.valueOf(value));
    }

    /** The parameters URL-encoded as k=v&amp;k2=v2. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Form encoding in UTF-8: a space becomes "+" and "&" becomes "%26", so "a&b c"
                // goes out as "a%26b+c".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
