/*
 * Launches the app under Robolectric. It builds MainActivity and runs the main looper for two
 * seconds so background replies are handled. Then it prints the visible text of each fragment's
 * view tree and draws the decor view into a PNG.
 */
package com.quavafen.stepaward;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavafen.stepaward.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app under Robolectric: prints what each page shows and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h600dp")
public class Launcher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uses MainActivityTest's looper helper so that posted network callbacks actually run.
        MainActivityTest.idle(2000);
        // Fragments without a view, such as the permission fragment, pass null to print, which
        // then prints nothing.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("== " + fragment.getClass().getSimpleName());
            print(fragment.getView());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers in
        // Config.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // isShown leaves out text whose view or any parent is hidden.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // The instanceof check in the loop condition lets leaf views end the recursion without a
        // separate branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
