package com.landeno.mylo_app.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.landeno.mylo_app.Adapter.CommentAdapter;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.Model.TimeLineCommentModel.TimeLineCommentMain;
import com.landeno.mylo_app.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class CommentActivity extends AppCompatActivity {

    private ArrayList<HashMap<String, String>> arrayList;
    private CommentAdapter commentAdapter;
    private RecyclerView recy_view;
    private DrawerLayout drawer_layout;
    private CircleImageView pro_img;
    private TextView name_tv, address_tv, comment;
    private TextView comment_count_tv, date_tv;
    private EditText edt_comment;
    private LinearLayout location_layout;
    private ImageView image;

    private String timeline_id = "";

    private ImageView heart_iv;
    private ImageView fav_iv;

    private boolean is_heart = false;
    private boolean is_coin = false;
    private boolean is_fav = false;

    private LinearLayout heart_layout, coin_layout, fav_lay, share_lay;
    private TextView coin_tv, heart_tv, fav_tv, comment_tv;


    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so inflated strings follow the chosen language.
        MethodClass.set_locale(this);
        setContentView(R.layout.activity_comment);

        // The loader and alert dialog are set up before any request can call showProgressDialog or
        // show_error_alerts.
        MethodClass.initialize_loader(this);

        MethodClass.initialize_SweetAlertDialog(this, 1);

        drawer_layout = findViewById(R.id.drawer_layout);
        recy_view = findViewById(R.id.recy_view);
        edt_comment = findViewById(R.id.edt_comment);

        pro_img = findViewById(R.id.pro_img);
        location_layout = findViewById(R.id.location_layout);
        image = findViewById(R.id.image);

        heart_iv = findViewById(R.id.heart_iv);
        fav_iv = findViewById(R.id.fav_iv);
        name_tv = findViewById(R.id.name_tv);
        address_tv = findViewById(R.id.address_tv);
        comment = findViewById(R.id.comment);
        coin_tv = findViewById(R.id.coin_tv);
        heart_tv = findViewById(R.id.heart_tv);
        fav_tv = findViewById(R.id.fav_tv);
        comment_tv = findViewById(R.id.comment_tv);

        comment_count_tv = findViewById(R.id.comment_count_tv);
        date_tv = findViewById(R.id.date_tv);

        heart_layout = findViewById(R.id.heart_layout);
        coin_layout = findViewById(R.id.coin_layout);
        fav_lay = findViewById(R.id.fav_lay);
        share_lay = findViewById(R.id.share_lay);

        // Extras are read only when present. If an extra lacks one of the keys, getStringExtra
        // returns null and the field holds null instead of "".
        if (getIntent().getExtras() != null) {
            timeline_id = getIntent().getStringExtra("timeline_id");
            from = getIntent().getStringExtra("from");
        }

        // It starts with an empty list. The load handlers later swap map_list on this same
        // instance.
        commentAdapter = new CommentAdapter(CommentActivity.this, new ArrayList<>());
        recy_view.setAdapter(commentAdapter);
        recy_view.setFocusable(false);

        // The first load runs before the click listeners are attached, but it completes
        // asynchronously. Until then the counters hold the layout's text.
        get_time_line_comment_list();

        heart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap flips the local state and the counter before click_heart runs, so the
                // icon and number change at once. Example: "12" becomes "13" when not hearted and
                // "11" when hearted. If click_heart then finds no network, it shows a snackbar and
                // sends nothing, but the changed display stays.
                int count = Integer.parseInt(heart_tv.getText().toString());

                if (is_heart) {
                    is_heart = false;
                    heart_iv.setImageResource(R.drawable.heart_logo_blank);
                    heart_tv.setText("" + (count - 1));
                } else {
                    is_heart = true;
                    heart_iv.setImageResource(R.drawable.heart_logo_fillup);
                    heart_tv.setText("" + (count + 1));
                }

                // Only timeline_id is sent, never the new state. The server is therefore expected
                // to flip the heart, so is_heart must match the server's state before the tap.
                click_heart(timeline_id);
            }
        });

        coin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same optimistic flip as the heart. Coins have no icon, so only the number and
                // is_coin change.
                int count = Integer.parseInt(coin_tv.getText().toString());

                if (is_coin) {
                    is_coin = false;
                    coin_tv.setText("" + (count - 1));
                } else {
                    is_coin = true;
                    coin_tv.setText("" + (count + 1));
                }

                // As with hearts, only timeline_id goes to the coin endpoint. The server decides
                // what the tap means.
                click_coin(timeline_id);
            }
        });
        fav_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // fav_tv gets a numeric value only from the first load. The silent refresh never
                // rewrites fav_tv, fav_iv or is_fav.
                int count = Integer.parseInt(fav_tv.getText().toString());

                if (is_fav) {
                    is_fav = false;
                    fav_iv.setImageResource(R.drawable.favourite_empty);
                    fav_tv.setText("" + (count - 1));
                } else {
                    is_fav = true;
                    fav_iv.setImageResource(R.drawable.favourite_filled);
                    fav_tv.setText("" + (count + 1));
                }

                // The local favourite state is sent nowhere. The favourite endpoint receives just
                // the timeline_id.
                click_fav(timeline_id);
            }
        });

    }

    /**
     * This is public with a View parameter so it can be bound from the layout's onClick attribute.
     */
    public void open_nav(View view) {
        drawer_layout.openDrawer(Gravity.START);
    }

    /**
     * This is bound from the layout. All validation happens in post_comment.
     */
    public void post(View view) {
        post_comment();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The menu and colours are reapplied on every resume, not just on create, so changes made
        // in other screens show on return.
        MethodClass.setMenu(CommentActivity.this);
        MethodClass.changeDefaultColor(CommentActivity.this);
    }

    private void post_comment() {

        String comment = edt_comment.getText().toString().trim();

        // The text is trimmed first, so input made only of spaces is refused like an empty
        // comment.
        if (comment.length() == 0) {

            Toast.makeText(this, getResources().getString(R.string.please_write_down_your_comment), Toast.LENGTH_SHORT).show();
        } else if (!MethodClass.isNetworkConnected(CommentActivity.this)) {

            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
        } else {

            // The progress dialog is shown only once a request will really be sent. The empty-text
            // and offline branches never need hiding.
            MethodClass.showProgressDialog(CommentActivity.this);

            // SERVER_URL is a string resource, and each endpoint name is appended to it directly.
            String url = getString(R.string.SERVER_URL) + "comment";

            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("timeline_id", timeline_id);
            jsonParams.put("comment", comment);

            // The flat parameter map is wrapped by Json_rpc_format into the request body. Every
            // call in this class uses that same wrapper.
            JSONObject jsonBody = MethodClass.Json_rpc_format(jsonParams);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            // The dialog is hidden on both success and error, so it never stays up
                            // after the request ends.
                            MethodClass.hideProgressDialog(CommentActivity.this);

                            // The input is cleared only after the server accepts the comment, so
                            // failed text stays for another try.
                            if (MethodClass.get_result_from_webservice(CommentActivity.this, response) == null) {
                                return;
                            }
                            edt_comment.setText("");
                            // The list is reloaded from the server rather than adding the comment
                            // locally, so the list and the counts come from one response. The
                            // no-loader variant is used because this handler has just hidden the
                            // dialog.
                            get_time_line_comment_list_without_loader();

                            Toast.makeText(CommentActivity.this, getResources().getString(R.string.your_comment_has_been_posted_successfully), Toast.LENGTH_SHORT).show();
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            MethodClass.hideProgressDialog(CommentActivity.this);

                            // getMessage may be null here. The other error handlers pass
                            // error.toString() instead.
                            MethodClass.show_error_alerts(CommentActivity.this, error.getMessage());
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("language", MethodClass.get_language_id(CommentActivity.this));
                    // The token comes from default shared preferences. If it is absent, the header
                    // becomes "Bearer " with nothing after it.
                    params.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(CommentActivity.this).getString("token", ""));
                    // Only the header names are logged, so the token value does not reach the log.
                    Log.e("getHeaders: ", params.keySet().toString());
                    return params;
                }
            };

            MySingleton.getInstance(CommentActivity.this).addToRequestQueue(req);
        }
    }

    private void get_time_line_comment_list() {

        if (!MethodClass.isNetworkConnected(CommentActivity.this)) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
        } else {
            MethodClass.showProgressDialog(CommentActivity.this);

            String url = getString(R.string.SERVER_URL) + "timeline-comment";

            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("timeline_id", timeline_id);

            JSONObject jsonBody = MethodClass.Json_rpc_format(jsonParams);

            Log.e("server_url", url);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("respLogin", response.toString());

                            // When this returns null, nothing on screen changes. The progress
                            // dialog is still hidden further down.
                            JSONObject result = MethodClass.get_result_from_webservice(CommentActivity.this, response);

                            if (result != null) {

                                Gson gson = new GsonBuilder().create();
                                // The whole response is parsed, not the result object returned
                                // above. The returned value serves only as the go/no-go check.
                                TimeLineCommentMain timeline_comment_main = gson.fromJson(response.toString(), TimeLineCommentMain.class);

                                String content_type = timeline_comment_main.getResult().getTimelineComment().getContentType();

                                // content_type must be non-null, or equals throws. A value other
                                // than TEXT, IMAGE or LOCATION leaves the three views as they
                                // were.
                                if (content_type.equals("TEXT")) {
                                    location_layout.setVisibility(View.GONE);
                                    image.setVisibility(View.GONE);
                                    comment.setVisibility(View.VISIBLE);
                                } else if (content_type.equals("IMAGE")) {
                                    location_layout.setVisibility(View.GONE);
                                    image.setVisibility(View.VISIBLE);
                                    // Text counts as empty when it is null, the literal string
                                    // "null", or "". In each case the caption view is hidden under
                                    // the image.
                                    if (Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), null) || Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), "null") || Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), "")) {
                                        comment.setVisibility(View.GONE);
                                    } else {
                                        comment.setVisibility(View.VISIBLE);
                                    }
                                } else if (content_type.equals("LOCATION")) {
                                    location_layout.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.GONE);
                                    // Same three empty cases as the image branch, applied under
                                    // the location row.
                                    if (Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), null) || Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), "null") || Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), "")) {
                                        comment.setVisibility(View.GONE);
                                    } else {
                                        comment.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Only this full load sets the date. The silent refresh leaves
                                // date_tv as it was.
                                date_tv.setText(MethodClass.get_date_time_from_yyyy_mm_dd_to_mmm_dd__yyyy__hh_mm_a(timeline_comment_main.getResult().getTimelineComment().getCreatedAt()));
                                name_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getUser().getName(), ""));
                                Picasso.get()
                                        .load("https://media-host.example/storage/app/public/profile_picture_thumbnail/" + timeline_comment_main.getResult().getTimelineComment().getUser().getProfilePicture())
                                        .placeholder(R.drawable.ic_user)
                                        .error(R.drawable.ic_user)
                                        .into(pro_img);
                                // defaultWhenNull supplies "" so a missing location shows blank.
                                address_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getLocation(), ""));

                                comment.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getText(), ""));

                                // The full-size timeline image is used here. The silent refresh
                                // instead loads from the timeline_thumbnail path with Picasso.
                                Glide.with(CommentActivity.this)
                                        .load("https://media-host.example/storage/app/images/timeline/" + timeline_comment_main.getResult().getTimelineComment().getImage())
                                        .placeholder(R.drawable.bg_image)
                                        .error(R.drawable.bg_image)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .thumbnail(0.5f)
                                        .into(image);

                                // The "0" fallback keeps these counters numeric, so the parseInt
                                // calls in the click listeners do not fail on a missing total.
                                coin_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getTotalCoins(), "0"));
                                comment_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getTotalComments(), "0"));
                                heart_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getTotalHearts(), "0"));
                                // Only the full load writes fav_tv.
                                fav_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getTotalFavourites(), "0"));

                                // Full-screen popup with the post image, opened by tapping the image
                                final Dialog full_img_popup = new Dialog(CommentActivity.this);
                                full_img_popup.setContentView(R.layout.full_img_popup);
                                full_img_popup.getWindow().setBackgroundDrawableResource(R.color.transpaent);
                                // MATCH_PARENT in both dimensions, so the popup fills the window.
                                full_img_popup.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                                ImageView full_iv = full_img_popup.findViewById(R.id.full_iv);
                                Glide.with(CommentActivity.this)
                                        .load("https://media-host.example/storage/app/images/timeline/" + timeline_comment_main.getResult().getTimelineComment().getImage())
                                        .placeholder(R.drawable.bg_image)
                                        .error(R.drawable.bg_image)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(full_iv);


                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        full_img_popup.show();
                                    }
                                });

                                // The share listener captures this response. Since only the full
                                // load rebinds it, sharing uses the data from the last full load.
                                share_lay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        MethodClass.share(CommentActivity.this, timeline_comment_main.getResult().getTimelineComment().getText(), timeline_comment_main.getResult().getTimelineComment().getUser().getName(), timeline_comment_main.getResult().getTimelineComment().getId(), "https://media-host.example/storage/app/images/timeline/" + timeline_comment_main.getResult().getTimelineComment().getImage());
                                    }
                                });

                                // Only sizes above 1 use the plural string, so 0 and 1 both use
                                // the singular. Example: 2 gives "2 " plus R.string.comments, and
                                // 0 gives "0 " plus R.string.comment.
                                if (timeline_comment_main.getResult().getTimelineComment().getGetComment().size() > 1) {
                                    comment_count_tv.setText(timeline_comment_main.getResult().getTimelineComment().getGetComment().size() + " " + getResources().getString(R.string.comments));
                                } else {
                                    comment_count_tv.setText(timeline_comment_main.getResult().getTimelineComment().getGetComment().size() + " " + getResources().getString(R.string.comment));
                                }

                                // getIsHeart() must return an object. A null id on it means the
                                // current user has not hearted the post, so the blank icon and
                                // is_heart false are set.
                                if (Objects.equals(timeline_comment_main.getResult().getTimelineComment().getIsHeart().getId(), null)) {
                                    heart_iv.setImageResource(R.drawable.heart_logo_blank);
                                    is_heart = false;
                                } else {
                                    heart_iv.setImageResource(R.drawable.heart_logo_fillup);
                                    is_heart = true;
                                }


                                // Same rule for favourites. A null id means not favourited. This
                                // is the only place is_fav is synced with the server.
                                if (Objects.equals(timeline_comment_main.getResult().getTimelineComment().getIsFavourite().getId(), null)) {
                                    fav_iv.setImageResource(R.drawable.favourite_empty);
                                    is_fav = false;
                                } else {
                                    fav_iv.setImageResource(R.drawable.favourite_filled);
                                    is_fav = true;
                                }


                                // is_coin follows the same null-id rule, but no icon changes with
                                // it.
                                if (Objects.equals(timeline_comment_main.getResult().getTimelineComment().getIsCoin().getId(), null)) {
                                    is_coin = false;
                                } else {
                                    is_coin = true;
                                }

                                // The adapter's list is replaced, not appended to. Each load shows
                                // exactly the comments returned for this post.
                                commentAdapter.map_list = timeline_comment_main.getResult().getTimelineComment().getGetComment();
                                commentAdapter.notifyDataSetChanged();
                            }
                            // The dialog is hidden whether or not the result was usable, matching
                            // the error path.
                            MethodClass.hideProgressDialog(CommentActivity.this);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MethodClass.hideProgressDialog(CommentActivity.this);
                            // toString includes the error class name, so the alert is never built
                            // from a null message.
                            MethodClass.show_error_alerts(CommentActivity.this, error.toString());
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("language", MethodClass.get_language_id(CommentActivity.this));
                    params.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(CommentActivity.this).getString("token", ""));
                    Log.e("getHeaders: ", params.keySet().toString());
                    return params;
                }

            };

            MySingleton.getInstance(CommentActivity.this).addToRequestQueue(req);
        }
    }

    /**
     * This is a quiet refresh used after posting: no progress dialog and no dialog hiding. It also
     * leaves the date, favourite count and state, the popup and the share binding untouched.
     */
    private void get_time_line_comment_list_without_loader() {

        if (!MethodClass.isNetworkConnected(CommentActivity.this)) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
        } else {

            String url = getString(R.string.SERVER_URL) + "timeline-comment";

            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("timeline_id", timeline_id);

            JSONObject jsonBody = MethodClass.Json_rpc_format(jsonParams);

            Log.e("server_url", url);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("respLogin", response.toString());

                            JSONObject result = MethodClass.get_result_from_webservice(CommentActivity.this, response);

                            if (result != null) {

                                Gson gson = new GsonBuilder().create();
                                TimeLineCommentMain timeline_comment_main = gson.fromJson(response.toString(), TimeLineCommentMain.class);

                                String content_type = timeline_comment_main.getResult().getTimelineComment().getContentType();

                                if (content_type.equals("TEXT")) {
                                    location_layout.setVisibility(View.GONE);
                                    image.setVisibility(View.GONE);
                                    comment.setVisibility(View.VISIBLE);
                                } else if (content_type.equals("IMAGE")) {
                                    location_layout.setVisibility(View.GONE);
                                    image.setVisibility(View.VISIBLE);
                                    if (Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), null) || Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), "null") || Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), "")) {
                                        comment.setVisibility(View.GONE);
                                    } else {
                                        comment.setVisibility(View.VISIBLE);
                                    }
                                } else if (content_type.equals("LOCATION")) {
                                    location_layout.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.GONE);
                                    if (Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), null) || Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), "null") || Objects.equals(timeline_comment_main.getResult().getTimelineComment().getText(), "")) {
                                        comment.setVisibility(View.GONE);
                                    } else {
                                        comment.setVisibility(View.VISIBLE);
                                    }
                                }

                                name_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getUser().getName(), ""));

                                Picasso.get()
                                        .load("https://media-host.example/storage/app/public/profile_picture_thumbnail/" + timeline_comment_main.getResult().getTimelineComment().getUser().getProfilePicture())
                                        .placeholder(R.drawable.ic_user)
                                        .error(R.drawable.ic_user)
                                        .into(pro_img);
                                address_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getLocation(), ""));

                                comment.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getText(), ""));

                                // The thumbnail path goes through Picasso here, while the full
                                // load uses Glide with the full-size path.
                                Picasso.get()
                                        .load("https://media-host.example/storage/app/images/timeline_thumbnail/" + timeline_comment_main.getResult().getTimelineComment().getImage())
                                        .placeholder(R.drawable.bg_image)
                                        .error(R.drawable.bg_image)
                                        .into(image);
                                coin_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getTotalCoins(), "0"));
                                comment_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getTotalComments(), "0"));
                                heart_tv.setText(MethodClass.defaultWhenNull(timeline_comment_main.getResult().getTimelineComment().getTotalHearts(), "0"));

                                if (timeline_comment_main.getResult().getTimelineComment().getGetComment().size() > 1) {
                                    comment_count_tv.setText(timeline_comment_main.getResult().getTimelineComment().getGetComment().size() + " " + getResources().getString(R.string.comments));
                                } else {
                                    comment_count_tv.setText(timeline_comment_main.getResult().getTimelineComment().getGetComment().size() + " " + getResources().getString(R.string.comment));
                                }

                                if (Objects.equals(timeline_comment_main.getResult().getTimelineComment().getIsHeart().getId(), null)) {
                                    heart_iv.setImageResource(R.drawable.heart_logo_blank);
                                    is_heart = false;
                                } else {
                                    heart_iv.setImageResource(R.drawable.heart_logo_fillup);
                                    is_heart = true;
                                }


                                if (Objects.equals(timeline_comment_main.getResult().getTimelineComment().getIsCoin().getId(), null)) {
                                    is_coin = false;
                                } else {
                                    is_coin = true;
                                }

                                commentAdapter.map_list = timeline_comment_main.getResult().getTimelineComment().getGetComment();
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            MethodClass.show_error_alerts(CommentActivity.this, error.toString());
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("language", MethodClass.get_language_id(CommentActivity.this));
                    params.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(CommentActivity.this).getString("token", ""));
                    Log.e("getHeaders: ", params.keySet().toString());
                    return params;
                }

            };

            MySingleton.getInstance(CommentActivity.this).addToRequestQueue(req);
        }
    }

    private void click_heart(String timeline_id) {

        if (!MethodClass.isNetworkConnected(CommentActivity.this)) {

            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
        } else {

            String url = getString(R.string.SERVER_URL) + "heart";

            Log.e("server_url", url);

            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("timeline_id", timeline_id);

            JSONObject jsonBody = MethodClass.Json_rpc_format(jsonParams);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("respLogin", response.toString());

                            // The return value is ignored, so the optimistic count from the click
                            // stays on screen whatever the server answers.
                            MethodClass.get_result_from_webservice(CommentActivity.this, response);

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            MethodClass.show_error_alerts(CommentActivity.this, error.toString());
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("language", MethodClass.get_language_id(CommentActivity.this));
                    params.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(CommentActivity.this).getString("token", ""));
                    Log.e("getHeaders: ", params.keySet().toString());
                    return params;
                }

            };

            MySingleton.getInstance(CommentActivity.this).addToRequestQueue(req);

        }
    }

    private void click_coin(String timeline_id) {

        if (!MethodClass.isNetworkConnected(CommentActivity.this)) {

            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();

        } else {

            String url = getString(R.string.SERVER_URL) + "coin";

            Log.e("server_url", url);

            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("timeline_id", timeline_id);

            JSONObject jsonBody = MethodClass.Json_rpc_format(jsonParams);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("respLogin", response.toString());

                            // As with hearts, the reply does not reset the coin count or is_coin.
                            MethodClass.get_result_from_webservice(CommentActivity.this, response);

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            MethodClass.show_error_alerts(CommentActivity.this, error.toString());
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("language", MethodClass.get_language_id(CommentActivity.this));
                    params.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(CommentActivity.this).getString("token", ""));
                    Log.e("getHeaders: ", params.keySet().toString());
                    return params;
                }

            };

            MySingleton.getInstance(CommentActivity.this).addToRequestQueue(req);

        }
    }

    private void click_fav(String timeline_id) {

        if (!MethodClass.isNetworkConnected(CommentActivity.this)) {

            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();

        } else {

            String url = getString(R.string.SERVER_URL) + "favourite";

            Log.e("server_url", url);

            Map<String, String> jsonParams = new HashMap<String, String>();
            jsonParams.put("timeline_id", timeline_id);

            JSONObject jsonBody = MethodClass.Json_rpc_format(jsonParams);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("respLogin", response.toString());

                            // As with hearts, the reply does not reset the favourite count or
                            // is_fav.
                            MethodClass.get_result_from_webservice(CommentActivity.this, response);

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            MethodClass.show_error_alerts(CommentActivity.this, error.toString());
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("language", MethodClass.get_language_id(CommentActivity.this));
                    params.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(CommentActivity.this).getString("token", ""));
                    Log.e("getHeaders: ", params.keySet().toString());
                    return params;
                }

            };
            MySingleton.getInstance(CommentActivity.this).addToRequestQueue(req);

        }
    }

    @Override
    public void onBackPressed() {

        // When opened with from set to "firebase", back opens GeneralTimelineActivity and finishes
        // this screen instead of returning to the previous one.
        if (Objects.equals(from, "firebase")) {
            MethodClass.go_to_next_activity(CommentActivity.this, GeneralTimelineActivity.class);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
