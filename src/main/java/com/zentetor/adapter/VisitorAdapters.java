/*
 * Shows each visitor pass in the platform two-line row: the phone and remark joined by two spaces
 * on top, and the pass start time below.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.beans.VisitorListBean;

import java.util.List;

/**
 * The owner's visitor passes: visitor phone and note over the visiting time.
 */
public class VisitorAdapters extends BaseAdapter {
    private final Context mContext;
    private final List<VisitorListBean.DataBean> list;

    public VisitorAdapters(Context context, List<VisitorListBean.DataBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        VisitorListBean.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getPassMobile() + "  " + bean.getRemark());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getStarttime());
        return convertView;
    }
}
