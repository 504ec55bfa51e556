/*
 * Lists shops, each row showing name, phone, address and an image. The phone text starts with a
 * string resource and the address with a fixed label. Tapping a row's header puts that row's shop
 * bean in the static AppValue.QTQBgs and starts QTSJxqActivity, so the shop travels through that
 * field, not through the Intent.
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

import com.zentetor.activity.QTSJxqActivity;
import com.zentetor.beans.QTQBModle;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

/*
*   全部商家
* */
public class QTQBAdapter extends BaseAdapter {
    int mCurrentPos;
    private Context context;
    List<QTQBModle.DataBean> strings;

    public QTQBAdapter(Context context, List<QTQBModle.DataBean> data2) {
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
            convertView = mInflater.inflate(R.layout.quoutien_sp_content, null);
            zuj.text_name=convertView.findViewById(R.id.text_name);
            zuj.text_phone=convertView.findViewById(R.id.text_phone);
            zuj.text_adds=convertView.findViewById(R.id.text_adds);
            zuj.image_tl= convertView.findViewById(R.id.image_tl);
            zuj.rl_head= convertView.findViewById(R.id.rl_head);
            convertView.setTag(zuj);
        } else {
            zuj = (Zujian) convertView
                    .getTag();
        }
        // Every field is set on each bind, so a recycled row never shows the earlier row's text.
        zuj.text_name.setText(strings.get(positions).getShopName());
        zuj.text_phone.setText(context.getString(R.string.index_content_phone)+strings.get(positions).getPhone());
        zuj.text_adds.setText("商家地址："+strings.get(positions).getShopAddress());
        // Concatenating with "" turns a null URL into the text "null" instead of passing a null
        // reference.
        Utils.loadImage(zuj.image_tl, ""+strings.get(positions).getImgUrl());
        // The listener is set again on each bind, so a recycled row opens the shop it shows now.
        // The lambda captures positions and reads the list only when the row is tapped.
        zuj.rl_head.setOnClickListener( v -> {
            // A static field that later taps or other adapters, such as QTShaJAdapter, overwrite.
            AppValue.QTQBgs=strings.get(positions);
            context.startActivity(new Intent(context, QTSJxqActivity.class));
        });
        return convertView;

    }

    /**
     * View holder kept as the row's tag, so each findViewById runs once per inflated row.
     */
    public final class Zujian {
        public TextView text_name;
        public TextView text_phone;
        public TextView text_adds;
        public ImageView image_tl;
        public RelativeLayout rl_head;
    }
}
