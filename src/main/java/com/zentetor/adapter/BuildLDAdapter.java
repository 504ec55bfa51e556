/*
 * Shows each building from LDBean.DataBean in the build_item_dialog row layout, using the building
 * number followed by 栋. The building name is added in brackets when one is present. Views are
 * recycled through a holder stored as the view's tag, and the list must be non-null.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.LDBean;
import com.wdcnys.R;

import java.util.List;

public class BuildLDAdapter extends BaseAdapter {
    Context mContext;
    private List<LDBean.DataBean> list;

    public BuildLDAdapter(Context context, List<LDBean.DataBean> list){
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
            mholder = (viewHolder) convertView.getTag();
        }


        final LDBean.DataBean db = list.get(position);

        try {
            // The equals call runs before the null check. A null name therefore throws here, and
            // the catch below handles it.
            if (!db.getBuildingName().equals("")&&db.getBuildingName()!=null) {
                // For number 5 and name "A", this shows 5栋(A).
                mholder.tv_text_name.setText(db.getBuildingNum()+"栋"+"("+db.getBuildingName()+")");
            } else {
                // An empty name shows only the number, for example 5栋.
                mholder.tv_text_name.setText(db.getBuildingNum()+"栋");
            }
        }catch (Exception e){
            // Any exception in the block above, including a null name, ends in the same
            // number-only label as an empty name.
            mholder.tv_text_name.setText(db.getBuildingNum()+"栋");
        }

        return convertView;
    }

    viewHolder mholder;


    public class viewHolder{
        private TextView tv_text_name;
        private RelativeLayout rl_foot_;

    }
}
