/*
 * Keeps static state shared by every screen: one loader and one alert dialog, each rebuilt when
 * the calling activity isn't its owner. It also holds two parallel arrays that tie drawer entries
 * to screens. Requests are wrapped by Json_rpc_format, and answers are unpacked by
 * get_result_from_webservice. That helper shows errors itself, so callers only test for null. The
 * language saved under "LANG" drives set_locale and the request header. Dates are parsed with
 * English and formatted with the default locale that set_locale sets, so the month names also
 * follow the chosen language.
 */
package com.landeno.mylo_app.Helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.landeno.mylo_app.Activity.FavoriteListActivity;
import com.landeno.mylo_app.Activity.FindLocationActivity;
import com.landeno.mylo_app.Activity.GeneralTimelineActivity;
import com.landeno.mylo_app.Activity.NiceThingActivity;
import com.landeno.mylo_app.Activity.PublicProfileActivity;
import com.landeno.mylo_app.Activity.TrackingTimelineActivity;
import com.landeno.mylo_app.R;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers every screen shares: the request envelope and its answer, the loader and alert dialogs,
 * the chosen language, dates, sharing and the drawer menu.
 */
public class MethodClass {
    /**
     * A dialog is bound to the activity it was built with, so the owner is recorded and checked
     * before reuse.
     */
    private static ProgressDialog loader;
    /**
     * Shared the same way as the loader and rebuilt for a new owner in show_error_alerts.
     */
    private static SweetAlertDialog sweetAlertDialog;

    // The drawer menu's entries, each with the screen it opens
    private static final int[] menu_ids = {R.id.menu_timeline, R.id.menu_nice_things, R.id.menu_favourite, R.id.menu_tracking, R.id.menu_find_location, R.id.menu_profile};
    /**
     * This array must keep the same order and length as menu_ids, because setMenu and
     * changeDefaultColor pair the two by index.
     */
    private static final Class<?>[] menu_screens = {GeneralTimelineActivity.class, NiceThingActivity.class, FavoriteListActivity.class, TrackingTimelineActivity.class, FindLocationActivity.class, PublicProfileActivity.class};

    /**
     * Used to keep nulls out of saved preferences and out of shared text.
     */
    public static <T> T defaultWhenNull(T value, T default_value) {
        return value == null ? default_value : value;
    }

