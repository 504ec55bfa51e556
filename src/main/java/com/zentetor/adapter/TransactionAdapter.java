/*
 * Binds a list of trading records to rows of item_trade_layout, reusing each row's views through a
 * holder kept in the row's tag. Each row shows its record's first image, title, price and phone.
 * Tapping a row stores the record in AppValue.tradingsJLBean first and then opens
 * ModifyJYActivity, so the static already holds the tapped record when that screen is launched.
 * setBeans swaps the backing list without calling notifyDataSetChanged, so callers have to do that
 * themselves.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.activity.ModifyJYActivity;
import com.zentetor.beans.BaseJYJL;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class TransactionAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Holds the holder of the row bound last. It is reassigned on every getView call, so its value
     * only means something inside that call.
     */
    viewHolder mholder;
    private List<BaseJYJL.DataBean.TradingsBean> list;

    public TransactionAdapter(Context context, List<BaseJYJL.DataBean.TradingsBean> list) {
        mContext = context;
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
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_layout, null);
            mholder.shopImg = convertView.findViewById(R.id.shop_img);
            mholder.shopName = convertView.findViewById(R.id.shop_name);
            mholder.shopMoney = convertView.findViewById(R.id.shop_money);
            mholder.phoneNum = convertView.findViewById(R.id.phone_num);
            mholder.shopItem = convertView.findViewById(R.id.shop_item);
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }

        final BaseJYJL.DataBean.TradingsBean bean = list.get(position);
        // Only the first image is shown. With a null or empty image list the drawable is cleared,
        // so a recycled row does not keep the previous record's picture.
        if(bean.getImgList() != null && bean.getImgList().size() > 0){
            Utils.loadImage(mholder.shopImg, list.get(position).getImgList().get(0).getImgUrl());
        } else {
            mholder.shopImg.setImageDrawable(null);
        }
        mholder.shopName.setText(list.get(position).getTitle());
        mholder.shopMoney.setText(list.get(position).getPrice());
        mholder.phoneNum.setText(list.get(position).getPhone());
        // The lambda captures this call's bean. When a row is recycled, the new listener replaces
        // the old one and points at the record the row now shows.
        mholder.shopItem.setOnClickListener(v -> {
            AppValue.tradingsJLBean = bean;
            mContext.startActivity(new Intent(mContext, ModifyJYActivity.class));
        });
        return convertView;
    }

    public class viewHolder {
        private ImageView shopImg;
        private TextView shopName;
        private TextView shopMoney;
        private TextView phoneNum;
        private LinearLayout shopItem;//店铺信息内容器
    }

    public void setBeans(List<BaseJYJL.DataBean.TradingsBean> beans) {
        this.list = beans;
    }
}
