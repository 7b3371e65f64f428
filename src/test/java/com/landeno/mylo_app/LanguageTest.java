/*
 * Checks that a tap on a flag stores the chosen code under "LANG" in the default shared
 * preferences at once and only later starts the login screen, and that the login screen reads that
 * stored code.
 */
package com.landeno.mylo_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.landeno.mylo_app.Activity.LaguageSelectActivity;
import com.landeno.mylo_app.Activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;

public class LanguageTest extends AppTest {

    @Test
    public void choosing_english_stores_it_and_opens_login_half_a_second_later() {
        LaguageSelectActivity activity = start(LaguageSelectActivity.class, null);
        activity.findViewById(R.id.eng_lay).performClick();
        assertEquals("en", pref("LANG"));

        // The two idle steps bracket the delay: nothing has started after 400 ms, and the login
        // screen has started by 500 ms, so the delay lies above 400 ms and at most 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quick_taps_on_both_flags_open_login_once_with_the_last_choice() {
        LaguageSelectActivity activity = start(LaguageSelectActivity.class, null);
        activity.findViewById(R.id.eng_lay).performClick();
        activity.findViewById(R.id.ara_lay).performClick();
        // One second of main-looper time lets every pending delayed start run, so a second login
        // intent would show up below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("ar", pref("LANG"));
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), first.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void arabic_choice_shows_the_login_screen_in_arabic() {
        // commit() writes synchronously, so the value is in place before LoginActivity is created
        // and sets its hints.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("LANG", "ar").commit();
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals("كلمة المرور", ((android.widget.EditText) login.findViewById(R.id.edt_pswrd)).getHint().toString());
    }
}
