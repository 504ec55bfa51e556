/*
 * Lists door names, each with an open-door button whose click goes straight to the owner's
 * Callback.click1; the adapter opens nothing itself. The owner reads the integer position from the
 * button's tag and looks it up in the same list it passed in here.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.beans.YeCallBeans;
import com.wdcnys.R;

import java.util.List;

/**
 * The owner's doors; each row's open button, tagged with its row, goes to Callback.click1.
 */
public class YeCallListAdapters extends BaseAdapter {
    public interface Callback {
        void click1(View v);
    }

    private final Context mContext;
    private final List<YeCallBeans.DataBean> list;
    private final Callback mCallback;

    public YeCallListAdapters(Context context, List<YeCallBeans.DataBean> list, Callback callback) {
        this.mContext = context;
        this.list = list;
        this.mCallback = callback;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.screens_item_door, null);
        }
        ((TextView) convertView.findViewById(R.id.screens_name)).setText(list.get(position).getDoorName());
        TextView open = convertView.findViewById(R.id.screens_action);
        open.setText(R.string.screens_open_door);
        // The tag is set on every bind so a recycled row's button reports its current position,
        // not the one it was first built for.
        open.setTag(position);
        open.setOnClickListener(mCallback::click1);
        return convertView;
    }
}
