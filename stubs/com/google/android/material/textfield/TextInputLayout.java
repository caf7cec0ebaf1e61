package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for Material's TextInputLayout: a row holding the text field, with a hint from
 * android:hint that it provides to the field, and an end icon laid out after the field.
 */
public class TextInputLayout extends LinearLayout {
    private final boolean providingHint;
    private final CharSequence hint;
    private final ImageView endIconView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        hint = attributes.getText(0);
        attributes.recycle();
        providingHint = hint != null;
        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(48);
        icon.setIntrinsicHeight(48);
        icon.getPaint().setColor(Color.GRAY);
        endIconView = new ImageView(context);
        endIconView.setImageDrawable(icon);
        addView(endIconView);
    }

    // Keeps the end icon after every other child
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, child == endIconView ? index : 0, params);
    }

    boolean isProvidingHint() {
        return providingHint;
    }

    public CharSequence getHint() {
        return hint;
    }

    public ImageView getEndIconView() {
        return endIconView;
    }
}
