package com.landeno.mylo_app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.landeno.mylo_app.Helper.MethodClass;
import com.landeno.mylo_app.R;

/**
 * Takes the code the server sent by email; for a forgotten password ("F") it goes on to the reset
 * screen, which sends it with the new password for the server to check.
 */
public class VerifyActivity extends AppCompatActivity {

    private EditText edt_code;
    /**
     * Start as "", so a missing intent leaves the type matching nothing.
     */
    private String email = "", type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MethodClass.set_locale(this);
        setContentView(R.layout.activity_verify);
        MethodClass.hide_keyboard(this);

        edt_code = findViewById(R.id.edt_code);

        if (getIntent().getExtras() != null) {
            email = getIntent().getStringExtra("email");
            type = getIntent().getStringExtra("type");
        }
    }

    public void verify(View view) {
        String get_code = edt_code.getText().toString().trim();

        if (get_code.length() == 0) {
            edt_code.setError(getResources().getString(R.string.please_enter_verification_code));
            edt_code.requestFocus();
        } else if (type.equals("F")) {
            Intent intent = new Intent(this, ResetPasswordActtivity.class);
            intent.putExtra("email", email);
            intent.putExtra("vcode", get_code);
            startActivity(intent);
            // Finished, so back from the reset screen skips this one.
            finish();
        }
    }
}
