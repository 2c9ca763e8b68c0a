/*
 * Hosts a DateTimePicker in an AlertDialog and keeps a Calendar, mDate, in step with it. Each
 * picker change copies the fields into mDate with seconds set to 0 and refreshes the title. The
 * set button hands mDate's milliseconds to the OnDateTimeSetListener. Until the first change,
 * mDate holds the time passed in, including its seconds and an unrounded minute.
 */
package com.zallalor.android.jieke.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import com.zallalor.android.jieke.R;

import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener {

    private DateTimePicker mDateTimePicker;
    private OnDateTimeSetListener mOnDateTimeSetListener;
    private Calendar mDate = Calendar.getInstance();

    public DateTimePickerDialog(Context context, long date) {
        this(context, date, null);
    }

    public DateTimePickerDialog(Context context, long date, DateTimePicker.DateConfig config) {
        super(context);
        mDateTimePicker = new DateTimePicker(context, date, config);
        setView(mDateTimePicker);
        mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(DateTimePicker view, int year, int month, int day, int hour, int minute) {
                // The picker already gives a 0-based month, so it goes straight into
                // Calendar.MONTH.
                mDate.set(Calendar.YEAR, year);
                mDate.set(Calendar.MONTH, month);
                mDate.set(Calendar.DAY_OF_MONTH, day);
                mDate.set(Calendar.HOUR_OF_DAY, hour);
                mDate.set(Calendar.MINUTE, minute);
                mDate.set(Calendar.SECOND, 0);
                updateTitle(mDate.getTimeInMillis());
            }
        });
        // The cancel button has no listener, so it only closes the dialog.
        setButton(getContext().getString(R.string.date_cancel), (DialogInterface.OnClickListener) null);
        setButton2(getContext().getString(R.string.date_set), this);
        // Starts from the given time so the title is correct before any spinner moves.
        mDate.setTimeInMillis(date);
        updateTitle(mDate.getTimeInMillis());
    }

    private void updateTitle(long date) {
        // The title shows the weekday, the date with its year, and the time, formatted for the
        // device locale.
        int flag = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_WEEKDAY;
        setTitle(DateUtils.formatDateTime(this.getContext(), date,
                flag));
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
        mOnDateTimeSetListener = callBack;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Only the set button is given this listener, so the button index is not checked.
        if (mOnDateTimeSetListener != null) {
            mOnDateTimeSetListener.OnDateTimeSet(this, mDate.getTimeInMillis());
        }
    }

    public interface OnDateTimeSetListener {
        void OnDateTimeSet(android.app.AlertDialog dialog, long date);
    }
}
