package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/** Registration with the app's server (the stand-in) at start, once the receiver has a token. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    /**
     * As a JUnit ClassRule, a single server serves every test in the class instead of one per
     * test.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference1 sp1 = new SharedPreference1();
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /**
     * Polls the condition, idling the main looper each round so posted callbacks run, and fails
     * with "timed out" after 30 seconds.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void startRegistersWithTheServerAndUpdatesOnANewerVersion() throws Exception {
        // The fixed ANDROID_ID is what the server stores under "email", as the check below shows.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        String token = FirebaseInstanceId.getInstance().getToken();
        // Hands the token to the receiver, as the push service would, before the activity starts.
        service.onNewToken(token);
        Robolectric.buildActivity(Navigation.class).setup();
        // Waits for the first registration to record "fcm_update" as 1.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return sp1.getInt(app, "fcm_update") == 1;
            }
        });
        List<Properties> devices = StandInServer.devices();
        // A single device record: the registration was sent once.
        assertEquals(1, devices.size());
        Properties d = devices.get(0);
        assertEquals(token + " device-1 1 1.0", d.getProperty("regId") + " " + d.getProperty("email") + " " + d.getProperty("vcode") + " " + d.getProperty("vname"));
        // The screen's measures reach the server (Robolectric's default screen).
        assertEquals("320.0 320 470 160", d.getProperty("asw") + " " + d.getProperty("w") + " " + d.getProperty("h") + " " + d.getProperty("d"));
        // A successful registration also stores "isvalid" 1 and the version code sent.
        assertEquals(1, sp1.getInt(app, "isvalid"));
        assertEquals(1, sp1.getInt(app, "vcode"));

        // Raising the installed versionCode to 2 makes the next launcher start send an update
        // rather than stay quiet.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Robolectric.buildActivity(Navigation.class).setup();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return sp1.getInt(app, "fcm_update") == 2;
            }
        });
        // Still record 0: the update changed the existing device's vcode rather than adding a
        // second device.
        assertEquals("2", StandInServer.devices().get(0).getProperty("vcode"));
    }
}
