/*
 * Renders a list of category names in which the row at mCurrentPos is drawn with a highlight
 * drawable and every other row with a flat color.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.beans.QTClassifiedModle;
import com.wdcnys.R;

import java.util.List;

/**
 *
 *
 * 推荐列表
 */
public class Quoutent_TJzyd_Adapter extends BaseAdapter {

    public static int mPosition = 0;
    private Context context;
    List<QTClassifiedModle.DataBean> strings;
    int mCurrentPos;

    public Quoutent_TJzyd_Adapter(Context context, List<QTClassifiedModle.DataBean> strings) {
        super();
        this.context = context;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the highlight to move.
     */
    public void setCurrentPosition(int pos) {
        mCurrentPos = pos;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row's
        // background is set from scratch. mCurrentPos starts at 0, so the first row is highlighted
        // until setCurrentPosition changes it.
        convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, null);
        TextView mTextView =  convertView.findViewById(R.id.tv);
        mTextView.setText(strings.get(position).getClassName());

        if (position == mCurrentPos) {
            convertView.setBackgroundResource(R.drawable.fenleixg1);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }
        return convertView;
    }

}
