package brinoria.agecalculator;

import android.content.Context;

/**
 * Short-lived preferences: the state a calculation hands from one screen to the next. Kept in its
 * own file so clearSharedPreference wipes it without touching the settings in SharedPreference1.
 */
public class SharedPreference extends SharedPreference1 {

    public SharedPreference() {
        super("agecalculator_calc");
    }

    public void removeString(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public void clearSharedPreference(Context context) {
        prefs(context).edit().clear().commit();
    }
}
