/*
 * Covers the screens reached from the drawer: nice things grouped by day, favourites, the tracking
 * timeline of the user's own actions, finding a location by its code, the public and own profile,
 * the drawer itself, and their offline behaviour. Every test logs in first. Lists are read through
 * their adapters, and some checks bind one holder to two positions in turn to catch state that a
 * bind leaves behind for the next row the holder is reused for.
 */
package com.landeno.mylo_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.landeno.mylo_app.Activity.CommentActivity;
import com.landeno.mylo_app.Activity.FavoriteListActivity;
import com.landeno.mylo_app.Activity.FindLocationActivity;
import com.landeno.mylo_app.Activity.NiceThingActivity;
import com.landeno.mylo_app.Activity.PublicProfileActivity;
import com.landeno.mylo_app.Activity.TrackingTimelineActivity;
import com.landeno.mylo_app.Model.FindLocationModel.FindLocationMain;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ScreensTest extends AppTest {

    @Before
    public void loginAsSara() {
        login("sara@mylo.test", "sara1234");
    }

    /**
     * A list's adapter is set once the screen's data has arrived, so a non-null adapter marks the
     * list as loaded.
     */
    private static RecyclerView loaded_list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recy_view);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Binds one holder of the list to two positions in turn, as recycling does. */
    private static View rebound(RecyclerView list, int first, int then) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 0 is used for the holder, and the two bind calls run back to back with no
        // layout pass between them.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, first);
        adapter.onBindViewHolder(holder, then);
        return holder.itemView;
    }

    @Test
    public void nice_things_are_grouped_by_day_and_their_rows_act_on_the_post() {
        NiceThingActivity activity = start(NiceThingActivity.class, null);
        RecyclerView days = loaded_list(activity);
        // No log line may carry the session token read from preferences.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg.contains(pref("token")));
        }
        // Two adapter items are two day groups; each group's row holds its own nested list of
        // posts.
        assertEquals(2, days.getAdapter().getItemCount());
        View second_day = row(days, 1);
        assertEquals("Dec 01", text(second_day, R.id.date_tv));
        // Bound first to position 0, which hides its date, and then to 1, the holder must show the
        // date again, so the bind has to set the visibility both ways.
        assertEquals(View.VISIBLE, rebound(days, 0, 1).findViewById(R.id.date_tv).getVisibility());
        assertEquals(View.GONE, row(days, 0).findViewById(R.id.date_tv).getVisibility());

        // The post rows live in the nested list inside the day row.
        View post = row(second_day.findViewById(R.id.recy_view), 0);
        assertEquals("Good morning, Dubai!", text(post, R.id.comment));
        post.findViewById(R.id.comment_lay).performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("timeline_id"));

        // A heart click reloads the whole list, which shows as a new adapter object; the reloaded
        // post then has 3 hearts and a filled icon.
        RecyclerView.Adapter before = days.getAdapter();
        post.findViewById(R.id.heart_layout).performClick();
        waitFor(() -> days.getAdapter() != before);
        View reloaded = row(row(days, 1).findViewById(R.id.recy_view), 0);
        assertEquals("3", text(reloaded, R.id.heart_tv));
        assertEquals(R.drawable.heart_logo_fillup, drawable(reloaded, R.id.heart_iv));
    }

    @Test
    public void favourites_list_drops_an_unfavourited_post_and_its_rows_act() {
        FavoriteListActivity activity = start(FavoriteListActivity.class, null);
        RecyclerView list = loaded_list(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sunset ride", text(row(list, 0), R.id.comment));

        RecyclerView.Adapter before = list.getAdapter();
        // A coin click reloads the list too, and the loader is hidden once the reply has been
        // handled.
        row(list, 0).findViewById(R.id.coin_layout).performClick();
        waitFor(() -> list.getAdapter() != before);
        assertEquals("1", text(row(list, 0), R.id.coin_tv));
        assertFalse(loader_showing());

        RecyclerView.Adapter shown = list.getAdapter();
        // Unfavouriting reloads the list without that post, leaving it empty.
        row(list, 0).findViewById(R.id.fav_lay).performClick();
        waitFor(() -> list.getAdapter() != shown);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void offline_a_favourites_row_shows_the_snackbar_sends_nothing_and_leaves_no_loader() {
        FavoriteListActivity activity = start(FavoriteListActivity.class, null);
        RecyclerView list = loaded_list(activity);

        // Going offline after the list has loaded leaves rows to click; each control and the
        // confirmed delete must then show the snackbar without leaving the loader on or sending a
        // request.
        offline();
        int requests = backend.getRequestCount();
        View row = row(list, 0);
        for (int control : new int[] {R.id.heart_layout, R.id.coin_layout, R.id.fav_lay}) {
            row.findViewById(control).performClick();
            assertFalse(loader_showing());
        }
        row.findViewById(R.id.delete_iv).performClick();
        click(dialog(), R.string.yes);
        assertFalse(loader_showing());
        assertEquals(activity.getString(R.string.please_check_your_internet_connection), snackbar(activity));
        assertEquals(requests, backend.getRequestCount());
    }

    @Test
    public void tracking_timeline_lists_my_actions_and_a_row_opens_its_post_but_a_search_does_not() {
        // Two actions are made before the tracking screen opens: a heart on post 4 and a location
        // search. The wait for exactly three requests holds the test until the heart has been
        // sent.
        CommentActivity detail = start(CommentActivity.class, new Intent().putExtra("timeline_id", "4").putExtra("from", "normal"));
        waitFor(() -> !text(detail, R.id.comment_count_tv).isEmpty());
        detail.findViewById(R.id.heart_layout).performClick();
        waitFor(() -> backend.getRequestCount() == 3);
        FindLocationActivity find = start(FindLocationActivity.class, null);
        type(find, R.id.edt_location, "MYLO-OMAR");
        find.find_location(null);
        // The search has finished when the finder starts its next screen.
        waitFor(() -> shadowOf(find).getNextStartedActivity() != null);

        TrackingTimelineActivity activity = start(TrackingTimelineActivity.class, null);
        RecyclerView days = loaded_list(activity);
        // Both actions fall on one day, so there is one group holding two action rows, the search
        // first.
        assertEquals(1, days.getAdapter().getItemCount());
        RecyclerView actions = row(days, 0).findViewById(R.id.recy_view);
        assertEquals(2, actions.getAdapter().getItemCount());

        View search = row(actions, 0);
        assertEquals(activity.getString(R.string.searched_location), text(search, R.id.text));
        assertEquals("You searched for location MYLO-OMAR", text(search, R.id.desc_tv));
        search.findViewById(R.id.item_layout).performClick();
        // A search row has no post to open, so clicking it starts nothing.
        assertNull(started(activity));

        View heart = row(actions, 1);
        assertEquals(activity.getString(R.string.gave_heart), text(heart, R.id.text));
        assertEquals(View.GONE, heart.findViewById(R.id.upper_line).getVisibility());
        heart.findViewById(R.id.item_layout).performClick();
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("timeline_id"));

        // Binding a reused holder to the first and then the second action must leave the label's
        // top margin at 0, so a margin set for one position cannot carry over to another.
        TextView recycled = rebound(actions, 0, 1).findViewById(R.id.text);
        assertEquals(0, ((LinearLayout.LayoutParams) recycled.getLayoutParams()).topMargin);
    }

    @Test
    public void a_found_location_opens_its_owners_profile_with_directions() {
        FindLocationActivity find = start(FindLocationActivity.class, null);
        // With the code field empty, the field shows the enter-code error.
        find.find_location(null);
        assertEquals(find.getString(R.string.please_enter_location_code), ((EditText) find.findViewById(R.id.edt_location)).getError().toString());

        // A code typed in lower case is still found.
        type(find, R.id.edt_location, "mylo-omar");
        find.find_location(null);
        waitFor(() -> started(find) != null);
        Intent intent = shadowOf(find).getNextStartedActivity();
        // The found location goes on to the profile screen with from set to "another"; the test
        // starts the profile from that same intent.
        assertEquals("another", intent.getStringExtra("from"));

        PublicProfileActivity profile = start(PublicProfileActivity.class, intent);
        assertEquals("Omar Khalil", text(profile, R.id.name_tv));
        assertEquals("4 Rainbow Street, Amman", text(profile, R.id.address_tv));
        assertEquals("Cyclist and map collector.", text(profile, R.id.about_us_tv));
        assertEquals("1", text(profile, R.id.heart_tv));
        assertEquals("My building", text(profile, R.id.caption_add_tv_1));
        profile.findViewById(R.id.get_direction_btn).performClick();
        Intent directions = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The directions intent opens a maps link with the profile's latitude and longitude as
        // destination.
        assertEquals("http://maps.google.com/maps?daddr=31.9539,35.9106", directions.getDataString());

        // A location carrying only its code and its owner's name: the profile shows an empty
        // address and a coin count of 0 for the missing fields.
        String bare = "{\"result\":{\"location\":{\"location\":\"MYLO-NEW\",\"get_user\":{\"name\":\"Nadia\"}}}}";
        PublicProfileActivity unset = start(PublicProfileActivity.class, new Intent().putExtra("from", "another")
                .putExtra("object", new Gson().fromJson(bare, FindLocationMain.class)));
        assertEquals("", text(unset, R.id.address_tv));
        assertEquals("0", text(unset, R.id.coin_tv));
    }

    @Test
    public void an_unknown_location_code_shows_the_servers_error() {
        FindLocationActivity find = start(FindLocationActivity.class, null);
        type(find, R.id.edt_location, "MYLO-NONE");
        find.find_location(null);
        waitFor(() -> dialog() != null);

        // The dialog shows the server's message for a code that matches no location, and no screen
        // is started.
        assertNotNull(find(dialog(), "No location has this code"));
        assertNull(started(find));
    }

    @Test
    public void my_profile_loads_my_data_and_stores_it() {
        // Opened with from "menu", the profile loads the logged-in user's own data from the server
        // instead of from an intent extra.
        PublicProfileActivity profile = start(PublicProfileActivity.class, new Intent().putExtra("from", "menu"));
        waitFor(() -> !text(profile, R.id.about_us_tv).isEmpty());

        assertEquals("Sara Haddad", text(profile, R.id.name_tv));
        assertEquals("2", text(profile, R.id.heart_tv));
        assertEquals("The garden", text(profile, R.id.caption_add_tv_3));
        // Loading the own profile also stores some of its fields, such as the heart total and the
        // mobile number, in the default shared preferences.
        assertEquals("2", pref("total_hearts"));
        assertEquals("+971500000001", pref("mobile"));
        profile.findViewById(R.id.get_direction_btn).performClick();
        assertEquals("http://maps.google.com/maps?daddr=25.2048,55.2708", shadowOf(profile).getNextStartedActivity().getDataString());
    }

    @Test
    public void the_drawer_opens_names_me_marks_this_screen_and_moves_to_another() {
        NiceThingActivity activity = start(NiceThingActivity.class, null);
        activity.open_nav(null);
        // the drawer slides in as frames are drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms move the main looper on by 640 ms in total, drawing after each step
        // so the drawer's slide can run to fully open.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertEquals("Sara Haddad", text(activity, R.id.menu_name_tv));
        // The current screen's menu item is marked in the primary colour while the others stay
        // black.
        assertEquals(activity.getColor(R.color.colorPrimary), ((TextView) activity.findViewById(R.id.menu_nice_things)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.black), ((TextView) activity.findViewById(R.id.menu_timeline)).getCurrentTextColor());

        activity.findViewById(R.id.menu_favourite).performClick();
        assertEquals(FavoriteListActivity.class.getName(), started(activity));
    }

    @Test
    public void offline_these_screens_show_the_snackbar_and_send_nothing() {
        offline();
        int requests = backend.getRequestCount();
        // Every screen gets the from "menu" extra because the profile screen reads it; the raw
        // Class cast lets the generic start accept each array element.
        for (Class<? extends Activity> screen : new Class[]{NiceThingActivity.class, FavoriteListActivity.class, TrackingTimelineActivity.class, PublicProfileActivity.class}) {
            Activity activity = start((Class) screen, new Intent().putExtra("from", "menu"));
            assertEquals(activity.getString(R.string.please_check_your_internet_connection), snackbar(activity));
        }
        FindLocationActivity find = start(FindLocationActivity.class, null);
        type(find, R.id.edt_location, "MYLO-OMAR");
        find.find_location(null);
        // The location search also stops at the snackbar, and the request count checked after all
        // five screens is unchanged.
        assertEquals(find.getString(R.string.please_check_your_internet_connection), snackbar(find));
        assertEquals(requests, backend.getRequestCount());
    }
}
