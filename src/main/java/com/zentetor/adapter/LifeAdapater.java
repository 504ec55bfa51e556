/*
 * Each row uses the platform one-line layout with the category name, and the whole row is
 * clickable. The listener is bound on every getView, so a recycled row opens the category it
 * currently shows.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.activity.LifexqActivity;
import com.zentetor.beans.BaseSHfw;

import java.util.List;

/**
 * The life-service shop types; a tapped one lists its shops (LifexqActivity, extras title and
 * ShopId).
 */
public class LifeAdapater extends BaseAdapter {
    private final Context mContext;
    private final List<BaseSHfw.DataBean.ShopTypesBean> list;

    public LifeAdapater(Context context, List<BaseSHfw.DataBean.ShopTypesBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        BaseSHfw.DataBean.ShopTypesBean bean = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getShopTypeName());
        // Both extras come from the bean captured for this position, so the next screen's title
        // and the id it loads match what the row displays.
        convertView.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, LifexqActivity.class)
                .putExtra("title", bean.getShopTypeName()).putExtra("ShopId", bean.getShopTypeId())));
        return convertView;
    }
}
