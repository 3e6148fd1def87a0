package brinoria.agecalculator;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock while a pushed message is being handled (Navigation's receiver).
 */
public abstract class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "agecalculator:WakeLock");
        // The timeout frees the lock even if release() is never reached.
        wakeLock.acquire(10 * 1000L);
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
