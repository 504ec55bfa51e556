/*
 * Binds IntegralBean rows to a list where every row but the last shows a points amount and a
 * price, and the last row shows a free-entry EditText instead. The host picks a preset row through
 * setSelectedIndex, which highlights it and clears index. Tapping the entry field clears the
 * preset highlight, stores its position in index and opens the soft keyboard. Text typed into the
 * field lands in the shared str field, which getIntegral returns, so after user input the host
 * reads selectedIndex's effect, index and the typed value together.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.beans.IntegralBean;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class MyIntegralAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    private List<IntegralBean> list;// 信息集合
    private LayoutInflater inflater;// 界面生成器
    /**
     * Reassigned on every getView call, so it points at the holder of the row bound most recently,
     * not at any fixed row.
     */
    public ViewHolder holder;


    /**
     * Position of the highlighted preset row; -1 matches no position in initData, so nothing is
     * highlighted.
     */
    private int selectedIndex = -1;// 所选择的选项
    /**
     * Last non-empty text typed into an entry field; it starts as "0", so getIntegral returns "0"
     * until the user types.
     */
    private String str = "0";
    /**
     * Entry row position after its field is tapped, or -1 after setSelectedIndex, so only one kind
     * of choice is recorded at a time.
     */
    public int index = -1;

    private boolean ischange = false;

    public class ViewHolder {
        private TextView integral, price;
        private LinearLayout ll_integral, ll_other_price;
        public EditText other_price;


    }

    /**
     * Clears index so a preset choice replaces a typed one, then redraws so initData restyles
     * every visible row.
     */
    public void setSelectedIndex(int ViewIndex) {

        this.selectedIndex = ViewIndex;
        index = -1;

        notifyDataSetChanged();
    }

    public MyIntegralAdapter(Context context, List<IntegralBean> list) {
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
            convertView = inflater.inflate(R.layout.item_my_integral, null);

            holder.integral = convertView.findViewById(R.id.integral);
            holder.price = convertView.findViewById(R.id.price);

            holder.ll_integral = convertView.findViewById(R.id.ll_integral);
            holder.other_price = convertView.findViewById(R.id.other_price);


            // The watcher is attached once per inflated view rather than on each bind, so recycled
            // rows don't collect extra watchers.
            holder.other_price.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text, including the setText("") that initData runs on every bind,
                    // leaves str holding its previous value.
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
        // A highlight needs both a match and a non-last row: with four items and selectedIndex 3,
        // the entry row keeps the normal style.
        if (selectedIndex == position && position != list.size() - 1) {

            holder.other_price.setText("");
            holder.ll_integral.setBackgroundResource(R.drawable.backgroud_00c196);

            holder.integral.setTextColor(context.getResources().getColor(R.color.white));
            holder.price.setTextColor(context.getResources().getColor(R.color.white));


        } else {
            // Recycled views may still carry the highlighted style, so this branch must reset
            // background and both text colours.
            holder.ll_integral.setBackgroundResource(R.drawable.quotient_shopping_lanse);

            holder.integral.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.price.setTextColor(context.getResources().getColor(R.color.colorAccent));

        }

        // Only the last position swaps the preset block for the entry field; a one-item list shows
        // just the entry field.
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
                // Dropping selectedIndex and redrawing removes any preset highlight before the
                // entry row is recorded in index.
                selectedIndex = -1;
                notifyDataSetChanged();
                index = position;

                // Focus is requested explicitly and the keyboard shown through InputMethodManager,
                // so a single tap is enough to start typing.
                holder.other_price.setFocusable(true);
                holder.other_price.setFocusableInTouchMode(true);
                holder.other_price.requestFocus();
                holder.other_price.requestFocusFromTouch();
                InputMethodManager inputManager = (InputMethodManager) holder.other_price.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(holder.other_price, 0);


            }
        });

        holder.integral.setText(list.get(position).getIntegral() + "积分");

        holder.price.setText("可兑换：" + list.get(position).getPrice() + "￥");
    }

    /**
     * Hands back str as typed; it is not parsed or range-checked here.
     */
    public String getIntegral() {


        return str;

    }


}
