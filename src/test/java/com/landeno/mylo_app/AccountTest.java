/*
 * Drives the account screens against the backend AppTest starts for each test: logging in,
 * checking the login fields, and resetting a forgotten password by the emailed code. Each test
 * types into fields and calls the screens' handlers as a user would, then checks stored
 * preferences, alerts, field errors, started screens and the backend's request count.
 */
package com.landeno.mylo_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.landeno.mylo_app.Activity.ForgotPasswordActivity;
import com.landeno.mylo_app.Activity.GeneralTimelineActivity;
import com.landeno.mylo_app.Activity.LoginActivity;
import com.landeno.mylo_app.Activity.ResetPasswordActtivity;
import com.landeno.mylo_app.Activity.VerifyActivity;

import org.junit.Test;

public class AccountTest extends AppTest {

    @Test
    public void login_stores_the_token_and_user_and_opens_the_timeline() {
        Intent next = login("sara@mylo.test", "sara1234");

        assertNotNull(pref("token"));
        assertEquals("Sara Haddad", pref("name"));
        assertEquals("MYLO-SARA", pref("location"));
        assertEquals("12 Palm Street, Dubai", pref("address"));
        assertEquals(GeneralTimelineActivity.class.getName(), next.getComponent().getClassName());
        // The static login_activity reference shows the login screen closed itself after starting
        // the timeline.
        assertTrue(LoginActivity.login_activity.isFinishing());
    }

    @Test
    public void wrong_password_shows_the_servers_error_and_stores_nothing() {
        Intent next = login("sara@mylo.test", "wrong");

        assertNull(pref("token"));
        assertNotNull(find(dialog(), "The password is wrong"));
        // login() returns whatever the login screen started, so null means no screen opened after
        // the refused login.
        assertNull(next);
    }

    @Test
    public void login_checks_its_fields_before_sending() {
        LoginActivity login = start(LoginActivity.class, null);
        EditText email = login.findViewById(R.id.edt_email);
        EditText password = login.findViewById(R.id.edt_pswrd);

        // A null clicked view is enough here; the fields are filled one at a time so each call
        // trips the next check in turn: empty email, then a malformed one, then the missing
        // password.
        login.login(null);
        assertEquals(login.getString(R.string.please_enter_email_address), email.getError().toString());
        type(login, R.id.edt_email, "sara@mylo");
        login.login(null);
        assertEquals(login.getString(R.string.please_enter_valid_email_address), email.getError().toString());
        type(login, R.id.edt_email, "sara@mylo.test");
        login.login(null);
        assertEquals(login.getString(R.string.please_enter_password), password.getError().toString());
        // No request reached the backend, so validation stopped every attempt before anything was
        // sent.
        assertEquals(0, backend.getRequestCount());
    }

    @Test
    public void forgotten_password_is_reset_through_the_emailed_code() {
        LoginActivity login = start(LoginActivity.class, null);
        login.forgot_password(null);
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        type(forgot, R.id.edt_email, "omar@mylo.test");
        forgot.forgot_pswrd(null);
        // Peeks rather than takes, so the started intent is still queued for
        // getNextStartedActivity below.
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);

        Intent to_verify = shadowOf(forgot).getNextStartedActivity();
        assertEquals("F", to_verify.getStringExtra("type"));
        // The code is not carried in the intent; the test fetches it from the backend, which
        // records what it sent to each email.
        assertNull(to_verify.getStringExtra("code"));
        String code = backend.getSentCode("omar@mylo.test");
        // Picks a code sure to differ from the real one: if the sent code is 000000 it tries
        // 111111, otherwise 000000.
        ResetPasswordActtivity refused = reset(to_verify, "000000".equals(code) ? "111111" : "000000");
        assertNotNull(find(dialog(), "The verification code does not match"));
        assertNull(shadowOf(refused).getNextStartedActivity());

        ResetPasswordActtivity reset = reset(to_verify, code);
        click(dialog(), R.string.ok);
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // The old password is tried first, while no token is stored yet, so a null token proves it
        // was refused; the new one must then log in.
        login("omar@mylo.test", "omar1234");
        assertNull(pref("token"));
        login("omar@mylo.test", "new-secret");
        assertNotNull(pref("token"));
    }

    /** Types the code on the verify screen, then the same new password twice on the reset screen. */
    private ResetPasswordActtivity reset(Intent to_verify, String code) {
        // Waits for any alert after update_pswrd, so the same helper serves both the refused and
        // the accepted code.
        VerifyActivity verify = start(VerifyActivity.class, to_verify);
        type(verify, R.id.edt_code, code);
        verify.verify(null);
        ResetPasswordActtivity reset = start(ResetPasswordActtivity.class, shadowOf(verify).getNextStartedActivity());
        type(reset, R.id.edt_pswrd, "new-secret");
        type(reset, R.id.edt_cnfrm_pswrd, "new-secret");
        reset.update_pswrd(null);
        waitFor(() -> dialog() != null);
        return reset;
    }

    @Test
    public void forgot_password_for_an_unknown_email_shows_the_servers_error() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, null);
        type(forgot, R.id.edt_email, "nobody@mylo.test");
        forgot.forgot_pswrd(null);
        waitFor(() -> dialog() != null);

        assertNotNull(find(dialog(), "No account has this email"));
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void reset_refuses_a_confirmation_that_does_not_match() {
        ResetPasswordActtivity reset = start(ResetPasswordActtivity.class, new Intent().putExtra("email", "omar@mylo.test"));
        type(reset, R.id.edt_pswrd, "one");
        type(reset, R.id.edt_cnfrm_pswrd, "two");
        reset.update_pswrd(null);

        assertEquals(reset.getString(R.string.confirm_password_is_not_matched_with_password), ((EditText) reset.findViewById(R.id.edt_cnfrm_pswrd)).getError().toString());
        // The mismatch is caught on the screen as a field error, with no request sent.
        assertEquals(0, backend.getRequestCount());
    }
}
