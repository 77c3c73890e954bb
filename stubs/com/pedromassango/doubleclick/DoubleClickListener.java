// Stand-in for pedromassango's DoubleClickListener (com.pedromassango.doubleclick, not served here).
package com.pedromassango.doubleclick;

import android.view.View;

public interface DoubleClickListener {

    void onSingleClick(View view);

    void onDoubleClick(View view);
}
