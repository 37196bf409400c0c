/*
 * Builds the follow-up GET from a response's first Location header and copies the first Set-Cookie
 * value into its Cookie header.
 */
package app.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class RedirectHandler implements RedirectStrategy {
    @Override
    public HttpRequestBase buildRedirectRequest(HttpResponse response) {
        // Without a Location header there is nothing to follow, so the result is null.
        if (!response.containsHeader("Location"))
            return null;
        String url = response.getFirstHeader("Location").getValue();
        HttpGet httpGet = new HttpGet(url);
        if (response.containsHeader("Set-Cookie")) {
            String cookieString = response.getFirstHeader("Set-Cookie").getValue();
            httpGet.addHeader("Cookie", cookieString);
        }
        return httpGet;
    }
}
