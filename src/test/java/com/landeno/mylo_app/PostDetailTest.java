/*
 * Exercises the post detail screen against the backend after logging in: loading a post with its
 * counts and comments, posting a comment, toggling heart, coin and favourite, sharing, the back
 * route for another "from" value, and the offline path. Tests open the screen through a helper
 * that waits for the comment count, so their checks run only after the post has arrived.
 */
package com.landeno.mylo_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.landeno.mylo_app.Activity.CommentActivity;
import com.landeno.mylo_app.Activity.GeneralTimelineActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PostDetailTest extends AppTest {

    @Before
    public void loginAsSara() {
        login("sara@mylo.test", "sara1234");
    }

    /**
     * timeline_id picks the post and from tells the screen how it was opened; the comment count
     * label is filled once the post has loaded, so a non-empty label marks the screen as ready.
     */
    private CommentActivity open(String timeline_id, String from) {
        CommentActivity detail = start(CommentActivity.class, new Intent().putExtra("timeline_id", timeline_id).putExtra("from", from));
        waitFor(() -> !text(detail, R.id.comment_count_tv).isEmpty());
        return detail;
    }

    @Test
    public void detail_shows_the_post_its_counts_and_its_comments_dated_by_themselves() {
        CommentActivity detail = open("2", "normal");
        View root = detail.getWindow().getDecorView();

        assertEquals("Omar Khalil", text(detail, R.id.name_tv));
        assertEquals("Sunset ride", text(detail, R.id.comment));
        // Post 2 is an image post with no location, so the image shows and the location block is
        // hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.location_layout).getVisibility());
        assertEquals("1", text(detail, R.id.heart_tv));
        assertEquals("1", text(detail, R.id.fav_tv));
        // Filled icons mean the logged-in user has already hearted and favourited this post.
        assertEquals(R.drawable.heart_logo_fillup, drawable(root, R.id.heart_iv));
        assertEquals(R.drawable.favourite_filled, drawable(root, R.id.fav_iv));
        assertEquals("2 " + detail.getString(R.string.comments), text(detail, R.id.comment_count_tv));

        RecyclerView comments = detail.findViewById(R.id.recy_view);
        View first = row(comments, 0);
        assertEquals("Beautiful colours", text(first, R.id.comment_tv));
        assertEquals("Sara Haddad", text(first, R.id.name_tv));
        // The row's date comes from the comment's own time, not from the post's.
        assertEquals("Dec 02, 2026 07:00 PM", text(first, R.id.date_tv));
    }

    @Test
    public void a_comment_is_posted_the_field_cleared_and_the_list_shows_it_but_an_empty_or_refused_one_stays() {
        CommentActivity detail = open("3", "normal");
        int requests = backend.getRequestCount();
        ((EditText) detail.findViewById(R.id.edt_comment)).setText("   ");
        detail.post(null);
        assertEquals(detail.getString(R.string.please_write_down_your_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backend.getRequestCount());

        String token = pref("token");
        // With a token the server refuses, posting ends in an error dialog and the typed text
        // stays in the field; the real token is kept to be restored next.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("token", "forged").commit();
        ((EditText) detail.findViewById(R.id.edt_comment)).setText("See you there");
        detail.post(null);
        waitFor(() -> dialog() != null);
        assertEquals("See you there", text(detail, R.id.edt_comment));
        assertEquals(detail.getString(R.string.please_write_down_your_comment), ShadowToast.getTextOfLatestToast());
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("token", token).commit();
        // With the real token back, the same text is posted; the adapter then holds the single
        // comment and the input is cleared.
        detail.post(null);
        RecyclerView comments = detail.findViewById(R.id.recy_view);
        waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("See you there", text(row(comments, 0), R.id.comment_tv));
        assertEquals("", text(detail, R.id.edt_comment));
        assertEquals("1", text(detail, R.id.comment_tv));
    }

    @Test
    public void heart_coin_and_favourite_flip_the_counters_and_the_server_keeps_them() {
        CommentActivity detail = open("1", "normal");
        detail.findViewById(R.id.heart_layout).performClick();
        detail.findViewById(R.id.coin_layout).performClick();
        detail.findViewById(R.id.fav_lay).performClick();
        // The counters show their new values straight after the clicks, before the test waits on
        // the backend.
        assertEquals("3", text(detail, R.id.heart_tv));
        assertEquals("2", text(detail, R.id.coin_tv));
        assertEquals("2", text(detail, R.id.fav_tv));
        assertEquals(R.drawable.favourite_filled, drawable(detail.getWindow().getDecorView(), R.id.fav_iv));
        // Waiting for at least five counted requests gives the toggles time to reach the backend
        // before the screen is reopened from the server's data.
        waitFor(() -> backend.getRequestCount() >= 5);

        CommentActivity again = open("1", "normal");
        assertEquals("3", text(again, R.id.heart_tv));
        assertEquals("2", text(again, R.id.coin_tv));
        assertEquals("2", text(again, R.id.fav_tv));
        assertEquals(R.drawable.heart_logo_fillup, drawable(again.getWindow().getDecorView(), R.id.heart_iv));

        // A second tap on the heart takes it back, so the count drops from 3 to 2.
        again.findViewById(R.id.heart_layout).performClick();
        assertEquals("2", text(again, R.id.heart_tv));
    }

    @Test
    public void share_offers_the_post_and_back_after_a_firebase_start_opens_the_timeline() {
        CommentActivity detail = open("1", "firebase");
        detail.findViewById(R.id.share_lay).performClick();
        // The click starts a chooser; the shared text is in the intent wrapped in its
        // EXTRA_INTENT, as author name, a colon and the post text.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sara Haddad: Good morning, Dubai!", send.getStringExtra(Intent.EXTRA_TEXT));

        // With this test's from value, back starts the general timeline and finishes the detail
        // screen.
        detail.onBackPressed();
        assertEquals(GeneralTimelineActivity.class.getName(), started(detail));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void offline_the_detail_shows_the_snackbar_and_sends_nothing() {
        offline();
        int requests = backend.getRequestCount();
        // Started directly rather than through open(), which waits for loaded data.
        CommentActivity detail = start(CommentActivity.class, new Intent().putExtra("timeline_id", "1").putExtra("from", "normal"));
        assertEquals(detail.getString(R.string.please_check_your_internet_connection), snackbar(detail));
        ((EditText) detail.findViewById(R.id.edt_comment)).setText("Not sent");
        detail.post(null);
        detail.findViewById(R.id.heart_layout).performClick();
        // Neither the comment nor the heart tap reached the backend: its request count equals the
        // one taken before the screen started.
        assertEquals(requests, backend.getRequestCount());
    }
}
