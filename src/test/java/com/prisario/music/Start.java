/*
 * Renders the home activity at a fixed 360x640 dp xhdpi size with native graphics, so drawing
 * produces real pixels. After settling, it closes the guide if it shows, prints the visible
 * fragments and saves the decor view as a PNG.
 */
package com.prisario.music;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prisario.music.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs MainActivity under Robolectric over the media store stand-in holding a few
 * tracks, prints the screen that shows and writes a PNG of the window to target/start.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Tracks are added before the activity is built so it lists them.
        Library.addTracks();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Library.settle();
        MainActivity activity = controller.get();
        View guide = activity.findViewById(com.style.musicpro.playerfree.musicup.musicstar.R.id.gide_button);
        // The guide may be absent or hidden, so it is clicked only when present and shown.
        if (guide != null && guide.isShown()) {
            System.out.println("Screen: GuideFragment (first start); closing it");
            guide.performClick();
            Library.settle();
        }
        StringBuilder shown = new StringBuilder();
        // Only visible fragments are listed, each with a leading space, so the line reads like
        // "MainActivity showing A B".
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.append(' ').append(fragment.getClass().getSimpleName());
            }
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " showing" + shown);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The target folder must exist or
        // FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
    }
}
