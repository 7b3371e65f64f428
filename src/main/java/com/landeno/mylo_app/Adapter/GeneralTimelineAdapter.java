/*
 * Shows timeline posts as RecyclerView rows and turns the buttons on each row into server actions.
 * onBindViewHolder chooses which parts of a row are visible from the post's content type and its
 * own, heart and favourite markers. It loads the avatar and post images and attaches click
 * handlers. Comment taps open CommentActivity and share taps go through MethodClass.share. Heart,
 * coin, favourite and confirmed delete taps each call a private method that POSTs the post id and
 * then asks the hosting GeneralTimelineActivity to reload its list without a loader, so icons and
 * counts change only through that reload, never through local edits here.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.landeno.mylo_app.Activity.GeneralTimelineActivity;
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

/**
 * Adapter over a list of GeneralTimeline posts; each tap handler here sends its request through
 * the shared MySingleton queue.
 */
public class GeneralTimelineAdapter extends RecyclerView.Adapter<GeneralTimelineAdapter.ViewHolder>{
    /**
     * Used for Glide, intents, dialogs, snackbars and resources, and cast to
     * GeneralTimelineActivity in every response handler, so the adapter must be hosted by that
     * activity.
     */
    private Activity activity;
    /**
     * Held by reference, not copied, so items the caller adds or removes show up here once the
     * caller notifies the adapter.
     */
    public List<GeneralTimeline> map_list;

