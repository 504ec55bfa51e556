/*
 * Binds a list of rating entries to rows that each show a dimension name above a star bar set to
 * that entry's score. The constructor keeps the list by reference and every adapter call reads it,
 * so it must not be null. getView recycles row views through a holder stored in the view's tag.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.beans.BaseTSxq;
import com.zentetor.shared.RatingBar;
import com.wdcnys.R;

import java.util.List;

public class StarAdapters extends BaseAdapter {

    Context mContext;

    private List<BaseTSxq.DataBean.ResultListBean> list;

    public StarAdapters(Context mContext, List<BaseTSxq.DataBean.ResultListBean> list){
        this.mContext=mContext;
        this.list=list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holder for the row being bound right now. It is reassigned on every getView call, so it only
     * means something inside that call.
     */
    viewHolder mholder;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null){
            mholder=new viewHolder();
            // With a null parent, layout attributes on the row's root element are not applied when
            // inflating.
            view=LayoutInflater.from(mContext).inflate(R.layout.item_repair_xq,null);
            mholder.text_tiele=view.findViewById(R.id.text_tiele);
            mholder.rb=view.findViewById(R.id.rb);
            view.setTag(mholder);
        }else {
            mholder=(viewHolder)view.getTag();
        }

        BaseTSxq.DataBean.ResultListBean bean=list.get(i);

        mholder.text_tiele.setText(bean.getDimensionName());
        mholder.rb.setClickable(true);
        mholder.rb.setStar( bean.getScore());
        mholder.rb.setStepSize(RatingBar.StepSize.Half);
        // Tags the star bar with the row position i, so code that reads the tag can map the bar
        // back to its list entry.
        mholder.rb.setTag(i);

        return view;
    }

    public class viewHolder{
        private TextView text_tiele;
        private RatingBar rb;
    }

}
