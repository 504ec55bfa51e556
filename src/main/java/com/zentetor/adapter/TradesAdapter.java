/*
 * Binds trade listings to news-style rows with a fixed header text and icon, an optional first
 * image, the title, and price and phone lines. Its holder is a local variable in getView, not a
 * field. Tapping the image stores that image's URL in AppValue.tempImage and starts
 * ImageActivity1. The list is held by reference and must not be null, because every adapter method
 * reads it.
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

import com.zentetor.activity.ImageActivity1;
import com.zentetor.beans.TradeBean;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class TradesAdapter extends BaseAdapter {

    Context mContext;


    private List<TradeBean.DataBean.TradingsBean> list;

    public TradesAdapter(Context mContext, List<TradeBean.DataBean.TradingsBean> list){
        this.mContext=mContext;
        this.list=list;
    }


    @Override
    public int getCount() {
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Local holder, filled either from a fresh inflate or from the recycled view's tag.
        viewHolder mholder;
        if (view==null){
            mholder=new viewHolder();
            view=LayoutInflater.from(mContext).inflate(R.layout.item_news,null);
            mholder.newsImg=view.findViewById(R.id.news_img);
            mholder.text_content=view.findViewById(R.id.text_content);//内容
            mholder.text_phone=view.findViewById(R.id.text_phone);
            mholder.text_prize=view.findViewById(R.id.text_prize);
            mholder.imag_title=view.findViewById(R.id.imag_title);
            mholder.text_tietle=view.findViewById(R.id.text_tietle);//标题
            view.setTag(mholder);
        }else {
            mholder=(viewHolder)view.getTag();
        }

        // The header text and icon are the same for every row, but are set on each bind.
        mholder.text_tietle.setText("交易市场");
        mholder.imag_title.setImageResource(R.drawable.jymm_nor);

        // Both lines are made visible on every bind, so a recycled row always shows them.
        mholder.text_prize.setVisibility(View.VISIBLE);
        mholder.text_phone.setVisibility(View.VISIBLE);

        final TradeBean.DataBean.TradingsBean bean=list.get(i);

        // The image is shown only for a non-null, non-empty image list, and only the first URL is
        // loaded. Otherwise the image view is hidden.
        if (bean.getImgList()!=null && bean.getImgList().size()>0){
            mholder.newsImg.setVisibility(View.VISIBLE);
            Utils.loadImage(mholder.newsImg,bean.getImgList().get(0).getImgUrl());
        }else{
            mholder.newsImg.setVisibility(View.GONE);
        }


        // Utils.isEmpty decides whether the title line is hidden or shown with the title.
        if (Utils.isEmpty(bean.getTitle())){
            mholder.text_content.setVisibility(View.GONE);
        }else {
            mholder.text_content.setVisibility(View.VISIBLE);
            mholder.text_content.setText(bean.getTitle());
        }

        // String concatenation turns a null price or phone into the text "null". A price of "300"
        // yields the label followed by "300".
        mholder.text_prize.setText("估价："+bean.getPrice());
        mholder.text_phone.setText("电话："+bean.getPhone());

        // Reads the first image URL when tapped. The image view is visible only when the list had
        // at least one entry at bind time.
        mholder.newsImg.setOnClickListener(v->{
            AppValue.tempImage=bean.getImgList().get(0).getImgUrl();
            mContext.startActivity(new Intent(mContext,ImageActivity1.class));
        });

        return view;
    }

    /**
     * Caches the two image views and four text views looked up once per inflated row.
     */
    public class viewHolder{
        private ImageView newsImg;
        private ImageView imag_title;
        private TextView text_content,text_phone,text_prize;
        private TextView text_tietle;
    }



}
