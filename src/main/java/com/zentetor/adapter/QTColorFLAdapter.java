/*
 * Grid adapter for the values of one property group, highlighting at most one of them. changeState
 * records the chosen index and triggers a redraw. getView paints that cell as selected and sets
 * isCheck to true on its bean. It never sets isCheck to false; the caller clears the flags, as
 * QTColorAdapter does.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.beans.QTSPxqModle;
import com.wdcnys.R;

import java.util.List;

public class QTColorFLAdapter extends BaseAdapter {
    private Context context;
    List<QTSPxqModle.DataBean.CommodityProperyListBean.ProperyValueListBean> list;

    /**
     * -1 matches no position, so no cell is highlighted until changeState is called.
     */
    private int selectorPosition=-1;

    public QTColorFLAdapter(Context context, List<QTSPxqModle.DataBean.CommodityProperyListBean.ProperyValueListBean> list) {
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
    public View getView(final int positions, View convertView, ViewGroup parent) {
        Zujian zuj;
        if (convertView == null) {
            zuj = new Zujian();
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.quotient_color_contents, null);
            zuj.TextView_1 = convertView.findViewById(R.id.TextView_1);
            convertView.setTag(zuj);
        } else {
            zuj = (Zujian) convertView.getTag();
        }
        zuj.TextView_1.setText(list.get(positions).getProperyValueName());
        if(selectorPosition==positions){
            zuj.TextView_1.setBackgroundResource(R.drawable.quotient_but_horn);
            zuj.TextView_1.setTextColor(Color.parseColor("#FFFFFF"));
            // Only sets the flag and never clears it; a value chosen earlier keeps isCheck true
            // unless the caller resets it.
            list.get(positions).setisCheck(true);
        }else{
            zuj.TextView_1.setBackgroundResource(R.drawable.round_button_hui);
            zuj.TextView_1.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }

    public final class Zujian {
        public TextView TextView_1;
    }

        /**
         * Takes any int without a range check. An index outside the list highlights no cell. The
         * redraw runs after this returns, not inside it.
         */
        public void changeState(int positions) {
            selectorPosition=positions;
            notifyDataSetChanged();
    }

    /**
     * Returns the list given to the constructor, so the caller sees the isCheck flags set by
     * getView.
     */
    public List<QTSPxqModle.DataBean.CommodityProperyListBean.ProperyValueListBean> selectItem() {
        return list;
    }
}
