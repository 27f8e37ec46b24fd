/*
 * Downloads a URL with a blocking HTTP GET and returns the whole body as a byte array wrapped in
 * an HttpResponse. call opens the connection and reads the stream to its end. When FetchParams
 * asks for headers, it also copies the response headers through extractHeaders. Malformed URLs and
 * I/O errors are logged and turned into a response rather than thrown, and the stream, buffer and
 * connection are released in the finally block on both paths.
 */
package com.bytedance.sdk.component.image.network;

import com.bytedance.base.common.utils.IoUtils;
import com.bytedance.sdk.component.image.Fetcher;
import com.bytedance.sdk.component.image.request.ImageLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络资源获取
 */
public class HttpImageFetcher implements Fetcher<byte[]> {

    /**
     * Flattens the multi-valued header map by keeping only the first value of each name and
     * skipping names whose value list is null or empty.
     */
    private Map<String, String> extractHeaders(HttpURLConnection connection) {
        Map<String, String> headers = new HashMap<>();
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        List<String> values;
        for (String key : headerFields.keySet()) {
            values = headerFields.get(key);

            if (values == null || values.size() <= 0) {
                continue;
            }

            headers.put(key, values.get(0));
        }

        return headers;
    }

    @Override
    public HttpResponse<byte[]> call(FetchParams params) {
        // code stays 0 and body stays null unless the whole stream is read, so a caller can tell a
        // failed fetch by code 0.
        int code = 0;
        byte[] body = null;
        String message = null;
        Map<String, String> headers = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        ByteArrayOutputStream output = null;
        try {
            connection = (HttpURLConnection) new URL(params.getUrl()).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();

            input = connection.getInputStream();
            message = "success";
            byte[] buffer = new byte[1024];

            output = new ByteArrayOutputStream();
            int read;

            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            // 200 is assigned here rather than read from the connection, and only after the read
            // loop finishes, so any exception above leaves code at 0.
            code = 200;

            body = output.toByteArray();

            if (params.getWithHeaders()) {
                //服务器响应头
                headers = extractHeaders(connection);
            }
        } catch (MalformedURLException e) {
            ImageLogger.logWarn("InternalHttpClient", "MalformedURLException:" + e.getMessage());
            // On failure, message carries the exception text and headers stay null.
            message = e.getMessage();
        } catch (IOException e) {
            ImageLogger.logWarn("InternalHttpClient", "IOException:" + e.getMessage());
            message = e.getMessage();
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new HttpResponse<>(code, body, message, headers);
    }
}
