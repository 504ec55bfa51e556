/*
 * Binds trade listings to rows that show the listing's first image, title, price and phone.
 * Tapping a row stores the listing in AppValue.tradingsBean and starts TradingInfoActivity.
 * setBeans swaps the backing list. All binding runs inside a try whose exceptions are discarded.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentetor.activity.TradingInfoActivity;
import com.zentetor.beans.TradeBean;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.List;

public class TradeAdapters extends BaseAdapter {

    Context mContext;

    private List<TradeBean.DataBean.TradingsBean> list;

    public TradeAdapters(Context mContext, List<TradeBean.DataBean.TradingsBean> list){
        this.mContext=mContext;
        this.list=list;
    }


    @Override
    public int getCount() {
        // Calls size on the current list, so the list given to the constructor or to setBeans must
        // not be null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it is not stable across list changes.
        return i;
    }

    /**
     * Holder for the row being bound, shared across calls and reassigned on every getView.
     */
    viewHolder mholder;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null){
            mholder=new viewHolder();
            view=LayoutInflater.from(mContext).inflate(R.layout.item_trade_layout,null);
            mholder.shopImg=view.findViewById(R.id.shop_img);
            mholder.shopName=view.findViewById(R.id.shop_name);//商店名
            mholder.shopMoney=view.findViewById(R.id.shop_money);
            mholder.phoneNum=view.findViewById(R.id.phone_num);
            mholder.shopItem=view.findViewById(R.id.shop_item);
            view.setTag(mholder);
        }else {
            mholder=(viewHolder)view.getTag();
        }

        // Any exception during binding is dropped and the row is still returned, keeping whatever
        // fields were set before the failure.
        try {
            final TradeBean.DataBean.TradingsBean bean = list.get(i);
            // Only the first image is shown. A null or empty image list clears the image view.
            if (bean.getImgList()!=null && bean.getImgList().size()>0){
                mholder.shopImg.setImageURI(bean.getImgList().get(0).getImgUrl());
            }else {
                // The cast picks the String overload of setImageURI, since a bare null would match
                // more than one overload.
                mholder.shopImg.setImageURI((String) null);
            }
        mholder.shopName.setText(bean.getTitle());
        mholder.shopMoney.setText(bean.getPrice());
        mholder.phoneNum.setText(bean.getPhone());
        // The lambda captures this call's bean, so each tap refers to the listing currently bound
        // to the row.
        mholder.shopItem.setOnClickListener(v->{
            AppValue.tradingsBean=bean;
            mContext.startActivity(new Intent(mContext,TradingInfoActivity.class));
        });
        }catch (Exception e){}

        return view;
    }

    /**
     * Only replaces the list reference. It does not call notifyDataSetChanged itself.
     */
    public void setBeans(List<TradeBean.DataBean.TradingsBean> list){
        this.list =list;
    }

    public class viewHolder{
        private SimpleDraweeView shopImg;
        private TextView shopName,shopMoney,phoneNum;
        private LinearLayout shopItem;
    }



}