    /**
     * For example, {location=A12} becomes {"jsonrpc":"2.0","params":{"location":"A12"}}.
     */
    public static JSONObject Json_rpc_format(Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jsonrpc", "2.0");
            jsonObject.put("params", new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns the "result" of an answer; an "error" answer shows its meaning in an alert and gives
     * null.
     */
    public static JSONObject get_result_from_webservice(Activity activity, JSONObject response) {
        // optJSONObject gives null both when "result" is missing and when it isn't an object, so
        // either case is treated as an error.
        JSONObject result = response.optJSONObject("result");
        if (result == null) {
            // The fallback order for the message is: "meaning", then "message", then the generic
            // something-went-wrong text when there is no error object at all.
            JSONObject error = response.optJSONObject("error");
            show_error_alerts(activity, error == null ? activity.getString(R.string.something_went_wrong) : error.optString("meaning", error.optString("message")));
        }
        return result;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network when this returns null, which counts as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void initialize_loader(Activity activity) {
        loader = new ProgressDialog(activity);
        loader.setOwnerActivity(activity);
        loader.setMessage(activity.getString(R.string.please_wait));
        // Not cancellable, so a request always ends with an explicit hideProgressDialog.
        loader.setCancelable(false);
    }

    public static void showProgressDialog(Activity activity) {
        // The loader is rebuilt when it belongs to another screen, since a dialog tied to a screen
        // that is gone or hidden cannot show over this one.
        if (loader == null || loader.getOwnerActivity() != activity) {
            initialize_loader(activity);
        }
        loader.show();
    }

    public static void hideProgressDialog(Activity activity) {
        // Dismisses whichever shared loader is showing; when none is showing, the call does
        // nothing.
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }

    public static void initialize_SweetAlertDialog(Activity activity, int alert_type) {
        sweetAlertDialog = new SweetAlertDialog(activity, alert_type);
        sweetAlertDialog.setOwnerActivity(activity);
    }

    public static void show_error_alerts(Activity activity, String message) {
        // When the dialog is rebuilt here it is always the error type, whatever type the screen
        // chose at start-up.
        if (sweetAlertDialog == null || sweetAlertDialog.getOwnerActivity() != activity) {
            initialize_SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
        }
        // The same dialog object receives the new title and text each time, so a second error
        // replaces the first one's text.
        sweetAlertDialog.setTitleText(activity.getString(R.string.error)).setContentText(message).show();
    }

    public static void network_error_alert(Activity activity) {
        show_error_alerts(activity, activity.getString(R.string.please_check_your_internet_connection));
    }

    public static void error_alert(Activity activity) {
        show_error_alerts(activity, activity.getString(R.string.something_went_wrong));
    }

    /**
     * The language chosen on the first screen ("en" or "ar"), English until one is chosen.
     */
    public static String check_locale_lang(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("LANG", "en");
    }

    /**
     * This is sent as the "language" header, so the server answers in the same language as the
     * interface.
     */
    public static String get_language_id(Context context) {
        return check_locale_lang(context);
    }

    /**
     * Screens call this before setContentView, so the layout inflates strings in the chosen
     * language. Locale.setDefault also changes the locale used for formatting dates.
     */
    public static void set_locale(Activity activity) {
        Locale locale = new Locale(check_locale_lang(activity));
        Locale.setDefault(locale);
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.setLocale(locale);
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }

    public static void hide_keyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The calling screen stays on the back stack unless the caller finishes it.
     */
    public static void go_to_next_activity(Activity activity, Class<?> next_activity) {
        activity.startActivity(new Intent(activity, next_activity));
    }

    /**
     * Wires the drawer menu of a screen: the user's name and an entry for each screen.
     */
    public static void setMenu(final Activity activity) {
        TextView menu_name_tv = activity.findViewById(R.id.menu_name_tv);
        menu_name_tv.setText(PreferenceManager.getDefaultSharedPreferences(activity).getString("name", activity.getString(R.string.user_name)));
        // For each index i, the entry menu_ids[i] opens menu_screens[i] with "from" set to "menu".
        // Choosing the current screen's own entry starts another copy of that screen.
        for (int i = 0; i < menu_ids.length; i++) {
            final Class<?> screen = menu_screens[i];
            activity.findViewById(menu_ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
                    Intent intent = new Intent(activity, screen);
                    intent.putExtra("from", "menu");
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Marks the current screen's entry in the drawer menu.
     */
    public static void changeDefaultColor(Activity activity) {
        for (int i = 0; i < menu_ids.length; i++) {
            TextView menu_item = activity.findViewById(menu_ids[i]);
            // Only the entry whose screen class equals this activity's class gets the primary
            // colour. A screen not listed in menu_screens leaves every entry black.
            menu_item.setTextColor(activity.getResources().getColor(menu_screens[i] == activity.getClass() ? R.color.colorPrimary : R.color.black));
        }
    }

    private static String change_date_format(String date, String from_format, String to_format) {
        try {
            // The server's pattern is parsed with English, while the output uses the default
            // locale. DateFormat.parse ignores trailing text, so a full timestamp also works with
            // a date-only pattern.
            return new SimpleDateFormat(to_format, Locale.getDefault()).format(new SimpleDateFormat(from_format, Locale.ENGLISH).parse(date));
        } catch (ParseException | NullPointerException e) {
            // Input that doesn't match comes back unchanged, and a null comes back as an empty
            // string.
            return defaultWhenNull(date, "");
        }
    }

    public static String get_date_time_from_yyyy_mm_dd_to_mmm_dd__yyyy__hh_mm_a(String date) {
        return change_date_format(date, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy hh:mm a");
    }

    public static String get_date_time_from_yyyy_mm_dd_to_mmm_dd__yyyy(String date) {
        return change_date_format(date, "yyyy-MM-dd", "MMM dd, yyyy");
    }

    public static String get_date_time_from_yyyy_mm_dd_to_mmm_dd(String date) {
        return change_date_format(date, "yyyy-MM-dd", "MMM dd");
    }

    /**
     * Offers the post to other apps: who posted it, its text and, for a picture, its address.
     */
    public static void share(Activity activity, String text, String name, Integer id, String image_url) {
        // A text that is null or the literal string "null" counts as empty. For example, a null
        // name with text "hi" gives ": hi".
        String share_text = defaultWhenNull(name, "") + ": " + (text == null || text.equals("null") ? "" : text);
        // A URL ending in "/null" means the post has no picture, so no link is added.
        if (!image_url.endsWith("/null")) {
            share_text += "\n" + image_url;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " #" + id);
        intent.putExtra(Intent.EXTRA_TEXT, share_text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Turns a photo upright as its EXIF orientation says, writing it back to the same file.
     */
    public static String getRightAngleImage(String photoPath) {
        try {
            int orientation = new ExifInterface(photoPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation tags map to a degree; every other orientation gives 0, and
            // the file is left untouched.
            int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degree != 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try (FileOutputStream out = new FileOutputStream(photoPath)) {
                    // The rotated picture is written back over the original as a JPEG at quality
                    // 90. An IOException leaves the file as it was, and the same path is returned
                    // either way.
                    rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photoPath;
    }
}
