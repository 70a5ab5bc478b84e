/*
 * WebView that measures itself to its full content height for use inside a scrolling parent. The
 * three constructors only forward to WebView, covering creation from code and from XML.
 */
package com.pelsalia.unixcommands.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

public class NonScrollWebview extends WebView {
    String TAG = "NonScrollWebview";

    public NonScrollWebview(Context context) {
        super(context);
    }

    public NonScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with an effectively unbounded height so the whole content is laid out without scrolling
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits;
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the size field.
        super.onMeasure(widthMeasureSpec, expandSpec);
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // On each measure pass the layout params are set to wrap content. This relies on params
        // already being set, which is the case once the view has a parent.
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        Log.d(TAG, "getMeasuredHeight() : " + getMeasuredHeight());

    }

}
