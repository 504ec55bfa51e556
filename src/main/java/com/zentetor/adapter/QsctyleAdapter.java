/*
 * Lists shop types as tiles, each with an image and a type name. Tapping a tile stores that type's
 * id in the shared AppValue.Sptypebean field and opens QuotientBusinessActivity, so the id is
 * passed through the static field rather than intent extras.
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
import com.zentetor.activity.QuotientBusinessActivity;
import com.zentetor.beans.BeanSptypelb;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.List;

public class QsctyleAdapter extends BaseAdapter {

    private Context context;
    List<BeanSptypelb.DataBean> strings;
    int mCurrentPos;

    public QsctyleAdapter(Context context, List<BeanSptypelb.DataBean> strings) {
        super();
        this.context = context;
        this.strings = strings;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        QsctyleAdapter.Zujian zujian = null;
        // A new row is inflated and its three views cached in a Zujian tag only when no recycled
        // view is supplied.
        if (convertView == null) {
            zujian = new QsctyleAdapter.Zujian();
            convertView = LayoutInflater.from(context).inflate(R.layout.quotent_home_cont, null);
            zujian.image_View = convertView.findViewById(R.id.image_View);
            zujian.text_View = convertView.findViewById(R.id.text_View);
            zujian.door_mang = convertView.findViewById(R.id.door_mang);

            convertView.setTag(zujian);
        } else {
            zujian = (QsctyleAdapter.Zujian) convertView.getTag();
        }
        BeanSptypelb.DataBean bean=strings.get(position);

        // The image view is a Fresco SimpleDraweeView, so setImageURI takes the URL string and the
        // library loads it.
        zujian.image_View.setImageURI(bean.getImgUrl());
        zujian.text_View.setText(bean.getShopTypeName());
        // bean is captured on each bind, so a recycled tile opens the type it currently shows; the
        // id is written before startActivity.
        zujian.door_mang.setOnClickListener((v) -> {
                AppValue.Sptypebean=bean.getShopTypeId();
                Intent intent = new Intent(context, QuotientBusinessActivity.class);
                context.startActivity(intent);


        });
        return convertView;
    }

    public final class Zujian {
        private SimpleDraweeView image_View;
        private TextView text_View;
        private LinearLayout door_mang;

    }

}