    public GeneralTimelineAdapter(Activity activity, List<GeneralTimeline> map_list) {
        this.activity=activity;
        this.map_list = map_list;
    }
    @Override
    public GeneralTimelineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gerenal_timeline_list_lay, parent, false);
        return new GeneralTimelineAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GeneralTimelineAdapter.ViewHolder holder, int position) {
        // Final so the click listeners below can capture this post.
        final GeneralTimeline list=map_list.get(position);
        // Converted to text for the string switch; a type matching none of the three cases leaves
        // location, image and comment visibility as the recycled holder last had them.
        String content_type=String.valueOf(list.getContentType());
        // A null id in the own marker means the post is not the user's, so no delete button; both
        // branches set visibility because holders are reused across rows.
        if (Objects.equals(list.getIsOwn().getId(), null)){
            holder.delete_iv.setVisibility(View.GONE);
        }else {
            holder.delete_iv.setVisibility(View.VISIBLE);
        }

        // A filled heart shows when the heart marker has an id; otherwise the blank heart is set
        // explicitly, which clears a recycled row's filled icon.
        if (Objects.equals(list.getIsHeart().getId(), null)){
            holder.heart_iv.setImageResource(R.drawable.heart_logo_blank);
        }else {
            holder.heart_iv.setImageResource(R.drawable.heart_logo_fillup);
        }

        // Same pattern as the heart: an id present means the post is already a favourite.
        if (Objects.equals(list.getIsFavourite().getId(), null)){
            holder.fav_iv.setImageResource(R.drawable.favourite_empty);
        }else {
            holder.fav_iv.setImageResource(R.drawable.favourite_filled);
        }

        switch (content_type){
            case "TEXT":
                holder.location_layout.setVisibility(View.GONE);
                // Text posts always show the comment view, even when the text is empty.
                holder.image.setVisibility(View.GONE);
                holder.comment.setVisibility(View.VISIBLE);
                break;
            case "LOCATION":
                holder.location_layout.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.comment.setVisibility(View.GONE);
                // Text is shown only if it is not null, not the literal "null" and not empty; for
                // example "null" or "" hides the comment under a location.
                if (!(Objects.equals(list.getText(), null)) && !(Objects.equals(list.getText(), "null")) && !(Objects.equals(list.getText(), ""))){
                    holder.comment.setVisibility(View.VISIBLE);
                }else {
                    holder.comment.setVisibility(View.GONE);
                }
                break;
            case "IMAGE":
                holder.location_layout.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                // Same three-way check as the location case, so an image post with no caption
                // shows only the image.
                if (!(Objects.equals(list.getText(), null)) && !(Objects.equals(list.getText(), "null")) && !(Objects.equals(list.getText(), ""))){
                    holder.comment.setVisibility(View.VISIBLE);
                }else {
                    holder.comment.setVisibility(View.GONE);
                }
                break;
        }

        // The author's name is passed to defaultWhenNull with "" as the fallback.
        holder.name_tv.setText(MethodClass.defaultWhenNull(list.getUser().getName(),""));
        // The raw creation time is reformatted by MethodClass for display.
        holder.date_tv.setText(MethodClass.get_date_time_from_yyyy_mm_dd_to_mmm_dd__yyyy__hh_mm_a(list.getCreatedAt()));
        // The profile picture file name is appended to the thumbnail folder path; ic_user serves
        // both while loading and on error.
        Picasso.get().load("https://social-app.example/storage/app/public/profile_picture_thumbnail/"+list.getUser().getProfilePicture()).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.pro_img);
        holder.address_tv.setText(MethodClass.defaultWhenNull(list.getLocation(),""));
        holder.comment.setText(MethodClass.defaultWhenNull(list.getText(),""));

        // Runs for every row, including text and location rows whose image view is hidden, with
        // the post's image name appended to the timeline image folder path.
        Glide.with(activity)
                .load("https://social-app.example/storage/app/images/timeline/"+list.getImage())
                .placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5f)//show a half-size thumbnail first
                .into(holder.image);

        // Each counter is passed to defaultWhenNull with "0" as its fallback.
        holder.coin_tv.setText(MethodClass.defaultWhenNull(list.getTotalCoins(), "0"));
        holder.comment_tv.setText(MethodClass.defaultWhenNull(list.getTotalComments(), "0"));
        holder.heart_tv.setText(MethodClass.defaultWhenNull(list.getTotalHearts(), "0"));
        holder.fav_tv.setText(MethodClass.defaultWhenNull(list.getTotalFavourites(), "0"));

        holder.comment_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommentActivity.class);
                // The id goes as a string extra, together with a "from" value of "normal" that
                // CommentActivity receives.
                intent.putExtra("timeline_id", String.valueOf(list.getId()));
                intent.putExtra("from", "normal");
                activity.startActivity(intent);
            }
        });

        holder.heart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the post id is passed; the icon and count stay as bound until the activity
                // reloads the list.
                click_heart(String.valueOf(list.getId()));
            }
        });

        holder.coin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_coin(String.valueOf(list.getId()));
            }
        });

        holder.fav_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_fav(String.valueOf(list.getId()));
            }
        });

        holder.share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the post's text, author name, id and the same image URL the row loads.
                MethodClass.share(activity,list.getText(),list.getUser().getName(),list.getId(),"https://social-app.example/storage/app/images/timeline/"+list.getImage());
            }
        });

        // A new full-screen dialog is built on each bind, and its image request starts here,
        // before any tap.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.full_img_popup);
        // A transparent background and match-parent size make the image fill the whole window.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transpaent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView full_iv = dialog.findViewById(R.id.full_iv);

        Glide.with(activity)
                .load("https://social-app.example/storage/app/images/timeline/"+list.getImage())
                .placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(full_iv);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog prepared for this row during binding.
                dialog.show();
            }
        });

        holder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs confirmation: only the confirm button calls delete_post, and
                // cancel just dismisses the dialog.
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(activity.getResources().getString(R.string.delete_post))
                        .setContentText(activity.getResources().getString(R.string.do_you_want_to_delete_this_post_))
                        .setConfirmText(activity.getResources().getString(R.string.yes))
                        .setCancelText(activity.getResources().getString(R.string.no))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                delete_post(String.valueOf(list.getId()));

                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing.
        return map_list == null ? 0 : map_list.size();
    }

    /**
     * Looks up every view of an inflated row once, so onBindViewHolder only sets values on them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout location_layout,heart_layout,coin_layout,comment_lay,fav_lay,share_lay;
        private TextView comment,comment_tv,coin_tv,heart_tv,fav_tv,name_tv,address_tv,date_tv;
        private CircleImageView pro_img;
        private ImageView image,heart_iv,fav_iv,delete_iv;

        public ViewHolder(View view) {
            super(view);

            location_layout=view.findViewById(R.id.location_layout);
            heart_layout=view.findViewById(R.id.heart_layout);
            comment=view.findViewById(R.id.comment);
            comment_tv=view.findViewById(R.id.comment_tv);
            coin_tv=view.findViewById(R.id.coin_tv);
            heart_tv=view.findViewById(R.id.heart_tv);
            fav_tv=view.findViewById(R.id.fav_tv);
            image=view.findViewById(R.id.image);
            heart_iv=view.findViewById(R.id.heart_iv);
            fav_iv=view.findViewById(R.id.fav_iv);
            pro_img=view.findViewById(R.id.pro_img);
            name_tv=view.findViewById(R.id.name_tv);
            address_tv=view.findViewById(R.id.address_tv);
            date_tv=view.findViewById(R.id.date_tv);
            comment_lay=view.findViewById(R.id.comment_lay);
            coin_layout=view.findViewById(R.id.coin_layout);
            fav_lay=view.findViewById(R.id.fav_lay);
            share_lay=view.findViewById(R.id.share_lay);
            delete_iv=view.findViewById(R.id.delete_iv);

        }
    }


    /**
     * Flips the heart for the post on the server. The progress dialog opens before the network
     * check, and the offline branch hides it again.
     */
    private void click_heart(final String timeline_id) {
        // The dialog opens first, so each early return below must hide it again.
        MethodClass.showProgressDialog(activity);
        if (!MethodClass.isNetworkConnected(activity)) {
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The endpoint name is appended to the SERVER_URL string resource.
        String server_url = activity.getString(R.string.SERVER_URL) + "heart";
        Log.e("server_url",server_url);
        HashMap<String, String> params = new HashMap<String, String>();
        // The body carries the post id only; the server decides whether the heart is added or
        // removed.
        params.put("timeline_id", timeline_id);

        // MethodClass.Json_rpc_format wraps the params map into the JSON body shared by all four
        // actions.
        JSONObject req = MethodClass.Json_rpc_format(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, server_url, req,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("respLogin", response.toString());
                        // The list reload runs first, so it starts even when the result is null or
                        // reading "meaning" throws.
                        try {
                            ((GeneralTimelineActivity) activity).get_general_time_line_list_without_loader();
                            // MethodClass.get_result_from_webservice pulls the result object out
                            // of the response; the toast shows only when it returns non-null.
                            JSONObject result = MethodClass.get_result_from_webservice(activity, response);
                            if (result != null) {
                                Toast.makeText(activity, result.getString("meaning"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the progress dialog is hidden whether
                        // parsing worked or threw a JSONException.
                        MethodClass.hideProgressDialog(activity);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures show MethodClass's error alert, then the dialog is
                // hidden; no reload happens on this path.
                MethodClass.show_error_alerts(activity, error.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                // The language id from MethodClass tells the server which language to use for its
                // reply, including "meaning".
                headers.put("language", MethodClass.get_language_id(activity));
                // The token is read from default SharedPreferences on each request; with none
                // stored the header becomes "Bearer " with nothing after it.
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(activity).getString("token", ""));
                return headers;
            }

        };

        // Adding request to request queue
        MySingleton.getInstance(activity).addToRequestQueue(jsonObjReq);
    }

    /**
     * Same flow as click_heart, sent to the "coin" action.
     */
    private void click_coin(final String timeline_id) {
        // Same ordering as click_heart: the dialog opens first and the offline branch hides it
        // again.
        MethodClass.showProgressDialog(activity);
        if (!MethodClass.isNetworkConnected(activity)) {
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        String server_url = activity.getString(R.string.SERVER_URL) + "coin";
        Log.e("server_url",server_url);
        HashMap<String, String> params = new HashMap<String, String>();
        // As with the heart, only the post id is sent.
        params.put("timeline_id", timeline_id);

        JSONObject req = MethodClass.Json_rpc_format(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, server_url, req,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("respLogin", response.toString());
                        try {
                            ((GeneralTimelineActivity) activity).get_general_time_line_list_without_loader();
                            JSONObject result = MethodClass.get_result_from_webservice(activity, response);
                            if (result != null) {
                                Toast.makeText(activity, result.getString("meaning"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Hidden whether or not parsing threw.
                        MethodClass.hideProgressDialog(activity);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures alert and hide the dialog without reloading.
                MethodClass.show_error_alerts(activity, error.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("language", MethodClass.get_language_id(activity));
                // Same token and language headers as the other actions.
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(activity).getString("token", ""));
                return headers;
            }

        };

        // Adding request to request queue
        MySingleton.getInstance(activity).addToRequestQueue(jsonObjReq);
    }

    /**
     * Deletes the post on the server with the same flow as click_heart, using the delete-timeline
     * endpoint; the adapter never removes the row itself, and the row disappears only if the
     * reloaded list no longer contains it.
     */
    private void delete_post(final String timeline_id) {
        MethodClass.showProgressDialog(activity);
        if (!MethodClass.isNetworkConnected(activity)) {
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Reached only after the user confirms in the SweetAlertDialog.
        String server_url = activity.getString(R.string.SERVER_URL) + "delete-timeline";
        Log.e("server_url",server_url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("timeline_id", timeline_id);

        JSONObject req = MethodClass.Json_rpc_format(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, server_url, req,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("respLogin", response.toString());
                        try {
                            ((GeneralTimelineActivity) activity).get_general_time_line_list_without_loader();
                            JSONObject result = MethodClass.get_result_from_webservice(activity, response);
                            if (result != null) {
                                Toast.makeText(activity, result.getString("meaning"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the dialog always closes on a response.
                        MethodClass.hideProgressDialog(activity);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the row stays and no reload is made.
                MethodClass.show_error_alerts(activity, error.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("language", MethodClass.get_language_id(activity));
                // Same auth and language headers as the other actions.
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(activity).getString("token", ""));
                return headers;
            }

        };

        // Adding request to request queue
        MySingleton.getInstance(activity).addToRequestQueue(jsonObjReq);
    }

    /**
     * Toggles the favourite marker on the server with the same flow as click_heart, using the
     * favourite endpoint; the star icon and count change only when the activity's reload rebinds
     * the row.
     */
    private void click_fav(final String timeline_id) {
        MethodClass.showProgressDialog(activity);
        if (!MethodClass.isNetworkConnected(activity)) {
            MethodClass.hideProgressDialog(activity);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }
        String server_url = activity.getString(R.string.SERVER_URL) + "favourite";
        Log.e("server_url",server_url);
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the post id is sent; the server keeps the favourite state.
        params.put("timeline_id", timeline_id);

        JSONObject req = MethodClass.Json_rpc_format(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, server_url, req,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("respLogin", response.toString());
                        try {
                            ((GeneralTimelineActivity) activity).get_general_time_line_list_without_loader();
                            JSONObject result = MethodClass.get_result_from_webservice(activity, response);
                            if (result != null) {
                                Toast.makeText(activity, result.getString("meaning"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Hidden after the try/catch whatever the parse outcome.
                        MethodClass.hideProgressDialog(activity);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors alert and hide the dialog without reloading.
                MethodClass.show_error_alerts(activity, error.toString());
                MethodClass.hideProgressDialog(activity);
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("language", MethodClass.get_language_id(activity));
                // Same auth and language headers as the other actions.
                headers.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(activity).getString("token", ""));
                return headers;
            }

        };

        // Adding request to request queue
        MySingleton.getInstance(activity).addToRequestQueue(jsonObjReq);
    }
}
