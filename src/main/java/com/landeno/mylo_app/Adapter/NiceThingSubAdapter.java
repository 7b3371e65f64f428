/*
 * Binds each nice-things timeline post to a row showing its author, date, optional image, location
 * and text, along with heart, coin, comment, favourite and share counts and actions.
 * onBindViewHolder chooses which views show from the post's content type, loads the profile
 * thumbnail with Picasso and the post image with Glide, and wires each action. Heart, coin and
 * favourite taps go through three near-identical methods. Each posts the timeline id to its own
 * endpoint through the shared Volley queue, keeps a progress dialog up until the reply arrives,
 * and then asks the hosting NiceThingActivity to reload the whole list. Comment taps open
 * CommentActivity, and share taps are handed to MethodClass.share.
 */
package com.landeno.mylo_app.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.landeno.mylo_app.Activity.NiceThingActivity;
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.Model.NiceThingsModel.GetTimeline;
import com.landeno.mylo_app.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/*This is the adapter of NiceThingSubAdapter for showing the list and there functionality of nice things sub items
 */

public class NiceThingSubAdapter extends RecyclerView.Adapter<NiceThingSubAdapter.ViewHolder> {

    /**
     * The activity is used for dialogs, requests and navigation. On a heart, coin or favourite
     * response it is cast to NiceThingActivity, so this adapter must only be hosted there.
     */
    private Activity activity;
    /**
     * Posts in display order. It may be null, which getItemCount treats as an empty list. The
     * constructor stores the caller's reference rather than a copy, so later changes to the list
     * only show once the caller notifies the adapter.
     */
    private List<GetTimeline> map_list;

    /**
     * Takes the hosting activity and post list as given; neither is checked here, but getItemCount
     * tolerates a null list.
     */
    public NiceThingSubAdapter(Activity activity, List<GetTimeline> map_list) {
        this.activity = activity;
        this.map_list = map_list;
    }

    @NonNull
    @Override
    public NiceThingSubAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one post row. attachToRoot is false because RecyclerView attaches the row to
        // the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nice_thing_sub_list_lay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NiceThingSubAdapter.ViewHolder holder, int position) {
        // A holder is reused for different posts, so the icon, texts, images and listeners below
        // are set afresh on every bind.
        final GetTimeline getTimeline = map_list.get(position);

        // String.valueOf turns a null content type into "null", which matches no case below, so
        // the switch is skipped and visibilities stay as the holder last had them.
        String content_type = String.valueOf(getTimeline.getContentType());
        // A heart record with a null id means the post is not hearted, so the blank icon shows;
        // any non-null id gives the filled icon.
        if (Objects.equals(getTimeline.getIsHeart().getId(), null)){
            holder.heart_iv.setImageResource(R.drawable.heart_logo_blank);
        }else{
            holder.heart_iv.setImageResource(R.drawable.heart_logo_fillup);
        }

