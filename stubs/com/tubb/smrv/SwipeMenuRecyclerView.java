// Stand-in for SwipeMenuRecyclerView (com.tubb.smrv, not served here): the app uses it as a plain RecyclerView.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {
    /**
     * Unlike the library's view, this stub adds no swipe menus and acts as a plain RecyclerView.
     */
    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
}
