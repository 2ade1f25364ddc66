// Stand-in for the vivo union (account) SDK's obfuscated com.vivo.unionsdk.r.d_2: its HTTP data
// request. OooO00o posts the parameters form-encoded to the url on a background thread, parses the
// JSON answer with the parser and tells the callback.
package com.vivo.unionsdk.r;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class d_2 {
    private d_2() {
    }

    public static void OooO00o(final String url, final HashMap params, final b_2 callback, final c_2 parser) {
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                for (Object o : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(app.net.ServerSetting.rewrite(url)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    callback.onDataLoadFailed(new a_2(code, "http status " + code));
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                callback.onDataLoadSucceeded(parser.parseData(new JSONObject(body.toString("UTF-8"))));
            } catch (Exception e) {
                callback.onDataLoadFailed(new a_2(-1, String.valueOf(e.getMessage())));
            }
        }, "vivo-data-request").start();
    }
}
