/*
 * Renders a user's prize records as rows with an image, a name and a pickup status. The name
 * prefix depends on whether sourceType is "1" or anything else, and the status depends on whether
 * state is "1". Collected rows hide the deadline line, while uncollected rows show it, built from
 * the first part of lasttime. Both branches show the same pickup place text.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.MyPrizeBeans;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class MyPrizeAdapter extends BaseAdapter {

    private Context context;// 运行上下文
    private List<MyPrizeBeans.DataBean.RowsList> list;// 信息集合
    private LayoutInflater inflater;// 界面生成器

    public MyPrizeAdapter(Context context, List<MyPrizeBeans.DataBean.RowsList> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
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

    /**
     * Inflates and caches child views only when there is no view to reuse; otherwise the tagged
     * holder is reused.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        viewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_my_prize, null);
            holder = new viewHolder();


            holder.mImg = view.findViewById(R.id.img);
            holder.mName = view.findViewById(R.id.name);
            holder.mReceive_state = view.findViewById(R.id.receive_state);
            holder.mReceive_time = view.findViewById(R.id.receive_time);
            holder.mReceive = view.findViewById(R.id.receive);
            holder.mReceive_place = view.findViewById(R.id.receive_place);


            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }

        MyPrizeBeans.DataBean.RowsList mRowsbean = list.get(i);
        Utils.loadImage(holder.mImg, mRowsbean.getImgUrl());
        // Comparing with "1".equals means a null sourceType falls into the else branch rather than
        // throwing.
        if ("1".equals(mRowsbean.getSourceType())) {
            holder.mName.setText("【积分兑换】" + mRowsbean.getShopName());
        } else {
            holder.mName.setText("【积分抽奖】" + mRowsbean.getShopName());
        }
        // State "1" counts as collected; null or any other value takes the uncollected branch.
        if ("1".equals(mRowsbean.getState())) {
            //已领取
            holder.mReceive_state.setText("[已领取]");
            holder.mReceive_state.setTextColor(context.getResources().getColor(R.color.main_def_text_color99));
            // Hidden here and shown again in the else branch, so a recycled view never keeps the
            // wrong visibility.
            holder.mReceive_time.setVisibility(View.GONE);
            holder.mReceive.setText("领取地点：");
            holder.mReceive_place.setText("小区管理处");
        } else {
            //未领取
            holder.mReceive_state.setText("[未领取]");
            holder.mReceive_state.setTextColor(context.getResources().getColor(R.color.colorAccent));
            // substring(0, 10) keeps the first ten characters, so a non-empty lasttime must be at
            // least ten characters long or a StringIndexOutOfBoundsException follows.
            if (!Utils.isEmpty(mRowsbean.getLasttime())) {
                holder.mReceive_time.setText("请与" + mRowsbean.getLasttime().substring(0, 10) + "前领取");
            }
            holder.mReceive_time.setVisibility(View.VISIBLE);
            holder.mReceive.setText("领取地点：");
            holder.mReceive_place.setText("小区管理处");
        }


        return view;
    }

    /**
     * Caches the six child views of one row so getView skips repeated findViewById calls.
     */
    private class viewHolder {

        private ImageView mImg;
        private TextView mName;
        private TextView mReceive_state;
        private TextView mReceive_time;
        private TextView mReceive;
        private TextView mReceive_place;


    }
}
