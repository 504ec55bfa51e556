/*
 * Binds IntegralBeans rows to a list where every row but the last shows an hour amount on a
 * coloured CardView, and the last row shows a free-entry EditText instead. setSelectedIndex picks
 * a preset row and clears index; tapping the entry field clears the preset choice, stores its
 * position in index and opens the keyboard. Typed text goes into the shared str field, which
 * getIntegral returns, so callers combine index, the preset selection and the typed value.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zentetor.beans.IntegralBeans;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class MyIntegralAdapters extends BaseAdapter {
    private Context context;// 运行上下文
    private List<IntegralBeans> list;// 信息集合
    private LayoutInflater inflater;// 界面生成器
    /**
     * Overwritten on each getView call, so it refers only to the holder bound last.
     */
    public ViewHolder holder;


    /**
     * Highlighted preset position; -1 means no row is highlighted.
     */
    private int selectedIndex = -1;// 所选择的选项
    /**
     * Holds the last non-empty typed text, "0" until the user enters anything.
     */
    private String str = "0";
    /**
     * Position of the tapped entry row; reset to -1 whenever a preset is chosen.
     */
    public int index = -1;

    private boolean ischange = false;


    public class ViewHolder {
        private TextView  price;
        private CardView ll_integral, ll_other_price;
        public EditText other_price;


    }

    /**
     * Sets the preset choice, clears any typed-entry choice, and redraws so each visible card is
     * recoloured.
     */
    public void setSelectedIndex(int ViewIndex) {

        this.selectedIndex = ViewIndex;
        index = -1;

        notifyDataSetChanged();
    }

    public MyIntegralAdapters(Context context, List<IntegralBeans> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_integrals, null);

            holder.price = convertView.findViewById(R.id.price);

            holder.ll_integral = convertView.findViewById(R.id.call_but);
            holder.other_price = convertView.findViewById(R.id.other_price);


            // Added only when a view is first inflated, so reuse keeps exactly one watcher per
            // field.
            holder.other_price.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The setText("") calls during binding fire this too, but empty text doesn't
                    // overwrite str.
                    if (!Utils.isEmpty(s.toString())) {
                        str = s.toString();
                    }


                }
            });


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(holder, position, convertView);
        return convertView;
    }

    private void initData(final ViewHolder holder, final int position, View convertView) {
        // Highlighting skips the last row even when selectedIndex equals its position.
        if (selectedIndex == position && position != list.size() - 1) {

            holder.other_price.setText("");
            holder.ll_integral.setCardBackgroundColor(context.getResources().getColor(R.color.color_anse));

            holder.price.setTextColor(context.getResources().getColor(R.color.white));


        } else {
            // Price text is white in both branches; only the card colour marks the selection.
            holder.ll_integral.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));

            holder.price.setTextColor(context.getResources().getColor(R.color.white));

        }

        // The last row hides the card and shows the entry field, and every other row does the
        // opposite, which also undoes recycled state.
        if (position == list.size() - 1) {
            holder.ll_integral.setVisibility(View.GONE);
            holder.other_price.setVisibility(View.VISIBLE);
        } else {
            holder.ll_integral.setVisibility(View.VISIBLE);
            holder.other_price.setVisibility(View.GONE);
        }
        holder.other_price.setText("");

        holder.other_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the preset highlight and redraws before recording this row in index.
                selectedIndex = -1;
                notifyDataSetChanged();
                index = position;

                // Makes the field focusable, takes focus and shows the soft keyboard so typing
                // starts on the first tap.
                holder.other_price.setFocusable(true);
                holder.other_price.setFocusableInTouchMode(true);
                holder.other_price.requestFocus();
                holder.other_price.requestFocusFromTouch();
                InputMethodManager inputManager = (InputMethodManager) holder.other_price.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(holder.other_price, 0);


            }
        });


        // Each card shows only the item's price followed by an hours suffix.
        holder.price.setText(list.get(position).getPrice() + "小时");
    }

    /**
     * Returns the stored text without parsing it.
     */
    public String getIntegral() {


        return str;

    }


}
