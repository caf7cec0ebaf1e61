/*
 * Resolves a view's materialThemeOverlay from its attributes and default style. When needed, it
 * returns a ContextThemeWrapper using that overlay, with a theme set directly on the view layered
 * over it. With no overlay id, the original context comes back as is.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.qzaqwa.chichipuzzle.R;

public class MaterialThemeOverlay {
    public static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
    public static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[]{R.attr.materialThemeOverlay};

    // Wraps the context in the theme overlay from the attributes, unless it already carries it
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayAttr = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        // 0 means no overlay was found in the attributes or the default style.
        int themeResId = overlayAttr.getResourceId(0, 0);
        overlayAttr.recycle();
        boolean wrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeResId;
        if (themeResId != 0 && !wrapped) {
            ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, themeResId);
            TypedArray themeAttrs = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
            int theme = themeAttrs.getResourceId(0, 0);
            int appTheme = themeAttrs.getResourceId(1, 0);
            themeAttrs.recycle();
            // android:theme is preferred over app:theme. applyStyle with force true lets it
            // override the overlay's values.
            int finalTheme = theme != 0 ? theme : appTheme;
            if (finalTheme != 0) {
                wrappedContext.getTheme().applyStyle(finalTheme, true);
            }
            return wrappedContext;
        }
        return context;
    }
}
