/*
 * Shows category tiles in a RecyclerView, each with an image and the category name. Tapping a tile
 * sets the global AppValue.Sytj1 and AppValue.Sytj2 to 1 and AppValue.QTZYDgs to the tile's class
 * id, then opens QTSJxqSpActivity without putting anything in the intent. setData swaps the list
 * without notifying the RecyclerView, so the caller must trigger a refresh afterwards.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.activity.QTSJxqSpActivity;
import com.zentetor.beans.QTClassifiedModle;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
    private Context mContext;
    private List<QTClassifiedModle.DataBean> datas;

    public MyAdapter(Context context, List<QTClassifiedModle.DataBean> datas) {
        this.mContext = context;
        // 更新数据
        this.datas = datas;
    }

    /**
     * Only the reference is replaced; the new items appear after the caller calls a notify method
     * on this adapter.
     */
    public void setData(List<QTClassifiedModle.DataBean> goods) {
        // 更新数据
        this.datas = goods;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_first_recd_layouts, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // An empty image URL skips loading. getImgUrl must not return null, because equals is
        // called on its result.
        if (!datas.get(position).getImgUrl().equals("")) {
            com.zentetor.utlis.Utils.loadImage(holder.shopImage, datas.get(position).getImgUrl());
        }
        holder.shopName.setText(datas.get(position).getClassName());
        holder.shopItem.setOnClickListener(v -> {


            AppValue.Sytj1 = 1;
            AppValue.Sytj2 = 1;
            // position is the value passed to this bind, and the list is read again when the tile
            // is tapped, so the class id comes from whatever datas holds at that moment.
            AppValue.QTZYDgs = datas.get(position).getClassId();
            mContext.startActivity(new Intent(mContext, QTSJxqSpActivity.class));
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView shopImage;
        TextView shopName;
        LinearLayout shopItem;

        MyHolder(View itemView) {
            super(itemView);
            shopImage = itemView.findViewById(R.id.shop_img);
            shopName = itemView.findViewById(R.id.shop_name);
            shopItem = itemView.findViewById(R.id.shop_item);
        }
    }
}
