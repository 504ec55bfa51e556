/*
 * Adapts a list of maps for a pick-one dialog and shows only each map's "title" entry. The whole
 * map, with any other entries, goes back to the caller through getItem.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wdcnys.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of a pick-one dialog, each showing the "title" of its map.
 */
public class JYDialogAdapters extends BaseAdapter {
    private final Context mContext;
    private final List<Map<String, Object>> list;

    public JYDialogAdapters(Context context, List<Map<String, Object>> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.build_item_dialog, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_text_name)).setText(String.valueOf(list.get(position).get("title")));
        return convertView;
    }
}
