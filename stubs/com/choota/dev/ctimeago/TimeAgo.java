// Stand-in for choota's TimeAgo (com.choota.dev.ctimeago, not served here): how long ago a date was, such as
// "5 minutes ago"; dates in the future or more than four weeks back are written in the given format.
package com.choota.dev.ctimeago;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeAgo {

    private static final String[] UNITS = {"week", "day", "hour", "minute"};
    private static final long[] SECONDS = {7 * 24 * 3600, 24 * 3600, 3600, 60};

    private Locale locale = Locale.getDefault();
    private SimpleDateFormat format;

    public TimeAgo locale(Context context) {
        locale = context.getResources().getConfiguration().locale;
        return this;
    }

    public TimeAgo with(SimpleDateFormat format) {
        this.format = format;
        return this;
    }

    public String getTimeAgo(Date date) {
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 0 || seconds >= 4 * SECONDS[0]) {
            return format.format(date);
        }
        for (int i = 0; i < UNITS.length; i++) {
            long count = seconds / SECONDS[i];
            if (count > 0) {
                return String.format(locale, "%d %s%s ago", count, UNITS[i], count == 1 ? "" : "s");
            }
        }
        return "just now";
    }
}
