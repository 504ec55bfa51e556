/*
 * Shows floor labels, appending 楼 to each string, and highlights at most one of them.
 * selectedIndex holds the highlighted position, with -1 meaning none. setSelectedIndex stores the
 * position and asks the list to redraw. getView then gives the matching row a filled background
 * with white text, and every other row an outlined background with accent-colored text.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wdcnys.R;

import java.util.List;

public class FloorAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public FloorAdapter(Context context, List<String> list) {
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
            convertView = inflater.inflate(R.layout.item_floor, null);
            holder = new viewHolder();
            holder.tv_floor = convertView.findViewById(R.id.tv_floor);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        holder.tv_floor.setText(list.get(position)+"楼");

        // Both branches set the background and the text color, so a recycled row never keeps the
        // highlight of its earlier position.
        if(selectedIndex == position){
            holder.tv_floor.setBackgroundResource(R.drawable.bg_accent_25);
            holder.tv_floor.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.tv_floor.setBackgroundResource(R.drawable.bg_accent_25_stroke);
            holder.tv_floor.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged makes every visible row bind again, which moves the highlight; for
     * example, setSelectedIndex(2) fills the third row and outlines the others.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    private class viewHolder {
        private TextView tv_floor;
    }
}
