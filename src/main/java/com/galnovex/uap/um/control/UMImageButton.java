/*
 * Configures a plain button from a UM attribute set: its size, background colour, text and a click
 * that runs a page action in the button's activity through ActionProcessor. setProperty does all
 * of it in one call, and the layout params it sets are LinearLayout ones.
 */
package com.galnovex.uap.um.control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.core.ActionProcessor;

public class UMImageButton extends Button {
    public UMImageButton(Context context) {
        super(context);
    }

    /** width and height in dp (height "fill" fills the row), background colour, text, onclick page action. */
    public void setProperty(UMAttributeSet attributes) {
        String height = attributes.get("height");
        setLayoutParams(new LinearLayout.LayoutParams(UMAttributeHelper.getSize(attributes.get("width")),
                "fill".equals(height) ? ViewGroup.LayoutParams.MATCH_PARENT : UMAttributeHelper.getSize(height)));
        if (attributes.containsKey("background")) {
            // parseColor throws IllegalArgumentException on an unknown colour, so a bad background
            // stops setProperty before the text and click are set.
            setBackgroundColor(Color.parseColor(attributes.get("background")));
        }
        setText(attributes.get("text"));
        final String action = attributes.get("onclick");
        // Without onclick no listener is set here, so one set by an earlier call stays in place.
        if (action != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arguments are built at click time, not when the property is set.
                    ActionProcessor.execView(v, action, ActionProcessor.getUMEventArgs(v));
                }
            });
        }
    }
}
