/*
 * Lists products with name, price, market price and first image. Each text field is set only when
 * its value is non-null, and all errors from binding are swallowed. A tap stores the product's
 * shop id in the static AppValue.ShopID and starts QuotientZXDXQActivity with the product id under
 * the key "TJid".
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.activity.QuotientZXDXQActivity;
import com.zentetor.beans.QTJiaDModle;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/*
*   全部商品
* */
public class QTQBSPAdapter extends BaseAdapter {
    int mCurrentPos;
    private Context context;
    List<QTJiaDModle.DataBean> strings;

    public QTQBSPAdapter(Context context, List<QTJiaDModle.DataBean> data2) {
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
            convertView = mInflater.inflate(R.layout.quotient_search_qbspcontent, null);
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

        // A null field leaves its TextView as it was. For a recycled row that is the earlier row's
        // text. Any exception while reading the bean ends the text binding with no message.
        try{
            if(strings.get(positions).getCommodityName()!=null){
                zuj.title.setText(strings.get(positions).getCommodityName());
            }
            if(strings.get(positions).getPrice()!=null){
                // Adds the currency sign before the value, as in the shop adapters, for example a
                // price of 12.5 shows as ￥12.5.
                zuj.text_money.setText("￥"+strings.get(positions).getPrice());
            }
            if(strings.get(positions).getMarketPrice()!=null){
                zuj.text_jmoney.setText("￥"+strings.get(positions).getMarketPrice());
            }
        }catch (Exception e){}


        // A null or empty image list throws here and is caught. The image is cleared first, so a
        // recycled row then shows no image.
        zuj.image.setImageDrawable(null);
        try{
            Utils.loadImage(zuj.image, ""+strings.get(positions).getImgList().get(0).getImgUrl());
        }catch (Exception e){}
        // The shop id goes through a static field and the product id through the Intent extra, so
        // the opened screen gets its data from both.
        zuj.rl_head.setOnClickListener( v -> {
            AppValue.ShopID=strings.get(positions).getShopId();
            Intent intent=new Intent(context,QuotientZXDXQActivity.class);
            intent.putExtra("TJid",strings.get(positions).getCommodityId());
            context.startActivity(intent);
        });
        return convertView;
    }

    /**
     * View holder stored as the row's tag; rows come from a different layout than QTShaJAdapter's.
     */
    public final class Zujian {
        public TextView title;
        public TextView text_money;
        public TextView text_jmoney;
        public ImageView image;
        public RelativeLayout rl_head;
    }
}
