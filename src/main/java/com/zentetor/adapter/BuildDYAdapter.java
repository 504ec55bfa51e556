/*
 * Shows the unit name of each DYBean.DataBean in the build_item_dialog row layout. Views are
 * recycled through a holder stored as the view's tag. The list must be non-null, since getCount
 * and getItem use it directly.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.DYBean;
import com.wdcnys.R;

import java.util.List;

public class BuildDYAdapter extends BaseAdapter {
    Context mContext;
    private List<DYBean.DataBean> list;


    public BuildDYAdapter(Context context, List<DYBean.DataBean> list){
        mContext = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        // A null list would throw here, so callers must pass at least an empty list.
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

        if(convertView==null){
            // mholder is a shared field that is reassigned per call and used only within this
            // getView.
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.build_item_dialog,null);
            mholder.tv_text_name = convertView.findViewById(R.id.tv_text_name);

            mholder.rl_foot_ = convertView.findViewById(R.id.rl_foot_);


            convertView.setTag(mholder);
        }else{
            // A recycled row keeps its holder. Only the name text is rebound, so nothing else in
            // the row depends on position.
            mholder = (viewHolder) convertView.getTag();
        }


        final DYBean.DataBean db = list.get(position);


        // Overwritten on every bind, so reused rows never show a stale unit name.
        mholder.tv_text_name.setText(db.getUnitName());


        return convertView;
    }

    viewHolder mholder;


    public class viewHolder{
        private TextView tv_text_name;
        private RelativeLayout rl_foot_;

    }
}
