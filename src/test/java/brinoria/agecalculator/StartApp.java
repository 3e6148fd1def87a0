package brinoria.agecalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the start command (README): starts the launcher activity that the manifest
 * names, as a phone's launcher does, prints what its first screen shows and draws it to a PNG.
 * The server stand-in runs meanwhile, for the https addresses the app calls.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        Ui.frames(screen, 10);
        System.out.println("=== " + launcher.getSimpleName() + " shows:\n" + Ui.texts(screen));
        System.out.println("=== screenshot: " + Ui.screenshot(screen, "start"));
    }
}
