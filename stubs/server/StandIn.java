/*
 * Stand-in for the servers behind the https addresses that the app calls, which can't be had here:
 *   https://api.example/apps/appfeedback.php                        feedback (Navigation.send_feedback)
 *   https://api.example/privacy_policy.html                         privacy page (Main_policy)
 *   https://www.app-server.example/appgcm/gcmagecal/register.php    push registration (ServerUtilities.gcmpost)
 *   https://www.app-server.example/appgcm/gcmagecal/update.php      push update (ServerUtilities.gcmupdate)
 *   https://s3-us-west-2.amazonaws.com/age-calculator/<name>        daily pictures (Opening_Activity, ThoughtActivity)
 * An HTTPS server on 127.0.0.1:443 with the self-signed certificate stubs/standin.p12 (made with
 * keytool, SAN for those three host names). The app's JVM reaches it through stubs/hosts and that
 * trust store, given as settings in pom.xml; the app's addresses stay as they are.
 *
 * Run from the project folder:  java stubs/server/StandIn.java <data-folder> [pid-to-outlive]
 * It keeps what it is sent in <data-folder>: feedback/NNNNNN.properties, one per feedback, and
 * devices/NNNNNN.properties, one per registered device. It prints "serving on 127.0.0.1:443" once
 * it accepts connections, exits with status 2 when port 443 is taken, and ends with the given
 * process. The tests start it through src/test/java/brinoria/agecalculator/StandInServer.java.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn implements HttpHandler {

    private final File feedback;
    private final File devices;

    StandIn(File data) {
        feedback = new File(data, "feedback");
        devices = new File(data, "devices");
        feedback.mkdirs();
        devices.mkdirs();
    }

    public static void main(String[] args) throws Exception {
        char[] pass = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/standin.p12")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            System.out.println("port 443 is taken: " + e.getMessage());
            System.exit(2);
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new StandIn(new File(args[0])));
        server.start();
        System.out.println("serving on 127.0.0.1:443");
        if (args.length > 1) {
            ProcessHandle parent = ProcessHandle.of(Long.parseLong(args[1])).orElse(null);
            if (parent != null) {
                parent.onExit().join();
            }
            System.exit(0);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String where = host + path;
            System.out.println(ex.getRequestMethod() + " https://" + where);
            boolean post = ex.getRequestMethod().equals("POST");
            if (where.equals("api.example/apps/appfeedback.php") && post) {
                Map<String, String> f = fields(ex);
                Properties p = new Properties();
                for (String k : new String[] {"type", "feedback", "email", "vcode", "model"}) {
                    p.setProperty(k, f.getOrDefault(k, ""));
                }
                save(p, new File(feedback, String.format("%06d.properties", count(feedback) + 1)));
                reply(ex, 200, "text/plain", "Feedback received".getBytes(StandardCharsets.UTF_8));
            } else if (where.equals("www.app-server.example/appgcm/gcmagecal/register.php") && post) {
                Map<String, String> f = fields(ex);
                String regId = f.getOrDefault("regId", "");
                if (!regId.isEmpty()) {
                    File file = device(f.get("email"));
                    Properties p = new Properties();
                    p.putAll(f);
                    save(p, file != null ? file : new File(devices, String.format("%06d.properties", count(devices) + 1)));
                }
                valid(ex, !regId.isEmpty());
            } else if (where.equals("www.app-server.example/appgcm/gcmagecal/update.php") && post) {
                Map<String, String> f = fields(ex);
                File file = device(f.get("email"));
                if (file != null) {
                    Properties p = load(file);
                    p.setProperty("vname", f.getOrDefault("vname", ""));
                    p.setProperty("vcode", f.getOrDefault("vcode", ""));
                    p.setProperty("regId", f.getOrDefault("regid", ""));
                    save(p, file);
                }
                valid(ex, file != null);
            } else if (where.equals("api.example/privacy_policy.html")) {
                reply(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html>\n<html><head><title>Privacy Policy</title></head><body>\n"
                        + "<h1>Privacy Policy</h1>\n"
                        + "<p>Age Calculator keeps the dates and names you enter on your device.</p>\n"
                        + "<p>Feedback you send, with the e-mail address you give, is used only to answer it.</p>\n"
                        + "</body></html>\n").getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("s3-us-west-2.amazonaws.com") && path.matches("/age-calculator/[^/]+")) {
                // Any file name under /age-calculator/ gets a made-up single-colour 96x96 PNG
                // here, whereas Amazon S3 answers a key it does not hold with an error status
                // rather than a picture.
                reply(ex, 200, "image/png", picture(path.substring(path.lastIndexOf('/') + 1)));
            } else {
                reply(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer of register and update: a JSON array of one entry. */
    private static void valid(HttpExchange ex, boolean ok) throws IOException {
        reply(ex, 200, "application/json", ("[{\"isvalid\":" + (ok ? 1 : 0) + "}]").getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 96x96 picture of one colour, taken from the name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The file of the recorded device with this email, or null. */
    private File device(String email) throws IOException {
        for (File f : devices.listFiles()) {
            if (email != null && email.equals(load(f).getProperty("email"))) {
                return f;
            }
        }
        return null;
    }

    private static int count(File dir) {
        return dir.list().length;
    }

    private static Properties load(File f) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }

    private static void save(Properties p, File f) throws IOException {
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, null);
        }
    }

    /** The fields of a form (application/x-www-form-urlencoded) or of a flat JSON object. */
    private static Map<String, String> fields(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        Map<String, String> out = new LinkedHashMap<>();
        if (body.startsWith("{")) {
            Json json = new Json(body);
            json.skip('{');
            if (!json.at('}')) {
                do {
                    String key = json.string();
                    json.skip(':');
                    out.put(key, json.value());
                } while (json.at(','));
                json.skip('}');
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** Reads a flat JSON object: string, number, true/false/null values. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        boolean at(char c) {
            space();
            if (i >= s.length()) {
                throw new IllegalArgumentException("JSON ends early");
            }
            if (s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        void skip(char c) {
            if (!at(c)) {
                throw new IllegalArgumentException("'" + c + "' expected at " + i);
            }
        }

        String value() {
            space();
            if (s.charAt(i) == '"') {
                return string();
            }
            int start = i;
            while (i < s.length() && ",}".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String v = s.substring(start, i).trim();
            return v.equals("null") ? "" : v;
        }

        String string() {
            skip('"');
            StringBuilder b = new StringBuilder();
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else {
                        int k = "bfnrt".indexOf(c);
                        c = k < 0 ? c : "\b\f\n\r\t".charAt(k);
                    }
                }
                b.append(c);
            }
            return b.toString();
        }
    }
}
