/*
 * Launches the app's launcher activity under Robolectric against a freshly started local
 * ShopServer, then reports what it shows. start() sets the dimi.server property before any
 * activity exists, resolves the launcher class from the package manager's launch intent, and
 * builds it through setup(). It then idles the main looper, walks the decor view with print(),
 * draws the same view into a bitmap and writes it as a PNG. The server is stopped only on the
 * success path, after the file is written.
 */
package com.lanraria.dimi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The start (see README): brings up the stand-in shop server, points the app at it, launches the
 * launcher activity as Android would, prints the texts on screen and saves target/start.png.
 * It is the host's part only and uses the app no further.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        // Set before the activity is built, so the app's first request already goes to this
        // server.
        System.setProperty("dimi.server", server.url());
        System.out.println("stand-in shop server at " + server.url());
        // The launch intent is the one the manifest marks as the main launcher entry; its
        // component names the class to build, so no activity class is hard-coded here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its window is
        // laid out before being read.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Runs work already posted to the main thread, such as answers delivered from network
        // callbacks, before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("on screen (" + type.getSimpleName() + "):");
        print(screen);
        // The bitmap takes the decor view's laid-out size; with NATIVE graphics mode, draw()
        // renders real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Depth-first walk that skips any view not VISIBLE together with its whole subtree; a TextView
     * prints its text, an empty EditText prints its hint in brackets, and an empty plain TextView
     * prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
