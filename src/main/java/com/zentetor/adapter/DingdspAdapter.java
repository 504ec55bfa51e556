/*
 * Feeds an expandable list for order confirmation in which each group is a shop and its children
 * are that shop's cart items, found in a map by the group's shop id. Group rows show the shop
 * name, and child rows show the item's name, attribute, price, quantity and first image. The last
 * child of each shop also shows a bottom section with the shop's total price and total quantity,
 * computed over all of that shop's items. getChildrenCount treats a shop id with no map entry as
 * having no children, so child rows are only requested for shops that have a list.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.beans.BeanGwclb;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;
import java.util.Map;

public class DingdspAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group positions follow this list's order.
     */
    private List<BeanGwclb.DataBean> groups;
    /**
     * Keyed by shop id, matching getShopId of the entries in groups.
     */
    private Map<String, List<BeanGwclb.DataBean.CartListBean>> childrens;

    public DingdspAdapter(Context context,
                          List<BeanGwclb.DataBean> groups,
                          Map<String, List<BeanGwclb.DataBean.CartListBean>> childrens) {
        this.context = context;
        this.groups = groups;
        this.childrens = childrens;
    }
    @Override
    public int getGroupCount() {
        return groups==null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String shopId = groups.get(groupPosition).getShopId();
        // A missing key and a null value both give 0 children.
        return childrens.get(shopId)==null ? 0 : childrens.get(shopId).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Goes from group position to shop id, then to that shop's list, then to the item.
        return childrens.get(groups.get(groupPosition).getShopId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which is consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Inflate only when there is no recycled view, keeping the holder in the tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_quotient_confirm_order, null);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
            holder.name = convertView.findViewById(R.id.textpp);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        BeanGwclb.DataBean bean = groups.get(groupPosition);
        holder.name.setText(bean.getShopName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dd_sp, null);
            holder = new ChildViewHolder();
            convertView.setTag(holder);
            holder.tj_textview = convertView.findViewById(R.id.tj_textview);
            holder.text_color = convertView.findViewById(R.id.text_color);
            holder.text_price = convertView.findViewById(R.id.text_price);
            holder.text_number = convertView.findViewById(R.id.text_number);
            holder.tj_imageView = convertView.findViewById(R.id.tj_imageView);
            holder.message = convertView.findViewById(R.id.message);
            holder.text_pc = convertView.findViewById(R.id.text_pc);
            holder.txt_nub = convertView.findViewById(R.id.txt_nub);
            holder.ll_bottom = convertView.findViewById(R.id.ll_bottom);
            holder.edi_ly=convertView.findViewById(R.id.edi_ly);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        BeanGwclb.DataBean.CartListBean bean = (BeanGwclb.DataBean.CartListBean) getChild(groupPosition, childPosition);
        List<BeanGwclb.DataBean.CartListBean> list = childrens.get(groups.get(groupPosition).getShopId());
        // Only the shop's final item shows the bottom section; with three items, only
        // childPosition 2 does.
        if (childPosition == list.size() - 1) {
            // the last item of a shop shows the shop's totals
            holder.ll_bottom.setVisibility(View.VISIBLE);
            calculate(list, holder);
        } else {
            // Hiding is needed because a recycled view may come from a row that showed the bottom
            // section.
            holder.ll_bottom.setVisibility(View.GONE);
        }

        initData(holder, bean);
        return convertView;
    }

    /**
     * Fills the per-item fields with fixed prefixes before the attribute, price and quantity
     * values.
     */
    private void initData(ChildViewHolder holder, BeanGwclb.DataBean.CartListBean bean) {
        holder.tj_textview.setText(bean.getName());
        holder.text_color.setText("属性:"+bean.getSkuName());
        holder.text_price.setText("￥"+bean.getPrice());
        holder.text_number.setText("x"+bean.getNum());
        // Only the first entry of the item's image list is loaded.
        Utils.loadImage(holder.tj_imageView,bean.getImgList().get(0).getImgUrl());

    }

    /**
     * The total price is the sum of price times quantity, and the count is the sum of quantities.
     * For items ("12.5", "2") and ("3", "1") this gives 28.0 and 3. A price or quantity that does
     * not parse throws NumberFormatException.
     */
    private void calculate(List<BeanGwclb.DataBean.CartListBean> list, ChildViewHolder holder) {

        int nub = 0;
        double price=0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                price+=Double.parseDouble(list.get(i).getPrice())*Integer.parseInt(list.get(i).getNum());
                nub+=Integer.parseInt(list.get(i).getNum());
            }
        }
        // The double is shown through its string form, so a total of 28 appears as "28.0".
        holder.text_pc.setText(price+"");
        holder.txt_nub.setText(nub+"");


    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Item rows are not selectable, so taps on them are not reported as child selections.
        return false;
    }

    static class GroupViewHolder {
        private TextView name;
    }

    /**
     * Caches the child row's views; only some of them are written in getChildView.
     */
    static class ChildViewHolder {
        private TextView tj_textview, text_color, text_pc, text_price, text_number, message;
        private ImageView tj_imageView;
        private LinearLayout ll_bottom;
        private TextView txt_nub;
        
        private EditText edi_ly;
    }
}
