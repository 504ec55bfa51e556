/*
 * Fills the build_item_dialog row layout with the area name of each AreaBean.DataBean. A null list
 * reads as empty, and rows reuse their views through a holder kept as the view's tag.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.AreaBean;
import com.wdcnys.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private List<AreaBean.DataBean> list;
    private  Context context;
    private LayoutInflater inflater;

    public AreaAdapter(Context context,List<AreaBean.DataBean> list){
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list gives a count of 0, so list.get below is only reached when the list is
        // non-null.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list==null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder vh = null;
        if(convertView == null){
           vh = new viewHolder();
           convertView = inflater.inflate(R.layout.build_item_dialog,null);
           vh.tv_text_name = convertView.findViewById(R.id.tv_text_name);
           vh.rl_foot_ = convertView.findViewById(R.id.rl_foot_);
           convertView.setTag(vh);
        }else{
            // Recycled rows keep their holder, and the name is overwritten on every bind.
            vh = (viewHolder) convertView.getTag();
        }

        // position comes from the list view and is within 0 to getCount() - 1.
        AreaBean.DataBean db = list.get(position);

        vh.tv_text_name.setText(db.getAreaName());

        return convertView;
    }

    private class viewHolder{
        private TextView tv_text_name;
        private RelativeLayout rl_foot_;
    }

}
