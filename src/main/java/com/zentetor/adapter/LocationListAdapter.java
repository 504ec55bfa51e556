/*
 * Lists parks by name and shows a check image on the one whose park id equals the global
 * AppValue.parkId. Rows are recycled through a holder kept as the view tag. A null list reports
 * zero rows. A change to AppValue.parkId moves the mark only after the list redraws.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.ParkBean;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.List;

public class LocationListAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<ParkBean.DataBean> list;
    public LocationListAdapter(Context context, List<ParkBean.DataBean> list) {
        this.list = list;
        this.context = context;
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
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.item_park_list_layout, null);
            holder.local_text = convertView.findViewById(R.id.local_text);
            // tips_text is looked up, but it is given no text here, so it keeps what the layout
            // defines.
            holder.tips_text =  convertView.findViewById(R.id.tips_text);
            holder.now_select =  convertView.findViewById(R.id.now_select);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        holder.local_text.setText(list.get(position).getName());

        // equals is called on AppValue.parkId, so that value must not be null; a null park id on
        // the item simply compares unequal. INVISIBLE, rather than GONE, keeps the image's space,
        // so the row text stays aligned whether or not the mark shows.
        if(AppValue.parkId.equals(list.get(position).getParkId())){
            holder.now_select.setVisibility(View.VISIBLE);
        }else {
            holder.now_select.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    public class viewHolder {
        private TextView  local_text;// 地区名称
        private TextView  tips_text;// 文本
        private ImageView    now_select;// 当前选择
    }
}
