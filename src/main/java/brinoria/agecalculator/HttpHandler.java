/*
 * Sends a JSON object as the body of a POST and returns the reply body as a UTF-8 string, or null
 * when anything fails. makeServiceCall encodes the body first so its byte count can fix the
 * streaming length, then writes it, checks the status and reads the reply in 4096-byte chunks. The
 * finally block disconnects on every path once a connection exists.
 */
package brinoria.agecalculator;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON object to the app server and hands back the reply body (ServerUtilities parses it
 * as a JSON array). Any failure, including a non-2xx status, gives null.
 */
public class HttpHandler {

    private static final String TAG = "HttpHandler";

    public String makeServiceCall(String reqUrl, JSONObject json) {
        HttpURLConnection conn = null;
        try {
            byte[] body = json.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // The Content-Length is fixed to body.length, so exactly that many bytes must be
            // written, and the body is streamed without being buffered again.
            conn.setFixedLengthStreamingMode(body.length);

            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            int code = conn.getResponseCode();
            // Statuses outside 200–299 return null without reading the error stream.
            if (code < 200 || code >= 300) {
                Log.e(TAG, "HTTP " + code + " from " + reqUrl);
                return null;
            }

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                reply.write(buf, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "Request to " + reqUrl + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
