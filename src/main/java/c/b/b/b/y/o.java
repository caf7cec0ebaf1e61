package c.b.b.b.y;

import android.view.View;
import android.widget.AdapterView;

public class o implements AdapterView.OnItemClickListener {
    public final p a;

    public o(p a) {
        this.a = a;
    }

    // Puts the picked item in the field, tells the field's own listener, and closes the popup
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        p.a(a, parent.getItemAtPosition(position));
        AdapterView.OnItemClickListener listener = a.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        a.e.A.dismiss();
    }
}
