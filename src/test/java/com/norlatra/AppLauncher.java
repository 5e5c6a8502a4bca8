package com.norlatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlatra.Activities.NavigationDrawerBasicsActivity;
import com.norlatra.Services.LoginService;
import com.norlatra.stubserver.StubServer;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn test -Dtest=AppLauncher` (Surefire's default patterns skip this class). Starts the
 * stand-in server, binds the real LoginService as the host would, launches the manifest's launcher
 * activity and prints the screen it leads to and its visible texts. With
 * `-Daccount=EMAIL:PASSWORD` it first signs that user of the server's data file in, as the
 * add-account screen does, so the start finds an account stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer.start();
        LoginService loginService = Screens.bindLoginService();
        String account = System.getProperty("account");
        if (account != null) {
            int colon = account.indexOf(':');
            Screens.signIn(loginService, account.substring(0, colon), account.substring(colon + 1));
        }

        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity first = Screens.launch(cls, launcher);
        print(first);

        Intent next = Screens.waitForStartedActivity(first);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Screens.launch(nextCls, next);
        print(screen);
        if (screen instanceof NavigationDrawerBasicsActivity) {
            NavigationDrawerBasicsActivity main = (NavigationDrawerBasicsActivity) screen;
            main.openNavigationDrawer();
            RecyclerView sideMenu = main.findViewById(R.id.RecyclerViewSideMenu);
            Screens.waitUntil(() -> main.isDrawerOpen() && sideMenu.getChildCount() > 1);
            System.out.println("Drawer opened:");
            for (String text : Screens.visibleTexts(sideMenu)) {
                System.out.println("  " + text);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Screens.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
