package dk.cydatix.mbo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import dk.cydatix.mbo.start.StartHost;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.SplashActivity;
import dk.cydatix.mbo.ui.activity.TutorialActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does (CydaTixApp, then SplashActivity) against the stand-in server and writes
 * screenshots of what it shows to target/screens/: the splash, the tutorial of the first start, Home and the
 * drawer. Not a test (its name keeps it out of `mvn test`); run it with `mvn -B test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartApp extends StartHost {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shot(splash, "1-splash");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStarted(splash)).setup().get();

        Intent tutorial = shadowOf(main).getNextStartedActivity();
        if (tutorial != null) {
            TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
            shot(activity, "2-tutorial");
            click(activity.findViewById(R.id.skip));
        }

        awaitText(main, first(main, "breaking"));
        // time for the pictures to arrive
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shot(main, "3-home");

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        shot(main, "4-drawer");
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    private static void shot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: wrote " + new File(dir, name + ".png").getAbsolutePath());
    }
}
