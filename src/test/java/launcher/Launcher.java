/*
 * Runs the whole app against a local GameServerStub for manual inspection rather than to assert
 * anything. The server's actual port is handed to the app through the system property named by
 * ServerUrls.LOCAL_SERVER_PORT, set before the activity is built. The activity class is resolved
 * from the package's launch intent, not named in the code. A fixed number of main-looper steps
 * drives the app, and then every root window's visible texts are dumped and the activity's decor
 * view is rendered to a PNG. The try/finally stops the server even when launching or drawing
 * throws.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import config.ServerUrls;
import server.GameServerStub;

/**
 * The README's start command (mvn -q test -Dtest=Launcher): the app in its host, Robolectric.
 * Starts the stand-in of the game's server on loopback and points the app at it, launches the
 * manifest's launcher activity, runs the main loop for 20 s of app time, then prints the texts
 * the screen shows and writes it to target/screen.png. Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowReceiverContext.class, ShadowThreadSleep.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        GameServerStub server = GameServerStub.start(0);
        System.setProperty(ServerUrls.LOCAL_SERVER_PORT, String.valueOf(server.getPort()));
        try {
            Context context = RuntimeEnvironment.getApplication();
            // If the manifest declares no launcher activity this intent is null, and the next
            // statement fails on getComponent.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // asSubclass fails fast if the launcher class is not an Activity; setup() takes it
            // through create, start and resume so it is laid out and visible.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // 200 steps of 100 ms give 20 s of app time. The real 15 ms sleep each step lets
            // background threads run, about 3 s of real time in all.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(15);
            }
            // Covers every root window, so dialogs and popups shown over the activity are printed
            // under their own header too.
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View root = WindowManagerGlobal.getInstance().getRootView(name);
                System.out.println("== " + name);
                printTexts(root);
            }
            View decor = activity.getWindow().getDecorView();
            // Uses the decor view's laid-out size. A zero width or height here would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    // Depth-first and pre-order, so texts print in view-tree order. A view that is not shown hides
    // its whole subtree, so the walk stops there. Buttons and edit fields are TextViews and print
    // too, and empty texts are skipped.
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
