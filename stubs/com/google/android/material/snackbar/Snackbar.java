package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Material's Snackbar: shows a line of text at the bottom of the given layout for
 * its duration (LENGTH_SHORT, otherwise long).
 */
public class Snackbar {
    public static final int LENGTH_SHORT = -1;

    private final ViewGroup parent;
    private final TextView text;
    private final int duration;

    private Snackbar(ViewGroup parent, TextView text, int duration) {
        this.parent = parent;
        this.text = text;
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        TextView textView = new TextView(view.getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xFF323232);
        textView.setPadding(32, 24, 32, 24);
        textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return new Snackbar((ViewGroup) view, textView, duration);
    }

    // Shows the text
    public void show() {
        parent.addView(text);
        parent.postDelayed(() -> parent.removeView(text), duration == LENGTH_SHORT ? 1500 : 2750);
    }
}
