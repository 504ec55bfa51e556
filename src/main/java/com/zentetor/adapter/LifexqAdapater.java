/*
 * Renders each shop with its picture loaded from the network, its name, a phone line prefixed by a
 * localised label, and its address. Tapping the row header builds a tel: URI from the phone and
 * starts ACTION_DIAL. That opens the dialler with the number filled in but does not place the
 * call.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.BaseLeftxq;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/**
 * The shops of one life-service type: picture, name, phone and address; a tapped one is dialled.
 */
public class LifexqAdapater extends BaseAdapter {
    private final Context mContext;
    private final List<BaseLeftxq.DataBean.ShopsBean> list;

    public LifexqAdapater(Context context, List<BaseLeftxq.DataBean.ShopsBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.quoutien_sp_content, null);
        }
        BaseLeftxq.DataBean.ShopsBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_name)).setText(bean.getShopName());
        ((TextView) convertView.findViewById(R.id.text_phone)).setText(mContext.getString(R.string.index_content_phone) + bean.getPhone());
        ((TextView) convertView.findViewById(R.id.text_adds)).setText(bean.getShopAddress());
        Utils.loadImage((ImageView) convertView.findViewById(R.id.image_tl), bean.getImgUrl());
        // Only the rl_head area responds to taps, not the whole row. The listener is bound again
        // on each bind so a recycled row dials its current shop.
        convertView.findViewById(R.id.rl_head).setOnClickListener(v ->
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone()))));
        return convertView;
    }
}
