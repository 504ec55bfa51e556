/*
 * Shows news items as an image with an optional title, and opens a full image screen when the
 * image is tapped. The tapped picture is passed to ImageActivity1 through the static
 * AppValue.tempImage field rather than an intent extra, so that field must be set before the
 * activity starts.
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
import com.zentetor.beans.NewsNrBean;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    Context mContext;
    private List<NewsNrBean.DataBean.InfosBean> list;

    public NewsAdapter(Context context, List<NewsNrBean.DataBean.InfosBean> list) {

        this.mContext = context;
        this.list = list;
    }


    @Override
    public int getCount() {

        // The list must be non-null; there is no null guard.
        return list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        viewHolder mholder;
        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news, null);

            mholder.newsImg = convertView.findViewById(R.id.news_img);//新闻图片
            mholder.text_content = convertView.findViewById(R.id.text_content);


            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }

        Utils.loadImage(mholder.newsImg, list.get(position).getPic());
        // An empty title hides the text view so only the image shows; the else branch restores
        // visibility on recycled views.
        if (Utils.isEmpty(list.get(position).getTitle())) {
            mholder.text_content.setVisibility(View.GONE);
        } else {
            mholder.text_content.setVisibility(View.VISIBLE);
            mholder.text_content.setText(list.get(position).getTitle());
        }

        mholder.newsImg.setOnClickListener(v -> {
            // The picture path is written to the shared static field first so the image screen can
            // read it once it starts.
            AppValue.tempImage = list.get(position).getPic();
            mContext.startActivity(new Intent(mContext, ImageActivity1.class));
        });
        return convertView;
    }

    public class viewHolder {

        private ImageView newsImg;
        private TextView text_content;

    }

    /**
     * Swaps in a new list but doesn't redraw; call notifyDataSetChanged afterwards.
     */
    public void setBeans(List<NewsNrBean.DataBean.InfosBean> list) {

        this.list = list;
    }
}
