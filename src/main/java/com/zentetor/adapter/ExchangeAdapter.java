/*
 * Lists items that can be exchanged for points, each row showing a name, a points value and an
 * image. Each row's exchange control reports the row position and item to a callback registered
 * through setExchangeInterface. The click handler calls that callback directly, so it has to be
 * set before the user taps exchange.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.beans.ExchangeBeans;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class ExchangeAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0.
     */
    private List<ExchangeBeans.DataBean.RowsList> list;
    private LayoutInflater inflater;
    private Context context;
    private ExchangeInterface exchangeInterface;

    public ExchangeAdapter(Context context, List<ExchangeBeans.DataBean.RowsList> list) {
        this.context=context;
        this.list=list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list==null?null:list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        viewHolder vholder=null;
        // Inflate only when there is no recycled view; later calls reuse the holder from the tag.
        if (convertView==null){
            convertView= inflater.inflate(R.layout.item_exchange,null);
            vholder=new viewHolder();
            vholder.mImg= convertView.findViewById(R.id.img);
            vholder.mLl_price= convertView.findViewById(R.id.ll_price);
            vholder.mPrice= convertView.findViewById(R.id.price);
            vholder.mLl_integral= convertView.findViewById(R.id.ll_integral);
            vholder.mIntegral= convertView.findViewById(R.id.integral);
            vholder.mExchange= convertView.findViewById(R.id.exchange);
            vholder.name=convertView.findViewById(R.id.name);
            convertView.setTag(vholder);
        }else {
            vholder= (viewHolder) convertView.getTag();
        }

        final ExchangeBeans.DataBean.RowsList bean = list.get(position);
        vholder.name.setText(bean.getName());
        vholder.mIntegral.setText(bean.getIntegral());
        Utils.loadImage(vholder.mImg,bean.getImgUrl());

        // The listener is replaced on each bind so the captured position matches the current row.
        // It reads the list at click time and passes whatever item is then at that index.
        vholder.mExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeInterface.exchange(position,list.get(position));

            }
        });
        return convertView;
    }

    /**
     * Holds the row's looked-up views, including price views that getView does not fill.
     */
    private class viewHolder{
        private TextView mPrice,mIntegral,mExchange,name;

        private LinearLayout mLl_price,mLl_integral;
        private ImageView mImg;
    }

    public ExchangeInterface getExchangeInterface() {
        return exchangeInterface;
    }

    /**
     * Clicks read this field when they happen, so a replacement callback takes effect on the next
     * tap without rebinding rows.
     */
    public void setExchangeInterface(ExchangeInterface exchangeInterface) {
        this.exchangeInterface = exchangeInterface;
    }

    /**
     * Receives the tapped row's position and its item.
     */
    public interface ExchangeInterface{
        public void exchange(int position, ExchangeBeans.DataBean.RowsList bean);
    }
}
