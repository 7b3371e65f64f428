/*
 * Tests the general timeline screen that login leads to: loading and reloading posts, how each
 * kind of post is drawn, writing text, location and image posts, toggling heart, coin and
 * favourite, deleting, row actions, the offline path and a refused token. The activity is built
 * from the intent the login helper returns and kept in fields with its controller, so tests can
 * pause and resume it, and the adapter's own post list is read to check what the screen holds.
 */
package com.landeno.mylo_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.landeno.mylo_app.Activity.CommentActivity;
import com.landeno.mylo_app.Activity.GeneralTimelineActivity;
import com.landeno.mylo_app.Adapter.GeneralTimelineAdapter;
import com.landeno.mylo_app.Model.GeneralTimeLineModel.GeneralTimeline;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TimelineTest extends AppTest {
    /**
     * Kept so tests can drive the activity's lifecycle, such as pausing and resuming it.
     */
    private ActivityController<GeneralTimelineActivity> controller;
    private GeneralTimelineActivity timeline;
    private RecyclerView list;

    /** Logs in and opens the timeline the login screen starts, once its posts are there. */
    private void open_timeline(String email, String password) {
        // The intent passed in is the one the login screen starts, so the timeline gets the same
        // extras as in the app; setup() creates, starts and resumes it.
        controller = Robolectric.buildActivity(GeneralTimelineActivity.class, login(email, password)).setup();
        timeline = controller.get();
        list = timeline.findViewById(R.id.recy_view);
        waitFor(() -> list.getAdapter() != null);
    }

    private List<GeneralTimeline> posts() {
        // The adapter's backing list; tests compare it by identity to tell when the screen has
        // loaded new data.
        return ((GeneralTimelineAdapter) list.getAdapter()).map_list;
    }

    /**
     * Linear search by post id over the current list; returns -1 when no post has that id, for
     * example after it has been deleted.
     */
    private int position_of(int post_id) {
        for (int i = 0; i < posts().size(); i++) {
            if (posts().get(i).getId() == post_id) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void timeline_lists_posts_newest_first_and_reloads_on_pull_and_on_resume() throws Exception {
        open_timeline("sara@mylo.test", "sara1234");
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Hello everyone", posts().get(0).getText());

        RecyclerView.Adapter first = list.getAdapter();
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling onRefresh
        // on it directly does what a pull gesture would trigger.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(timeline.findViewById(R.id.swipe_layout))).onRefresh();
        waitFor(() -> list.getAdapter() != first);

        RecyclerView.Adapter pulled = list.getAdapter();
        List<GeneralTimeline> before = posts();
        // A pause and resume also reloads, but the list object changes while the adapter stays the
        // same, whereas a pull replaced the adapter.
        controller.pause().resume();
        waitFor(() -> posts() != before);
        assertSame(pulled, list.getAdapter());
        assertEquals(4, posts().size());
    }

    @Test
    public void rows_show_each_kind_of_post_and_the_delete_only_on_own_posts() {
        open_timeline("sara@mylo.test", "sara1234");
        // Posts are looked up by id rather than by position, since rows are ordered newest first:
        // 1 is a text post, 2 an image post and 3 a location post.
        View text = row(list, position_of(1));
        View image = row(list, position_of(2));
        View location = row(list, position_of(3));

        assertEquals(View.GONE, text.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.location_layout).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.image).getVisibility());
        assertEquals("Sunset ride", text(image, R.id.comment));
        assertEquals(View.VISIBLE, location.findViewById(R.id.location_layout).getVisibility());
        assertEquals("4 Rainbow Street, Amman", text(location, R.id.address_tv));
        // The delete icon shows only on post 1, the logged-in user's own post.
        assertEquals(View.VISIBLE, text.findViewById(R.id.delete_iv).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.delete_iv).getVisibility());
        assertEquals(R.drawable.heart_logo_fillup, drawable(image, R.id.heart_iv));
        assertEquals(R.drawable.heart_logo_blank, drawable(location, R.id.heart_iv));
    }

    @Test
    public void a_text_post_is_sent_and_shows_in_the_list_and_an_empty_one_is_refused() {
        open_timeline("sara@mylo.test", "sara1234");
        EditText edt_comment = timeline.findViewById(R.id.edt_comment);
        int requests = backend.getRequestCount();
        // The keyboard's done action sends the post; with an empty field it shows the prompt toast
        // and sends no request.
        edt_comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(timeline.getString(R.string.please_write_down_your_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backend.getRequestCount());

        edt_comment.setText("Fresh bread at the corner shop");
        edt_comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The list reloads to five posts with the new one at the top.
        waitFor(() -> posts().size() == 5);
        assertEquals("Fresh bread at the corner shop", posts().get(0).getText());
        assertEquals("TEXT", posts().get(0).getContentType());
        assertEquals("", edt_comment.getText().toString());
    }

    @Test
    public void a_location_post_takes_the_saved_location() {
        open_timeline("sara@mylo.test", "sara1234");
        // The location button fills the post form with the location code saved for this user;
        // posting then sends a LOCATION post whose address comes back from the server.
        timeline.location_post(null);
        assertEquals("MYLO-SARA", text(timeline, R.id.location_tv));
        timeline.findViewById(R.id.post_btn).performClick();

        waitFor(() -> posts().size() == 5);
        assertEquals("LOCATION", posts().get(0).getContentType());
        assertEquals("12 Palm Street, Dubai", posts().get(0).getLocation());
    }

    @Test
    public void a_location_post_without_a_saved_location_is_refused() {
        open_timeline("lina@mylo.test", "lina1234");
        // This user has no saved location, so the button only shows a toast and the post form
        // stays hidden.
        timeline.location_post(null);

        assertEquals(timeline.getString(R.string.you_dont_have_any_saved_location), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, timeline.findViewById(R.id.post_layout).getVisibility());
    }

    // The image view decodes the picked file, which only Robolectric's native graphics can do.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void a_picked_picture_is_uploaded_and_shows_in_the_list() throws Exception {
        open_timeline("sara@mylo.test", "sara1234");
        // An 8 by 8 PNG written to a temporary file serves as the picked picture.
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        timeline.image_post(null);
        // Item 1 of the source dialog is the choice that starts an ACTION_PICK request for a
        // result.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(timeline).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with the file's URI, after which the post form opens with the
        // image.
        shadowOf(timeline).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.post_layout).getVisibility());
        ((EditText) timeline.findViewById(R.id.edt_comment)).setText("New view");
        timeline.findViewById(R.id.post_btn).performClick();

        waitFor(() -> posts().size() == 5);
        assertEquals("IMAGE", posts().get(0).getContentType());
        assertEquals("New view", posts().get(0).getText());
        // The bytes the backend stored under the post's image name must equal the picked file's
        // bytes exactly.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(backend.getImageDir().resolve(posts().get(0).getImage())));
    }

    @Test
    public void heart_coin_and_favourite_are_flipped_by_the_server_and_the_row_shows_it() {
        open_timeline("sara@mylo.test", "sara1234");
        // Post 4 belongs to another user. Each click waits for the server's updated value in the
        // model before the next one, and the row is fetched again after each wait so the view
        // reflects the latest bind.
        int lina = position_of(4);
        row(list, lina).findViewById(R.id.heart_layout).performClick();
        waitFor(() -> posts().get(lina).getIsHeart().getId() != null);
        row(list, lina).findViewById(R.id.coin_layout).performClick();
        waitFor(() -> posts().get(lina).getTotalCoins().equals("1"));
        row(list, lina).findViewById(R.id.fav_lay).performClick();
        waitFor(() -> posts().get(lina).getIsFavourite().getId() != null);

        View row = row(list, lina);
        assertEquals(R.drawable.heart_logo_fillup, drawable(row, R.id.heart_iv));
        assertEquals(R.drawable.favourite_filled, drawable(row, R.id.fav_iv));
        assertEquals("1", text(row, R.id.heart_tv));
        assertEquals("1", text(row, R.id.fav_tv));

        // A second heart tap takes the heart back: the model's heart id becomes null and the count
        // returns to 0.
        row.findViewById(R.id.heart_layout).performClick();
        waitFor(() -> posts().get(lina).getIsHeart().getId() == null);
        assertEquals("0", text(row(list, lina), R.id.heart_tv));
    }

    @Test
    public void an_own_post_is_deleted_after_the_confirmation() {
        open_timeline("sara@mylo.test", "sara1234");
        row(list, position_of(1)).findViewById(R.id.delete_iv).performClick();
        // Choosing No closes the confirmation and the list keeps all four posts.
        click(dialog(), R.string.no);
        assertEquals(4, posts().size());

        row(list, position_of(1)).findViewById(R.id.delete_iv).performClick();
        click(dialog(), R.string.yes);
        waitFor(() -> posts().size() == 3);
        assertEquals(-1, position_of(1));
    }

    @Test
    public void share_image_and_comment_actions_of_a_row() {
        open_timeline("sara@mylo.test", "sara1234");
        View row = row(list, position_of(2));

        row.findViewById(R.id.share_lay).performClick();
        Intent chooser = shadowOf(timeline).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text begins with the author's name, a colon and the post text; startsWith
        // leaves room for anything appended after it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Omar Khalil: Sunset ride"));

        // Tapping the image opens a dialog holding the full-size view.
        row.findViewById(R.id.image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.full_iv) != null);

        row.findViewById(R.id.comment_lay).performClick();
        Intent detail = shadowOf(timeline).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("timeline_id"));
    }

    @Test
    public void offline_the_timeline_shows_the_snackbar_sends_nothing_and_leaves_no_loader() {
        open_timeline("sara@mylo.test", "sara1234");
        // Offline is switched on after the posts have loaded, so the rows exist to be tapped.
        offline();
        int requests = backend.getRequestCount();

        View own = row(list, position_of(1));
        for (int control : new int[] {R.id.heart_layout, R.id.coin_layout, R.id.fav_lay}) {
            own.findViewById(control).performClick();
            assertFalse(loader_showing());
        }
        own.findViewById(R.id.delete_iv).performClick();
        click(dialog(), R.string.yes);
        assertFalse(loader_showing());
        assertEquals(timeline.getString(R.string.please_check_your_internet_connection), snackbar(timeline));
        ((EditText) timeline.findViewById(R.id.edt_comment)).setText("Not sent");
        timeline.findViewById(R.id.post_btn).performClick();
        // A pause and resume reloads the list when online; offline it must send nothing either.
        controller.pause().resume();
        assertEquals(requests, backend.getRequestCount());
    }

    @Test
    public void a_refused_token_shows_the_servers_error() {
        login("sara@mylo.test", "sara1234");
        // The stored token is replaced with one the server refuses before the screen starts, so
        // its first load fails.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("token", "forged").commit();
        GeneralTimelineActivity activity = start(GeneralTimelineActivity.class, null);
        waitFor(() -> dialog() != null);

        assertTrue(find(dialog(), "Please log in again") != null);
        // The server's message is shown in a dialog, and the list never gets an adapter.
        assertNull(((RecyclerView) activity.findViewById(R.id.recy_view)).getAdapter());
    }
}
