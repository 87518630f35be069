/*
 * Works as the same all-rows GridView under another name, offering only the XML-inflation
 * constructor.
 */
package com.lanraria.dimi.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开全部行的GridView
 */
public class MyGridView extends GridViewForScrollView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
