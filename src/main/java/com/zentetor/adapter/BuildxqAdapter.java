/*
 * Binds a list of XQBean.DataBeanX.DataBean entries to ListView rows. Each row shows the entry's
 * cell name and, when a distance is present, that distance in parentheses, switched to kilometres
 * from 1000 up. Rows are recycled through a holder attached as the view tag, so each bind has to
 * set again every label it may have changed on an earlier row.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.beans.XQBean;
import com.wdcnys.R;

import java.util.List;

public class BuildxqAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Shared field reassigned on every getView call; it only points at the holder of the row
     * currently being bound.
     */
    viewHolder mholder;
    private List<XQBean.DataBeanX.DataBean> list;

    public BuildxqAdapter(Context context, List<XQBean.DataBeanX.DataBean> ls) {
        mContext = context;
        this.list = ls;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            mholder = new viewHolder();

            // Inflated with no parent, so the row's root layout params come from the ListView
            // rather than the XML.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.build_item_dialog_jl, null);

            mholder.tv_text_name = convertView.findViewById(R.id.tv_text_name);
            mholder.rl_foot_ = convertView.findViewById(R.id.rl_foot_);
            mholder.text_jl_m = convertView.findViewById(R.id.text_jl_m);
            // The holder stored as the tag is what the else branch reads back when the view is
            // recycled.
            convertView.setTag(mholder);

        } else {
            mholder = (viewHolder) convertView.getTag();
        }
        XQBean.DataBeanX.DataBean bean = list.get(position);
        mholder.tv_text_name.setText(bean.getCellName());

        try {
            // A null distance hides the label, so a recycled row never keeps the distance of an
            // earlier entry.
            if (bean.getDistance() != null) {
                mholder.text_jl_m.setVisibility(View.VISIBLE);
                // The distance must be an integer string; anything else throws here and the empty
                // catch leaves the label as it was.
                if (Integer.parseInt(bean.getDistance()) >= 1000) {
                    // Example: "2500" passes the check, 2500.0 / 1000 = 2.5, shown as "（2.5km）";
                    // "800" takes the else branch and shows "（800）" unchanged.
                    mholder.text_jl_m.setText("（" + Double.valueOf(bean.getDistance()) / 1000 + "km" + "）");
                } else {
                    mholder.text_jl_m.setText("（" + bean.getDistance() + "）");
                }
            } else {
                mholder.text_jl_m.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row instead of on every bind.
     */
    public class viewHolder {
        private TextView tv_text_name, text_jl_m;
        private LinearLayout rl_foot_;

    }
}
