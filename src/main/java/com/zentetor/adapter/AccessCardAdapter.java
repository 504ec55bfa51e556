/*
 * Lists access cards from MyCardsBean.DataBean. Each row shows the card number, a status label and
 * an action button whose text depends on the card's status. A tap on the button is reported
 * through the StatusInfterface callback with the row position, so the caller decides what the
 * status change does. Rows reuse their views through a ViewHolder kept as the view's tag.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.beans.MyCardsBean;
import com.wdcnys.R;

import java.util.List;

public class AccessCardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MyCardsBean.DataBean> list;
    private StatusInfterface statusInterface;

    /**
     * The callback receives the adapter position of the tapped row. The caller can map that
     * position to the item with getItem.
     */
    public interface StatusInfterface {
        void reviseStatus(int position);
    }

    public StatusInfterface getStatusInterface() {
        return statusInterface;
    }

    public void setStatusInterface(StatusInfterface statusInterface) {
        this.statusInterface = statusInterface;
    }

    public AccessCardAdapter(Context context, List<MyCardsBean.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, so layout_ attributes on the item layout's
            // root are not applied.
            convertView = inflater.inflate(R.layout.item_access_car_content, null);
            holder.mImg_access = convertView.findViewById(R.id.img_access);
            holder.mBtn_sure = convertView.findViewById(R.id.btn_sure);
            holder.mCard_number = convertView.findViewById(R.id.card_number);
            holder.mType = convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder, so every field set below must be set for every
            // status. Otherwise a recycled row would keep the previous card's values.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mCard_number.setText(list.get(position).getCardNum());

        // Status 1 shows my_content_yjh in the accent color with the my_content_jy button text.
        // Status 2 shows my_content_yjy with my_content_qy. Any other value, including 0, falls to
        // the last branch.
        if (list.get(position).getStatus() == 1) {
            holder.mType.setText(context.getResources().getString(R.string.my_content_yjh));
            holder.mType.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.mBtn_sure.setText(context.getResources().getString(R.string.my_content_jy));
        } else if (list.get(position).getStatus() == 2) {
            holder.mType.setText(context.getResources().getString(R.string.my_content_yjy));
            holder.mType.setTextColor(context.getResources().getColor(R.color.index_tj_txt_color));
            holder.mBtn_sure.setText(context.getResources().getString(R.string.my_content_qy));
        } else {
            holder.mType.setText(context.getResources().getString(R.string.my_content_wjh));
            holder.mType.setTextColor(context.getResources().getColor(R.color.app_color_pass_color));
            holder.mBtn_sure.setText(context.getResources().getString(R.string.my_content_jh));
        }


        // A new listener is attached on every bind, so a recycled button reports its current
        // position, not the one it was created for.
        holder.mBtn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setStatusInterface must be called before a tap. The listener is called without
                // a null check.
                statusInterface.reviseStatus(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private ImageView mImg_access;
        private Button mBtn_sure;
        private TextView mCard_number;
        private TextView mType;
    }

}
