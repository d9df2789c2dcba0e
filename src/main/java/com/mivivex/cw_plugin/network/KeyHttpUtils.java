/*
 * Sends HTTP requests with HttpURLConnection and turns each reply into a KeyHttpResult<String>. A
 * RequestThread is built with a parameter map and a listener. Its run reads the "Method" entry and
 * hands the map to doRequest for POST, doRequestGet for GET or upLoadFile for FILE, then passes
 * the result to the listener unless isCancel is set. The three senders share one pattern: read
 * "url" from the map, add an Authorization header from SharedPreferencesUtils.getToken(), treat
 * status 200 as success with the body read by getResponseDataString, and route any exception to
 * showErrorMsg. Each opened connection is disconnected in finally.
 */
package com.mivivex.cw_plugin.network;

import android.text.TextUtils;
import android.util.MalformedJsonException;

import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpOnResponseListener;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpResult;
import com.mivivex.cw_plugin.network.utils.KeyLogUtils;
import com.mivivex.cw_plugin.network.utils.KeyNetworkUtils;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP请求工具类
 **/
public class KeyHttpUtils {

    /**
     * The network work happens inside run, so the thread must be started with start(). Calling
     * run() directly would perform the request on the caller's thread.
     */
    public static class RequestThread extends Thread {
        private final Map<String, String> params;
        private final KeyHttpOnResponseListener listener;
        /**
         * A zero-length array used only as a monitor. The read of isCancel in run holds it, so any
         * code that sets isCancel has to hold the same lock.
         */
        private final byte[] lock = new byte[0]; // 保护 isCancel 的锁
        private boolean isCancel = false;

        public RequestThread(Map<String, String> params, KeyHttpOnResponseListener onResponseListener) {
            this.params = params;
            this.listener = onResponseListener;
        }

        @Override
        public void run() {
            // 发送请求,返回
            KeyHttpResult<String> result = null;
            // A missing or unrecognised "Method" matches none of the branches. result then stays
            // null, and the listener still receives that null.
            if (TextUtils.equals(params.get("Method"), "POST")) {
                result = doRequest(params);
            } else if (TextUtils.equals(params.get("Method"), "GET")) {
                result = doRequestGet(params);
            } else if (TextUtils.equals(params.get("Method"), "FILE")) {
                result = upLoadFile(params);
            }

            // 这里需要判断是否中途取消请求,如果取消请求就不执行onResponse回调
            synchronized (lock) {
                // The check and the callback sit under one lock. A change to isCancel made under
                // the same lock either lands before the check and suppresses the callback, or
                // waits until onResponse has returned.
                if (!isCancel) {
                    // onResponse runs on this worker thread, not on the Android main thread, so
                    // listener code that touches views must switch threads itself.
                    listener.onResponse(result);
                }
            }
        }
    }

