/*
 * Walks the app screen by screen against the backend that AppTestBase starts. It launches
 * SplashActivity, then draws the current activity to a PNG, prints its visible texts, and polls
 * for up to 5 s for it to start another activity. That Intent becomes the next screen. The walk
 * ends at the first screen that starts nothing within the window.
 */
package com.dalnoria.seba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnoria.seba.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, run by the README's start command (not part of the test suite): with the backend
 * replacement up, it launches SplashActivity, follows it to the screens it opens, and for each screen saves
 * target/screens/N-Name.png and prints its visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = launch(SplashActivity.class);
        // Screens are numbered from 1 in the order visited, so the first file is
        // 1-SplashActivity.png and the files sort in walk order.
        for (int n = 1; activity != null; n++) {
            // With a condition that already holds, waitFor only idles the paused main looper once,
            // so queued work such as layout runs before drawing.
            waitFor(() -> true);
            show(activity, new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"));
            Intent next = null;
            long end = System.currentTimeMillis() + 5_000;
            while (next == null && System.currentTimeMillis() < end) {
                waitFor(() -> true);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The class is loaded through the test's own class loader, the one Robolectric runs
            // this code in. The Intent is passed on so the new screen receives its extras.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName(), true, getClass().getClassLoader()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    private static void show(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Takes the decor view's laid-out size under the 360x640dp qualifier; createBitmap rejects
        // a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped with all its children. A TextView with empty text
        // and no hint prints nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) System.out.println("  " + text);
            else if (hint != null) System.out.println("  [" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
