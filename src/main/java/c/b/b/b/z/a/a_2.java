package c.b.b.b.z.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import b.b.g.c_2;

import com.qzaqwa.chichipuzzle.R;

public class a_2 {
    public static final int[] a = new int[]{android.R.attr.theme, R.attr.theme};
    public static final int[] b = new int[]{R.attr.materialThemeOverlay};

    // Wraps the context in the theme overlay from the attributes, unless it already carries it
    public static Context a(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // A result of 0 means no overlay, and the context is returned unchanged.
        TypedArray overlayAttr = context.obtainStyledAttributes(attrs, b, defStyleAttr, defStyleRes);
        int themeResId = overlayAttr.getResourceId(0, 0);
        overlayAttr.recycle();
        // Prevents the same overlay being stacked again on an already wrapped context.
        boolean wrapped = context instanceof c_2 && ((c_2) context).a == themeResId;
        if (themeResId != 0 && !wrapped) {
            c_2 wrappedContext = new c_2(context, themeResId);
            TypedArray themeAttrs = context.obtainStyledAttributes(attrs, a);
            int theme = themeAttrs.getResourceId(0, 0);
            int themeEnforcement = themeAttrs.getResourceId(1, 0);
            themeAttrs.recycle();
            // android:theme (index 0) wins over the app theme attribute. It is applied forcibly on
            // top of the overlay.
            int finalTheme = theme != 0 ? theme : themeEnforcement;
            if (finalTheme != 0) {
                wrappedContext.getTheme().applyStyle(finalTheme, true);
            }
            return wrappedContext;
        }
        return context;
    }
}
