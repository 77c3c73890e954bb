// Stand-in for pedromassango's DoubleClick (com.pedromassango.doubleclick, not served here): a click listener that waits
// the interval after a first click, then reports a double click if another click came within it, else a single click.
// The answer comes through the main looper once the interval has passed.
package com.pedromassango.doubleclick;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DoubleClick implements View.OnClickListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DoubleClickListener listener;
    private final long interval;
    private int clicks;

    public DoubleClick(DoubleClickListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    @Override
    public void onClick(final View view) {
        clicks++;
        if (clicks > 1) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clicks > 1) {
                    listener.onDoubleClick(view);
                } else {
                    listener.onSingleClick(view);
                }
                clicks = 0;
            }
        }, interval);
    }
}
