/*
 * Shows a list of classification entries, each row a name and an image loaded from the bean's URL.
 * Tapping a row's header area records the entry's class id in the shared AppValue.QTZYDgs field
 * and then opens QTZYDxqActivity, so the id travels through that static field rather than through
 * intent extras.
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

import com.zentetor.activity.QTZYDxqActivity;
import com.zentetor.beans.QTClassifiedModle;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class QTgroomsZydAdapter extends BaseAdapter {


    private Context context;
    List<QTClassifiedModle.DataBean> strings;
    int mCurrentPos;

    public QTgroomsZydAdapter(Context context, List<QTClassifiedModle.DataBean> strings) {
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

        QTgroomsZydAdapter.Zujian zujian = null;
        // Inflates a row only when no recycled view is given; otherwise reuses the cached Zujian
        // from the view's tag.
        if (convertView == null) {
            zujian = new QTgroomsZydAdapter.Zujian();
            convertView = LayoutInflater.from(context).inflate(R.layout.quoutint_tj_contents, null);
            zujian.title = convertView.findViewById(R.id.tj_textview);
            zujian.image = convertView.findViewById(R.id.tj_imageView);
            zujian.rl_head = convertView.findViewById(R.id.rl_head);
            convertView.setTag(zujian);
        } else {
            zujian = (QTgroomsZydAdapter.Zujian) convertView.getTag();
        }
        zujian.title.setText(strings.get(position).getClassName());
        Utils.loadImage(zujian.image, strings.get(position).getImgUrl());
        // The listener is replaced on each bind, so position refers to the row this view currently
        // shows. The static field is written before startActivity, so it holds this row's id when
        // the new screen starts.
        zujian.rl_head.setOnClickListener((View v) -> {
            AppValue.QTZYDgs = strings.get(position).getClassId();
            Intent intent = new Intent(context, QTZYDxqActivity.class);
            context.startActivity(intent);

        });


        return convertView;
    }

    public final class Zujian {
        public ImageView image;
        public TextView title;
        public RelativeLayout rl_head;

    }

}
