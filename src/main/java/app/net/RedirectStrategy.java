/*
 * Turns a response into the next request to follow, if any.
 */
package app.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public interface RedirectStrategy {
    public HttpRequestBase buildRedirectRequest(HttpResponse response);
}
