/*
 * Sends this install's push registration details to a remote server as JSON and stores the
 * server's validity answer through SharedPreference1. Both methods build a JSONObject, post it
 * with HttpHandler.makeServiceCall, and parse the reply as a JSON array of objects that each carry
 * an integer "isvalid". gcmpost sends device and screen metrics and saves "isvalid", "vcode" and
 * "fcm_update". gcmupdate sends only version and id details and saves "fcm_update". The static
 * result and jArray fields are overwritten by every call, so all callers share them.
 */
package brinoria.agecalculator;

import android.content.Context;
import android.net.ParseException;
import android.os.Build;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerUtilities {
    private static JSONArray jArray;
    private static String result;
    private static StringBuilder sb;
    private static InputStream is;

    static void gcmpost(String senderid, String email, String vname, int vcode, Context context) {
        SharedPreference1 sp1 = new SharedPreference1();

        HttpHandler sh = new HttpHandler();
        JSONObject json = new JSONObject();
        // A JSONException while filling fields is only logged, so the request is still sent with
        // whatever fields were put before the failure.
        try {

            json.put("email", email);
            json.put("regId", senderid);
            json.put("vname", vname);
            // The version code is sent as a string, so 42 becomes "42".
            json.put("vcode", "" + vcode);
            json.put("andver", Build.VERSION.RELEASE);
            json.put("sw", "" + context.getResources().getString(R.string.screen_identification));
            // Screen metrics are read back as strings stored under these keys in
            // SharedPreference1.
            json.put("asw", sp1.getString(context, "smallestWidth"));
            json.put("w", sp1.getString(context, "widthPixels"));
            json.put("h", sp1.getString(context, "heightPixels"));
            json.put("d", sp1.getString(context, "density"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://www.app-server.example/appgcm/gcmagecal/register.php";
        // A null reply is only logged below and nothing is stored.
        result = sh.makeServiceCall(url, json);
        System.out.println("response : " + result);

        try {

            System.out.println("ERROR----" + result);
            if (result == null) {
                System.out.println("ERROR----" + result + "1");
            } else {
                System.out.println("ERROR----" + result + "2");
                // The reply must be JSON array text. An object or malformed text throws
                // JSONException, which is caught and logged with suffix "3".
                jArray = new JSONArray(result);
                System.out.println("result---/" + result);
                // Each entry overwrites the same keys, so the last entry's "isvalid" wins, and an
                // empty array stores nothing.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);

                    int gt_valid = json_data.getInt("isvalid");
                    sp1.putInt(context, "isvalid", gt_valid);
                    // Both keys get the installed version code from Utils, which records that
                    // registration was done for this version.
                    sp1.putInt(context, "vcode", Utils.versioncode_get(context));
                    sp1.putInt(context, "fcm_update", Utils.versioncode_get(context));
                }

            }
        } catch (JSONException e) {
            System.out.println("ERROR----" + result + "3");
        } catch (ParseException e) {
            System.out.println("ERROR----" + result + "4");
        }

    }

    static void gcmupdate(Context cont, String vname, int vcode, String register_id) {
        SharedPreference1 sp1 = new SharedPreference1();
        HttpHandler sh = new HttpHandler();
        JSONObject json = new JSONObject();
        try {

            json.put("vname", vname);
            json.put("vcode", Integer.toString(vcode));
            // The "email" field carries Utils.android_id, not a mail address.
            json.put("email", "" + Utils.android_id(cont));
            json.put("regid", register_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://www.app-server.example/appgcm/gcmagecal/update.php";
        result = sh.makeServiceCall(url, json);
        System.out.println("response : " + result);

        try {

            System.out.println("ERROR----" + result);
            if (result == null) {
                System.out.println("ERROR----" + result + "1");
            } else {
                System.out.println("ERROR----" + result + "2");
                jArray = new JSONArray(result);
                System.out.println("result---/" + result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);

                    // throws if the entry has no "isvalid" field
                    json_data.getInt("isvalid");

                    // This is reached only if the getInt above succeeded for the entry.
                    sp1.putInt(cont, "fcm_update", Utils.versioncode_get(cont));
                }

            }
        } catch (JSONException e) {
            System.out.println("ERROR----" + result + "3");
        } catch (ParseException e) {
            System.out.println("ERROR----" + result + "4");
        }

    }

}
