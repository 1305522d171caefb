/*
 * Builds its content in code: a centered vertical layout with a spinner above a text view, so no
 * layout resource is needed. Callers show it, optionally with a new message, and remove it by
 * dismissing it.
 */
package com.draveto.summer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a spinner and a message beneath it, shown while a window or frame loads.
 */
public class LoadingProgressDialog extends Dialog {
    private final TextView messageView;

    public LoadingProgressDialog(Context context, String message) {
        super(context);
        // With an activity context the dialog records that activity as its owner; any other
        // context leaves it without an owner.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // This must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setContentView(layout);
        setMessage(message);
    }

    /** An empty message keeps the one the dialog has. */
    public void showProgressDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            setMessage(message);
        }
        show();
    }

    public void removeProgressDialog() {
        dismiss();
    }

    private void setMessage(String message) {
        messageView.setText(message);
        // For an empty or null message the text view is hidden, so the spinner stands alone
        // instead of above a blank line.
        messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }
}
