package com.abc.abc;

import android.content.Context;
import android.view.View;

/** Stand-in for the Getui push helper's floating view: a plain View. */
public class WindowView extends View {
    public WindowView(Context context) {
        super(context);
    }
}
