/*
 * Shows a DatePicker and, when OK is pressed, hands the chosen date to a static callback as text
 * and as numbers, then closes. Because the callback is static, callers set it through setDateSet
 * before starting the activity, and it stays until it is replaced.
 */
package com.zentetor.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.DatePicker;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.wdcnys.R;

@KActivity(R.layout.activity_date_select)
public class DateSelectActivity extends Activity {

    public static void setDateSet(DateSet dateSet) {
        DateSelectActivity.dateSet = dateSet;
    }

    public interface DateSet {
        void setDate(String date, int year, int month, int day);
    }

    @KBind(R.id.datePicker)
    private DatePicker mDatePicker;
    private static DateSet dateSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
    }

    @KListener(R.id.ok_but)
    private void ok_butOnClick() {
        // DatePicker months are 0-based, so a third-month pick gives getMonth() 2, which is sent
        // as 3 and formatted with 年/月/日 suffixes. Without a callback the activity still finishes.
        if (dateSet != null)
            dateSet.setDate(mDatePicker.getYear() + "年" + (mDatePicker.getMonth() + 1) + "月" + mDatePicker.getDayOfMonth() + "日", mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
        finish();
    }
}
