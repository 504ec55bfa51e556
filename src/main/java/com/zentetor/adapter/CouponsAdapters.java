/*
 * Binds coupons to list rows showing price, the spend threshold, shop, code and expiry. Used
 * coupons (non-null use date) get a used background; others get the background the layout was
 * inflated with. Expiry comes from the part of the end-date string before its first '.', turned
 * into a number and compared with the current time in milliseconds.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.beans.CouponsBean;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class CouponsAdapters extends BaseAdapter {
    Context mContext;
    viewHolder mholder;
    private List<CouponsBean.DataBean> list;

    public CouponsAdapters(Context context, List<CouponsBean.DataBean> list) {
        this.mContext = context;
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
    /**
     * Replaces the backing list without notifying; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setBeans(List<CouponsBean.DataBean> ls){
        this.list = ls;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            mholder = new viewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupons_layout, null);
            mholder.itemLayout = (LinearLayout) convertView;
            // Saves the inflated root's own background so a recycled row marked as used can be
            // reset to it later.
            mholder.normalBg = convertView.getBackground();
            mholder.money = convertView.findViewById(R.id.kj_money);
            mholder.name = convertView.findViewById(R.id.kj_name);
            mholder.code = convertView.findViewById(R.id.kj_code);
            mholder.time = convertView.findViewById(R.id.kj_time);
            mholder.xz = convertView.findViewById(R.id.kj_xz);

            convertView.setTag(mholder);

        } else {
            mholder = (viewHolder) convertView.getTag();
        }

        CouponsBean.DataBean bean = list.get(position);

        // A non-null use date marks the coupon as used and swaps in the used background.
        if (bean.getUserdate() != null) {
            mholder.itemLayout.setBackgroundResource(R.drawable.kj_ysy_nor);
        } else {
            // setBackgroundDrawable is the older form of setBackground; here it restores the saved
            // normal background.
            mholder.itemLayout.setBackgroundDrawable(mholder.normalBg);
        }
        mholder.money.setText(bean.getPrice() + mContext.getResources().getString(R.string.index_content_y));
        mholder.xz.setText(mContext.getResources().getString(R.string.menjin_content_man) + bean.getMoney() + mContext.getResources().getString(R.string.my_content_keyong));
        mholder.name.setText(bean.getShopName());
        mholder.code.setText(mContext.getResources().getString(R.string.my_content_juanm) + bean.getCouponCode());
        // The end date must contain a '.', since indexOf returns -1 otherwise and substring
        // throws; "1234.5" gives "1234".
        String c = bean.getEnddate().substring(0, bean.getEnddate().indexOf('.'));
        // The value from Utils.toLong is compared with System.currentTimeMillis, so a later
        // current time shows the expired text instead of the end value.
        if (System.currentTimeMillis() > Utils.toLong(c)) {
            mholder.time.setText(mContext.getResources().getString(R.string.my_content_ysx));
        } else {
            mholder.time.setText(mContext.getResources().getString(R.string.my_content_hdtime) + c);
        }


        return convertView;
    }

    public class viewHolder {
        private LinearLayout itemLayout;
        private TextView money, name, code, time, xz;
        private Drawable normalBg;

    }
}
