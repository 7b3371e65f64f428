/*
 * Runs the launcher screen once under Robolectric's JUnit runner, with the backend server started
 * from the seed file at the app's server URL, and writes the launcher's class name and its visible
 * texts to standard output.
 */
package com.landeno.mylo_app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeno.mylo_app.Activity.LaguageSelectActivity;
import com.squareup.picasso.PicassoProvider;

import backend.BackendServer;

import java.nio.file.Paths;

import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric as its host and the backend stand-in beside
 * it, and prints what the launcher screen shows. Not a test: README's start command runs it.
 */
public class StartApp {

    public static void main(String[] args) {
        // JUnitCore runs the nested host class; the process exits with 0 when that run succeeded
        // and 1 otherwise.
        System.exit(JUnitCore.runClasses(Host.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @org.junit.Test
        public void start() throws Exception {
            BackendServer backend = new BackendServer(Paths.get("stubs/backend/seed.json"))
                    .start(RuntimeEnvironment.getApplication().getString(R.string.SERVER_URL));
            // Picasso's provider is registered under its authority before the launcher is built,
            // so it is in place for any image loading.
            Robolectric.setupContentProvider(PicassoProvider.class, "com.landeno.mylo_app.com.squareup.picasso");
            // setup() takes the activity through create, start and resume, so its views are
            // attached before they are printed.
            Activity launcher = Robolectric.buildActivity(LaguageSelectActivity.class).setup().get();
            System.out.println("== " + launcher.getClass().getSimpleName());
            print(launcher.getWindow().getDecorView());
            backend.stop();
        }

        private static void print(View view) {
            // Only shown TextViews are printed; isShown also checks ancestors, so text inside a
            // hidden group is skipped, and groups are walked depth-first in child order.
            if (view instanceof TextView && view.isShown()) {
                System.out.println(((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
