/*
 * Wraps one named SharedPreferences file, agecalculator_settings unless the package-private
 * constructor passes another name. Each put commits before returning, and each get gives an empty
 * string, 0 or false when the key is missing.
 */
package brinoria.agecalculator;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lasting preferences: settings, themes, permission answers and the daily state. A separate file
 * from SharedPreference, so clearing a calculation never resets them.
 */
public class SharedPreference1 {

    private final String name;

    public SharedPreference1() {
        this("agecalculator_settings");
    }

    SharedPreference1(String name) {
        this.name = name;
    }

    /**
     * The file is looked up on every call instead of kept, so any Context can be passed.
     */
    SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public int getInt(Context context, String key) {
        // A missing key and a stored 0 read the same.
        return prefs(context).getInt(key, 0);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
