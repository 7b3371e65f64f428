/*
 * Fetches the favourites when the screen is created and fills the recycler view with them. The
 * drawer menu is rewired each time the screen resumes. get_fav_list checks the network first, then
 * shows the shared loader and sends an authorised GET to favourite-list. When the answer holds a
 * result, the whole response is parsed into the general timeline model, which feeds a new
 * FavoriteListAdapter. A failed request hides the loader and shows the error in an alert.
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
import com.landeno.mylo_app.Adapter.FavoriteListAdapter;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.Model.GeneralTimeLineModel.GeneralTimeLineMain;
import com.landeno.mylo_app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the posts the user has favourited; FavoriteListAdapter reloads the list through
 * get_fav_list after each action on a row.
 */
public class FavoriteListActivity extends AppCompatActivity {

    private DrawerLayout drawer_layout;
    private RecyclerView recy_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodClass.set_locale(this);
        setContentView(R.layout.activity_favorite_list);
        MethodClass.initialize_loader(this);
        MethodClass.initialize_SweetAlertDialog(this, 1);
        drawer_layout = findViewById(R.id.drawer_layout);
        recy_view = findViewById(R.id.recy_view);
        // Runs once per creation; any later reload comes only from get_fav_list being called
        // again.
        get_fav_list();
    }

    /**
     * START is the left edge in a left-to-right layout and the right edge in a right-to-left one
     * such as Arabic, so the drawer follows the chosen language.
     */
    public void open_nav(View view) {
        drawer_layout.openDrawer(Gravity.START);
    }

    /**
     * The menu is wired here rather than in onCreate, so the drawer shows the name saved most
     * recently and marks this screen whenever it comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MethodClass.setMenu(FavoriteListActivity.this);
        MethodClass.changeDefaultColor(FavoriteListActivity.this);
    }

    public void get_fav_list() {
        // Offline there is no loader and no request, and the list keeps whatever it showed before.
        if (!MethodClass.isNetworkConnected(FavoriteListActivity.this)) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }

        // The loader can't be cancelled by the user, so every path of the answer below must hide
        // it.
        MethodClass.showProgressDialog(FavoriteListActivity.this);
        final String url = getString(R.string.SERVER_URL) + "favourite-list";

        Log.e("server_url", url);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("respLogin", response.toString());
                        // A null result means the error envelope has already been shown as an
                        // alert, and the current list is left as it was.
                        if (MethodClass.get_result_from_webservice(FavoriteListActivity.this, response) != null) {
                            Gson gson = new GsonBuilder().create();
                            // Gson parses the full response rather than only the result object,
                            // because the model's root holds the result field.
                            GeneralTimeLineMain main = gson.fromJson(response.toString(), GeneralTimeLineMain.class);
                            // Each load builds a new adapter instead of updating the old one.
                            recy_view.setAdapter(new FavoriteListAdapter(FavoriteListActivity.this, main.getResult().getGeneralTimeline()));
                            recy_view.setFocusable(false);
                        }
                        // Placed after the if, so an error envelope also releases the loader.
                        MethodClass.hideProgressDialog(FavoriteListActivity.this);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MethodClass.hideProgressDialog(FavoriteListActivity.this);
                MethodClass.show_error_alerts(FavoriteListActivity.this, error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("language", MethodClass.get_language_id(FavoriteListActivity.this));
                // Uses the token that LoginActivity saved under "token".
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(FavoriteListActivity.this).getString("token", ""));
                return headers;
            }
        };
        MySingleton.getInstance(FavoriteListActivity.this).addToRequestQueue(jsObjRequest);
    }
}
