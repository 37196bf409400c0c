/*
 * Sends one blocking HTTP request per call over HttpURLConnection and returns the whole reply body
 * decoded as UTF-8. Each public method only works out the method, URL and optional body, then
 * hands them to execute. execute opens the connection, adds the stored token header for
 * ApiClient.BASE_URL, writes any body, checks the status and reads the reply. Calls share no state
 * except the token read from preferences each time. Because every call blocks until the reply is
 * read, callers run it off the main thread.
 */
package api;

import android.content.Context;

import com.ls2021.jiejing3d.ZZApplication;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.util.CommonUtils;
import app.util.PrefsStore;
import http.RequestParams;

/**
 * Blocking HTTP for ApiClient: the reply body as a String, HttpException on a non-2xx status or an
 * I/O failure. Calls to ApiClient.BASE_URL carry the logged-in user's token.
 */
public class HttpUtil {

    public static String requestGet(Context context, String url, Map<String, String> headers,
                                    RequestParams params) throws HttpException {
        // The encoded parameters are appended straight onto the URL, with nothing put between
        // them. With null params the URL is used unchanged.
        if (params != null) {
            url = url + params.encode();
        }
        return execute("GET", url, null, null);
    }

    public static String requestGetUrl(String url) throws HttpException {
        return execute("GET", url, null, null);
    }

    public static String requestPost(Context context, String url, HttpEntity entity, String contentType)
            throws HttpException {
        try {
            // The entity is buffered whole in memory so execute can write it as one byte array. An
            // IOException while writing it becomes an HttpException carrying the URL.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            entity.writeTo(body);
            return execute("POST", url, contentType, body.toByteArray());
        } catch (IOException e) {
            throw new HttpException(url, e);
        }
    }

    public static String requestWithParams(Context context, String url, RequestParams params)
            throws HttpException {
        // Parameters travel in the body as a UTF-8 form, not in the URL as requestGet does.
        return execute("POST", url, "application/x-www-form-urlencoded",
                params.encode().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String execute(String method, String url, String contentType, byte[] body)
            throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // Allows 15 s to connect and 30 s per read. A timeout surfaces as an IOException and
            // so as an HttpException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Only requests to the app's own API get the token header. When no token is stored,
            // the empty default is sent as the header value.
            if (url.startsWith(ApiClient.BASE_URL)) {
                String token = new PrefsStore(ZZApplication.getInstance()).getString("tokenid", "");
                conn.setRequestProperty(CommonUtils.TOKEN, token);
            }
            // doOutput must be set before getOutputStream. The stream is closed before the status
            // is read, so the body has been fully written first.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            // Any status outside 200–299 throws with the code. For example, a GET that gets 404
            // fails with the message "GET <url> -> 404".
            if (code < 200 || code > 299) {
                throw new HttpException(code, method + " " + url + " -> " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                // Reads in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new HttpException(method + " " + url, e);
        } finally {
            if (conn != null) {
                // Runs on every path, success or failure, so the connection is always
                // disconnected.
                conn.disconnect();
            }
        }
    }
}