    /**
     * 正式发送请求
     */
    public static KeyHttpResult<String> doRequest(Map<String, String> params) {

        KeyHttpResult<String> keyHttpResult;

        // A null map yields null rather than a KeyHttpResult, so callers must handle null as well
        // as a failed result.
        if (params == null) {
            return null;
        }
        HttpURLConnection conn = null;
        keyHttpResult = new KeyHttpResult<>();
        try {
            // A missing "url" entry makes this constructor throw, and the catch below turns that
            // into an error message.
            URL url = new URL(params.get("url"));
            conn = (HttpURLConnection) url.openConnection();
            // 配置请求方式
            conn.setRequestMethod(params.get("Method"));
            // DEFAULT_TIMEOUT, in milliseconds, bounds both connecting and each read. Exceeding it
            // raises SocketTimeoutException, which showErrorMsg reports as a timeout when the
            // device is connected.
            conn.setReadTimeout(KeyConstants.DEFAULT_TIMEOUT);
            conn.setConnectTimeout(KeyConstants.DEFAULT_TIMEOUT);

            // 配置可输出
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // 设置请求头
            conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("accept", "application/json");
            // The token is read again on every request, so a token stored after login applies to
            // the next request with nothing else rebuilt.
            conn.setRequestProperty("Authorization", SharedPreferencesUtils.getToken());

            // 构造body
            String body = params.get("body");
            // A missing or blank body, such as "   ", is not written; the request still goes out
            // with the method taken from "Method".
            if (null != body && !"".equals(body.trim())) {
                DataOutputStream output = new DataOutputStream(conn.getOutputStream());
                output.write(body.getBytes(StandardCharsets.UTF_8));
                output.flush();
                output.close();
            }

            // 获取结果,判断链接是否成功
            int responseCode = conn.getResponseCode();

            // Only exactly 200 counts as success, so 201 or 204 take the error branch. The code
            // and message are joined with no separator: 404 with "Not Found" gives
            // "errorCode:404Not Found".
            if (HttpURLConnection.HTTP_OK == responseCode) {
                keyHttpResult.isBizSucceed(true);
                keyHttpResult.setData(getResponseDataString(conn.getInputStream()));
            } else {
                keyHttpResult.isBizSucceed(false);
                keyHttpResult.setErrorMsg("errorCode:" + responseCode + conn.getResponseMessage());
            }
        } catch (Exception e) {
            // On an exception only the error message is set; the success flag keeps whatever value
            // the new result started with.
            showErrorMsg(keyHttpResult, e);
        } finally {
            if (conn != null) {
                // Despite the Keep-Alive request header, each connection is released here after
                // its reply, or its failure, has been handled.
                conn.disconnect();
            }
        }
        return keyHttpResult;
    }

