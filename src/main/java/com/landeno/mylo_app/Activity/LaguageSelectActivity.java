/*
 * Lets the user choose Arabic or English, saving the choice under "LANG" in the default shared
 * preferences, highlighting the chosen flag and box, and opening LoginActivity half a second
 * later. Both click handlers share one Handler and one Runnable field, so a second tap during the
 * delay replaces the pending navigation instead of queuing another.
 */
package com.landeno.mylo_app.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.R;

public class LaguageSelectActivity extends AppCompatActivity {
    private ImageView arabic_flag_img, english_flag_img;
    private LinearLayout ara_lay, eng_lay;
    private Handler handler = new Handler();
    /**
     * Holds the navigation that is currently waiting on the handler, so the next tap on either box
     * can cancel it.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodClass.set_locale(this);
        setContentView(R.layout.activity_laguage_select);

        arabic_flag_img = findViewById(R.id.arabic_flag_img);
        english_flag_img = findViewById(R.id.english_flag_img);
        ara_lay = findViewById(R.id.ara_lay);
        eng_lay = findViewById(R.id.eng_lay);


        ara_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so "ar" is stored before the delayed navigation
                // can run.
                PreferenceManager.getDefaultSharedPreferences(LaguageSelectActivity.this).edit().putString("LANG", "ar").commit();

                english_flag_img.setForeground(null);
                arabic_flag_img.setForeground(getDrawable(R.drawable.select_laguage));

                ara_lay.setBackground(getDrawable(R.drawable.red_box_border));
                eng_lay.setBackground(getDrawable(R.drawable.grey_box_border));
                // Cancels any navigation queued by an earlier tap. For example, tapping Arabic and
                // then English 200 ms later leaves only the English runnable, which runs 700 ms
                // after the first tap, with "en" saved.
                handler.removeCallbacks(runnable);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        MethodClass.go_to_next_activity(LaguageSelectActivity.this, LoginActivity.class);
                    }
                };
                handler.postDelayed(runnable, 500);
            }
        });

        eng_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the Arabic handler, but it stores "en" and swaps which flag and
                // box are highlighted.
                PreferenceManager.getDefaultSharedPreferences(LaguageSelectActivity.this).edit().putString("LANG", "en").commit();

                english_flag_img.setForeground(getDrawable(R.drawable.select_laguage));
                arabic_flag_img.setForeground(null);

                ara_lay.setBackground(getDrawable(R.drawable.grey_box_border));
                eng_lay.setBackground(getDrawable(R.drawable.red_box_border));
                handler.removeCallbacks(runnable);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        MethodClass.go_to_next_activity(LaguageSelectActivity.this, LoginActivity.class);
                    }
                };
                handler.postDelayed(runnable, 500);
            }
        });
    }
}
