/*
 * Stand-in for SweetAlertDialog (legacy fork), which no package registry serves: a plain Dialog
 * with a title, a text, a confirm button and an optional cancel button, and the setters this app
 * calls. The alert type only picks the title's colour.
 */
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private final Button cancel;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        title = new TextView(context);
        title.setTextSize(20);
        title.setTextColor(alertType == SUCCESS_TYPE ? Color.rgb(0, 128, 0) : alertType == WARNING_TYPE ? Color.rgb(200, 110, 0) : Color.rgb(200, 0, 0));
        content = new TextView(context);
        confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        cancel = new Button(context);
        cancel.setVisibility(View.GONE);
        layout.addView(title);
        layout.addView(content);
        layout.addView(cancel);
        layout.addView(confirm);
        setContentView(layout);
        confirm.setOnClickListener(view -> click(confirmListener));
        cancel.setOnClickListener(view -> click(cancelListener));
    }

    private void click(OnSweetClickListener listener) {
        if (listener == null) {
            dismiss();
        } else {
            listener.onClick(this);
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * Dismisses at once, whereas the library first plays its closing animation and dismisses when
     * that ends.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
