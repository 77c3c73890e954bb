/*
 * Plain mutable holder whose fields start as null strings and a false flag until their setters are
 * called; nothing checks the time format or that opening comes before closing.
 */
package com.miravia.salon.models;

// A day of the salon's week with its opening and closing time ("HH:mm")
public class ModelTimeSchedule {
    private String day;
    /**
     * Independent of the times: unchecking a day leaves opentime and closetime as they were.
     */
    private boolean checked;
    private String opentime;
    private String closetime;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getClosetime() {
        return closetime;
    }

    public void setClosetime(String closetime) {
        this.closetime = closetime;
    }
}
