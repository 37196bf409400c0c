package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ls2021.jiejing3d.util.network.http.HttpException;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.util.Base64Codec;
import app.util.PrefsStore;
import http.RequestParams;

/** ApiClient's own calls against a server on loopback (backend.example resolves to it). */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private final List<String> seen = new ArrayList<>();
    /**
     * Read by the handler at reply time, so a test sets it before making its call.
     */
    private int status = 200;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A fixed port: if another process holds 8092, setUp fails.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8092), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The body is drained before replying, so the client's write completes and the
                // recorded body is whole.
                in.transferTo(body);
            }
            // An absent header appears as the text "null" in the record.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " | " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " | " + exchange.getRequestHeaders().getFirst("token")
                    + " | " + body.toString("UTF-8"));
            // The same JSON is sent for every request and every status.
            byte[] reply = "{\"code\":\"200\"}".getBytes(StandardCharsets.UTF_8);
            // Sends the exact length, so the client reads precisely these bytes.
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopping without delay frees the port for the next test's setUp.
        server.stop(0);
    }

    @Test
    public void requestsCarryParamsJsonAndTheToken() throws Exception {
        // The stored "tokenid" is what ApiClient sends in the token header, as the first record
        // shows.
        new PrefsStore(context).putString("tokenid", "tok-1");
        ApiClient api = new ApiClient(context);

        assertEquals("{\"code\":\"200\"}", api.loginWithPassword("13800138000", "pw"));
        String post = seen.get(0);
        assertTrue(post, post.startsWith("POST /user/userPhoneLogin | application/json | tok-1 | "));
        // The JSON body is the text after the last "| " in the record.
        JSONObject body = new JSONObject(post.substring(post.lastIndexOf("| ") + 2));
        assertEquals("13800138000", body.getString("userPhone"));
        assertEquals("pw", body.getString("passWord"));

        RequestParams params = new RequestParams();
        params.addParam("keyword", "西湖 a&b");
        params.addParamValue("adult", Boolean.FALSE);
        // Called with no header argument, so both Content-Type and token are recorded as "null".
        HttpUtil.requestGet(context, "http://localhost:8092/q?", null, params);
        // Each UTF-8 byte of the Chinese text is percent-encoded, the space becomes "+", "&"
        // becomes "%26", and Boolean.FALSE travels as "false".
        assertTrue(seen.get(1), seen.get(1).startsWith("GET /q?keyword=%E8%A5%BF%E6%B9%96+a%26b&adult=false | null | null"));
    }

    @Test
    public void sendSmsWrapsItsJsonInAes() throws Exception {
        new ApiClient(context).sendSms("13800138000", 2);
        // The record's second space-separated field is the request URI.
        String uri = seen.get(0).split(" ")[1];
        assertTrue(uri, uri.startsWith("/user/sendSms?data="));
        // Reverses the layers the client applied: URL decoding, then Base64, then AES/ECB/PKCS5
        // decryption with the test's key, giving the JSON.
        String data = URLDecoder.decode(uri.substring(uri.indexOf('=') + 1), "UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(StandardCharsets.UTF_8), "AES"));
        JSONObject json = new JSONObject(new String(cipher.doFinal(Base64Codec.decode(data)), StandardCharsets.UTF_8));
        assertEquals("13800138000", json.getString("userPhone"));
        assertEquals("2", json.getString("msgNo"));
    }

    @Test
    public void careRequestRemarksTravelEncoded() throws Exception {
        // Both the non-ASCII text and the "&" in the remark must survive as one query value.
        new ApiClient(context).addCareUser("家人 A&B", "13800138000");
        assertTrue(seen.get(0), seen.get(0).startsWith("GET /dw/addCareUser?remarks=%E5%AE%B6%E4%BA%BA+A%26B&userPhone=13800138000 |"));
    }

    @Test
    public void placeSuggestionQueryTravelsEncoded() throws Exception {
        // Backlog 1 is enough, since exactly one connection is expected.
        try (ServerSocket map = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket client = map.accept()) {
                    // Only the request line is kept; that is all the assertion checks.
                    seen.add(new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine());
                    // An empty 200 reply lets the client call finish.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            // Made inside the try, so the socket stays open until this call has been answered.
            new ApiClient(context).suggestPlace("Tour Eiffel & Co");
        }
        assertTrue(seen.get(0), seen.get(0).startsWith("GET /place_abroad/v1/suggestion?query=Tour+Eiffel+%26+Co&region="));
    }

    @Test
    public void aFailingStatusThrowsHttpException() {
        // The handler still sends its JSON, but with a 500 status, which the client must turn into
        // HttpException.
        status = 500;
        try {
            new ApiClient(context).getUserData();
            // Reached only if no exception was thrown.
            fail();
        } catch (HttpException e) {
            assertEquals(500, e.getCode());
        }
    }
}
