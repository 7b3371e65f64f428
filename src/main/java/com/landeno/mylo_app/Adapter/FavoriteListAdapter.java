/*
 * Binds GeneralTimeline posts to gerenal_timeline_list_lay rows and turns taps on a row into
 * actions: opening CommentActivity, sharing, showing the image full screen, or sending heart,
 * coin, favourite and delete requests. onBindViewHolder sets every view from the post and wires
 * listeners that capture that post's id. The four request methods share one flow: show a progress
 * dialog, check the connection, send a JSON POST through the MySingleton queue, and on success ask
 * the hosting FavoriteListActivity to reload its list. The adapter itself never edits map_list, so
 * row changes after an action come only from that activity.
 */
package com.landeno.mylo_app.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.landeno.mylo_app.Activity.CommentActivity;
import com.landeno.mylo_app.Activity.FavoriteListActivity;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.Model.GeneralTimeLineModel.GeneralTimeline;
import com.landeno.mylo_app.R;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.ViewHolder> {
    /**
     * Kept as given. getItemCount and onBindViewHolder read it directly, and a null list shows no
     * rows.
     */
    public List<GeneralTimeline> map_list;
    /**
     * Used as the Context for Glide, dialogs, toasts, snackbars and Intents. It is also cast to
     * FavoriteListActivity after each successful request, so this adapter must be created with
     * that activity.
     */
    private Activity activity;

    public FavoriteListAdapter(Activity activity, List<GeneralTimeline> map_list) {
        this.activity = activity;
        this.map_list = map_list;
    }

    @NonNull
    @Override
    public FavoriteListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gerenal_timeline_list_lay, parent, false);
        return new FavoriteListAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Each bind overwrites every toggled state (delete icon, heart and favourite drawables,
        // content visibility), because RecyclerView reuses rows and any state left unset would
        // keep the previous post's value.
        final GeneralTimeline generalTimeline = map_list.get(position);

        // String.valueOf turns a null content type into "null", which matches no case below. For
        // such a post, the location, image and comment views keep whatever visibility the recycled
        // row last had.
        final String content_type = String.valueOf(generalTimeline.getContentType());

        // Objects.equals(x, null) is true only when x is null, so the delete icon shows exactly
        // when the nested isOwn object carries an id. That nested object must itself be non-null.
        if (Objects.equals(generalTimeline.getIsOwn().getId(), null)) {
            holder.delete_iv.setVisibility(View.GONE);
        } else {
            holder.delete_iv.setVisibility(View.VISIBLE);
        }
        // The same null test on isHeart: a non-null id picks the filled heart, and a null id picks
        // the blank one.
        if (Objects.equals(generalTimeline.getIsHeart().getId(), null)) {
            holder.heart_iv.setImageResource(R.drawable.heart_logo_blank);
        } else {
            holder.heart_iv.setImageResource(R.drawable.heart_logo_fillup);
        }
        // The same null test on isFavourite picks the filled or empty favourite drawable.
        if (Objects.equals(generalTimeline.getIsFavourite().getId(), null)) {
            holder.fav_iv.setImageResource(R.drawable.favourite_empty);
        } else {
            holder.fav_iv.setImageResource(R.drawable.favourite_filled);
        }
        // TEXT shows only the text. IMAGE shows the picture, plus the text when present. LOCATION
        // shows the address row, plus the text when present.
        switch (content_type) {
            case "TEXT":
                holder.location_layout.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.comment.setVisibility(View.VISIBLE);
                break;
            case "IMAGE":
                holder.location_layout.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                // Text counts as absent when it is null, the literal string "null", or empty. For
                // example, text "null" hides the caption, while "Hi" shows it.
                if (Objects.equals(generalTimeline.getText(), null) || Objects.equals(generalTimeline.getText(), "null") || Objects.equals(generalTimeline.getText(), "")) {
                    holder.comment.setVisibility(View.GONE);
                } else {
                    holder.comment.setVisibility(View.VISIBLE);
                }
                break;
            case "LOCATION":
                holder.location_layout.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.comment.setVisibility(View.GONE);
                if (Objects.equals(generalTimeline.getText(), null) || Objects.equals(generalTimeline.getText(), "null") || Objects.equals(generalTimeline.getText(), "")) {
                    holder.comment.setVisibility(View.GONE);
                } else {
                    holder.comment.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Text fields are filled whether or not their views are visible, so every row gets fresh
        // values. Strings passed to defaultWhenNull fall back to "".
        holder.name_tv.setText(MethodClass.defaultWhenNull(generalTimeline.getUser().getName(), ""));
        holder.date_tv.setText(MethodClass.get_date_time_from_yyyy_mm_dd_to_mmm_dd__yyyy__hh_mm_a(generalTimeline.getCreatedAt()));
        // Profile thumbnails are requested by file name from the server's thumbnail folder.
        Picasso.get().load("https://social-app.example/storage/app/public/profile_picture_thumbnail/" + generalTimeline.getUser().getProfilePicture())
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.pro_img);

        holder.address_tv.setText(MethodClass.defaultWhenNull(generalTimeline.getLocation(), ""));
        holder.comment.setText(MethodClass.defaultWhenNull(generalTimeline.getText(), ""));

        // The post image is loaded even for TEXT and LOCATION posts, where the view is hidden.
        // thumbnail(0.5f) first shows a half-resolution version, and DiskCacheStrategy.ALL caches
        // the downloaded source as well as resized copies.
        Glide.with(activity).load("https://social-app.example/storage/app/images/timeline/" + generalTimeline.getImage())
                .placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5f)
                .into(holder.image);

        // Counters fall back to "0" rather than "", so each counter slot always receives a number
        // string.
        holder.coin_tv.setText(MethodClass.defaultWhenNull(generalTimeline.getTotalCoins(), "0"));
        holder.comment_tv.setText(MethodClass.defaultWhenNull(generalTimeline.getTotalComments(), "0"));
        holder.heart_tv.setText(MethodClass.defaultWhenNull(generalTimeline.getTotalHearts(), "0"));
        holder.fav_tv.setText(MethodClass.defaultWhenNull(generalTimeline.getTotalFavourites(), "0"));

        // Listeners are reassigned on every bind, so taps on a recycled row act on the post now
        // bound, read through the captured final generalTimeline.
        holder.comment_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("timeline_id", String.valueOf(generalTimeline.getId()));
                intent.putExtra("from", "normal");
                activity.startActivity(intent);
            }
        });

        // Heart, coin and favourite taps each send only this id. None of them updates the row
        // locally; the response handler asks FavoriteListActivity to reload instead.
        holder.heart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_heart(String.valueOf(generalTimeline.getId()));
            }
        });

        holder.coin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_coin(String.valueOf(generalTimeline.getId()));
            }
        });
        holder.fav_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_fav(String.valueOf(generalTimeline.getId()));
            }
        });

        holder.share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the text, author name, id and full image URL to MethodClass.share. The
                // URL is built from getImage even when the post has no image.
                MethodClass.share(activity, generalTimeline.getText(), generalTimeline.getUser().getName(), generalTimeline.getId(), "https://social-app.example/storage/app/images/timeline/" + generalTimeline.getImage());
            }
        });
        // A full-screen Dialog is built, and its image load started, on every bind before any tap;
        // tapping the image only shows it. The window gets a transparent background and fills the
        // screen in both directions.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.full_img_popup);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transpaent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView full_iv = dialog.findViewById(R.id.full_iv);
        Glide.with(activity).load("https://social-app.example/storage/app/images/timeline/" + generalTimeline.getImage())
                .placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(full_iv);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        // Deletion needs confirmation: only the confirm button calls delete_post, and both buttons
        // dismiss the alert with its animation first.
        holder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(activity.getResources().getString(R.string.delete_post))
                        .setContentText(activity.getResources().getString(R.string.do_you_want_to_delete_this_post_))
                        .setConfirmText(activity.getResources().getString(R.string.yes))
                        .setCancelText(activity.getResources().getString(R.string.no))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                delete_post(String.valueOf(generalTimeline.getId()));
                            }
                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (map_list == null) ? 0 : map_list.size();
    }

    /**
     * Sends the post id to the "heart" endpoint. The progress dialog shown here is hidden on every
     * exit path: the offline return, the success listener after its try/catch, and the error
     * listener.
     */
    private void click_heart(final String timeline_id) {
        MethodClass.showProgressDialog(activity);
        // With no connection the method hides the progress dialog it just showed and returns.
        if (!MethodClass.isNetworkConnected(activity)) {
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The endpoint name is appended directly to the SERVER_URL string resource and logged
        // before sending.
        String server_url = activity.getString(R.string.SERVER_URL) + "heart";
        Log.e("server_url", server_url);
        HashMap<String, String> params = new HashMap<>();
        params.put("timeline_id", timeline_id);

        // Json_rpc_format builds the request body from the single timeline_id entry.
        JSONObject sendobj = MethodClass.Json_rpc_format(params);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, server_url, sendobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("respLogin", response.toString());
                        JSONObject result_obj;
                        try {
                            ((FavoriteListActivity) activity).get_fav_list();
                            // A non-null result must contain "meaning", which is shown as a toast.
                            // getString throws JSONException if the key is absent.
                            result_obj = MethodClass.get_result_from_webservice(activity, response);
                            if (result_obj != null) {
                                Toast.makeText(activity, result_obj.getString("meaning"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This call sits outside the try, so the dialog is hidden even after a
                        // JSONException.
                        MethodClass.hideProgressDialog(activity);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures pass the error's text to show_error_alerts, and no
                // reload is requested on this path.
                MethodClass.show_error_alerts(activity, error.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                // Volley calls getHeaders when it sends the request, so the token is read from
                // default SharedPreferences under key "token" at that moment, not when the request
                // object was built. The language header comes from get_language_id.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("language", MethodClass.get_language_id(activity));
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(activity).getString("token", ""));
                return headers;
            }
        };
        // The request runs asynchronously, so this method returns before any response or error
        // arrives.
        MySingleton.getInstance(activity).addToRequestQueue(req);
    }

    /**
     * Same flow as click_heart, against the "coin" endpoint. Each tap sends its own request, with
     * the progress dialog up until a response or error arrives.
     */
    private void click_coin(final String timeline_id) {
        MethodClass.showProgressDialog(activity);
        if (!MethodClass.isNetworkConnected(activity)) {
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        String server_url = activity.getString(R.string.SERVER_URL) + "coin";
        Log.e("server_url", server_url);
        HashMap<String, String> params = new HashMap<>();
        params.put("timeline_id", timeline_id);

        JSONObject sendobj = MethodClass.Json_rpc_format(params);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, server_url, sendobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("respLogin", response.toString());
                        JSONObject result_obj;
                        try {
                            ((FavoriteListActivity) activity).get_fav_list();
                            result_obj = MethodClass.get_result_from_webservice(activity, response);
                            if (result_obj != null) {
                                Toast.makeText(activity, result_obj.getString("meaning"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Hidden after the try/catch so a malformed result still clears the
                        // dialog.
                        MethodClass.hideProgressDialog(activity);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed coin request shows the error alert and leaves the list as it was.
                MethodClass.show_error_alerts(activity, error.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("language", MethodClass.get_language_id(activity));
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(activity).getString("token", ""));
                return headers;
            }
        };
        MySingleton.getInstance(activity).addToRequestQueue(req);
    }

    /**
     * Same flow, against the "delete-timeline" endpoint, and reached only from the confirm button
     * of the alert. This adapter does not remove the row itself; it relies on the reload requested
     * from the activity.
     */
    private void delete_post(String timeline_id) {
        MethodClass.showProgressDialog(activity);
        if (!MethodClass.isNetworkConnected(activity)) {
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        String server_url = activity.getString(R.string.SERVER_URL) + "delete-timeline";
        Log.e("server_url", server_url);
        HashMap<String, String> params = new HashMap<>();
        params.put("timeline_id", timeline_id);

        JSONObject sendobj = MethodClass.Json_rpc_format(params);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, server_url, sendobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("respLogin", response.toString());
                        JSONObject result_obj;
                        try {
                            ((FavoriteListActivity) activity).get_fav_list();
                            result_obj = MethodClass.get_result_from_webservice(activity, response);
                            if (result_obj != null) {
                                Toast.makeText(activity, result_obj.getString("meaning"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MethodClass.hideProgressDialog(activity);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, no reload is requested, so the post stays in the list.
                MethodClass.show_error_alerts(activity, error.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("language", MethodClass.get_language_id(activity));
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(activity).getString("token", ""));
                return headers;
            }
        };
        MySingleton.getInstance(activity).addToRequestQueue(req);
    }

    /**
     * Same flow, against the "favourite" endpoint. The request carries only the id, with no
     * desired on or off state, so the same call is sent whether or not the post is currently a
     * favourite.
     */
    private void click_fav(final String timeline_id) {
        MethodClass.showProgressDialog(activity);
        if (!MethodClass.isNetworkConnected(activity)) {
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        String server_url = activity.getString(R.string.SERVER_URL) + "favourite";
        Log.e("server_url", server_url);
        HashMap<String, String> params = new HashMap<>();
        params.put("timeline_id", timeline_id);

        JSONObject sendobj = MethodClass.Json_rpc_format(params);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, server_url, sendobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("respLogin", response.toString());
                        JSONObject result_obj;
                        try {
                            ((FavoriteListActivity) activity).get_fav_list();
                            result_obj = MethodClass.get_result_from_webservice(activity, response);
                            if (result_obj != null) {
                                Toast.makeText(activity, result_obj.getString("meaning"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MethodClass.hideProgressDialog(activity);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed favourite request shows the error alert and requests no reload.
                MethodClass.show_error_alerts(activity, error.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("language", MethodClass.get_language_id(activity));
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(activity).getString("token", ""));
                return headers;
            }
        };
        MySingleton.getInstance(activity).addToRequestQueue(req);
    }

    /**
     * Static, so it holds no reference to the adapter. Views are looked up once per inflated row
     * and reused for every post bound into it. Each id must exist in gerenal_timeline_list_lay;
     * otherwise the field stays null and the first bind that touches it throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout location_layout, coin_layout, fav_lay, heart_layout, share_lay, comment_lay;
        private TextView name_tv, address_tv, date_tv, comment_tv, coin_tv, heart_tv, fav_tv;
        /**
         * comment holds the post's own text, while comment_tv holds the comment count.
         */
        private TextView comment;
        private ImageView fav_iv, heart_iv;
        /**
         * image shows the post picture and opens the full-screen dialog on tap. delete_iv is
         * visible only for posts whose isOwn carries an id.
         */
        private ImageView image, delete_iv;
        private CircleImageView pro_img;

        public ViewHolder(View view) {
            super(view);

            location_layout = view.findViewById(R.id.location_layout);
            heart_layout = view.findViewById(R.id.heart_layout);

            comment = view.findViewById(R.id.comment);
            comment_tv = view.findViewById(R.id.comment_tv);
            coin_tv = view.findViewById(R.id.coin_tv);
            heart_tv = view.findViewById(R.id.heart_tv);
            fav_tv = view.findViewById(R.id.fav_tv);

            image = view.findViewById(R.id.image);
            heart_iv = view.findViewById(R.id.heart_iv);
            fav_iv = view.findViewById(R.id.fav_iv);

            pro_img = view.findViewById(R.id.pro_img);
            name_tv = view.findViewById(R.id.name_tv);
            address_tv = view.findViewById(R.id.address_tv);
            date_tv = view.findViewById(R.id.date_tv);

            comment_lay = view.findViewById(R.id.comment_lay);
            coin_layout = view.findViewById(R.id.coin_layout);
            fav_lay = view.findViewById(R.id.fav_lay);
            share_lay = view.findViewById(R.id.share_lay);

            delete_iv = view.findViewById(R.id.delete_iv);
        }
    }
}
