/*
 * Runs a scanner activity. onCreate builds a SurfaceView preview with an optional outlined frame
 * and close button, onResume opens the camera and registers for preview frames, surfaceCreated
 * attaches the preview and starts it, and onPause releases the camera again. Each preview frame is
 * decoded as a whole, not only the part under the drawn frame. A frame with no code is skipped;
 * the first code found is optionally toasted, set as the result and ends the activity.
 */
package com.draveto.summer.control.twodcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draveto.summer.util.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * The scanner: the camera's preview frames are decoded with ZXing under a frame whose size (dp),
 * offset from the centre, text and visibility come from the extras; the first text found is
 * handed back as "code".
 */
public class SummerTwoDCode extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * One reader is reused for every frame; decodeWithState keeps the hints it has set up between
     * calls.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        // Extras are read as strings, and only the exact text "true" turns an option on.
        if ("true".equals(extra("framevisible", "true"))) {
            TextView frame = new TextView(this);
            frame.setText(extra("frametext", ""));
            frame.setTextColor(Color.WHITE);
            frame.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(4, Color.GREEN);
            frame.setBackground(border);
            // The frame defaults to 250 by 80 dp and is centred; frameleft and frametop then shift
            // it from the centre. At density 2 the default becomes 500 by 160 px.
            root.addView(frame, new FrameLayout.LayoutParams((int) dp("framewidth", "250"), (int) dp("frameheight", "80"), Gravity.CENTER));
            frame.setTranslationX(dp("frameleft", "0"));
            frame.setTranslationY(dp("frametop", "0"));
        }
        if ("true".equals(extra("frameclose", "false"))) {
            Button close = new Button(this);
            close.setText("×");
            close.setOnClickListener(v -> finish());
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
    }

    /**
     * A missing extra yields the given default.
     */
    private String extra(String name, String defaultValue) {
        String value = getIntent().getStringExtra(name);
        return value == null ? defaultValue : value;
    }

    /** The extra, a number of dp, in pixels. */
    private float dp(String name, String defaultValue) {
        // Text that is not a number throws NumberFormatException; "250" at density 3 gives 750.0.
        return Float.parseFloat(extra(name, defaultValue)) * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the first back-facing camera; this runs on every resume because onPause releases
        // the camera.
        camera = Camera.open();
        camera.setPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the callback before stopping and releasing the camera, so no frame is delivered
        // to a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Uses the camera opened in onResume; an IOException here ends the activity without
            // setting a result.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** A preview frame (its luminance plane first, as NV21 has it); a code found ends the scan. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Uses the whole preview as the crop, starting at 0, 0, so the decode is not limited to
        // the outlined frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code;
        try {
            code = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (NotFoundException e) {
            return;
        }
        // The toast is shown only when "hastoast" is "true".
        if ("true".equals(extra("hastoast", "false"))) {
            ToastUtils.showShort(this, code);
        }
        // Sets the result before finish so the caller receives the text under the "code" extra.
        setResult(RESULT_OK, new Intent().putExtra("code", code));
        finish();
    }
}
