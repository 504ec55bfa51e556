/*
 * Lists face records, each with its image and a label that is visible only while the record's
 * approve value is 0. Rows are recycled through a holder kept as the view tag. A null list reports
 * zero rows, and getItem then returns null.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.FaceListBean;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class MyFaceAdapter extends BaseAdapter{
    private Context context;
    private List<FaceListBean.DataBean> list;
    private LayoutInflater inflater;
    
    public MyFaceAdapter(Context context, List<FaceListBean.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_face, null);
            holder = new viewHolder();
            holder.mIv_icon = convertView.findViewById(R.id.iv_icon);
            holder.mTv1 = convertView.findViewById(R.id.tv1);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // The image is cleared first, so a recycled row never keeps the previous face; an image is
        // loaded only when the path is non-empty.
        holder.mIv_icon.setImageDrawable(null);
        if(!Utils.isEmpty(list.get(position).getPath())){
            Utils.loadImage(holder.mIv_icon,list.get(position).getPath());
        }
        // Any approve value other than 0, such as 1, hides the label with GONE, so it takes no
        // space in the row. Both branches set the visibility, so a recycled row always takes the
        // state of its new record.
        if(list.get(position).getApprove() == 0){
            holder.mTv1.setVisibility(View.VISIBLE);
        }else{
            holder.mTv1.setVisibility(View.GONE);
        }
        return convertView;
    }
    private class viewHolder {
        private TextView mTv1;
        private ImageView mIv_icon;
    }
}
