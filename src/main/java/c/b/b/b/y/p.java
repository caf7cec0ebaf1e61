package c.b.b.b.y;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import b.b.h.k0;

import c.b.b.b.z.a.a_2;
import com.google.android.material.textfield.TextInputLayout;
import com.qzaqwa.chichipuzzle.R;

import java.util.Locale;

public class p extends b.b.h.d {
    public final k0 e;
    public final AccessibilityManager f;
    public final Rect g = new Rect();

    public p(Context context, AttributeSet attrs) {
        super(a_2.a(context, attrs, R.attr.autoCompleteTextViewStyle, 0), attrs, R.attr.autoCompleteTextViewStyle);
        Context ctx = getContext();
        TypedArray attributes = c.b.b.b.q.j.d(ctx, attrs, c.b.b.b.b_2.i, R.attr.autoCompleteTextViewStyle, R.style.Widget_AppCompat_AutoCompleteTextView);
        // When attribute 0 is present and equals 0, the key listener is removed and the text
        // cannot be typed.
        if (attributes.hasValue(0) && attributes.getInt(0, 0) == 0) {
            setKeyListener(null);
        }
        f = (AccessibilityManager) ctx.getSystemService("accessibility");
        e = new k0(ctx, null, R.attr.listPopupWindowStyle, 0);
        e.p(true);
        e.q = this;
        e.A.setInputMethodMode(2);
        e.m(getAdapter());
        e.r = new o(this);
        attributes.recycle();
    }

    // Replaces the text with the item's string form without triggering filtering
    public static void a(p dropdown, Object item) {
        dropdown.setText(dropdown.convertSelectionToString(item), false);
    }

    @Override
    public CharSequence getHint() {
        TextInputLayout layout = b();
        // When the enclosing layout's B flag is set, that layout's hint is reported instead of the
        // field's own.
        if (layout != null && layout.B) {
            return layout.getHint();
        }
        return super.getHint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextInputLayout layout = b();
        // Locale.ENGLISH keeps the lowercasing independent of the device locale. Only on that
        // manufacturer, with no own hint, the hint is set to empty.
        if (layout != null && layout.B && super.getHint() == null && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
            setHint("");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only under an AT_MOST width does the field widen to fit the widest item.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            int width = getMeasuredWidth();
            ListAdapter adapter = getAdapter();
            TextInputLayout layout = b();
            int itemWidth = 0;
            int adapterViewType = 0;
            if (adapter != null && layout != null) {
                int widthMeasure = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.UNSPECIFIED);
                int heightMeasure = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
                // At most 15 items are measured, starting at the selection. Selection 40 of 100
                // measures items 40–54. With no selection, items 0–14 are measured. With 5 items,
                // all are measured.
                int positionPreviouslySelected = this.e.v() ? this.e.d.getSelectedItemPosition() : -1;
                int start = Math.max(0, positionPreviouslySelected);
                int end = Math.min(adapter.getCount(), start + 15);
                int itemType = Math.max(0, end - 15);
                View view = null;
                for (int index = itemType; index < end; index++) {
                    int currentItemType = adapter.getItemViewType(index);
                    // A view is reused only while the item view type stays the same; a new type
                    // gets a fresh view.
                    if (currentItemType != adapterViewType) {
                        adapterViewType = currentItemType;
                        view = null;
                    }
                    view = adapter.getView(index, view, layout);
                    // Measuring needs layout params, so wrap-content is used when none are set.
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    }
                    view.measure(widthMeasure, heightMeasure);
                    itemWidth = Math.max(itemWidth, view.getMeasuredWidth());
                }
                Drawable background = this.e.d();
                if (background != null) {
                    // Left and right background padding are added to the item width.
                    background.getPadding(this.g);
                    itemWidth += this.g.left + this.g.right;
                }
                // The end icon's width is counted as well.
                itemWidth += layout.getEndIconView().getMeasuredWidth();
            }
            // Example: measured 200, items 350, limit 300 gives 300.
            setMeasuredDimension(Math.min(Math.max(width, itemWidth), MeasureSpec.getSize(widthMeasureSpec)), getMeasuredHeight());
        }
    }

    // Finds the nearest enclosing TextInputLayout, if any
    public final TextInputLayout b() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
        }
        return null;
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        // e is given the adapter that super now holds, keeping both in step.
        this.e.m(getAdapter());
    }

    @Override
    public void showDropDown() {
        // Input type 0 with touch exploration on takes e.u() instead. A null manager takes the
        // normal path.
        if (getInputType() == 0 && this.f != null && this.f.isTouchExplorationEnabled()) {
            this.e.u();
        } else {
            super.showDropDown();
        }
    }
}
