/*
 * Launches the tabbed main screen through MainTabTest.launch, with a Backend rule serving its
 * data, and waits until the screen shows the content of the first push record. It then prints the
 * simple name of the current tab activity and every visible non-empty text. Last, it draws the
 * window into target/start.png. The TabHost shadows let the real tab activities run, and the
 * native graphics mode gives the drawn bitmap real pixels.
 */
package com.wdcnys;

import static com.wdcnys.Screens.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentetor.activity.MainTabTest;
import com.zentetor.activity.OrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the launcher with the Application under Robolectric, against the
 * backend stand-in, prints the texts of the first screen and writes it to target/start.png.
 * Not a test: `mvn -B test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.TabActivities.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        OrderActivity order = MainTabTest.launch();
        View screen = order.getWindow().getDecorView();
        // The first push record's content is the notice the screen must show before it counts as
        // loaded.
        String notice = (String) backend.records("push").get(0).get("content");
        // waitFor gives up without failing after its retries, so the printing and drawing still
        // run if the notice never appears.
        waitFor(() -> MainTabTest.shows(screen, notice));
        System.out.println("== " + order.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
        print(screen);
        // The bitmap takes the decor view's size, so the view must already be laid out; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== target/start.png " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static void print(View view) {
        // Walks the tree depth first and prints shown TextViews and their subclasses, skipping
        // empty ones.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
