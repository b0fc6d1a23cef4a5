// Stand-in for the FAB toolbar UI library, which can't be had here: the first child is the FAB,
// the second the toolbar; show() turns the FAB into the toolbar and hide() turns it back.
package com.github.fafaldo.fabtoolbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FABToolbarLayout extends FrameLayout {

    public FABToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        getChildAt(0).setVisibility(View.GONE);
        getChildAt(1).setVisibility(View.VISIBLE);
    }

    public void hide() {
        getChildAt(1).setVisibility(View.GONE);
        getChildAt(0).setVisibility(View.VISIBLE);
    }
}
