/*
 * Fills a list of product rows from FirstBean.DataBean items: each row shows the item's first
 * image, its name, a struck-through market price and the current price, both prices prefixed with
 * the yuan sign. Rows are recycled through a holder kept as the view tag. Tapping a row opens
 * QuotientXQActivity with the item's commodity id in the "TJid" extra. The adapter reads the list
 * it was given directly, so later changes to that list appear only after notifyDataSetChanged is
 * called.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.activity.QuotientXQActivity;
import com.zentetor.beans.FirstBean;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class FirstAdapter extends BaseAdapter {
    Context mContext;
    List<FirstBean.DataBean> list;
    /**
     * Holder of the row bound most recently; it is reassigned on every getView call, so its value
     * only means something during that call.
     */
    viewHolder mholder;

    public FirstAdapter(Context context, List<FirstBean.DataBean> list) {
        this.mContext = context;
        // 更新数据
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
        // A new row is inflated and its child views looked up once; storing the holder as the tag
        // lets a recycled row skip the findViewById calls.
        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_first_recd_layout, null);
            mholder.shopImage = convertView.findViewById(R.id.shop_img);
            mholder.shopName = convertView.findViewById(R.id.shop_name);
            mholder.nowMoney = convertView.findViewById(R.id.now_money);
            mholder.oldMoney = convertView.findViewById(R.id.old_money);
            mholder.shopItem = convertView.findViewById(R.id.shop_item);
            convertView.setTag(mholder);
        }else{
            mholder = (viewHolder) convertView.getTag();
        }
        final FirstBean.DataBean dataBean = list.get(position);
        if( dataBean.getImgList() != null && dataBean.getImgList().size() > 0){// 先判断是否有数据  避免空指针异常 导致类型转换失败
            com.zentetor.utlis.Utils.loadImage( mholder.shopImage ,dataBean.getImgList().get(0).getImgUrl() );
        }else{
            // Clearing the image keeps a recycled row from showing the previous item's picture
            // when this item has no images.
            mholder.shopImage.setImageDrawable(null);
        }
        mholder.shopName.setText(dataBean.getCommodityName());
        mholder.oldMoney.setText("￥"+dataBean.getMarketPrice());
        // The strike-through flag is OR-ed into the existing paint flags, so the other flags are
        // kept; repeating it on every bind changes nothing once the flag is set.
        mholder.oldMoney.getPaint().setFlags(mholder.oldMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mholder.nowMoney.setText("￥"+ dataBean.getPrice());

        // A new listener is set on each bind, so the captured dataBean always belongs to the row's
        // current position and replaces the listener from the row's earlier use.
        mholder.shopItem.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, QuotientXQActivity.class);
            intent.putExtra("TJid", dataBean.getCommodityId());
            mContext.startActivity(intent);

        });

        return convertView;
    }

    public  class viewHolder{
        public ImageView shopImage;
        public TextView shopName;
        public TextView oldMoney;
        public TextView nowMoney;
        public LinearLayout shopItem;
    }
}
