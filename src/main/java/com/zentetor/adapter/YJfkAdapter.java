/*
 * Renders records as rows with a remark, a creation date and a row of thumbnails built from the
 * record's image URLs. Each bind clears the thumbnails and adds one ImageView per URL ending in
 * jpg or png. The images are sized in dp via dip2px and loaded through Utils.loadImage. Tapping a
 * thumbnail stores its URL in AppValue.tempImage and opens ImageActivity1.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.activity.ImageActivity1;
import com.zentetor.beans.BeanYjfk;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class YJfkAdapter extends BaseAdapter {

    private List<BeanYjfk.DataBean> list;
    Context context;

    public YJfkAdapter(Context context, List<BeanYjfk.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fkjl, null);
            holder.text_content = convertView.findViewById(R.id.text_content);
            holder.imgList = convertView.findViewById(R.id.image_list);
            holder.date_time = convertView.findViewById(R.id.date_time);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        try {
            final BeanYjfk.DataBean bean = list.get(position);
            holder.text_content.setText(bean.getRemark());
            holder.date_time.setText(bean.getCreatedate());
            // Recycled rows still hold the previous record's thumbnails, so those are removed
            // before new ones are added.
            holder.imgList.removeAllViews();
            for(BeanYjfk.DataBean.ImgListBean e : bean.getImgList()){
                String imgUrl = e.getImgUrl();
                // Only the last three characters are checked, case-sensitively: a.png passes,
                // while a.jpeg gives "peg" and a.JPG gives "JPG", both skipped.
                String suffix = imgUrl.substring(imgUrl.length()-3);
                if(!suffix.equals("jpg") && !suffix.equals("png")){
                    continue;
                }
                createAndAddImage(holder.imgList, e.getImgUrl());
            }
        }catch(Exception e){}

        return convertView;
    }

    private void createAndAddImage(LinearLayout layout, String imgUrl){
        ImageView image = new ImageView(context);
        image.setOnClickListener(v -> {
            AppValue.tempImage = imgUrl;
            context.startActivity(new Intent(context, ImageActivity1.class));
        });
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                dip2px(128), dip2px(128));
        p.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
        image.setLayoutParams(p);
        Utils.loadImage(image, imgUrl);
        layout.addView(image);
    }

    private int dip2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 0.75 is 7.5
        // + 0.5 = 8.0, cast to 8.
        return (int) (dp * scale + 0.5f);
    }

    public class viewHolder {
        private TextView text_content;
        private LinearLayout imgList;
        private TextView date_time;
    }

    /**
     * Replaces only the list reference; getCount and getView use the new list from their next
     * call.
     */
    public void setBeans(List<BeanYjfk.DataBean> list){
        this.list = list;
    }
}
