/*
 * Shows a dialog holding a date picker preset to a given date or to today, and forwards each
 * change of the picked date to a caller-supplied callback. No dialog buttons are set, so the
 * callback fires as the user changes the picker, not on a confirmation.
 */
package obtatia.cn.eyetest.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import obtatia.cn.eyetest.R;

public class DatePickUtils {


    public static void showDatePicker(Activity context, Date lastSelected, final DatePickCallback callback){
        // A finishing activity cannot host a new dialog, so nothing is shown and the callback is
        // never called.
        if(context.isFinishing()){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dateView = inflater.inflate(R.layout.datepicker_layout, null);
        DatePicker picker = (DatePicker) dateView.findViewById(R.id.datepicker);
        Calendar calendar = Calendar.getInstance();
        if(lastSelected != null){
            calendar.setTime(lastSelected);
        }
        // Calendar.MONTH and the picker's month are both zero-based, so the value passes through
        // unchanged; 0 means January.
        picker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar changed = Calendar.getInstance();
                        // Only year, month and day are set, so the Date keeps the current hour,
                        // minute and second.
                        changed.set(year, monthOfYear, dayOfMonth);
                        long t = changed.getTimeInMillis();
                        callback.onDateChanged(year,monthOfYear,dayOfMonth,new Date(t));
                    }
                });
        builder.setView(dateView);
        builder.create();
        // The activity is checked again before showing, because showing a dialog on a finishing
        // activity can fail with a bad window token.
        if (!context.isFinishing()) {
            builder.show();
        }
    }

    public interface DatePickCallback{
        void onDateChanged(int year,int monthOfYear,int dayOfMonth,Date date);
    }


}
