/*
 * Runs the app from its launch screen to the first screen that screen opens, then saves a picture
 * of it. ActiLaunch starts, and the intent it fires is started in turn by its class name. The
 * second activity's decor view is drawn into an ARGB_8888 bitmap and written as a PNG file.
 */
package com.jalvovel.blackeyevideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;

/** The app's start under its host: README's start command runs it alone (surefire leaves it out). */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        ActiLaunch launch = start(ActiLaunch.class);
        System.out.println("shown: ActiLaunch, version " + launch.versionText.getText());
        Activity shown = launch;
        Intent next = nextStarted(shown);
        shown = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        await(() -> true);
        System.out.println("shown: " + shown.getClass().getSimpleName());
        View window = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // FileOutputStream does not create folders, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
