/*
 * Robolectric tests of MaterialAutoCompleteTextView inside a plain Activity. They check that an
 * inputType of none removes typing, that the enclosing layout's hint wins, and that an AT_MOST
 * width grows to the widest item. They also check that touch exploration switches to the modal
 * popup, whose pick fills the field, and that a theme overlay wraps the context only once.
 */
package com.google.android.material.textfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;

import androidx.appcompat.view.ContextThemeWrapper;

import com.qzaqwa.chichipuzzle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialAutoCompleteTextViewTest {
    /**
     * The item texts differ in length, so the widest one decides the measured width.
     */
    private static final String[] ITEMS = {"3x3", "4x4 advanced mode", "5x5"};
    private Activity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Setting the adapter through the field's override also gives it to the modal popup. Making
     * the layout the content view attaches the field, so its parent chain reaches the
     * TextInputLayout.
     */
    private MaterialAutoCompleteTextView fieldInLayout(AttributeSet fieldAttrs) {
        TextInputLayout layout = new TextInputLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.hint, "Board").build());
        MaterialAutoCompleteTextView field = new MaterialAutoCompleteTextView(activity, fieldAttrs);
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, ITEMS));
        layout.addView(field);
        activity.setContentView(layout);
        return field;
    }

    private static AttributeSet notTypeable() {
        // none parses to TYPE_NULL, which both drops the key listener and enables the modal path
        // in showDropDown.
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.inputType, "none").build();
    }

    @Test
    public void inputTypeNoneTakesNoTyping() {
        assertNull(new MaterialAutoCompleteTextView(activity, notTypeable()).getKeyListener());
        // Without attributes, the default key listener stays.
        assertNotNull(new MaterialAutoCompleteTextView(activity, null).getKeyListener());
    }

    @Test
    public void hintComesFromTheEnclosingLayout() {
        assertEquals("Board", fieldInLayout(null).getHint().toString());
        MaterialAutoCompleteTextView alone = new MaterialAutoCompleteTextView(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.hint, "Own").build());
        // A field with no TextInputLayout ancestor reports its own hint.
        assertEquals("Own", alone.getHint().toString());
    }

    @Test
    public void widensToItsWidestItemUnderAtMost() {
        MaterialAutoCompleteTextView field = fieldInLayout(null);
        TextInputLayout layout = field.findTextInputLayoutAncestor();
        int widest = 0;
        for (int i = 0; i < ITEMS.length; i++) {
            View item = field.getAdapter().getView(i, null, layout);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            widest = Math.max(widest, item.getMeasuredWidth());
        }
        layout.getEndIconView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The expected width is the widest item plus the end icon, the two amounts onMeasure adds.
        int expected = widest + layout.getEndIconView().getMeasuredWidth();
        // A limit of 1000 is above the expected width, so the items decide it.
        field.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertEquals(expected, field.getMeasuredWidth());
        // With the limit ten below the expected width, the AT_MOST size caps it.
        field.measure(View.MeasureSpec.makeMeasureSpec(expected - 10, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertEquals(expected - 10, field.getMeasuredWidth());
    }

    @Test
    public void touchExplorationShowsListPopupAndPickingSetsText() {
        MaterialAutoCompleteTextView field = fieldInLayout(notTypeable());
        int[] picked = {-1};
        field.setOnItemClickListener((parent, view, position, id) -> picked[0] = position);
        // Touch exploration is still off, so the normal dropdown opens and the modal popup stays
        // hidden.
        field.showDropDown();
        assertTrue(field.isPopupShowing());
        assertFalse(field.modalListPopup.isShowing());
        field.dismissDropDown();

        shadowOf((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).setTouchExplorationEnabled(true);
        // Input type none and touch exploration together now take the modal popup path.
        field.showDropDown();
        assertTrue(field.modalListPopup.isShowing());
        // Queued main-looper tasks run before the popup's list view is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ITEMS.length, field.modalListPopup.getListView().getAdapter().getCount());
        // The click goes through DropdownItemClickListener: the text becomes item 1, the field's
        // listener records position 1, and the popup closes.
        shadowOf(field.modalListPopup.getListView()).performItemClick(1);
        assertEquals(ITEMS[1], field.getText().toString());
        assertEquals(1, picked[0]);
        assertFalse(field.modalListPopup.isShowing());
    }

    @Test
    public void themeOverlayWrapsTheContextOnce() {
        AttributeSet overlay = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@android:style/ThemeOverlay.Material.Dark").build();
        Context wrapped = new MaterialAutoCompleteTextView(activity, overlay).getContext();
        assertTrue(wrapped instanceof ContextThemeWrapper);
        assertEquals(android.R.style.ThemeOverlay_Material_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        // A context already wrapped with the same overlay id comes back as it is, not wrapped a
        // second time.
        assertSame(wrapped, new MaterialAutoCompleteTextView(wrapped, overlay).getContext());
        // Without the overlay attribute, the activity itself is kept.
        assertSame(activity, new MaterialAutoCompleteTextView(activity, null).getContext());
    }
}
