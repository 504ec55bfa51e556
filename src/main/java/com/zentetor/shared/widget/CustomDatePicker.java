/*
 * Shows a bottom dialog with five NumberPicker wheels (year, month, day, hour, minute) and keeps
 * one Calendar, selected, clamped between start and end. Every wheel change calls update, which
 * rebuilds a date from all wheels and passes it to setSelected. setSelected clamps the date,
 * resets the month and day ranges, and writes each field back to its wheel. show sets the starting
 * time and opens the dialog. OK formats selected as yyyy-MM-dd HH:mm for the handler.
 */
package com.zentetor.shared.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日时分选择框：只能选 startDate 到 endDate 之间的时间（格式 yyyy-MM-dd HH:mm），确定时把所选时间交给 ResultHandler。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * If the start or end text can't be parsed, these keep the time at which the picker was built,
     * because parse only prints the error.
     */
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance(), selected = Calendar.getInstance();
    private final Dialog dialog;
    // 年、月、日、时、分
    private final NumberPicker[] wheels = new NumberPicker[5];
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        parse(start, startDate);
        parse(end, endDate);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> update());
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // The year range is fixed here, while the month and day ranges are set in setSelected.
        // Hour and minute keep NumberPicker's default minimum of 0.
        wheels[0].setMinValue(start.get(Calendar.YEAR));
        wheels[0].setMaxValue(end.get(Calendar.YEAR));
        wheels[3].setMaxValue(23);
        wheels[4].setMaxValue(59);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        // Dismisses first, then passes on the clamped selected value rather than the raw wheel
        // values.
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            handler.handle(format.format(selected.getTime()));
        });
        root.addView(row);
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * On a ParseException the calendar keeps its previous time.
     */
    private void parse(Calendar calendar, String time) {
        try {
            calendar.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /** 弹出并选中 time（超出范围时取最近的边界） */
    public void show(String time) {
        parse(selected, time);
        // Passing selected into itself works because setSelected reads c before it writes the
        // clamped value back into the same object.
        setSelected(selected);
        dialog.show();
    }

    /** 是否显示时和分 */
    public void showSpecificTime(boolean show) {
        // Hidden hour and minute wheels still feed update, so their last values stay in the
        // result.
        wheels[3].setVisibility(show ? View.VISIBLE : View.GONE);
        wheels[4].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 滚轮到头后是否循环 */
    public void setIsLoop(boolean loop) {
        for (NumberPicker wheel : wheels) wheel.setWrapSelectorWheel(loop);
    }

    private void update() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the comparisons with start and end depend
        // only on the fields the wheels show.
        c.clear();
        // Day 1 is set first so that getActualMaximum measures the chosen month before the day is
        // placed. The wheel's month is 1-based and Calendar's is 0-based.
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue());
        // Caps the day at the month's length. For example, wheels showing 2023, 2 and 31 give 28
        // February instead of rolling over into March.
        c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        setSelected(c);
    }

    private void setSelected(Calendar c) {
        // Clamps to the range [start, end]. With start 2020-01-01 00:00 and wheels showing
        // 2019-12-31, start itself becomes the selection.
        selected.setTimeInMillis(c.before(start) ? start.getTimeInMillis() : c.after(end) ? end.getTimeInMillis() : c.getTimeInMillis());
        wheels[1].setMinValue(1);
        wheels[1].setMaxValue(12);
        wheels[2].setMinValue(1);
        // The day range follows the month after clamping, so switching to February shrinks it to
        // 28 or 29.
        wheels[2].setMaxValue(selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < wheels.length; i++) {
            // FIELDS pairs each wheel with its Calendar field. The month is shifted up by 1 to fit
            // the wheel's 1–12 range.
            wheels[i].setValue(selected.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }
}
