// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams: file parts of a
// multipart/form-data body.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /** The multipart/form-data body of the parts added, read into memory. */
    public HttpEntity getEntity() throws IOException {
        // Files are read whole into memory, and with no parts a closing-boundary body still
        // results; xUtils streams files and returns null when there are no params.
        String boundary = "----xutils" + System.currentTimeMillis();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, File> part : fileParams.entrySet()) {
            body.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
                    + part.getValue().getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(Files.readAllBytes(part.getValue().toPath()));
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }
}
