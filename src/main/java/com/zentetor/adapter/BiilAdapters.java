/*
 * Adapts property bills for a ListView, working out each row's amount due with BigDecimal and
 * showing a checkbox only for bills in state 0. The checkbox cannot be clicked; its checked state
 * mirrors the bean's isCheck, so the screen that uses this adapter changes isCheck and then
 * refreshes the list.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zentetor.beans.BiilBeaan;
import com.wdcnys.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Property bills: name and amount due (fee plus late fee). Unpaid bills carry a read-only
 * checkbox that follows the bean's isCheck; flages is set while the prepayment is chosen instead.
 */
public class BiilAdapters extends BaseAdapter {
    public boolean flages = false;
    private final Context mContext;
    private List<BiilBeaan.DataBean> list;

    public BiilAdapters(Context context, List<BiilBeaan.DataBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /** Only swaps the list; the caller calls notifyDataSetChanged. */
    public void setBeans(List<BiilBeaan.DataBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_yjfcontent, null);
        }
        BiilBeaan.DataBean bean = list.get(position);
        // String.valueOf gives BigDecimal the value's text form, so a double such as 120.1 is
        // taken as exactly 120.1 rather than its binary approximation. For example, 120.1 plus
        // 3.05 sums to 123.15, and HALF_UP at two places would turn 0.005 into 0.01.
        BigDecimal due = new BigDecimal(String.valueOf(bean.getTotalMoney())).add(new BigDecimal(String.valueOf(bean.getLataMoney())));
        ((TextView) convertView.findViewById(R.id.text_name)).setText(bean.getBillName() + " " + bean.getBillTime());
        ((TextView) convertView.findViewById(R.id.text_money)).setText(due.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        CheckBox checkbox = convertView.findViewById(R.id.checkbox);
        checkbox.setClickable(false);
        // INVISIBLE rather than GONE keeps the checkbox's space, so paid rows line up with unpaid
        // ones. The tick is forced off when the state is not 0, so a recycled row never carries a
        // tick over.
        checkbox.setVisibility(bean.getStateId() == 0 ? View.VISIBLE : View.INVISIBLE);
        checkbox.setChecked(bean.getStateId() == 0 && bean.isCheck);
        return convertView;
    }
}
