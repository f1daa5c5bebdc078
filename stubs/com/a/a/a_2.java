// Stand-in for the view helper that the carousel calls under this shortened name: it scales and
// shifts a view through the platform's own View properties, and leaves a null view alone.
package com.a.a;

import android.view.View;

public class a_2 {

    /** Scales the view on both axes. */
    public static void a(View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /** Shifts the view sideways. */
    public static void b(View view, float offset) {
        if (view != null) {
            view.setTranslationX(offset);
        }
    }
}
