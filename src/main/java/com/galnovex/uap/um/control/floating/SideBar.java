package com.galnovex.uap.um.control.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnovex.uap.um.base.UMAttributeHelper;

/** The index letters on the right edge, each in an equal share of its height. */
public class SideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public String[] letters = {};
    private OnTouchingLetterChangedListener listener;
    private TextView overlay;
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(UMAttributeHelper.getSize("12"));
    }

    public void setTextView(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** The touched letter is red, the others grey. */
    @Override
    protected void onDraw(Canvas canvas) {
        float each = getHeight() / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.RED : Color.GRAY);
            canvas.drawText(letters[i], getWidth() / 2f, each * i + (each + paint.getTextSize()) / 2, paint);
        }
    }

    /**
     * The letter under the finger is named in the overlay and reported each time it changes;
     * letting go hides the overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            overlay.setVisibility(INVISIBLE);
        } else if (index != chosen && index >= 0 && index < letters.length) {
            chosen = index;
            overlay.setText(letters[index]);
            overlay.setVisibility(VISIBLE);
            listener.onTouchingLetterChanged(letters[index]);
        }
        invalidate();
        return true;
    }
}
