/*
 * A frame layout of five number spinners for year, month, day, hour and quarter-hour minute, built
 * from a start time in milliseconds. The year, month, day and minute spinners move over zero-based
 * indexes and show text from display arrays. Each change listener maps the index back through its
 * array into the mYear to mMinute fields. A year or month change first limits the day range to
 * that month's length. Every change then reports the fields to the registered
 * OnDateTimeChangedListener with a zero-based month.
 */
package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.zallalor.android.jieke.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePicker extends FrameLayout {
    private DateConfig mConfig;
    private final NumberPicker mYearSpinner;
    private final NumberPicker mMonthSpinner;
    private final NumberPicker mDaySpinner;
    private final NumberPicker mHourSpinner;
    private final NumberPicker mMinuteSpinner;
    /**
     * The current selection. mMonth is 1-based here, while Calendar and the listener use 0-based
     * months.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private String[] mYearDisplayValues;
    private String[] mMonthDisplayValues;
    private String[] mDayDisplayValues;
    private String[] mMinuteDisplayValues;
    private Calendar mDate;
    private OnDateTimeChangedListener mOnDateTimeChangedListener;
    private OnValueChangeListener mOnYearChangedListener = new OnValueChangeListener() {

        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // The spinner value is an index, so the year is read back from the display text at
            // that index.
            mYear = Integer.parseInt(mYearDisplayValues[mYearSpinner
                    .getValue()]);
            // The day is limited before the listener is notified, so the listener sees a valid
            // day; for example, 31 becomes 30 when moving into a 30-day month.
            getDaysByYearMonth();
            onDateTimeChanged();
        }
    };
    private OnValueChangeListener mOnMonthChangedListener = new OnValueChangeListener() {

        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mMonth = Integer.parseInt(mMonthDisplayValues[mMonthSpinner
                    .getValue()]);
            getDaysByYearMonth();
            onDateTimeChanged();
        }
    };
    private OnValueChangeListener mOnDayChangedListener = new OnValueChangeListener() {

        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mDay = Integer.parseInt(mDayDisplayValues[mDaySpinner.getValue()]);
            onDateTimeChanged();
        }
    };
    private OnValueChangeListener mOnHourChangedListener = new OnValueChangeListener() {

        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // The hour spinner has no display array, so its value is the hour itself, from 0 to
            // 23.
            mHour = mHourSpinner.getValue();
            onDateTimeChanged();
        }
    };

    private OnValueChangeListener mOnMinuteChangedListener = new OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mMinute = Integer.parseInt(mMinuteDisplayValues[mMinuteSpinner.getValue()]);
            onDateTimeChanged();
        }
    };

    public DateTimePicker(Context context, long date) {
        this(context, date, null);
    }

    public DateTimePicker(Context context, long date, DateConfig config) {
        super(context);
        mConfig = config;
        mDate = Calendar.getInstance();
        mDate.setTimeInMillis(date);
        mYear = mDate.get(Calendar.YEAR);
        mMonth = mDate.get(Calendar.MONTH) + 1;
        mDay = mDate.get(Calendar.DAY_OF_MONTH);
        mHour = mDate.get(Calendar.HOUR_OF_DAY);
        mMinute = mDate.get(Calendar.MINUTE);
        // Only quarter hours are offered, and the spinner index for a minute is minute / 15.
        mMinuteDisplayValues = new String[]{"0", "15", "30", "45"};
        List<String> list = new ArrayList<String>();
        int minYear = 0;
        int maxYear = 0;
        // Without a config, the list covers the start year and the 19 years after it. With a
        // config, it runs from minYear up to but not including maxYear. The year index is set to
        // mYear - minYear, so the start year is expected to fall inside that range.
        if (mConfig == null) {
            minYear = mYear;
            maxYear = mYear + 20;
        } else {
            minYear = mConfig.minYear;
            maxYear = mConfig.maxYear;
        }
        for (int i = minYear; i < maxYear; i++) {
            list.add(String.valueOf(i));
        }
        mYearDisplayValues = list.toArray(new String[list.size()]);
        list.clear();
        for (int i = 0; i < 12; i++) {
            list.add(String.valueOf(i + 1));
        }
        mMonthDisplayValues = list.toArray(new String[list.size()]);
        list.clear();
        for (int i = 0; i < 31; i++) {
            list.add(String.valueOf(i + 1));
        }
        mDayDisplayValues = list.toArray(new String[list.size()]);
        // The layout must be inflated before findViewById, because the spinners are looked up in
        // the dialog_date layout added to this view.
        inflate(context, R.layout.dialog_date, this);
        mYearSpinner = (NumberPicker) findViewById(R.id.np_year);
        mYearSpinner.setMaxValue(mYearDisplayValues.length - 1);
        mYearSpinner.setMinValue(0);
        mYearSpinner.setDisplayedValues(mYearDisplayValues);
        mYearSpinner.setValue(mYear - minYear);
        mYearSpinner.setOnValueChangedListener(mOnYearChangedListener);
        mMonthSpinner = (NumberPicker) findViewById(R.id.np_month);
        mMonthSpinner.setMinValue(0);
        mMonthSpinner.setMaxValue(11);
        mMonthSpinner.setValue(mMonth - 1);
        mMonthSpinner.setDisplayedValues(mMonthDisplayValues);
        mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);
        mDaySpinner = (NumberPicker) findViewById(R.id.np_day);
        mDaySpinner.setMinValue(0);
        // Starts with room for 31 days. getDaysByYearMonth narrows it to the month's length.
        mDaySpinner.setMaxValue(30);
        mDaySpinner.setValue(mDay - 1);
        mDaySpinner.setDisplayedValues(mDayDisplayValues);
        mDaySpinner.setOnValueChangedListener(mOnDayChangedListener);
        // This runs only after mDaySpinner is assigned, because it writes to that spinner; it
        // limits the day range to the start month.
        getDaysByYearMonth();
        mHourSpinner = (NumberPicker) findViewById(R.id.np_hour);
        mHourSpinner.setMaxValue(23);
        mHourSpinner.setMinValue(0);
        mHourSpinner.setValue(mHour);
        mHourSpinner.setOnValueChangedListener(mOnHourChangedListener);

        mMinuteSpinner = (NumberPicker) findViewById(R.id.np_minute);
        mMinuteSpinner.setMaxValue(mMinuteDisplayValues.length - 1);
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setDisplayedValues(mMinuteDisplayValues);
        // Rounds down to a quarter hour: 37 becomes 30 and selects index 2.
        mMinute = mMinute / 15 * 15;
        mMinuteSpinner.setValue(mMinute / 15);
        mMinuteSpinner.setOnValueChangedListener(mOnMinuteChangedListener);
    }

    /**
     * Finds the length of the selected month by setting the calendar to day 1 of that month, so a
     * current day past the month's end cannot roll the calendar into the next month. If mDay is
     * larger than that length, it is set to the last day and the spinner moves there. The
     * spinner's maximum index then becomes length - 1, for example 27 for a 28-day month.
     */
    private void getDaysByYearMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth - 1, 1);
        int maxDate = calendar.getActualMaximum(Calendar.DATE);
        if (mDay > maxDate) {
            mDay = maxDate;
            mDaySpinner.setValue(maxDate - 1);
        }
        mDaySpinner.setMaxValue(maxDate - 1);
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
        mOnDateTimeChangedListener = callback;
    }

    private void onDateTimeChanged() {
        if (mOnDateTimeChangedListener != null) {
            // The month is turned back into a 0-based value for the callback, matching
            // Calendar.MONTH.
            mOnDateTimeChangedListener.onDateTimeChanged(this, mYear, mMonth - 1, mDay, mHour, mMinute);
        }
    }

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker view, int year,
                               int month, int day, int hour, int minute);
    }

    /**
     * Holds the year bounds for the picker. As the constructor builds the list, minYear is
     * inclusive and maxYear is exclusive.
     */
    public static class DateConfig {
        private boolean showMinute = true;
        private boolean showHour = true;
        private boolean showDay = true;
        private boolean showMonth = true;
        private boolean showYear = true;
        private int maxYear = 0;
        private int minYear = 0;

        public void setShowYear(boolean showYear) {
            this.showYear = showYear;
        }

        /**
         * These bounds take effect only when this config is passed to the DateTimePicker
         * constructor; both default to 0.
         */
        public void setYearValues(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
        }
    }
}
