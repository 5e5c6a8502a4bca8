package com.norlatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlatra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn test -Dtest=AppLauncher` (Surefire's default patterns skip this class). Starts the
 * stand-in server, binds the real LoginService as the host would, launches the manifest's launcher
 * activity and prints the screen it leads to and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Screens.bindLoginService();

        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity first = Screens.launch(cls, launcher);
        print(first);

        Intent next = Screens.waitForStartedActivity(first);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        print(Screens.launch(nextCls, next));
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Screens.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