    public static KeyHttpResult<String> doRequestGet(Map<String, String> params) {
        KeyHttpResult<String> keyHttpResult;

        if (params == null) {
            return null;
        }
        HttpURLConnection conn = null;
        keyHttpResult = new KeyHttpResult<>();

        try {
            URL url = new URL(params.get("url"));
            // Logs the URL and the entire params map, including any entries besides the URL, under
            // the tag "Constraints".
            KeyLogUtils.d("Constraints", url.toString());
            KeyLogUtils.d("Constraints", params.toString() + " --params-- ");
            conn = (HttpURLConnection) url.openConnection();
            // 配置请求方式
            conn.setRequestMethod("GET");
            conn.setReadTimeout(KeyConstants.DEFAULT_TIMEOUT);
            conn.setConnectTimeout(KeyConstants.DEFAULT_TIMEOUT);
            // GET sends only the Authorization header, without doRequest's content headers, and
            // writes no body even if the map has a "body" entry.
            conn.setRequestProperty("Authorization", SharedPreferencesUtils.getToken());

            // 获取结果,判断链接是否成功
            int responseCode = conn.getResponseCode();
            // Uses the same 200-only rule and error message format as doRequest.
            if (HttpURLConnection.HTTP_OK == responseCode) {
                keyHttpResult.isBizSucceed(true);
                keyHttpResult.setData(getResponseDataString(conn.getInputStream()));
            } else {
                keyHttpResult.isBizSucceed(false);
                keyHttpResult.setErrorMsg("errorCode:" + responseCode + conn.getResponseMessage());
            }
        } catch (Exception e) {
            showErrorMsg(keyHttpResult, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return keyHttpResult;
    }

    /**
     * 上传文件
     */
    public static KeyHttpResult<String> upLoadFile(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        HttpURLConnection conn = null;
        KeyHttpResult<String> keyHttpResult = new KeyHttpResult<>();

        // Removing the four dashes leaves 32 hex characters. The header, the opening line and the
        // closing line all read this one value, kept per upload.
        String boundary = UUID.randomUUID().toString().replace("-", "");

        try {
            // The sent filename is the fixed prefix, an int from 0 to 999999, and ".jpg", whatever
            // the real file type. For example, photo.png is sent under a .jpg name but with
            // Content-Type image/png.
            String fileName = "kdwl" + (int) (Math.random() * 1000000) + ".jpg";
            StringBuilder sb = new StringBuilder();
            sb.append("--");
            sb.append(boundary);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=file; filename=");
            sb.append(fileName);
            sb.append("\r\n");
            sb.append("Content-Type:");
            // A missing "imgPath" entry makes the File constructor throw a NullPointerException,
            // which the catch below reports.
            File file = new File(params.get("imgPath"));
            String name = file.getName();
            String mime = "";
            // The suffix checks are case-sensitive, so "A.JPG" matches none of them and falls back
            // to application/octet-stream.
            if (name.endsWith(".png"))
                mime = "image/png";
            if (name.endsWith(".jpg"))
                mime = "image/jpg";
            if (name.endsWith(".gif"))
                mime = "image/gif";
            if (name.endsWith(".bmp"))
                mime = "image/bmp";

            if (mime.equals("")) mime = "application/octet-stream";
            sb.append(mime);
            sb.append("\r\n\r\n");
            // All parts are ASCII, so the byte count equals the character count. With a six-digit
            // number and image/png, this header is 130 bytes.
            byte[] before = sb.toString().getBytes(StandardCharsets.UTF_8);

            // 分界线
            byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);

            URL url = new URL(params.get("url"));
            conn = (HttpURLConnection) url.openConnection();

            // 超时与读写配置
            conn.setReadTimeout(KeyConstants.DEFAULT_TIMEOUT);
            conn.setConnectTimeout(KeyConstants.DEFAULT_TIMEOUT);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // 设置post请求
            conn.setRequestMethod("POST");

            // 设置请求头
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The closing boundary is always 40 bytes: 4 + 32 + 4. A 5000-byte file with the
            // 130-byte header therefore declares 5000 + 130 + 40 = 5170. A missing file reports
            // length 0 here, and the FileInputStream opened below then throws.
            conn.setRequestProperty("Content-Length", String.valueOf(file.length() + before.length + end.length));
            conn.setRequestProperty("Authorization", SharedPreferencesUtils.getToken());

            // 输出流
            // The order is fixed: header part, raw file bytes, closing boundary. The streams are
            // closed when this block ends, also on an error, and before getResponseCode, so the
            // body is complete when the response is read.
            try (OutputStream ops = conn.getOutputStream(); InputStream fis = new FileInputStream(file)) {
                byte[] buf = new byte[1024];
                int len;

                ops.write(before); // 先写入头部

                while ((len = fis.read(buf)) != -1) {
                    ops.write(buf, 0, len);
                }

                ops.write(end);// 再写入结尾分界线
            }

            // getResponseCode is called again in the else branch; the connection returns the same
            // code both times.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                keyHttpResult.isBizSucceed(true);
                keyHttpResult.setData(getResponseDataString(conn.getInputStream()));
            } else {
                keyHttpResult.isBizSucceed(false);
                keyHttpResult.setErrorMsg("errorCode:" + conn.getResponseCode() + conn.getResponseMessage());
            }

        } catch (Exception e) {
            showErrorMsg(keyHttpResult, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return keyHttpResult;
    }

    /**
     * 将请求体的inputStream 流转成string
     */
    private static String getResponseDataString(InputStream is) throws IOException {
        // Decodes with the platform default charset, which is UTF-8 on Android. readLine drops
        // line terminators, so a multi-line body comes back joined into one line. A read error is
        // thrown on, so the request reports it instead of a truncated body.
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line;
        StringBuilder response = new StringBuilder();
        try {
            while ((line = br.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing br also closes the wrapped reader and stream. Each later close has its own
            // catch, so a failure in one close does not skip the rest or hide the read result.
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response.toString();
    }

    /**
     * 处理异常：格式化异常信息并写入 result
     * <p>
     * msg--异常信息结果
     */
    private static void showErrorMsg(KeyHttpResult<String> result, Exception e) {
        String msg;
        // Connectivity is checked first, so any exception raised while
        // KeyNetworkUtils.isConnected() is false, a timeout included, gets the offline message.
        if (!KeyNetworkUtils.isConnected()) {
            msg = "手机网络环境差";
        } else if (e instanceof SocketTimeoutException) {
            msg = "网络请求超时,请稍后重试";
        } else if (e instanceof MalformedJsonException) {
            msg = "数据解析失败";
        } else {
            // The exception message is appended directly, so a null message appears as the text
            // null.
            msg = "请求失败,请稍后重试" + e.getMessage();
        }
        // Only the error message is written; the success flag is left as it was.
        result.setErrorMsg(msg);
    }
}
