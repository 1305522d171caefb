/*
 * When the animator it listens to ends, this reports success to the page's callback. Every other
 * animator event keeps the adapter's empty default.
 */
package com.draveto.summer.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.apache.cordova.CallbackContext;

/**
 * Answers the page once the frame's animation has ended.
 */
public class AnimationEndCallback extends AnimatorListenerAdapter {
    private final CallbackContext callback;

    public AnimationEndCallback(CallbackContext callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.success();
    }
}
