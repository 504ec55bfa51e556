/*
 * Lists a shop's products with name, both prices and first image, and draws the market price
 * struck through. Unlike QTQBSPAdapter, it sets the texts with no null checks. A tap builds a new
 * shop bean in the static AppValue.QTQBgs from the product's shop id, shop name and image URL. It
 * then starts QuotientXQActivity with the product id under "TJid" and "activity" set to "shop".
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.activity.QuotientXQActivity;
import com.zentetor.beans.QTJiaDModle;
import com.zentetor.beans.QTQBModle;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class QTShaJAdapter extends BaseAdapter {
    int mCurrentPos;
    private Context context;
    List<QTJiaDModle.DataBean> strings ;

    public QTShaJAdapter(Context context, List<QTJiaDModle.DataBean> data2) {
        this.context = context;
        this.strings = data2;
    }
    public void setCurrentPosition(int pos) {
        mCurrentPos = pos;

    }
    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {
        Zujian zuj ;
        if (convertView == null) {
            zuj=new Zujian();
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Uses the same row layout and ids as QTShaJSAdapter.
            convertView = mInflater.inflate(R.layout.quotient_search_sjcontent, null);
            zuj.title=convertView.findViewById(R.id.text_name);
            zuj.text_money=convertView.findViewById(R.id.text_money);
            zuj.text_jmoney=convertView.findViewById(R.id.text_jmoney);
            zuj.image= convertView.findViewById(R.id.imag_one);
            zuj.rl_head=convertView.findViewById(R.id.rl_head);
            convertView.setTag(zuj);
        } else {
            zuj = (Zujian) convertView
                    .getTag();
        }
        // No null checks, so every bind overwrites the texts left from a recycled row.
        zuj.title.setText(strings.get(positions).getCommodityName());

        // A null price would show as the text "null" after the sign, because string concatenation
        // turns null into that text.
        zuj.text_money.setText("￥"+strings.get(positions).getPrice());
        zuj.text_jmoney.setText("￥"+strings.get(positions).getMarketPrice());
        // A null or empty image list is caught. The image is cleared first, so a recycled row then
        // shows no image.
        zuj.image.setImageDrawable(null);
        try{
            Utils.loadImage(zuj.image, ""+strings.get(positions).getImgList().get(0).getImgUrl());
        }catch (Exception e){}
        // Strikes through the market price, keeping the other paint flags.
        zuj.text_jmoney.setPaintFlags(zuj.text_jmoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        zuj.rl_head.setOnClickListener( v -> {
            // A new bean each time, so the shop bean that QTQBAdapter stored there keeps its fields.
            AppValue.QTQBgs=new QTQBModle.DataBean();
            AppValue.QTQBgs.setShopId(strings.get(positions).getShopId());
            AppValue.QTQBgs.setShopName(strings.get(positions).getShopName());
            // The shop image comes from getImgUrls, a different getter from the product image list
            // used above.
            AppValue.QTQBgs.setImgUrl(strings.get(positions).getImgUrls());
            Intent intent=new Intent(context,QuotientXQActivity.class);
            // The extras are the product id and the fixed marker "shop", which the opened screen
            // can read to know which list started it.
            intent.putExtra("TJid",strings.get(positions).getCommodityId());
            intent.putExtra("activity","shop");
            context.startActivity(intent);
        });
        return convertView;
    }

    public final class Zujian {
        public TextView title;
        public TextView text_jmoney;
        public TextView text_money;
        public ImageView image;
        public RelativeLayout rl_head;
    }
}
