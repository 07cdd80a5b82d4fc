/*
 * main hands the media folder to the test through the media.dir system property, because JUnitCore
 * builds the test class itself and passes it no arguments. The exit status is 0 only when the run
 * had no failures. start walks from the launcher intent along each activity's first started
 * intent. show and print turn each screen into console lines and a PNG.
 */
package com.example.mediaplayerapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): Robolectric as the app's host. Fills the MediaStore stand-in from
 * the folder given on the command line, grants storage access, starts the manifest's launcher
 * activity and then the activity it hands over to, printing what each screen shows and writing a
 * PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        // args[0] must be the folder to scan; start reads it back.
        System.setProperty("media.dir", args[0]);
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Registering under "media", the authority of MediaStore content URIs, makes the app's
        // MediaStore queries reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media").scan(new File(System.getProperty("media.dir")));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each pass builds and resumes one activity from the previous one's intent. The loop stops
        // after MainActivity, or as soon as an activity started nothing.
        while (intent != null) {
            // Class.forName turns the intent's component name into a class, and asSubclass fails
            // early if that class is not an Activity. setup() runs create, start and resume.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs any work posted to the main thread during setup, so the printed views include
            // what that work adds.
            shadowOf(Looper.getMainLooper()).idle();
            show(activity);
            // Only the first intent the activity started is followed; any others are not visited.
            intent = activity instanceof MainActivity ? null : shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        // A finishing activity is still printed, with a tag, since an activity may hand over and
        // finish within the same setup.
        System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                && ((AppCompatActivity) activity).getSupportActionBar().isShowing()) {
            System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view's layout, so setup must have laid the window
        // out; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and each run overwrites the file named
        // after the activity.
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 does not change the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }

    /** Prints the tabs and the rows of each list on show, each row as its texts. */
    private static void print(View view) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            List<CharSequence> titles = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTabAt(i).getText());
            }
            System.out.println("tabs: " + titles);
        } else if (view instanceof RecyclerView && view.isShown() && view.getWidth() > 0) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<CharSequence> texts = new ArrayList<>();
                texts(list.getChildAt(i), texts);
                System.out.println("row: " + String.join(" | ", texts));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void texts(View view, List<CharSequence> texts) {
        if (view instanceof TextView) {
            // Buttons and other TextView subclasses are collected too, in depth-first order.
            texts.add(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
