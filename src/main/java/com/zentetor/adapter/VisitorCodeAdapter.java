/*
 * Shows visitor pass codes in rows of item_visitor_code. Each row carries a start time, the
 * visitor's mobile number, total and used counts, and a code image loaded from the bean's code
 * through Utils.loadImage. getCount and getItem treat a null list as empty. The inflater is
 * created once in the constructor and reused for every new row.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.VisitorCodeBean;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class VisitorCodeAdapter extends BaseAdapter {
    private List<VisitorCodeBean.DataBean> list = null;
    private Context context; //上下文
    private LayoutInflater inflater; //转换器

    public VisitorCodeAdapter(Context context, List<VisitorCodeBean.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means the list view asks getView for no rows, so list.get in
        // getView is not reached in that case.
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
        viewHolder viewHolder;
        if (convertView == null) {
            // The inflater built in the constructor is reused here instead of being looked up
            // again for each new row.
            convertView = inflater.inflate(R.layout.item_visitor_code, null);
            viewHolder = new viewHolder();
            viewHolder.mVisitor_num = convertView.findViewById(R.id.visitor_num);
            viewHolder.mIv_code = convertView.findViewById(R.id.iv_code);
            viewHolder.mText_totalCount = convertView.findViewById(R.id.text_totalCount);
            viewHolder.mText_useCount = convertView.findViewById(R.id.text_useCount);
            viewHolder.mDate_text = convertView.findViewById(R.id.date_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }

        VisitorCodeBean.DataBean bean = list.get(position);
        viewHolder.mDate_text.setText(bean.getStarttime());
        viewHolder.mVisitor_num.setText(bean.getPassMobile());
        // The counts are boxed values. Each is written only when it is non-null, and a null leaves
        // that text view as it was.
        if(bean.getTotalCount() != null)
            viewHolder.mText_totalCount.setText(bean.getTotalCount().toString());
        if(bean.getUseCount() != null)
            viewHolder.mText_useCount.setText(bean.getUseCount().toString());

        // The image load is skipped when Utils.isEmpty reports the code as empty.
        if(!Utils.isEmpty(bean.getCode()))
            Utils.loadImage(viewHolder.mIv_code, bean.getCode());

        return convertView;
    }

    private class viewHolder {
       private TextView mVisitor_num,mText_totalCount,mText_useCount,mDate_text;
        private ImageView mIv_code;
    }
}