        switch (content_type) {
            // Text posts hide the location row and the image and always show the text.
            case "TEXT": {
                holder.location_layout.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.comment.setVisibility(View.VISIBLE);
                break;
            }
            case "IMAGE": {
                holder.location_layout.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                // The caption is hidden when the text is null, the literal string "null" or empty,
                // so an image post with no caption shows only the picture.
                if (Objects.equals(getTimeline.getText(), null) || Objects.equals(getTimeline.getText(), "null") || Objects.equals(getTimeline.getText(), "")){
                    holder.comment.setVisibility(View.GONE);
                }else{
                    holder.comment.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "LOCATION": {
                holder.location_layout.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                // Location posts show the address row instead of the image and use the same
                // caption rule as image posts.
                if (Objects.equals(getTimeline.getText(), null) || Objects.equals(getTimeline.getText(), "null") || Objects.equals(getTimeline.getText(), "")){
                    holder.comment.setVisibility(View.GONE);
                }else{
                    holder.comment.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        holder.name_tv.setText(MethodClass.defaultWhenNull(getTimeline.getUser().getName(),""));
        // The creation timestamp is reformatted for display by a MethodClass helper.
        holder.date_tv.setText(MethodClass.get_date_time_from_yyyy_mm_dd_to_mmm_dd__yyyy__hh_mm_a(getTimeline.getCreatedAt()));


        // The profile picture file name is appended to the thumbnail storage path. While loading,
        // and on failure, the generic user icon shows instead.
        Picasso.get().load("https://app.example/storage/app/public/profile_picture_thumbnail/"+getTimeline.getUser().getProfilePicture())
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.pro_img);

        holder.address_tv.setText(MethodClass.defaultWhenNull(getTimeline.getLocation(),""));
        holder.comment.setText(MethodClass.defaultWhenNull(getTimeline.getText(),""));
        // The image is loaded even for text and location posts, whose image view is hidden.
        // thumbnail(0.5f) shows a half-resolution version first, and DiskCacheStrategy.ALL caches
        // both the source and the resized result, so the full-screen load of the same URL below
        // can be served from disk.
        Glide.with(activity)
                .load("https://app.example/storage/app/images/timeline/" + getTimeline.getImage())
                .placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5f)
                .into(holder.image);
        // A missing count falls back to "0", so each counter always shows a number.
        holder.coin_tv.setText(MethodClass.defaultWhenNull(getTimeline.getTotalCoins(),"0"));
        holder.comment_tv.setText(MethodClass.defaultWhenNull(getTimeline.getTotalComments(),"0"));
        holder.heart_tv.setText(MethodClass.defaultWhenNull(getTimeline.getTotalHearts(),"0"));

        holder.comment_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the post id as a string extra with a "from" marker of "normal";
                // TrackingTimelineSubAdapter opens CommentActivity with the same two extras.
                Intent intent = new Intent(activity,CommentActivity.class);
                intent.putExtra("timeline_id",String.valueOf(getTimeline.getId()));
                intent.putExtra("from","normal");
                activity.startActivity(intent);
            }
        });
        holder.heart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Heart, favourite and coin all post the same timeline_id. Each one refreshes the
                // whole nice things list on response instead of updating this row.
                click_heart(String.valueOf(getTimeline.getId()));
            }
        });
        holder.fav_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_fav(String.valueOf(getTimeline.getId()));
            }
        });
        holder.coin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_coin(String.valueOf(getTimeline.getId()));
            }
        });
        holder.share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share receives the post text, author name, id and the full image URL built from
                // the same storage path as the row image.
                MethodClass.share(activity,getTimeline.getText(),getTimeline.getUser().getName(),getTimeline.getId(),
                        "https://app.example/storage/app/images/timeline/"+getTimeline.getImage());
            }
        });

        //Full screen Image
        final Dialog dialog = new Dialog(activity);
        // A new dialog is built on every bind. Its transparent background and match-parent window
        // let the image fill the screen. It only appears when the row's image is tapped.
        dialog.setContentView(R.layout.full_img_popup);
        dialog.getWindow().setBackgroundDrawableResource( R.color.transpaent);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The dialog's image view loads the full image without the half-size thumbnail step used
        // in the row.
        ImageView iv = dialog.findViewById(R.id.full_iv);
        Glide.with(activity)
                .load("https://app.example/storage/app/images/timeline/" + getTimeline.getImage())
                .placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
        // The listener shows the dialog created in this bind, so the popup always matches the post
        // currently bound to the holder.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return (map_list == null) ? 0 : map_list.size();
    }

    /**
     * Static holder that looks up every row view once when the row is created, so binds do not
     * repeat the findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name_tv, date_tv, address_tv,comment;
        private LinearLayout location_layout,heart_layout,comment_lay,coin_layout,fav_lay,share_lay;
        private ImageView image,heart_iv,fav_iv;
        private CircleImageView pro_img;
        private TextView comment_tv,coin_tv,heart_tv,fav_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            location_layout=itemView.findViewById(R.id.location_layout);
            heart_layout=itemView.findViewById(R.id.heart_layout);
            comment=itemView.findViewById(R.id.comment);
            comment_tv=itemView.findViewById(R.id.comment_tv);
            coin_tv=itemView.findViewById(R.id.coin_tv);
            heart_tv=itemView.findViewById(R.id.heart_tv);
            fav_tv=itemView.findViewById(R.id.fav_tv);
            image=itemView.findViewById(R.id.image);
            heart_iv=itemView.findViewById(R.id.heart_iv);
            fav_iv=itemView.findViewById(R.id.fav_iv);
            pro_img=itemView.findViewById(R.id.pro_img);
            name_tv=itemView.findViewById(R.id.name_tv);
            address_tv=itemView.findViewById(R.id.address_tv);
            date_tv=itemView.findViewById(R.id.date_tv);
            comment_lay=itemView.findViewById(R.id.comment_lay);
            coin_layout=itemView.findViewById(R.id.coin_layout);
            fav_lay=itemView.findViewById(R.id.fav_lay);
            share_lay=itemView.findViewById(R.id.share_lay);

        }
    }



    /**
     * Sends a heart for one post. The progress dialog is shown before the network check, so the
     * offline path must hide it again before returning or it would stay on screen. With no
     * connection a snackbar appears on the activity's content view and no request is sent.
     */
    private void click_heart(final String timeline_id){
        MethodClass.showProgressDialog(activity);
        if (! MethodClass.isNetworkConnected(activity)){
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The endpoint is the configured SERVER_URL with "heart" appended directly, so any
        // separator must already be part of SERVER_URL.
        String server_url = activity.getString(R.string.SERVER_URL)+"heart";
        Log.e("server_url",server_url);

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("timeline_id", timeline_id);

        // The single timeline_id parameter is wrapped by MethodClass.Json_rpc_format into the
        // request body.
        JSONObject parameters = MethodClass.Json_rpc_format(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, server_url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("respLogin", response.toString());

                // The whole-list reload is requested first, so it runs whatever the reply holds,
                // including a reply from which no result can be read.
                try {
                    ((NiceThingActivity)activity).get_nice_things_list();
                    // A toast with the server's "meaning" shows only for a non-null result. A
                    // reply lacking that key throws JSONException, which is caught so the progress
                    // dialog below is still hidden.
                    JSONObject result = MethodClass.get_result_from_webservice(activity, response);
                    if (result != null) {
                        Toast.makeText(activity, result.getString("meaning"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MethodClass.hideProgressDialog(activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error, the error text is shown as an alert and the dialog
                // is hidden; no reload is requested in that case.
                MethodClass.show_error_alerts(activity,volleyError.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }){
            // Headers are built for each request: a JSON content type, the user's language id, and
            // the token saved in default shared preferences sent as a bearer X-Authorization
            // value.
            @Override
            public Map getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                headers.put("language", MethodClass.get_language_id(activity));
                headers.put("X-Authorization", "Bearer " +PreferenceManager.getDefaultSharedPreferences(activity).getString("token",""));
                return headers;
            }
        };
        // The request joins the app-wide Volley queue and its reply is delivered later on the main
        // thread, so this method returns before the heart is recorded.
        MySingleton.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same flow as click_heart, but it posts to the "coin" endpoint. The reply likewise reloads
     * the whole list and shows the server's "meaning" text.
     */
    private void click_coin(final String timeline_id){
        MethodClass.showProgressDialog(activity);
        if (! MethodClass.isNetworkConnected(activity)){
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        String server_url = activity.getString(R.string.SERVER_URL)+"coin";
        Log.e("server_url",server_url);

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("timeline_id", timeline_id);

        JSONObject parameters = MethodClass.Json_rpc_format(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, server_url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("respLogin", response.toString());

                try {
                    ((NiceThingActivity)activity).get_nice_things_list();
                    JSONObject result = MethodClass.get_result_from_webservice(activity, response);
                    if (result != null) {
                        Toast.makeText(activity, result.getString("meaning"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MethodClass.hideProgressDialog(activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MethodClass.show_error_alerts(activity,volleyError.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }){
            @Override
            public Map getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                headers.put("language", MethodClass.get_language_id(activity));
                headers.put("X-Authorization", "Bearer " +PreferenceManager.getDefaultSharedPreferences(activity).getString("token",""));
                return headers;
            }
        };
        MySingleton.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same flow as click_heart, posting to the "favourite" endpoint with the same headers,
     * progress dialog handling and list reload.
     */
    private void click_fav(final String timeline_id){
        MethodClass.showProgressDialog(activity);
        if (! MethodClass.isNetworkConnected(activity)){
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        String server_url = activity.getString(R.string.SERVER_URL)+"favourite";
        Log.e("server_url",server_url);

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("timeline_id", timeline_id);

        JSONObject parameters = MethodClass.Json_rpc_format(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, server_url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("respLogin", response.toString());

                try {
                    ((NiceThingActivity)activity).get_nice_things_list();
                    JSONObject result = MethodClass.get_result_from_webservice(activity, response);
                    if (result != null) {
                        Toast.makeText(activity, result.getString("meaning"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MethodClass.hideProgressDialog(activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                MethodClass.show_error_alerts(activity,volleyError.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }){
            @Override
            public Map getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type","application/json");
                headers.put("language", MethodClass.get_language_id(activity));
                headers.put("X-Authorization", "Bearer " +PreferenceManager.getDefaultSharedPreferences(activity).getString("token",""));
                return headers;
            }
        };
        MySingleton.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }
}
