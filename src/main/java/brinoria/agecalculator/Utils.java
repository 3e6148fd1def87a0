package brinoria.agecalculator;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Small static helpers shared by the screens: network check, padding, device and version info,
 * toasts and the one loading dialog (mProgress) that WebView pages show and dismiss.
 */
public class Utils {

    // The dialog last made by mProgress(...); callers dismiss it with Utils.mProgress.dismiss().
    public static Dialog mProgress;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // "5" -> "05"; longer strings are returned unchanged.
    public static String pad(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

    public static String android_id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int versioncode_get(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String versionname_get(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void toast_normal(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * Makes (but does not show) a loading dialog and keeps it in the mProgress field. A dialog
     * left over from an earlier call is dismissed first, so only one can be on screen.
     */
    public static Dialog mProgress(Context context, String message, boolean cancelable) {
        if (mProgress != null && mProgress.isShowing()) {
            try {
                mProgress.dismiss();
            } catch (Exception e) {
            }
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        mProgress = dialog;
        return dialog;
    }
}
