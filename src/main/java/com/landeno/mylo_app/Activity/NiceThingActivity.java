/*
 * Shows a list of "nice things" fetched from the server's nice-things endpoint on a screen with a
 * navigation drawer. onCreate sets up the loader and alert helpers and then starts the request at
 * once. The request goes through the shared Volley queue with language and bearer-token headers. A
 * usable response is mapped by Gson into NiceThingsMain, and its list feeds a new
 * NiceThingAdapter. The progress dialog shown before sending is hidden on both the success and
 * error paths, and onResume refreshes the drawer menu and colours each time the screen returns.
 */
package com.landeno.mylo_app.Activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.landeno.mylo_app.Adapter.NiceThingAdapter;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.Model.NiceThingsModel.NiceThingsMain;
import com.landeno.mylo_app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NiceThingActivity extends AppCompatActivity {

    private DrawerLayout drawer_layout;
    private RecyclerView recy_view;
    private NiceThingAdapter niceThingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodClass.set_locale(this);
        setContentView(R.layout.activity_nice_thing);
        // The loader and alert dialog are set up before get_nice_things_list, which uses them for
        // progress and errors.
        MethodClass.initialize_loader(this);
        MethodClass.initialize_SweetAlertDialog(this, 1);
        drawer_layout = findViewById(R.id.drawer_layout);
        recy_view = findViewById(R.id.recy_view);
        get_nice_things_list();

    }

    /**
     * Takes a View so it can be bound as an onClick handler from the layout.
     */
    public void open_nav(View view) {
        drawer_layout.openDrawer(Gravity.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MethodClass.setMenu(NiceThingActivity.this);
        MethodClass.changeDefaultColor(NiceThingActivity.this);
    }

    public void get_nice_things_list() {
        // When offline, only a snackbar is shown and no progress dialog is opened, so there is
        // nothing to hide afterwards.
        if (!MethodClass.isNetworkConnected(NiceThingActivity.this)) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }

        MethodClass.showProgressDialog(NiceThingActivity.this);
        final String url = getString(R.string.SERVER_URL) + "nice-things";

        Log.e("server_url", url);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("respLogin", response.toString());
                        // A null result means the response is not usable. The current adapter is
                        // then left unchanged, and only the dialog is dismissed.
                        if (MethodClass.get_result_from_webservice(NiceThingActivity.this, response) != null) {
                            Gson gson = new GsonBuilder().create();
                            NiceThingsMain main = gson.fromJson(response.toString(), NiceThingsMain.class);
                            niceThingAdapter = new NiceThingAdapter(NiceThingActivity.this, main.getResult().getNiceThings());
                            recy_view.setAdapter(niceThingAdapter);
                            recy_view.setFocusable(false);
                        }
                        // Runs whether or not the list was filled, so the dialog never stays open
                        // after a reply.
                        MethodClass.hideProgressDialog(NiceThingActivity.this);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MethodClass.hideProgressDialog(NiceThingActivity.this);
                MethodClass.show_error_alerts(NiceThingActivity.this, error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("language", MethodClass.get_language_id(NiceThingActivity.this));
                // If no token is saved, the header becomes "Bearer " with nothing after it.
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(NiceThingActivity.this).getString("token", ""));
                Log.e("getHeaders: ", headers.keySet().toString());
                return headers;
            }
        };
        // The request runs asynchronously. Both listeners fire later on the main thread, after
        // get_nice_things_list has already returned.
        MySingleton.getInstance(NiceThingActivity.this).addToRequestQueue(jsObjRequest);
    }
}
