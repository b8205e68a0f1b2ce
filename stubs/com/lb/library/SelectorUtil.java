// Stands in for the outside helper library's SelectorUtil (com.lb.library): a pressed/normal
// colour selector.
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectorUtil {
    public static StateListDrawable createSelector(int pressedColor, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[0], new ColorDrawable(normalColor));
        return drawable;
    }
}
