/*
 * Shows a user profile from one of two sources, chosen by the "from" intent extra: a
 * FindLocationMain object passed in the intent, or the signed-in user's data. The signed-in path
 * first shows cached values from default SharedPreferences and then fetches fresh data from the
 * user_data endpoint, which overwrites both the views and the cache. Both paths fill the same text
 * views and load the profile picture. They also load up to three address images, placing each into
 * a fixed view by its slot number. Both paths store coordinates in fields that the directions
 * button reads only when clicked.
 */
package com.landeno.mylo_app.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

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
import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.Helper.MySingleton;
import com.landeno.mylo_app.Model.FindLocationModel.FindLocationMain;
import com.landeno.mylo_app.Model.FindLocationModel.UserToImage;
import com.landeno.mylo_app.Model.UserDataModel.UserDataMain;
import com.landeno.mylo_app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class PublicProfileActivity extends AppCompatActivity {

    /**
     * Source selector read from the intent; "another" means the profile comes from the passed
     * object, and any other value shows the signed-in user's own profile.
     */
    private String from = "";

    private DrawerLayout drawer_layout;
    private CircleImageView pro_img;
    private TextView name_tv,address_tv,about_us_tv,coin_tv,heart_tv,comment_tv, caption_add_tv_1 , caption_add_tv_2 , caption_add_tv_3;
    private Button get_direction_btn;
    private ImageView add_img_1 , add_img_2 , add_img_3;

    private FindLocationMain findLocationMain;
    /**
     * Read by the directions listener at click time, so they hold whatever the last load set; with
     * no load they stay 0.0 and the destination becomes "0.0,0.0".
     */
    private double latitude = 0.0 , longitude = 0.0;
    /**
     * Location text taken from the passed object in the "another" branch.
     */
    private String location= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodClass.set_locale(this);
        setContentView(R.layout.activity_public_profile);
        MethodClass.initialize_loader(this);
        MethodClass.initialize_SweetAlertDialog(this, 1);

        drawer_layout = findViewById(R.id.drawer_layout);
        pro_img = findViewById(R.id.pro_img);
        name_tv = findViewById(R.id.name_tv);
        address_tv = findViewById(R.id.address_tv);
        about_us_tv = findViewById(R.id.about_us_tv);
        coin_tv = findViewById(R.id.coin_tv);
        heart_tv = findViewById(R.id.heart_tv);
        comment_tv = findViewById(R.id.comment_tv);
        get_direction_btn = findViewById(R.id.get_direction_btn);
        caption_add_tv_1 = findViewById(R.id.caption_add_tv_1);
        caption_add_tv_2 = findViewById(R.id.caption_add_tv_2);
        caption_add_tv_3 = findViewById(R.id.caption_add_tv_3);
        add_img_1 = findViewById(R.id.add_img_1);
        add_img_2 = findViewById(R.id.add_img_2);
        add_img_3 = findViewById(R.id.add_img_3);

        // With no extras neither branch runs, so the views keep their layout defaults and no
        // request is made.
        if (getIntent().getExtras() != null)
        {
            from = getIntent().getStringExtra("from");

            if (from.equals("another"))
            {
                // The caller must put a FindLocationMain under "object"; every field below is
                // reached through its result, location and user chain.
                findLocationMain = (FindLocationMain) getIntent().getSerializableExtra("object");

                name_tv.setText(MethodClass.defaultWhenNull(findLocationMain.getResult().getLocation().getGetUser().getName(),""));

                address_tv.setText(MethodClass.defaultWhenNull(findLocationMain.getResult().getLocation().getAddress(),""));

                about_us_tv.setText(MethodClass.defaultWhenNull(findLocationMain.getResult().getLocation().getAbout(),""));

                // Counters fall back to "0" rather than an empty string, so a missing value still
                // shows a number.
                String total_coin = MethodClass.defaultWhenNull(findLocationMain.getResult().getLocation().getGetUser().getTotalCoins(),"0");
                coin_tv.setText(total_coin);

                String total_heart = MethodClass.defaultWhenNull(findLocationMain.getResult().getLocation().getGetUser().getTotalHearts(),"0");
                heart_tv.setText(total_heart);

                String total_comment = MethodClass.defaultWhenNull(findLocationMain.getResult().getLocation().getGetUser().getTotalComments(),"0");
                comment_tv.setText(total_comment);

                String latitude = MethodClass.defaultWhenNull(findLocationMain.getResult().getLocation().getLatitude(),"0");
                // The string fallback "0" parses to 0.0; a value such as "22.57" becomes 22.57,
                // and a non-numeric string throws NumberFormatException here.
                this.latitude = Double.parseDouble(latitude);

                String longitude = MethodClass.defaultWhenNull(findLocationMain.getResult().getLocation().getLongitude(),"0");
                this.longitude = Double.parseDouble(longitude);

                location = MethodClass.defaultWhenNull(findLocationMain.getResult().getLocation().getLocation(),"");


                //////////////////////// profile_img /////////////////////////

                String profile_img = MethodClass.defaultWhenNull(findLocationMain.getResult().getLocation().getGetUser().getProfilePicture(),"");
                // The stored file name is appended to the profile-picture folder; while loading,
                // and if the load fails, the view shows ic_user.
                String profile_img_url = "https://app-server.example/storage/app/public/profile_picture/" + profile_img;
                Glide.with(PublicProfileActivity.this)
                        .load(profile_img_url)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.ic_user)
                        .error(R.drawable.ic_user)
                        .into(pro_img);

                // Builds the full-screen dialog now; the click on pro_img only shows it.
                show_full_image(pro_img,profile_img_url);


                /////////////////////////// add img //////////////////////////

                if (findLocationMain.getResult().getLocation().getGetUser().getUserToImage().size() > 0)
                {
                    // Each entry's slot number "1", "2" or "3" picks the caption and image view it
                    // fills, and entries with any other slot are ignored. If two entries share a
                    // slot, the later one overwrites the earlier. Objects.equals tolerates a null
                    // slot number.
                    for (int i=0;i<findLocationMain.getResult().getLocation().getGetUser().getUserToImage().size();i++)
                    {
                        UserToImage userToImage = findLocationMain.getResult().getLocation().getGetUser().getUserToImage().get(i);

                        // Address images have no placeholder, so the view stays as laid out until
                        // the load completes.
                        String add_img_url = "https://app-server.example/storage/app/public/address_image/" + userToImage.getImage();

                        if (Objects.equals(userToImage.getSlNo(), "1"))
                        {
                            caption_add_tv_1.setText(MethodClass.defaultWhenNull(userToImage.getCaption(),""));


                            Glide.with(PublicProfileActivity.this)
                                    .load(add_img_url)
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .thumbnail(0.5f)
                                    .into(add_img_1);

                            show_full_image(add_img_1,add_img_url);
                        }

                        if (Objects.equals(userToImage.getSlNo(), "2"))
                        {
                            caption_add_tv_2.setText(MethodClass.defaultWhenNull(userToImage.getCaption(),""));

                            Glide.with(PublicProfileActivity.this)
                                    .load(add_img_url)
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .thumbnail(0.5f)
                                    .into(add_img_2);

                            show_full_image(add_img_2,add_img_url);
                        }

                        if (Objects.equals(userToImage.getSlNo(), "3"))
                        {
                            caption_add_tv_3.setText(MethodClass.defaultWhenNull(userToImage.getCaption(),""));

                            Glide.with(PublicProfileActivity.this)
                                    .load(add_img_url)
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .thumbnail(0.5f)
                                    .into(add_img_3);

                            show_full_image(add_img_3,add_img_url);
                        }
                    }
                }
            }

            else
            {
                // Own-profile branch: shows cached values at once, then get_profile_data replaces
                // them when the response arrives.
                String profile_img = "https://app-server.example/storage/app/public/profile_picture/" + PreferenceManager.getDefaultSharedPreferences(this).getString("profile_picture","");
                Glide.with(PublicProfileActivity.this)
                        .load(profile_img)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.ic_user)
                        .error(R.drawable.ic_user)
                        .into(pro_img);

                show_full_image(pro_img,profile_img);


                // Falls back to the user_name string resource when no name was ever stored.
                name_tv.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("name", getResources().getString(R.string.user_name)));

                address_tv.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("address", ""));

                // Runs only in the own-profile branch; the "another" branch uses just the passed
                // object.
                get_profile_data();
            }
        }
        // Registered for both branches. For latitude 22.5 and longitude 88.3 it builds
        // "...daddr=22.5,88.3" and hands it to ACTION_VIEW for whichever app handles the URI.
        get_direction_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri = "http://maps.google.com/maps?daddr=" + latitude + "," + longitude ;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        });
    }

    /**
     * Takes a View so it fits a click-handler signature; opens the navigation drawer from the
     * start edge.
     */
    public void open_nav(View view) {
        drawer_layout.openDrawer(Gravity.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MethodClass.setMenu(this);
        MethodClass.changeDefaultColor(this);
    }



    /**
     * Fetches the signed-in user's data and updates the views, the coordinate fields and the
     * preference cache. Offline it shows a snackbar and returns before the progress dialog, so
     * nothing needs hiding. Otherwise the dialog stays up until one of the two listeners hides it.
     */
    private void get_profile_data()
    {
        if (!MethodClass.isNetworkConnected(this)) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_check_your_internet_connection), Snackbar.LENGTH_SHORT).show();
            return;
        }

        MethodClass.showProgressDialog(this);

        String server_url = getString(R.string.SERVER_URL) + "user_data";
        Log.e("server_url", server_url);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, server_url, null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("respLogin", response.toString());

                // A null result skips all parsing; only the progress dialog is hidden below.
                if (MethodClass.get_result_from_webservice(PublicProfileActivity.this, response) != null) {

                    Gson gson = new GsonBuilder().create();
                    // The whole response is parsed again into UserDataMain.
                    UserDataMain userdata = gson.fromJson(response.toString(), UserDataMain.class);

                    String name = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getName(), "");
                    String email = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getEmail(), "");
                    String profile_picture = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getProfilePicture(), "");
                    String phone_number = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getPhoneNumber(), "");
                    String about = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getAbout(), "");
                    String total_coins = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getTotalCoins(), "0");
                    String total_hearts = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getTotalHearts(), "0");
                    String total_comments = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getTotalComments(), "0");
                    // defaultWhenNull covers only the leaf values; getLocation() itself is
                    // dereferenced directly.
                    String state = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getLocation().getState(), "");
                    String city = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getLocation().getCity(), "");
                    String zipcode = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getLocation().getZipCode(), "");
                    String location = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getLocation().getLocation(), "");
                    String address = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getLocation().getAddress(), "");
                    String latitude = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getLocation().getLatitude(), "0");
                    String longitude = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getLocation().getLongitude(), "0");
                    String country_name = MethodClass.defaultWhenNull(userdata.getResult().getUserdata().getLocation().getCountryName(), "");


                    // Each key is written with its own synchronous commit. The name, address and
                    // profile_picture keys are the ones the own-profile branch of onCreate reads
                    // on the next open.
                    PreferenceManager.getDefaultSharedPreferences(PublicProfileActivity.this).edit().putString("name", name).commit();
                    PreferenceManager.getDefaultSharedPreferences(PublicProfileActivity.this).edit().putString("email", email).commit();
                    PreferenceManager.getDefaultSharedPreferences(PublicProfileActivity.this).edit().putString("total_coins", total_coins).commit();
                    PreferenceManager.getDefaultSharedPreferences(PublicProfileActivity.this).edit().putString("total_hearts", total_hearts).commit();
                    PreferenceManager.getDefaultSharedPreferences(PublicProfileActivity.this).edit().putString("total_comments", total_comments).commit();
                    PreferenceManager.getDefaultSharedPreferences(PublicProfileActivity.this).edit().putString("profile_picture",profile_picture).commit();
                    PreferenceManager.getDefaultSharedPreferences(PublicProfileActivity.this).edit().putString("mobile",phone_number).commit();
                    PreferenceManager.getDefaultSharedPreferences(PublicProfileActivity.this).edit().putString("location",location).commit();
                    PreferenceManager.getDefaultSharedPreferences(PublicProfileActivity.this).edit().putString("address",address).commit();

                    name_tv.setText(name);
                    address_tv.setText(address);
                    about_us_tv.setText(about);
                    coin_tv.setText(total_coins);
                    heart_tv.setText(total_hearts);
                    comment_tv.setText(total_comments);

                    // Updates the fields the directions button reads, replacing the 0.0 defaults.
                    PublicProfileActivity.this.latitude = Double.parseDouble(latitude);
                    PublicProfileActivity.this.longitude = Double.parseDouble(longitude);


                    /////////////////////////// add img //////////////////////////

                    if (userdata.getResult().getUserdata().getUserToImage().size() > 0)
                    {
                        // Same slot-to-view mapping as the intent branch, but it uses the
                        // UserDataModel UserToImage type, hence the fully qualified name.
                        for (int i=0;i<userdata.getResult().getUserdata().getUserToImage().size();i++)
                        {
                            com.landeno.mylo_app.Model.UserDataModel.UserToImage userToImage = userdata.getResult().getUserdata().getUserToImage().get(i);

                            String add_img_url = "https://app-server.example/storage/app/public/address_image/" + userToImage.getImage();

                            if (Objects.equals(userToImage.getSlNo(), "1"))
                            {
                                caption_add_tv_1.setText(MethodClass.defaultWhenNull(userToImage.getCaption(),""));


                                Glide.with(PublicProfileActivity.this)
                                        .load(add_img_url)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .thumbnail(0.5f)
                                        .into(add_img_1);

                                show_full_image(add_img_1,add_img_url);
                            }

                            if (Objects.equals(userToImage.getSlNo(), "2"))
                            {
                                caption_add_tv_2.setText(MethodClass.defaultWhenNull(userToImage.getCaption(),""));

                                Glide.with(PublicProfileActivity.this)
                                        .load(add_img_url)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .thumbnail(0.5f)
                                        .into(add_img_2);

                                show_full_image(add_img_2,add_img_url);
                            }

                            if (Objects.equals(userToImage.getSlNo(), "3"))
                            {
                                caption_add_tv_3.setText(MethodClass.defaultWhenNull(userToImage.getCaption(),""));

                                Glide.with(PublicProfileActivity.this)
                                        .load(add_img_url)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .thumbnail(0.5f)
                                        .into(add_img_3);

                                show_full_image(add_img_3,add_img_url);
                            }
                        }
                    }
                }

                // Hidden after the views are filled, on both the null-result and success paths.
                MethodClass.hideProgressDialog(PublicProfileActivity.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog is hidden first, then the error text is
                // shown in an alert.
                MethodClass.hideProgressDialog(PublicProfileActivity.this);
                MethodClass.show_error_alerts(PublicProfileActivity.this, error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends a JSON content type, the current language id and a bearer token from the
                // "token" preference; a missing token yields "Bearer " with nothing after it.
                Map<String, String> params = new HashMap();
                params.put("Content-Type", "application/json");
                params.put("language", MethodClass.get_language_id(PublicProfileActivity.this));
                // logged before the token is added so it never reaches the log
                Log.e("getHeaders: ", params.toString());
                params.put("X-Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(PublicProfileActivity.this).getString("token", ""));
                return params;
            }
        };

        // Queued on the shared request queue; Volley delivers both callbacks on the main thread,
        // so they can touch views directly.
        MySingleton.getInstance(PublicProfileActivity.this).addToRequestQueue(jsonRequest);
    }






    /**
     * Makes a transparent, full-screen dialog for one image and starts loading the URL into it
     * right away. It then makes a click on img_iv show that dialog. Calling it again for the same
     * view replaces the listener, so only the newest dialog can be shown.
     */
    private void show_full_image(ImageView img_iv, String img)
    {
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.full_img_popup);
        // The transparent background and MATCH_PARENT size make the image fill the screen without
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transpaent);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        ImageView full_iv = dialog.findViewById(R.id.full_iv);

        Glide.with(PublicProfileActivity.this)
                .load(img)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(full_iv);

        img_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
    }
}
