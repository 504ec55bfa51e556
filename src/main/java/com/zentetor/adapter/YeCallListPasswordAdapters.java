/*
 * Shows door names with a get-password button. Pressing the button stores the row's password in
 * ACache and shows it at once. Every bind first fills the value field from the cache, so passwords
 * already fetched come back when rows are rebuilt or the screen is reopened.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cqxb.until.ACache;
import com.cqxb.yecall.until.PreferenceBean;
import com.cqxb.yecall.until.SettingInfo;
import com.zentetor.beans.BaseMmkm;
import com.wdcnys.R;

import java.util.List;

/**
 * Doors opened by password. A row's password shows once asked for and stays shown for the day:
 * it is kept under "@password" + account + row, which Open_password_Fragment clears each new day.
 */
public class YeCallListPasswordAdapters extends BaseAdapter {
    private final Context mContext;
    private final List<BaseMmkm.DataBean> list;
    /**
     * The account is read once when the adapter is created, so every key this adapter uses belongs
     * to the account signed in at that moment.
     */
    private final String user = SettingInfo.getParams(PreferenceBean.USERACCOUNT, "");

    public YeCallListPasswordAdapters(Context context, List<BaseMmkm.DataBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.screens_item_door, null);
        }
        BaseMmkm.DataBean bean = list.get(position);
        // The key is built from the row position, not from the bean; for example, account user1 at
        // row 2 gives "@passworduser12".
        String key = "@password" + user + position;
        TextView value = convertView.findViewById(R.id.screens_value);
        // The field is filled on every bind, even when nothing is cached under this key, which
        // replaces text left by a recycled row.
        value.setText(ACache.get(mContext).getAsString(key));
        ((TextView) convertView.findViewById(R.id.screens_name)).setText(bean.getDoorName());
        TextView get = convertView.findViewById(R.id.screens_action);
        get.setText(R.string.screens_get_password);
        get.setOnClickListener(v -> {
            // The password is cached first and shown second, so it survives the row being rebuilt.
            ACache.get(mContext).put(key, bean.getPassword());
            value.setText(bean.getPassword());
        });
        return convertView;
    }
}
