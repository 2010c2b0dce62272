package com.dalrerio.christian.arabicbible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app (run with mvn -q test -Dtest=Launch): the launcher intent
 * starts Splash, the intro video ends, the main screen that Splash starts is shown, its buttons
 * are printed and its picture is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /** Starts the app as the launcher does and returns the main screen it opens. */
    static Activity start() throws Exception {
        // The launcher activity is resolved from the manifest, so the test follows whichever
        // activity is declared there.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        VideoView video = splash.findViewById(R.id.videoView1);
        // The intro is ended by calling Splash's completion listener directly with null, so the
        // listener must not use its MediaPlayer argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs the main-looper tasks posted during setup, so the screen is settled before it is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void launch() throws Exception {
        Activity main = start();
        System.out.println("Main screen: " + main.getClass().getSimpleName());
        printButtons(main.getWindow().getDecorView());
        View root = main.getWindow().getDecorView();
        // The size comes from the decor view after setup; a zero width or height makes
        // createBitmap throw. NATIVE graphics mode lets draw paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    private static void printButtons(View view) {
        // Only the button's own visibility is checked, so a visible button inside a hidden group
        // is still printed.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printButtons(group.getChildAt(i));
            }
        }
    }
}
