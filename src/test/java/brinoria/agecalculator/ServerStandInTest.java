/*
 * Posts a device registration through the app's HttpHandler.makeServiceCall to the register
 * address, then checks the JSON reply and the device record read back through StandInServer.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Properties;

/** The app's own HTTPS code reaches the server stand-in at the address it names, unchanged. */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {

    /**
     * As a class rule the server starts once before the test and stops after it; each start
     * empties its data folder, so exactly one device is expected.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void httpHandlerRegistersADeviceWithTheStandIn() throws Exception {
        JSONObject json = new JSONObject();
        json.put("email", "device-1");
        json.put("regId", "token-1");
        json.put("vname", "1.0");
        json.put("vcode", "7");

        String reply = new HttpHandler().makeServiceCall("https://www.app-server.example/appgcm/gcmagecal/register.php", json);

        // isvalid is 1 only when the posted regId is non-empty.
        assertEquals(1, new JSONArray(reply).getJSONObject(0).getInt("isvalid"));
        List<Properties> devices = StandInServer.devices();
        assertEquals(1, devices.size());
        assertEquals("token-1", devices.get(0).getProperty("regId"));
        assertEquals("device-1", devices.get(0).getProperty("email"));
        assertEquals("7", devices.get(0).getProperty("vcode"));
    }
}
