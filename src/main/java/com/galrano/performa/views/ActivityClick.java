/*
 * Contract for a handler that receives the view that was clicked.
 */
package com.galrano.performa.views;

import android.view.View;

public interface ActivityClick {
    void clickView(View v);
}
