/*
 * A read-only adapter over friend-circle tracks that uses the platform two-line list row: the
 * poster's name on the first line and the content on the second. It sets no click handling, so the
 * rows are for display only.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.beans.DynamicBean;

import java.util.List;

/**
 * The latest friend-circle tracks as the life tab previews them: poster over content.
 */
public class DynamicAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<DynamicBean.DataBean.TracksBean> list;

    public DynamicAdapter(Context context, List<DynamicBean.DataBean.TracksBean> list) {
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
            // Inflating with the parent and false lets the row take its layout params from the
            // list without being attached, since the AdapterView attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        DynamicBean.DataBean.TracksBean bean = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getOwnerName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getContent());
        return convertView;
    }
}
