/*
 * Lets a user ask for a password-reset code by email. The tapped button triggers a check of the
 * typed address; only a valid address is sent to the server's forgot_password_vcode endpoint. When
 * the server accepts it, the server's message is shown as a toast and the verification screen
 * opens for that email in the "F" mode, closing this screen.
 */
package com.landeno.mylo_app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.landeno.mylo_app.Helper.Constants;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText edt_email;
    /**
     * Holds the trimmed address from the last submit attempt, so the response callback passes
     * exactly the address that passed validation.
     */
    private String get_email="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale helper runs before the layout is inflated, so the helper runs before any of
        // the layout's views are created.
        MethodClass.set_locale(ForgotPasswordActivity.this);
        setContentView(R.layout.activity_forgot_password);
        MethodClass.initialize_loader(ForgotPasswordActivity.this);
        MethodClass.initialize_SweetAlertDialog(ForgotPasswordActivity.this, 1);
        MethodClass.hide_keyboard(ForgotPasswordActivity.this);
        edt_email = findViewById(R.id.edt_email);
    }
    /**
     * Bound from the layout; calls onBackPressed and then finish.
     */
    public void back(View view) {
        onBackPressed();
        finish();
    }

    private void forgotPassword() {

            // Trimming means an input of only spaces counts as empty and hits the first branch,
            // not the pattern check.
            get_email = edt_email.getText().toString().trim();

            if (get_email.length() == 0) {
                edt_email.setError(getResources().getString(R.string.please_enter_email_address));
                edt_email.requestFocus();
            } else if (!get_email.matches(Constants.EMAIL_PATTERN)) {
                edt_email.setError(getResources().getString(R.string.please_enter_valid_email_address));
                edt_email.requestFocus();
            } else {
                // The dialog shown here is hidden at the start of both the success and error
                // callbacks, so it is hidden before any JSON parsing.
                MethodClass.showProgressDialog(ForgotPasswordActivity.this);

                String url = getString(R.string.SERVER_URL) + "forgot_password_vcode";

                Map<String, String> params = new HashMap<>();
                params.put("email", get_email);

                // The single email field is wrapped by MethodClass.Json_rpc_format into the body
                // the endpoint expects, rather than sent as a bare map.
                JSONObject jsonObject = MethodClass.Json_rpc_format(params);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                        url, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        MethodClass.hideProgressDialog(ForgotPasswordActivity.this);
                        try {
                            JSONObject resultObj = MethodClass.get_result_from_webservice(ForgotPasswordActivity.this, response);
                            // A null result leaves the user on this screen with no further action
                            // in this method.
                            if (resultObj != null) {


                                // getString throws JSONException when "meaning" is absent; the
                                // catch below turns that into an error alert instead of a crash.
                                String meaning = resultObj.getString("meaning");

                                Intent intent = new Intent(ForgotPasswordActivity.this, VerifyActivity.class);
                                intent.putExtra("email", get_email);
                                // "F" tells VerifyActivity the code it checks belongs to the
                                // forgot-password flow.
                                intent.putExtra("type", "F");

                                Toast.makeText(ForgotPasswordActivity.this, meaning, Toast.LENGTH_SHORT).show();

                                startActivity(intent);
                                // Finishing removes this screen, so Back from the verification
                                // screen does not return to it.
                                finish();

                            }
                        } catch (JSONException e) {
                            MethodClass.show_error_alerts(ForgotPasswordActivity.this, e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MethodClass.hideProgressDialog(ForgotPasswordActivity.this);
                        MethodClass.show_error_alerts(ForgotPasswordActivity.this, error.getMessage());
                    }
                }) {
                    @Override
                    public Map getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Content-Type", "application/json");
                        params.put("language", MethodClass.get_language_id(ForgotPasswordActivity.this));
                        Log.e("getHeaders: ", params.toString());
                        return params;
                    }
                };
                MySingleton.getInstance(ForgotPasswordActivity.this).addToRequestQueue(jsonObjectRequest);
            }

    }

    /**
     * Has the View-argument signature an XML onClick handler needs and only delegates to the
     * validating method.
     */
    public void forgot_pswrd(View view) {
        forgotPassword();
    }
}
