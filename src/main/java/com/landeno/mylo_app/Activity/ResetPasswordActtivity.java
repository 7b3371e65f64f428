/*
 * Final step of a password reset, taking the email and verification code from the intent. It
 * checks the two password fields and POSTs email, password and code to the forgot_password
 * endpoint. A success dialog follows, and dismissing it by any means replaces the existing login
 * screen with a new one and closes this screen.
 */
package com.landeno.mylo_app.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.R;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActtivity extends AppCompatActivity {

    private EditText edt_pswrd , edt_cnfrm_pswrd;

    /**
     * Stay empty strings only when the intent has no extras; otherwise they take whatever the
     * "email" and "vcode" extras hold.
     */
    private String email ="", vcode ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodClass.set_locale(this);
        setContentView(R.layout.activity_reset_password_acttivity);
        MethodClass.hide_keyboard(this);
        MethodClass.initialize_loader(this);
        MethodClass.initialize_SweetAlertDialog(this, 1);

        edt_pswrd = findViewById(R.id.edt_pswrd);
        edt_cnfrm_pswrd = findViewById(R.id.edt_cnfrm_pswrd);

        if (getIntent().getExtras()!=null)
        {
            email = getIntent().getStringExtra("email");
            vcode = getIntent().getStringExtra("vcode");
        }
    }

    /**
     * Goes back and also finishes, so this screen cannot be returned to.
     */
    public void back(View view)
    {
        onBackPressed();
        finish();
    }

    /**
     * Checks run in order and stop at the first failure, which gets the error and focus. Both
     * values are trimmed first, so "abc " and "abc" match, spaces alone count as empty, and the
     * trimmed password is the one sent.
     */
    private  void ResetPassword() {
        String pswrd_edt = edt_pswrd.getText().toString().trim();
        String cnfrmpswrd = edt_cnfrm_pswrd.getText().toString().trim();
        if (pswrd_edt.length() == 0) {
            edt_pswrd.setError(getResources().getString(R.string.please_enter_password));
            edt_pswrd.requestFocus();
        } else if (cnfrmpswrd.length() == 0) {
            edt_cnfrm_pswrd.setError(getResources().getString(R.string.please_enter_confirm_password));
            edt_cnfrm_pswrd.requestFocus();
        } else if (!pswrd_edt.equals(cnfrmpswrd)) {
            edt_cnfrm_pswrd.setError(getResources().getString(R.string.confirm_password_is_not_matched_with_password));
            edt_cnfrm_pswrd.requestFocus();
        } else {
            MethodClass.showProgressDialog(this);

            String server_url = getString(R.string.SERVER_URL) + "forgot_password";

            Map<String, String> params = new HashMap();
            params.put("email", email);
            params.put("password", pswrd_edt);
            params.put("vcode", vcode);


            // Wraps the three fields in the request body format built by Json_rpc_format.
            JSONObject obj = MethodClass.Json_rpc_format(params);
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, server_url, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Hidden before parsing so it closes even when reading the result throws.
                    MethodClass.hideProgressDialog(ResetPasswordActtivity.this);
                    Log.e("resp", response.toString());

                    try {
                        JSONObject result = MethodClass.get_result_from_webservice(ResetPasswordActtivity.this,response);

                        if (result != null)
                        {
                            // getString throws JSONException if "message" or "meaning" is missing;
                            // it is caught below, no dialog appears and the user stays here.
                            String msg = result.getString("message");
                            String meaning  = result.getString("meaning");
                            final SweetAlertDialog pDialog = new SweetAlertDialog(ResetPasswordActtivity.this, SweetAlertDialog.SUCCESS_TYPE);
                            pDialog.setTitleText(msg)
                                    .setContentText(meaning)
                                    .setConfirmText(getResources().getString(R.string.ok))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();

                            // Attached after show() and runs on any dismissal, not only the
                            // confirm button. It finishes the existing LoginActivity through its
                            // static reference, opens a new one and closes this screen.
                            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    LoginActivity.login_activity.finish();
                                    Intent intent = new Intent(ResetPasswordActtivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MethodClass.hideProgressDialog(ResetPasswordActtivity.this);
                    MethodClass.show_error_alerts(ResetPasswordActtivity.this,error.getMessage());
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // No authorization header; the request relies only on the email and
                    // verification code in the body.
                    Map<String, String> params = new HashMap();
                    params.put("Content-Type", "application/json");
                    params.put("language", MethodClass.get_language_id(ResetPasswordActtivity.this));
                    Log.e("getHeaders: ", params.toString());
                    return params;
                }
            };
            MySingleton.getInstance(ResetPasswordActtivity.this).addToRequestQueue(jsonRequest);
        }
    }

    /**
     * View click entry point that runs the validation and request.
     */
    public void update_pswrd(View view)
    {
        ResetPassword();
    }
}
