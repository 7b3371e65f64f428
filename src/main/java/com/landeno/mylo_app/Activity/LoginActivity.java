/*
 * Checks the email and password in a fixed order and posts them to login in the JSON-RPC envelope.
 * Its headers carry only the content type and the language, because there is no token yet. On a
 * result, the token is read from the result object, and the name, email, picture, location code
 * and address are read from the parsed UserDataMain. All of them go into the default shared
 * preferences, where other screens' auth headers and the drawer menu pick them up.
 * GeneralTimelineActivity then opens and this screen finishes, so Back does not return to the
 * login form.
 */
package com.landeno.mylo_app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.landeno.mylo_app.Helper.Constants;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.Model.UserDataModel.UserDataMain;
import com.landeno.mylo_app.Model.UserDataModel.Userdata;
import com.landeno.mylo_app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with email and password; the token and the user's details are stored for the other
 * screens, then the general timeline opens.
 */
public class LoginActivity extends AppCompatActivity {

    // Kept so that the reset password screen can close this one before opening a fresh login.
    public static Activity login_activity;

    /**
     * Read only when login is tapped; nothing is prefilled.
     */
    private EditText edt_email, edt_pswrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodClass.set_locale(this);
        setContentView(R.layout.activity_login);
        MethodClass.initialize_loader(this);
        MethodClass.initialize_SweetAlertDialog(this, 1);
        MethodClass.hide_keyboard(this);
        login_activity = this;

        edt_email = findViewById(R.id.edt_email);
        edt_pswrd = findViewById(R.id.edt_pswrd);
    }

    public void forgot_password(View view) {
        MethodClass.go_to_next_activity(this, ForgotPasswordActivity.class);
    }

    /**
     * The checks form one else-if chain, so only the first failing one sets its error, and focus
     * lands on that field. For example, an empty email hides any password problem until the email
     * is fixed.
     */
    public void login(View view) {
        final String get_email = edt_email.getText().toString().trim();
        // The password is trimmed too, so leading or trailing spaces are never sent.
        String get_pswrd = edt_pswrd.getText().toString().trim();

        if (get_email.length() == 0) {
            edt_email.setError(getResources().getString(R.string.please_enter_email_address));
            edt_email.requestFocus();
        } else if (!get_email.matches(Constants.EMAIL_PATTERN)) {
            edt_email.setError(getResources().getString(R.string.please_enter_valid_email_address));
            edt_email.requestFocus();
        } else if (get_pswrd.length() == 0) {
            edt_pswrd.setError(getResources().getString(R.string.please_enter_password));
            edt_pswrd.requestFocus();
        } else if (!MethodClass.isNetworkConnected(this)) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
        } else {
            // Shown only once every check has passed; both listeners below hide it.
            MethodClass.showProgressDialog(this);

            String url = getString(R.string.SERVER_URL) + "login";

            Map<String, String> params = new HashMap<>();
            params.put("email", get_email);
            params.put("password", get_pswrd);

            JSONObject jsonObject = MethodClass.Json_rpc_format(params);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The loader is hidden first so that an alert from the helper or from the
                    // catch block appears on its own.
                    MethodClass.hideProgressDialog(LoginActivity.this);
                    try {
                        // A null result means the error envelope was already shown as an alert and
                        // nothing is stored.
                        JSONObject resultObj = MethodClass.get_result_from_webservice(LoginActivity.this, response);
                        if (resultObj != null) {
                            Gson gson = new GsonBuilder().create();
                            // The full response is parsed again into the model, because the user's
                            // details sit under result.userdata in it.
                            Userdata userdata = gson.fromJson(response.toString(), UserDataMain.class).getResult().getUserdata();

                            // commit writes synchronously, so the next screen's request headers
                            // and drawer menu already see the new token and name. defaultWhenNull
                            // turns missing fields into empty strings, so getString never returns
                            // a null for them later.
                            PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit()
                                    .putString("token", resultObj.getString("token"))
                                    .putString("name", MethodClass.defaultWhenNull(userdata.getName(), ""))
                                    .putString("email", MethodClass.defaultWhenNull(userdata.getEmail(), ""))
                                    .putString("profile_picture", MethodClass.defaultWhenNull(userdata.getProfilePicture(), ""))
                                    .putString("location", MethodClass.defaultWhenNull(userdata.getLocation().getLocation(), ""))
                                    .putString("address", MethodClass.defaultWhenNull(userdata.getLocation().getAddress(), ""))
                                    .commit();

                            MethodClass.go_to_next_activity(LoginActivity.this, GeneralTimelineActivity.class);
                            finish();
                        }
                    } catch (JSONException e) {
                        MethodClass.show_error_alerts(LoginActivity.this, e.getMessage());
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MethodClass.hideProgressDialog(LoginActivity.this);
                    MethodClass.show_error_alerts(LoginActivity.this, error.toString());
                }
            }) {
                // No X-Authorization header is sent, because this request is the one that obtains
                // the token.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("language", MethodClass.get_language_id(LoginActivity.this));
                    Log.e("getHeaders: ", params.toString());
                    return params;
                }
            };
            MySingleton.getInstance(LoginActivity.this).addToRequestQueue(jsonObjectRequest);
        }
    }
}
