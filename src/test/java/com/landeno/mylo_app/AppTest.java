/*
 * Base for the app's Robolectric tests: before each test it registers Picasso's provider and
 * starts a BackendServer seeded from stubs/backend/seed.json, stopping it afterwards, so every
 * test begins from the seeded data. The helpers start screens, type into fields, click shown views
 * by their text, wait for answers by idling the main looper, and read back preferences, alerts,
 * the progress dialog, snackbars and started intents.
 */
package com.landeno.mylo_app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.landeno.mylo_app.Activity.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import backend.BackendServer;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against a fresh backend stand-in on the SERVER_URL address, and does the host's
 * part: Picasso's provider, as Android would create it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Registered before any screen starts, so screens that load images through Picasso find it
        // already set up.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.landeno.mylo_app.com.squareup.picasso");
        // Listening on the app's own SERVER_URL lets the screens' requests reach this server with
        // no change to app code.
        backend = new BackendServer(Paths.get("stubs/backend/seed.json")).start(app().getString(R.string.SERVER_URL));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the default shared preferences; null when the key is unset.
     */
    protected static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app()).getString(key, null);
    }

    /** Runs the main looper until the condition holds, while answers arrive from the network. */
    protected static void waitFor(BooleanSupplier condition) {
        // 8000 ms deadline; each round idles the main looper first, so Volley replies posted there
        // are delivered before the condition is checked, and a condition already true returns
        // without sleeping.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once the deadline passes; otherwise sleeps 10 ms so
            // the network threads can finish.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends AppCompatActivity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        // setup() takes the activity through create, start and resume, so its views exist on
        // return; a null intent is allowed.
        return controller.setup().get();
    }

    /** Logs in through the login screen, as a user would; gives the screen that login starts. */
    protected Intent login(String email, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_pswrd, password);
        // Clicks the shown button labelled with the login string rather than calling the handler,
        // so that button must be visible and clickable.
        click(login.findViewById(android.R.id.content), R.string.login);
        waitFor(() -> pref("token") != null || dialog() != null);
        // getNextStartedActivity consumes the intent; null means the login opened nothing.
        return shadowOf(login).getNextStartedActivity();
    }

    /** A row of the list, made and bound by its adapter as the list would. */
    protected static View row(RecyclerView list, int position) {
        // Creates and binds a holder directly, without laying out the list, so any position the
        // adapter knows can be read.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static int drawable(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static String started(Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, code that asks ConnectivityManager for the active network
        // sees none.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the shown, clickable view under root that shows the given string. */
    protected static void click(View root, int string) {
        View view = find(root, root.getContext().getString(string), true);
        assertTrue("no view shows " + root.getContext().getString(string), view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View find(View root, String text) {
        return find(root, text, false);
    }

    private static View find(View root, String text, boolean clickable) {
        // Matches only a TextView, a Button included, whose whole text equals the string and which
        // is shown; being clickable is also required when asked for.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown() && (root.isClickable() || !clickable)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match wins when several views show the same
            // text.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown alert's views, or null when none is showing; the progress dialog is no alert. */
    protected static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog is itself an AlertDialog, hence the explicit check.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog.getWindow().getDecorView() : null;
    }

    protected static boolean loader_showing() {
        // Looks through every shown dialog, not only the latest, since an alert opened later would
        // hide the loader from getLatestDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected static String snackbar(Activity activity) {
        // Idles first so a snackbar posted to the main looper is already in the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
