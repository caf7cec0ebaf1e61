package b.b.h;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Stand-in for AppCompat's ListPopupWindow (shrunk name k0): a PopupWindow (A) showing an
 * adapter's items in a list (d) under an anchor view (q), with an item-click listener (r).
 */
public class k0 {
    public final PopupWindow A;
    public View q;
    public AdapterView.OnItemClickListener r;
    public ListView d;
    private ListAdapter adapter;

    public k0(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        A = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
    }

    // Sets whether the popup is modal
    public void p(boolean modal) {
        A.setFocusable(modal);
    }

    // Sets the adapter
    public void m(ListAdapter adapter) {
        this.adapter = adapter;
        if (d != null) {
            d.setAdapter(adapter);
        }
    }

    // Shows the list under the anchor
    public void u() {
        d = new ListView(q.getContext());
        d.setAdapter(adapter);
        d.setOnItemClickListener(r);
        A.setContentView(d);
        A.setWidth(q.getWidth());
        A.setHeight(-2);
        A.showAsDropDown(q);
    }

    // Whether the popup is showing
    public boolean v() {
        return A.isShowing();
    }

    // The popup's background
    public Drawable d() {
        return A.getBackground();
    }
}
