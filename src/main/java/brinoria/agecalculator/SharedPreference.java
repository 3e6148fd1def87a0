package brinoria.agecalculator;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Short-lived preferences: the state a calculation hands from one screen to the next. Kept in its
 * own file so clearSharedPreference wipes it without touching the settings in SharedPreference1.
 */
public class SharedPreference {

    private static final String PREFS_NAME = "agecalculator_calc";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void removeString(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public void clearSharedPreference(Context context) {
        prefs(context).edit().clear().commit();
    }
}
