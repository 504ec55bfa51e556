/*
 * Binds CellsBean.DataBean entries to list rows whose one label joins the cell name, building
 * number and name, unit number and room number. Inflated rows carry a holder in their tag and are
 * reused when the ListView hands one back.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.CellsBean;
import com.wdcnys.R;

import java.util.List;

public class CellAdapter extends BaseAdapter {
    private List<CellsBean.DataBean> list;
    private LayoutInflater inflater;
    private Context  context;

    public CellAdapter(Context context, List<CellsBean.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Holds either the freshly inflated row or the recycled one, and is what getView returns.
        View view2;
        viewHolder mholder;
        if (view == null) {

            mholder = new viewHolder();

            view2= inflater.inflate(R.layout.build_item_dialog, null);

            mholder.tv_text_name = view2.findViewById(R.id.tv_text_name);
            mholder.rl_foot_ = view2.findViewById(R.id.rl_foot_);
            view2.setTag(mholder);

        } else {
            view2=view;
            mholder = (viewHolder) view.getTag();
        }
        CellsBean.DataBean bean=list.get(i);
        // Example: cell "A", building 3 named "B", unit 2, room 101 gives "A  3栋(B)2单元101".
        mholder.tv_text_name.setText(bean.getCellName()+"  "+bean.getBuildingNum()+"栋("+bean.getBuildingName()+")"+
                bean.getUnitNum()+"单元"+bean.getRoomNum());


        return view2;
    }
    private class viewHolder {
        private TextView tv_text_name;
        private RelativeLayout rl_foot_;

    }

}
