package brinoria.agecalculator;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * Runs stubs/server/StandIn.java, the stand-in for the app's https servers, in its own JVM (not in
 * Robolectric's sandbox, where the TLS handshake fails), on 127.0.0.1:443, so it needs root.
 * Use it as {@code @ClassRule public static final StandInServer SERVER = new StandInServer();}
 * (or @Rule, or start()/stop()). Each start begins with an empty data folder; feedback() and
 * devices() read back what the stand-in has recorded since.
 */
public final class StandInServer extends ExternalResource {

    /** Where the stand-in keeps what it is sent, and its log (standin.log). */
    static final File DATA = new File("target/standin");

    private Process process;

    /** Starts the stand-in and returns once it accepts connections. While another run holds port 443, waits up to five minutes. */
    public void start() throws IOException, InterruptedException {
        delete(DATA);
        DATA.mkdirs();
        File log = new File(DATA, "standin.log");
        long deadline = System.currentTimeMillis() + 300000;
        while (true) {
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                    "stubs/server/StandIn.java", DATA.getPath(), "" + ProcessHandle.current().pid())
                    .redirectErrorStream(true).redirectOutput(log).start();
            while (process.isAlive() && !read(log).contains("serving on") && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            if (process.isAlive() && read(log).contains("serving on")) {
                return;
            }
            boolean taken = !process.isAlive() && process.exitValue() == 2;
            stop();
            if (!taken || System.currentTimeMillis() >= deadline) {
                throw new IllegalStateException("The stand-in did not start:\n" + read(log));
            }
            Thread.sleep(1000);
        }
    }

    /** Stops the stand-in; what it recorded stays in DATA. */
    public void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            if (!process.waitFor(10, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor();
            }
            process = null;
        }
    }

    @Override
    protected void before() throws Throwable {
        start();
    }

    @Override
    protected void after() {
        try {
            stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Each feedback received, oldest first: type, feedback, email, vcode, model. */
    static List<Properties> feedback() throws IOException {
        return records("feedback");
    }

    /** Each registered device, in the order first registered: regId, email, vname, vcode, andver, sw, asw, w, h, d. */
    static List<Properties> devices() throws IOException {
        return records("devices");
    }

    private static List<Properties> records(String folder) throws IOException {
        List<Properties> out = new ArrayList<>();
        String[] names = new File(DATA, folder).list();
        Arrays.sort(names);
        for (String name : names) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(new File(new File(DATA, folder), name))) {
                p.load(in);
            }
            out.add(p);
        }
        return out;
    }

    private static String read(File file) throws IOException {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    private static void delete(File file) {
        File[] inside = file.listFiles();
        if (inside != null) {
            for (File f : inside) {
                delete(f);
            }
        }
        file.delete();
    }
}
