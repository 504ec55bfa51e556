/*
 * Feeds a grid of service icons; each cell shows a name and an image loaded from the network. A
 * tap writes the service's name and address into the static AppValue fields that WebActivity
 * reads, then starts WebActivity. Those fields are shared, so the page that opens is the one from
 * the last cell tapped.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.activity.WebActivity;
import com.zentetor.beans.ServiceUrlBean;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * Grid of the convenience services (life types): icon and name; a tapped one opens its page.
 */
public class ConvenienceAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ServiceUrlBean.DataBean.LifeTypesBean> list;

    public ConvenienceAdapter(Context context, List<ServiceUrlBean.DataBean.LifeTypesBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.screens_item_icon, null);
        }
        ServiceUrlBean.DataBean.LifeTypesBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.screens_name)).setText(bean.getName());
        Utils.loadImage((ImageView) convertView.findViewById(R.id.screens_icon), bean.getImgUrl());
        // The listener is attached again on every getView because a recycled cell may have
        // belonged to another service; the lambda captures this row's bean.
        convertView.setOnClickListener(v -> {
            // Both fields are written before startActivity because WebActivity reads them in its
            // onCreate.
            AppValue.webTitle = bean.getName();
            AppValue.webUrl = bean.getUrl();
            mContext.startActivity(new Intent(mContext, WebActivity.class));
        });
        return convertView;
    }
}
