/*
 * Shows the general timeline feed and a composer for posting text, an image or the saved location
 * to it. On creation the feed is fetched with a blocking progress dialog and a fresh adapter;
 * later resumes refetch silently and swap the list into the existing adapter. The composer's state
 * lives in img_path and the visibility of image and location_iv; those decide whether a post is
 * sent as IMAGE, LOCATION or TEXT. A post goes up as a multipart request, and on success the feed
 * is reloaded, which also resets the composer through primary_state.
 */
package com.landeno.mylo_app.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.SimpleMultiPartRequest;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.landeno.mylo_app.Adapter.GeneralTimelineAdapter;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.Helper.RequestManager;
import com.landeno.mylo_app.Model.GeneralTimeLineModel.GeneralTimeLineMain;
import com.landeno.mylo_app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class GeneralTimelineActivity extends AppCompatActivity {

    private DrawerLayout drawer_layout;
    private RecyclerView recy_view;
    private GeneralTimelineAdapter generalTimelineAdapter;
    private SwipeRefreshLayout swipe_layout;
    private EditText edt_comment;
    private ArrayList<HashMap<String, String>> arrayList;
    /**
     * img_path is the only marker of a chosen image; an empty string means no image will be
     * attached or sent as IMAGE.
     */
    private String img_path = "", get_location = "", get_comment = "", post_type = "";
    private ImageView image, location_iv;
    private TextView location_tv;
    private LinearLayout post_layout;
    private Button cancel_btn, post_btn;

    /**
     * Stays true until the first feed request is queued, so onResume, which also runs right after
     * onCreate, does not load the feed a second time.
     */
    private boolean first_time=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodClass.set_locale(GeneralTimelineActivity.this);
        setContentView(R.layout.activity_general_timeline);

        drawer_layout = findViewById(R.id.drawer_layout);
        recy_view = findViewById(R.id.recy_view);
        swipe_layout = findViewById(R.id.swipe_layout);
        edt_comment = findViewById(R.id.edt_comment);
        image = findViewById(R.id.image);
        location_iv = findViewById(R.id.location_iv);
        location_tv = findViewById(R.id.location_tv);
        post_layout = findViewById(R.id.post_layout);
        cancel_btn = findViewById(R.id.cancel_btn);
        post_btn = findViewById(R.id.post_btn);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because the reload shows its own progress dialog
                // instead.
                get_general_time_line_list();
                swipe_layout.setRefreshing(false);
            }
        });

        edt_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's Done action posts; other editor actions return false so the
                // system handles them.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    get_comment = edt_comment.getText().toString().trim();

                    // Here an empty comment blocks every post type, unlike the post button, which
                    // allows an image or location post with no text.
                    if (get_comment.length() == 0) {
                        Toast.makeText(GeneralTimelineActivity.this, getResources().getString(R.string.please_write_down_your_comment), Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        // An image takes priority; otherwise a hidden image view with the location
                        // icon still visible marks a location draft, the state location_post sets
                        // up.
                        if (!Objects.equals(img_path, "") && !Objects.equals(img_path, null) && !Objects.equals(img_path, "null")){
                            submit_post("IMAGE");
                        }else if (location_iv.getVisibility() == View.VISIBLE && image.getVisibility() == View.GONE){
                            submit_post("LOCATION");
                        }else {
                            submit_post("TEXT");
                        }
                    }

                    handled = true;
                }
                return handled;
            }
        });

        // for swipe on scroll...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recy_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        Log.e("firstPos", String.valueOf(layoutManager.findFirstCompletelyVisibleItemPosition()));
                        // The top of the first attached child is 0 or more only when the list sits
                        // at its top; e.g. a first row scrolled up by 40 px has top -40 and
                        // disables the swipe.
                        int topRowVerticalPosition =
                                (recy_view == null || recy_view.getChildCount() == 0) ?
                                        0 : recy_view.getChildAt(0).getTop();

                        swipe_layout.setEnabled(topRowVerticalPosition >= 0);
                    }
                }
            });
        }

        // Cancel discards the draft by restoring the composer's empty state.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                primary_state();
            }
        });
        post_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button reads the comment itself and ignores the value left by the Done
                // handler.
                get_comment = edt_comment.getText().toString().trim();

                if (!Objects.equals(img_path, "") && !Objects.equals(img_path, null) && !Objects.equals(img_path, "null")) {
                    submit_post("IMAGE");
                } else if (location_iv.getVisibility() == View.VISIBLE && image.getVisibility() == View.GONE) {
                    submit_post("LOCATION");
                } else if (get_comment.length() == 0) {
                    Toast.makeText(GeneralTimelineActivity.this, getResources().getString(R.string.please_write_down_your_comment), Toast.LENGTH_SHORT).show();
                } else {
                    submit_post("TEXT");
                }

            }
        });

        get_general_time_line_list();
    }


    public void open_nav(View view) {
        drawer_layout.openDrawer(Gravity.START);
    }

    public void location_post(View view) {
        // Reads the location saved under "location" in default shared preferences; a missing key
        // yields an empty string and the toast.
        get_location = PreferenceManager.getDefaultSharedPreferences(GeneralTimelineActivity.this).getString("location", "");
        if (get_location.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.you_dont_have_any_saved_location), Toast.LENGTH_SHORT).show();
        } else {
            post_layout.setVisibility(View.VISIBLE);
            // Hiding the image and clearing img_path, while leaving location_iv visible, is what
            // makes both post paths choose LOCATION.
            image.setVisibility(View.GONE);
            img_path = "";
            image.setImageResource(R.drawable.image_thumb);
            location_tv.setVisibility(View.VISIBLE);
            location_tv.setText(get_location);
        }
    }

    public void image_post(View view) {
        clickImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MethodClass.setMenu(GeneralTimelineActivity.this);
        MethodClass.changeDefaultColor(GeneralTimelineActivity.this);

        // Skipped on the first resume because onCreate has already started the loaded fetch.
        if (!first_time){
            get_general_time_line_list_without_loader();
        }
    }

    private void get_general_time_line_list() {
        if (!MethodClass.isNetworkConnected(this)) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
        } else {
            // Every loaded fetch resets the composer first, so a refresh or a successful post
            // discards any unsent draft.
            primary_state();
            location_tv.setVisibility(View.GONE);
            MethodClass.showProgressDialog(this);
            String url = getString(R.string.SERVER_URL) + "general-timeline";
            Log.e("server_url", url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("respLogin", response.toString());
                            JSONObject resultObj = MethodClass.get_result_from_webservice(GeneralTimelineActivity.this, response);
                            if (resultObj != null) {

                                Gson gson = new GsonBuilder().create();

                                // The full response, not only resultObj, is mapped by Gson into
                                // GeneralTimeLineMain, so its shape must match the whole payload.
                                GeneralTimeLineMain generalTimeLineMain = gson.fromJson(response.toString(), GeneralTimeLineMain.class);

                                // A new adapter replaces any existing one on each loaded fetch,
                                // which also resets the list's scroll position.
                                generalTimelineAdapter = new GeneralTimelineAdapter(GeneralTimelineActivity.this, generalTimeLineMain.getResult().getGeneralTimeline());
                                recy_view.setAdapter(generalTimelineAdapter);
                                recy_view.setFocusable(false);
                            }
                            MethodClass.hideProgressDialog(GeneralTimelineActivity.this);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MethodClass.hideProgressDialog(GeneralTimelineActivity.this);
                    MethodClass.show_error_alerts(GeneralTimelineActivity.this, error.toString());
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("language", MethodClass.get_language_id(GeneralTimelineActivity.this));
                    // The bearer token comes from the "token" preference; when it is absent the
                    // header is sent as "Bearer " with nothing after it.
                    params.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(GeneralTimelineActivity.this).getString("token", ""));

                    return params;
                }
            };

            MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
            // Set as soon as the request is queued, whatever the outcome, so from now on every
            // resume refetches without the loader.
            first_time=false;
        }
    }

    private void clickImage() {
        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.chose_from_library), getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(GeneralTimelineActivity.this);
        builder.setTitle(getString(R.string.add_your_picture));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The tapped item is matched by its localized label, so the three string resources
                // must stay distinct.
                if (items[item].equals(getString(R.string.take_photo))) {
                    ImagePicker.Companion.with(GeneralTimelineActivity.this)
                            .cameraOnly()
                            .start();
                } else if (items[item].equals(getString(R.string.chose_from_library))) {
                    ImagePicker.Companion.with(GeneralTimelineActivity.this)
                            .galleryOnly()
                            .start();

                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any successful result is treated as an image pick, since requestCode is logged but not
        // checked.
        if (resultCode == Activity.RESULT_OK) {
            Log.e("requestCode", String.valueOf(requestCode));
            Uri uri = data.getData();
            String imagePath = ImagePicker.Companion.getFilePath(data);
            // img_path gets whatever MethodClass.getRightAngleImage returns for the picker's file
            // path, while the preview is set from the original Uri.
            img_path = MethodClass.getRightAngleImage(imagePath);
            image.setImageURI(uri);
            // Hiding the location icon and text means a later submit cannot take the LOCATION
            // branch while an image is chosen.
            location_iv.setVisibility(View.GONE);
            Log.e("imagePath2", img_path);
            location_tv.setVisibility(View.GONE);
            location_tv.setText("");
            post_layout.setVisibility(View.VISIBLE);
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(this, ImagePicker.Companion.getError(data), Toast.LENGTH_SHORT).show();
            image.setImageResource(R.drawable.image_thumb);
            img_path="";
        }
    }

    private void submit_post(String POST_TYPE) {
        if (!MethodClass.isNetworkConnected(this)) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
        } else {
            MethodClass.showProgressDialog(this);
            // The request body is multipart; the text sent is read again from the field here, not
            // from get_comment.
            String url = getString(R.string.SERVER_URL) + "add-user-timeline";
            SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("onResponse: ", response);

                    MethodClass.hideProgressDialog(GeneralTimelineActivity.this);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        JSONObject resultObj = MethodClass.get_result_from_webservice(GeneralTimelineActivity.this, jsonObject);
                        // A successful post reloads the feed with the loader, which also clears
                        // the composer.
                        if (resultObj != null) {

                            get_general_time_line_list();

                            Toast.makeText(GeneralTimelineActivity.this, getResources().getString(R.string.your_post_has_been_added_in_general_timeline), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MethodClass.error_alert(GeneralTimelineActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MethodClass.hideProgressDialog(GeneralTimelineActivity.this);
                    Log.e("error", error.toString());
                    MethodClass.hideProgressDialog(GeneralTimelineActivity.this);
                    // The error text is matched for ConnectException to choose between the network
                    // alert and the generic alert.
                    if (error.toString().contains("ConnectException")) {
                        MethodClass.network_error_alert(GeneralTimelineActivity.this);
                    } else {
                        MethodClass.error_alert(GeneralTimelineActivity.this);
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("language", MethodClass.get_language_id(GeneralTimelineActivity.this));
                    params.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(GeneralTimelineActivity.this).getString("token", ""));

                    return params;
                }
            };

            // This request uses the RequestManager queue rather than MySingleton, and that queue's
            // cache is cleared before the request is added.
            RequestQueue rq = RequestManager.getnstance(GeneralTimelineActivity.this);

            smr.addMultipartParam("content_type", "text", POST_TYPE);
            smr.addMultipartParam("text", "text", edt_comment.getText().toString().trim());
            // The file part is attached only when an image path is set, so LOCATION and TEXT posts
            // carry only the two text fields.
            if (!img_path.equals("") && !img_path.equals("null") && !img_path.equals(null)) {
                smr.addFile("image", img_path);
            }
            smr.setFixedStreamingMode(true);
            // DefaultRetryPolicy(100000, 0, 5) gives a 100-second timeout and zero retries, so a
            // slow upload fails once rather than being sent again.
            smr.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 5));
            rq.getCache().clear();
            rq.add(smr);

        }
    }

    /**
     * Restores the composer's resting state: both icons visible, thumbnail placeholder, empty
     * text, no image path and the post bar hidden.
     */
    private void primary_state() {
        image.setImageResource(R.drawable.image_thumb);
        location_iv.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        edt_comment.setText("");
        post_layout.setVisibility(View.GONE);
        location_tv.setVisibility(View.GONE);
        img_path = "";
        location_tv.setText("");
    }

    /**
     * A silent refresh for resumes: no dialog and no composer reset, so a draft in progress
     * survives, and the list is swapped into the current adapter.
     */
    public void get_general_time_line_list_without_loader() {

        // Skipped when the activity is finishing, so no request is queued for a screen that is
        // going away.
        if (!this.isFinishing()) {
            if (!MethodClass.isNetworkConnected(this)) {
                Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            } else {
                location_tv.setVisibility(View.GONE);
                String url = getString(R.string.SERVER_URL) + "general-timeline";
                Log.e("server_url", url);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                        Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("respLogin", response.toString());
                                JSONObject resultObj = MethodClass.get_result_from_webservice(GeneralTimelineActivity.this, response);
                                if (resultObj != null) {

                                    Gson gson = new GsonBuilder().create();

                                    GeneralTimeLineMain generalTimeLineMain = gson.fromJson(response.toString(), GeneralTimeLineMain.class);
                                    GeneralTimelineAdapter adapter = (GeneralTimelineAdapter) recy_view.getAdapter();
                                    // the first load may have failed and left no adapter
                                    if (adapter != null) {
                                        // Replacing map_list and notifying keeps the same adapter,
                                        // so the list keeps its scroll position, unlike the loaded
                                        // fetch.
                                        adapter.map_list = generalTimeLineMain.getResult().getGeneralTimeline();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                MethodClass.hideProgressDialog(GeneralTimelineActivity.this);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MethodClass.hideProgressDialog(GeneralTimelineActivity.this);
                        MethodClass.show_error_alerts(GeneralTimelineActivity.this, error.toString());
                    }
                }) {
                    @Override
                    public Map getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Content-Type", "application/json");
                        params.put("language", MethodClass.get_language_id(GeneralTimelineActivity.this));
                        params.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(GeneralTimelineActivity.this).getString("token", ""));

                        return params;
                    }
                };

                MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
            }
        }
    }

}
