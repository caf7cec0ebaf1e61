package c.b.b.b;

/** Stand-in for Material's R (shrunk name b): the dropdown field's styleable. */
public class b_2 {
    public static final int[] i = {android.R.attr.inputType};
}
