// Stand-in for shrikanthravi's CollapsibleCalendar (com.shrikanthravi.collapsiblecalendarview, not served here): a month
// calendar (it does not collapse) with buttons for the month before and after and a grid of day cells; tapping a cell
// picks that day. Each day cell is tagged with its day of the month (an Integer), so findViewWithTag(15) is the 15th.
package com.shrikanthravi.collapsiblecalendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shrikanthravi.collapsiblecalendarview.data.Day;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lays out a single month grid and never calls onWeekChange, unlike the library's calendar, which
 * reports week steps through it from its collapsed week view.
 */
public class CollapsibleCalendar extends LinearLayout {

    public interface CalendarListener {
        void onDaySelect();

        void onItemClick(View v);

        void onDataUpdate();

        void onMonthChange();

        void onWeekChange(int position);
    }

    private static final int SELECTED_COLOR = Color.LTGRAY;

    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout grid;
    private CalendarListener listener;
    private Day selectedDay;
    private View selectedCell;

    public CollapsibleCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.addView(monthButton("<", -1));
        title = cell("");
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(monthButton(">", 1));
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        showMonth();
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    // The day last picked; null until the user picks one.
    public Day getSelectedDay() {
        return selectedDay;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        return cell;
    }

    private View monthButton(String text, final int months) {
        TextView button = cell(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, months);
                showMonth();
                if (listener != null) {
                    listener.onMonthChange();
                }
            }
        });
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void showMonth() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();
        selectedCell = null;
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        LinearLayout row = addRow();
        for (int i = 0; i < 7; i++) {
            addCell(row, cell(weekdays[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1]));
        }
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < blanks + days || i % 7 != 0; i++) {
            if (i % 7 == 0) {
                row = addRow();
            }
            int day = i - blanks + 1;
            addCell(row, day >= 1 && day <= days ? dayCell(day) : cell(""));
        }
        if (listener != null) {
            listener.onDataUpdate();
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        grid.addView(row);
        return row;
    }

    private void addCell(LinearLayout row, View cell) {
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private View dayCell(final int day) {
        final TextView cell = cell(String.valueOf(day));
        cell.setTag(day);
        if (selectedDay != null && selectedDay.getYear() == month.get(Calendar.YEAR)
                && selectedDay.getMonth() == month.get(Calendar.MONTH) && selectedDay.getDay() == day) {
            select(cell);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDay = new Day(month.get(Calendar.YEAR), month.get(Calendar.MONTH), day);
                select(cell);
                if (listener != null) {
                    listener.onItemClick(v);
                    listener.onDaySelect();
                }
            }
        });
        return cell;
    }

    private void select(View cell) {
        if (selectedCell != null) {
            selectedCell.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedCell = cell;
        cell.setBackgroundColor(SELECTED_COLOR);
    }
}
