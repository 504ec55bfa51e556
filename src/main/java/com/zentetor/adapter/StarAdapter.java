/*
 * Each row shows a dimension name and an editable RatingBar that starts at the bean's sorceVal. A
 * touch listener forwards every event to the bar so the bar can draw. When the finger lifts, the
 * listener copies the bar's count into the bean, so the list of beans holds the latest scores for
 * whoever submits them.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.beans.BaseXJ;
import com.zentetor.shared.RatingBar;
import com.wdcnys.R;

import java.util.List;

/**
 * The scoring dimensions of a repair or complaint, each with a RatingBar in half-star steps; the
 * stars given are written back to the dimension's sorceVal for the comment post.
 */
public class StarAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<BaseXJ.DataBean> list;

    public StarAdapter(Context context, List<BaseXJ.DataBean> list) {
        this.mContext = context;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_repair_xq, null);
        }
        BaseXJ.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_tiele)).setText(bean.getDimensionName());
        RatingBar rb = convertView.findViewById(R.id.rb);
        rb.setClickable(true);
        rb.setStepSize(RatingBar.StepSize.Half);
        rb.setStar(bean.getSorceVal());
        // Returning true consumes the event after onTouchEvent has been called by hand, so the bar
        // sees each event once and nothing else receives it.
        rb.setOnTouchListener((v, event) -> {
            v.onTouchEvent(event);
            // Saving only on ACTION_UP means a drag updates the stars live but writes the score
            // once, at its final value. A gesture that ends in ACTION_CANCEL writes nothing.
            if (event.getAction() == MotionEvent.ACTION_UP) bean.setSorceVal(rb.getCount());
            return true;
        });
        return convertView;
    }
}
