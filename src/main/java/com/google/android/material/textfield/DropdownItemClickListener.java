/*
 * Handles a click in the field's modal list popup: it writes the picked item into the field
 * without filtering, forwards the click to the field's own item-click listener if one is set, and
 * then dismisses the popup.
 */
package com.google.android.material.textfield;

import android.view.View;
import android.widget.AdapterView;

public class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    public final MaterialAutoCompleteTextView dropdown;

    public DropdownItemClickListener(MaterialAutoCompleteTextView dropdown) {
        this.dropdown = dropdown;
    }

    // Puts the picked item in the field, tells the field's own listener, and closes the popup
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MaterialAutoCompleteTextView.updateText(dropdown, parent.getItemAtPosition(position));
        AdapterView.OnItemClickListener listener = dropdown.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        // Dismissal comes last, so the forwarded listener runs while the popup is still showing.
        dropdown.modalListPopup.dismiss();
    }
}
