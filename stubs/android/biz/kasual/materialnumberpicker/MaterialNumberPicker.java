// Stand-in for MaterialNumberPicker (biz.kasual.materialnumberpicker): a platform NumberPicker,
// whose range comes from the layout's android:min and android:max; it keeps the value that the
// user or setValue chose.
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class MaterialNumberPicker extends NumberPicker {

    /** Sorted by attribute id, as obtainStyledAttributes needs. */
    private static final int[] RANGE_ATTRS = {android.R.attr.max, android.R.attr.min};

    public MaterialNumberPicker(Context context) {
        super(context);
    }

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, RANGE_ATTRS);
        setMinValue(a.getInt(1, getMinValue()));
        setMaxValue(a.getInt(0, getMaxValue()));
        a.recycle();
    }
}
