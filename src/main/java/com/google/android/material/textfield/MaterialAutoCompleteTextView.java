/*
 * An AutoCompleteTextView that takes its theme from a materialThemeOverlay attribute and works
 * with an enclosing TextInputLayout. It reports that layout's hint, and under an AT_MOST width it
 * widens itself to fit up to 15 measured dropdown items plus popup padding and the layout's end
 * icon. A second, modal ListPopupWindow shares the field's adapter; setAdapter keeps the two in
 * step, and showDropDown switches to it for non-editable fields under touch exploration. Clicks in
 * that popup go to a DropdownItemClickListener built on this view.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.qzaqwa.chichipuzzle.R;

import java.util.Locale;

public class MaterialAutoCompleteTextView extends AutoCompleteTextView {
    public final ListPopupWindow modalListPopup;
    public final AccessibilityManager accessibilityManager;
    public final Rect tempRect = new Rect();

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        // super receives the overlay-wrapped context, so getContext() below returns it, and the
        // styled attributes and the popup use that theme.
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.autoCompleteTextViewStyle, 0), attrs, R.attr.autoCompleteTextViewStyle);
        Context ctx = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(ctx, attrs, R.styleable.MaterialAutoCompleteTextView, R.attr.autoCompleteTextViewStyle, R.style.Widget_AppCompat_AutoCompleteTextView);
        // When android:inputType is present and none, the key listener is removed and the text
        // cannot be typed.
        if (attributes.hasValue(R.styleable.MaterialAutoCompleteTextView_android_inputType)
                && attributes.getInt(R.styleable.MaterialAutoCompleteTextView_android_inputType, InputType.TYPE_NULL) == InputType.TYPE_NULL) {
            setKeyListener(null);
        }
        accessibilityManager = (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
        modalListPopup = new ListPopupWindow(ctx, null, R.attr.listPopupWindowStyle, 0);
        modalListPopup.setModal(true);
        modalListPopup.setAnchorView(this);
        // Lets the popup ignore the input method instead of sizing itself around it.
        modalListPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        // Takes whatever adapter super holds at construction, which may be null.
        modalListPopup.setAdapter(getAdapter());
        modalListPopup.setOnItemClickListener(new DropdownItemClickListener(this));
        attributes.recycle();
    }

    // Replaces the text with the item's string form without triggering filtering
    public static void updateText(MaterialAutoCompleteTextView dropdown, Object item) {
        dropdown.setText(dropdown.convertSelectionToString(item), false);
    }

    @Override
    public CharSequence getHint() {
        TextInputLayout layout = findTextInputLayoutAncestor();
        // When the enclosing layout provides the hint, that layout's hint is reported instead of the
        // field's own.
        if (layout != null && layout.isProvidingHint()) {
            return layout.getHint();
        }
        return super.getHint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextInputLayout layout = findTextInputLayoutAncestor();
        // Locale.ENGLISH keeps the lowercase comparison independent of the device locale, for
        // example the Turkish dotted i.
        if (layout != null && layout.isProvidingHint() && super.getHint() == null && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
            setHint("");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only an AT_MOST width can grow; EXACTLY and UNSPECIFIED keep super's measurement.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            int width = getMeasuredWidth();
            ListAdapter adapter = getAdapter();
            TextInputLayout layout = findTextInputLayoutAncestor();
            int itemWidth = 0;
            int adapterViewType = 0;
            if (adapter != null && layout != null) {
                int widthMeasure = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.UNSPECIFIED);
                int heightMeasure = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
                // Measures a window of at most 15 items starting at the popup's selection, or at
                // item 0 when the popup is hidden. The window slides back to stay inside the
                // adapter. Example: selection 20 of 25 items gives start 20, end 25 and firstIndex
                // 10.
                int positionPreviouslySelected = this.modalListPopup.isShowing() ? this.modalListPopup.getListView().getSelectedItemPosition() : AdapterView.INVALID_POSITION;
                int start = Math.max(0, positionPreviouslySelected);
                int end = Math.min(adapter.getCount(), start + 15);
                int firstIndex = Math.max(0, end - 15);
                View view = null;
                for (int index = firstIndex; index < end; index++) {
                    int currentItemType = adapter.getItemViewType(index);
                    // Convert views are reused only within one view type; a new type restarts with
                    // null so the adapter builds a matching view.
                    if (currentItemType != adapterViewType) {
                        adapterViewType = currentItemType;
                        view = null;
                    }
                    view = adapter.getView(index, view, layout);
                    // Measuring needs layout params, so items without any get wrap_content.
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    view.measure(widthMeasure, heightMeasure);
                    itemWidth = Math.max(itemWidth, view.getMeasuredWidth());
                }
                Drawable background = this.modalListPopup.getBackground();
                if (background != null) {
                    background.getPadding(this.tempRect);
                    itemWidth += this.tempRect.left + this.tempRect.right;
                }
                itemWidth += layout.getEndIconView().getMeasuredWidth();
            }
            // The result is at least super's width, widened to the widest item, but never beyond
            // the spec's limit. Example: measured 300, items 420 and limit 400 give 400.
            setMeasuredDimension(Math.min(Math.max(width, itemWidth), MeasureSpec.getSize(widthMeasureSpec)), getMeasuredHeight());
        }
    }

    // Finds the nearest enclosing TextInputLayout, if any
    public final TextInputLayout findTextInputLayoutAncestor() {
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
        // The popup is given the adapter that super now holds, keeping both in step.
        this.modalListPopup.setAdapter(getAdapter());
    }

    @Override
    public void showDropDown() {
        // Input type none with touch exploration on shows the modal list popup instead. A null
        // manager takes the normal path.
        if (getInputType() == InputType.TYPE_NULL && this.accessibilityManager != null && this.accessibilityManager.isTouchExplorationEnabled()) {
            this.modalListPopup.show();
        } else {
            super.showDropDown();
        }
    }
}
