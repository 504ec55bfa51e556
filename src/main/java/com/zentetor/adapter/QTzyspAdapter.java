/*
 * Shows exactly one row with a shop's name, phone, address and picture, all taken from a single
 * bean. getCount is fixed at 1, and getItem returns that bean for any position. When a field is
 * null or empty, the row falls back to a blank name, a not-set address label or a bundled
 * placeholder image.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.BeanSplb;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

public class QTzyspAdapter extends BaseAdapter {

    private Context context;
    BeanSplb.DataBean strings;
    int mCurrentPos;

    public QTzyspAdapter(Context context, BeanSplb.DataBean strings) {
        super();
        this.context = context;
        this.strings = strings;
    }

    public void setCurrentPosition(int pos) {
        mCurrentPos = pos;
    }

    @Override
    public int getCount() {
        // The count is one row even when the bean is null; getView then leaves the inflated
        // layout's defaults in place.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return strings;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        QTzyspAdapter.Zujian zujian = null;
        if (convertView == null) {
            zujian = new QTzyspAdapter.Zujian();
            convertView = LayoutInflater.from(context).inflate(R.layout.quoutien_sp_content, null);
            zujian.text_name = convertView.findViewById(R.id.text_name);
            zujian.text_phone = convertView.findViewById(R.id.text_phone);
            zujian.text_adds = convertView.findViewById(R.id.text_adds);
            zujian.image_tl = convertView.findViewById(R.id.image_tl);
            zujian.rl_head = convertView.findViewById(R.id.rl_head);
            convertView.setTag(zujian);
        } else {
            zujian = (QTzyspAdapter.Zujian) convertView.getTag();
        }
        if (strings!=null){
            // Utils.isEmpty guards the name, so an empty or missing shop name shows a blank
            // instead.
            zujian.text_name.setText(Utils.isEmpty(strings.getShopName())?"":strings.getShopName());
            zujian.text_phone.setText("电话："+strings.getPhone());
            // A null address and an empty address both reach the same not-set label; the null
            // check comes first, so equals is never called on null.
            if (strings.getShopAddress()!=null){
                if (!strings.getShopAddress().equals("")){
                    zujian.text_adds.setText("商家地址："+strings.getShopAddress());

                }else{
                    zujian.text_adds.setText("商家地址：未设置");

                }

            }else{
                zujian.text_adds.setText("商家地址：未设置");
            }
            // The image gets the same two-step check: a non-empty URL is loaded remotely, and
            // anything else shows the zhiyd drawable.
            if (strings.getImgUrl()!=null){
                if (!strings.getImgUrl().equals("")){
                    Utils.loadImage(zujian.image_tl,strings.getImgUrl().toString());
                }else{
                    zujian.image_tl.setImageResource(R.drawable.zhiyd);
                }

            }else{
                zujian.image_tl.setImageResource(R.drawable.zhiyd);
            }

        }

        return convertView;
    }

    public final class Zujian {
        public ImageView image_tl;
        public TextView text_name;
        public TextView text_phone;
        public TextView text_adds;
        public RelativeLayout rl_head;

    }

}
