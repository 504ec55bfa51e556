/*
 * Lists borrowable goods from BorrowBean.DataBean, showing an image, a name and a count line for
 * each item. Tapping a row stores that row's bean in AppValue.borrowInfoBean and opens
 * BorrwInfoActivity, which passes the selection through shared static state instead of the intent.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.activity.BorrwInfoActivity;
import com.zentetor.beans.BorrowBean;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class BorrowAdapters extends BaseAdapter {
    Context mContext;
    private List<BorrowBean.DataBean> list;

    public BorrowAdapters(Context context, List<BorrowBean.DataBean> list){
        mContext = context;

        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null. getCount and getItem call it directly.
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
            // mholder is a shared field that is reassigned on each call. It is only meaningful
            // during the current getView.
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_borrow,null);

            mholder.borrowImg=convertView.findViewById(R.id.borrow_img);

            mholder.borrowName=convertView.findViewById(R.id.borrow_name);

            mholder.borrowNum=convertView.findViewById(R.id.borrow_num);

            mholder.borrowItem=convertView.findViewById(R.id.borrow_item);

            convertView.setTag(mholder);
        }else{
            mholder = (viewHolder) convertView.getTag();
        }

        final BorrowBean.DataBean db = list.get(position);

        mholder.borrowName.setText(db.getGoodsName());

        // The count sits between two string resources. If they read "A" and "B" and the goods
        // number is 3, the label shows "A3B".
        mholder.borrowNum.setText(mContext.getResources().getString(R.string.property_content_sy) + db.getGoodsNum() + mContext.getResources().getString(R.string.property_content_jian));

        // Runs on every bind, so a recycled row gets this item's image.
        Utils.loadImage(mholder.borrowImg,db.getImgUrl());

        mholder.borrowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is stored before the activity starts. Without this, the next screen
                // would see the previous selection.
                AppValue.borrowInfoBean = db;

                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so the adapter expects an Activity context.
                mContext.startActivity(new Intent(mContext,BorrwInfoActivity.class));

            }
        });

        return convertView;
    }

    viewHolder mholder;

    public class viewHolder{

        private ImageView borrowImg;

        private TextView borrowName;

        private TextView borrowNum;

        private LinearLayout borrowItem;

    }
}
