/*
 * Walks the app screen by screen as a device would, starting from the package's launch intent.
 * Each activity goes through Robolectric's full lifecycle, and the main looper then idles for
 * three seconds. Its window is then saved as a PNG with the visible texts in a .txt file, and
 * TestAccounts.nextScreen supplies the intent it started. The walk stops when no intent follows or
 * after MAX_SCREENS screens.
 */
package com.tormevan.wedge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevan.wedge.network.TestAccounts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start in its host, Robolectric (not a test; the build's test run leaves it out):
 * launches the manifest's Application and launcher activity, lets each screen navigate on, and
 * writes a screenshot and the visible texts of every screen it reaches to target/start/.
 * Run: mvn -B test -Dtest=AppStart [-Dwedge.server.url=...] [-Dwedge.devices=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowRetrofitPlatform.class, ShadowBillingClientBuilder.class})
public class AppStart {

    // Bounds the walk even if screens keep navigating, for example in a cycle.
    private static final int MAX_SCREENS = 5;

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        // An existing directory is reused, and files with the same screen name are overwritten.
        out.mkdirs();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // With no launcher activity this is null, and the loop does not run.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            // asSubclass throws ClassCastException if the target class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advances the clock three seconds and runs the tasks due in that time, such as
            // delayed posts and responses posted to the main thread.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // The file base is "%02d-" plus the activity's simple name, so screen 3 gives "03-"
            // followed by that name.
            write(activity, new File(out, String.format("%02d-%s", screen, type.getSimpleName())));
            // Null ends the walk.
            intent = TestAccounts.nextScreen(activity);
        }
    }

    private static void write(Activity activity, File base) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Before layout a view reports 0 width or height, which createBitmap rejects, so each side
        // is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Drawing produces real pixels because the class runs in GraphicsMode NATIVE.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(base.getPath() + ".txt", "UTF-8")) {
            writeTexts(root, texts);
        }
        System.out.println("screen: " + base.getName());
    }

    // Walks the tree depth-first, parents before children. isShown is false if this view or an
    // ancestor is not visible, so a hidden subtree is skipped entirely. Empty TextViews, including
    // EditTexts and Buttons, print nothing.
    private static void writeTexts(View view, PrintWriter texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
