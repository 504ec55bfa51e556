/*
 * Shows three linked option columns in a bottom dialog. The constructor builds a bar with cancel,
 * title and OK, a divider and three single-choice ListViews. setPicker stores the nested lists,
 * and fill rebuilds columns from a given level downward using the indexes chosen above. A row
 * click stores its index in selected and refills only the columns to its right. OK dismisses the
 * dialog and passes the three indexes to the listener. setPicker must run before show, since the
 * columns are empty until then.
 */
package com.zentetor.shared.area.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动选择器（省/市/区）：底部弹出三列，选上一级后下一级换成其下属项，确定时回调三级选中位置。
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private final Dialog dialog;
    /**
     * Columns and selections are indexed by level, 0 to 2 from left to right.
     */
    private final ListView[] columns = new ListView[3];
    /**
     * selected[i] is the row chosen in column i; a change at one level resets every level below it
     * to 0.
     */
    private final int[] selected = new int[3];
    private List<?> items1;
    /**
     * items2.get(a) is the list under top-level item a, and items3.get(a).get(b) is the list under
     * that pair.
     */
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    private OptionsPickerView(final Builder b) {
        builder = b;
        Context context = b.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(context, android.R.string.cancel, b.cancelColor, View.NO_ID);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(context);
        title.setText(b.titleText);
        title.setGravity(Gravity.CENTER);
        // Only OK carries a resource id; cancel gets View.NO_ID.
        Button submit = button(context, android.R.string.ok, b.submitColor, R.id.views_picker_submit);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog closes before the callback runs; v is the OK button.
            if (b.listener != null) b.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(b.dividerColor);
        // The divider is 2 raw pixels tall, not dp.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        LinearLayout row = new LinearLayout(context);
        int[] ids = {R.id.views_picker_options1, R.id.views_picker_options2, R.id.views_picker_options3};
        // Each column is 220 dp tall, and weights split the width into three equal parts.
        int height = (int) (220 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            ListView column = new ListView(context);
            column.setId(ids[i]);
            column.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            column.setDivider(new ColorDrawable(b.dividerColor));
            column.setDividerHeight(1);
            column.setOnItemClickListener((parent, view, position, id) -> {
                // Example: clicking row 4 in the middle column sets selected[1] = 4 and refills
                // the right column from items3.get(selected[0]).get(4). A click in the right
                // column calls fill(3), which does nothing, so only the selection changes.
                selected[level] = position;
                // invalidateViews rebinds the visible rows, so getView recolours them for the new
                // choice.
                columns[level].invalidateViews();
                fill(level + 1);
            });
            columns[i] = column;
            row.addView(column, new LinearLayout.LayoutParams(0, height, 1f));
        }
        root.addView(row);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static Button button(Context context, int text, int color, int id) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setId(id);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        fill(0);
    }

    /** 从第 from 级起按上级选中项重填各列，并选中首项 */
    private void fill(int from) {
        for (int i = from; i < 3; i++) {
            // Level 0 uses the whole top list; lower levels index by the selections above, which
            // the loop has already reset to 0 in order.
            List<?> items = i == 0 ? items1 : i == 1 ? items2.get(selected[0]) : items3.get(selected[0]).get(selected[1]);
            final ListView column = columns[i];
            // The reset happens before the next iteration reads this index, so every column below
            // the change starts from its first row.
            selected[i] = 0;
            // The adapter gets a fresh ArrayList copy of the level's items.
            column.setAdapter(new ArrayAdapter<Object>(builder.context, android.R.layout.simple_list_item_1, new ArrayList<Object>(items)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setTextSize(builder.contentTextSize);
                    // The checked row uses textColorCenter, and other rows use grey.
                    view.setTextColor(column.isItemChecked(position) ? builder.textColorCenter : 0xFF999999);
                    return view;
                }
            });
            // Checking row 0 matches the reset selected[i], so the highlight and the reported
            // index agree.
            column.setItemChecked(0, true);
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * Holds the listener and appearance options, with defaults for anything not set. build creates
     * the dialog at once, so most settings are read only then. contentTextSize and textColorCenter
     * are read again in each getView through the kept builder reference, so later changes to them
     * still affect rows.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int dividerColor = 0xFFDDDDDD, textColorCenter = 0xFF333333, cancelColor = 0xFF666666, submitColor = 0xFF666666;
        /**
         * The value goes to TextView.setTextSize, so the unit is sp.
         */
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
