/*
 * Sends the location code the user typed to find-location and, on a result, opens
 * PublicProfileActivity. It passes the parsed FindLocationMain and a "from" extra of "another",
 * while the drawer menu passes "menu". An empty field or a missing network stops the call before
 * any loader appears. Once any answer or error arrives, the shared loader is hidden. The drawer
 * menu is rewired on every resume.
 */
package com.landeno.mylo_app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.Model.FindLocationModel.FindLocationMain;
import com.landeno.mylo_app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Finds a location by its code and opens its owner's public profile.
 */
public class FindLocationActivity extends AppCompatActivity {

    private DrawerLayout drawer_layout;
    private EditText edt_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodClass.set_locale(this);
        setContentView(R.layout.activity_find_location);
        MethodClass.initialize_loader(this);
        MethodClass.initialize_SweetAlertDialog(this, 1);
        drawer_layout = findViewById(R.id.drawer_layout);
        edt_location = findViewById(R.id.edt_location);
    }

    /**
     * START follows the layout direction, so in a right-to-left language the drawer opens from the
     * right.
     */
    public void open_nav(View view) {
        drawer_layout.openDrawer(Gravity.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MethodClass.setMenu(FindLocationActivity.this);
        MethodClass.changeDefaultColor(FindLocationActivity.this);
    }

    /**
     * Every check that fails returns early, so only a non-empty code with a network behind it
     * reaches the server.
     */
    public void find_location(View view) {
        // Because the text is trimmed, a code made only of spaces counts as empty and gets the
        // field error.
        String get_location = edt_location.getText().toString().trim();

        if (get_location.length() == 0) {
            edt_location.setError(getResources().getString(R.string.please_enter_location_code));
            edt_location.requestFocus();
            return;
        }
        if (!MethodClass.isNetworkConnected(FindLocationActivity.this)) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }

        // The loader is non-cancellable, so both listeners below hide it.
        MethodClass.showProgressDialog(FindLocationActivity.this);
        String url = getString(R.string.SERVER_URL) + "find-location";

        // Json_rpc_format wraps this as {"jsonrpc":"2.0","params":{"location":"A12"}} when the
        // user typed A12.
        Map<String, String> params = new HashMap<>();
        params.put("location", get_location);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, MethodClass.Json_rpc_format(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("respLogin", response.toString());
                        // The loader is hidden before the result is checked, so it is closed on
                        // both the success path and the error-envelope path.
                        MethodClass.hideProgressDialog(FindLocationActivity.this);
                        // On an error envelope the helper has already shown the alert and the user
                        // stays on this screen to try another code.
                        if (MethodClass.get_result_from_webservice(FindLocationActivity.this, response) != null) {
                            Gson gson = new GsonBuilder().create();
                            // PublicProfileActivity reads "from" to tell this entry apart from the
                            // menu's "menu".
                            Intent intent = new Intent(FindLocationActivity.this, PublicProfileActivity.class);
                            intent.putExtra("from", "another");
                            // putExtra only accepts a Serializable or Parcelable here, so
                            // FindLocationMain has to stay one of those for this line to compile.
                            intent.putExtra("object", gson.fromJson(response.toString(), FindLocationMain.class));
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MethodClass.hideProgressDialog(FindLocationActivity.this);
                MethodClass.show_error_alerts(FindLocationActivity.this, error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("language", MethodClass.get_language_id(FindLocationActivity.this));
                // The saved login token authorises the lookup.
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(FindLocationActivity.this).getString("token", ""));
                return headers;
            }
        };
        MySingleton.getInstance(FindLocationActivity.this).addToRequestQueue(jsObjRequest);
    }
}
