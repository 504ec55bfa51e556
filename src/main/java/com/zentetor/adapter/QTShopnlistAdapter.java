/*
 * Binds a two-level order list in which each group is an order, showing its shop name and state
 * label, and each child is one commodity of that order, found in the map under the group's order
 * id. Rows are recycled: the found views are kept in holder objects stored as view tags. On every
 * child row initData first resets the buttons and then sets them by the order's state id. The last
 * child of an order also shows a footer with the item count and total price from calculate, and
 * has its cancel and remind clicks wired. All button clicks go to the OrderInterface given through
 * setOrderInterface.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.QTOrderModle;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Function：二级列表列表适配器
 */
public class QTShopnlistAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows and to read colors and strings for the buttons.
     */
    private Context context;
    private List<QTOrderModle.DataBean> groups;
    /**
     * Keyed by order id; every group's order id is expected to have a list here, because
     * getChildrenCount and getChild call methods on the looked-up list directly.
     */
    private Map<String, List<QTOrderModle.DataBean.OrderCommodityListBean>> childrens;

    /**
     * Stores the given list and map references as they are, so the adapter reads whatever the
     * caller later puts in them.
     */
    public QTShopnlistAdapter(Context context, List<QTOrderModle.DataBean> groups,
                              Map<String, List<QTOrderModle.DataBean.OrderCommodityListBean>> childrens) {
        super();
        this.context = context;
        this.groups = groups;
        this.childrens = childrens;
    }

    /**
     * Callbacks get the group and child positions; cancelOrder and remindShipments also get the
     * cancel button first and the remind button second, so the handler can change them.
     */
    public interface OrderInterface {
        void evaluate(int groupPosition, int childPosition);   // 评价

        void cancelOrder(int groupPosition, int childPosition, View view, View v);     // 取消订单

        void remindShipments(int groupPosition, int childPosition, View view, View v);    // 提醒发货
    }

    @Override
    public int getGroupCount() {
        // A null group list is shown as an empty list rather than failing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's order id selects which list of commodities is counted.
        String key = groups.get(groupPosition).getOrderId(); // 一组的id号
        return childrens.get(key).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrens.get(groups.get(groupPosition).getOrderId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group and child positions into one long, so children with the same index in
        // different orders still get different ids.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // Views are inflated and looked up only for a new row; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quotient_querylist_content, null);
            groupViewHolder = new GroupViewHolder();
            convertView.setTag(groupViewHolder);
            groupViewHolder.textpp = convertView.findViewById(R.id.textpp);
            groupViewHolder.text_fkzt = convertView.findViewById(R.id.text_fkzt);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Text is set on every call, because a recycled group view still shows the previous order.
        QTOrderModle.DataBean group = groups.get(groupPosition);
        groupViewHolder.textpp.setText(group.getShopName());
        groupViewHolder.text_fkzt.setText(group.getStateName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        ChildViewHolder childholder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quotient_query_content, null);
            childholder = new ChildViewHolder();
            convertView.setTag(childholder);
            childholder.tj_imageView = convertView.findViewById(R.id.tj_imageView);
            childholder.tj_textview = convertView.findViewById(R.id.tj_textview);
            childholder.text_color = convertView.findViewById(R.id.text_color);
            childholder.text_price = convertView.findViewById(R.id.text_price);
            childholder.text_number = convertView.findViewById(R.id.text_number);
            childholder.txt_nub = convertView.findViewById(R.id.txt_nub);
            childholder.text_pc = convertView.findViewById(R.id.text_pc);
            childholder.but_txfh = convertView.findViewById(R.id.but_txfh);
            childholder.but_qxdd = convertView.findViewById(R.id.but_qxdd);
            childholder.view6 = convertView.findViewById(R.id.view6);
            childholder.RelativeLayout10 = convertView.findViewById(R.id.RelativeLayout10);
            childholder.relativeLayout11 = convertView.findViewById(R.id.relativeLayout11);
            childholder.evaluate = convertView.findViewById(R.id.evaluate);
        } else {
            childholder = (ChildViewHolder) convertView.getTag();
        }
        // Both the commodity and its order are needed: the commodity gives the text, and the
        // order's state id picks the buttons.
        final QTOrderModle.DataBean.OrderCommodityListBean goods = (QTOrderModle.DataBean.OrderCommodityListBean) getChild(groupPosition, childPosition);
        List<QTOrderModle.DataBean.OrderCommodityListBean> list = childrens.get(groups.get(groupPosition).getOrderId());
        final QTOrderModle.DataBean datas = groups.get(groupPosition);
        // Only the order's last commodity shows the footer. For an order of 3 items, childPosition
        // 2 shows it and positions 0 and 1 hide it; the else branch is needed because a recycled
        // row may have been a last row before.
        if (list != null && list.size() > 0 && childPosition == list.size() - 1) {
            childholder.view6.setVisibility(View.VISIBLE);
            childholder.RelativeLayout10.setVisibility(View.VISIBLE);
            childholder.relativeLayout11.setVisibility(View.VISIBLE);
            // A final copy of the holder so the anonymous listeners can capture it.
            final ChildViewHolder finalChildholder = childholder;
            calculate(list, childholder);
            childholder.but_qxdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported childPosition here is always the order's last index.
                    orderInterface.cancelOrder(groupPosition, childPosition, finalChildholder.but_qxdd, finalChildholder.but_txfh);
                }
            });
            childholder.but_txfh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderInterface.remindShipments(groupPosition, childPosition, finalChildholder.but_qxdd, finalChildholder.but_txfh);
                }
            });

        } else {
            childholder.view6.setVisibility(View.GONE);
            childholder.RelativeLayout10.setVisibility(View.GONE);
            childholder.relativeLayout11.setVisibility(View.GONE);
        }
        // Runs for every row, footer or not, so text and button state are always rebound.
        initData(childholder, goods, datas);
        // Set again on each bind so that a recycled row reports its current positions.
        childholder.evaluate.setOnClickListener(v -> orderInterface.evaluate(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; all interaction goes through the row's buttons.
        return false;
    }

    /**
     * Must be set before any button is clicked, since every listener calls it directly.
     */
    private OrderInterface orderInterface;

    public OrderInterface getOrderInterface() {
        return orderInterface;
    }

    public void setOrderInterface(OrderInterface orderInterface) {
        this.orderInterface = orderInterface;
    }

    static class GroupViewHolder {
        private TextView textpp;
        private TextView text_fkzt;
    }

    static class ChildViewHolder {
        private ImageView tj_imageView;
        private TextView txt_nub; // 件数
        private TextView text_pc; // 总价格
        private TextView tj_textview; // 标题
        private TextView text_color; // 属性
        private TextView text_price; // 单个价格
        private TextView text_number; // 数量
        private TextView but_txfh; // 提醒发货
        private TextView but_qxdd; // 取消订单
        private TextView evaluate;
        private RelativeLayout RelativeLayout10;
        private RelativeLayout relativeLayout11;
        private View view6;
    }

    /**
     * @描述：计算总件数和总价格
     */
    private void calculate(List<QTOrderModle.DataBean.OrderCommodityListBean> childrens, ChildViewHolder childholder) {
        double allPrice = 0.0;
        int allCount = 0;
        if (childrens != null && childrens.size() > 0) {
            for (int i = 0; i < childrens.size(); i++) {
                // Each line is price times quantity. For "12.5" × "2" and "3" × "1" the totals are
                // 28.0 and 3 items; a price or quantity that is not a number makes the parse throw
                // NumberFormatException.
                double price = Double.parseDouble(childrens.get(i).getPrice()) * Integer.parseInt(childrens.get(i).getNum());
                allPrice += price;
                allCount += Integer.parseInt(childrens.get(i).getNum());
            }
        }
        // The total is joined as a plain double, so 28.0 shows as "￥28.0", without the "0.00"
        // format used for the unit price.
        childholder.text_pc.setText("￥" + allPrice);
        childholder.txt_nub.setText("共" + allCount + "件商品");
    }

    /**
     * 初始化数据
     *
     * @param child
     */
    private void initData(ChildViewHolder contentHolder, QTOrderModle.DataBean.OrderCommodityListBean child, QTOrderModle.DataBean datas) {
        // Restores every button's default visibility, color and background first, because a
        // recycled row keeps whatever the previous order's state set.
        contentHolder.evaluate.setVisibility(View.GONE);
        contentHolder.but_txfh.setVisibility(View.VISIBLE);
        contentHolder.but_qxdd.setVisibility(View.VISIBLE);
        contentHolder.but_txfh.setTextColor(context.getResources().getColor(R.color.main_def_text_color));
        contentHolder.but_txfh.setBackgroundResource(R.drawable.quotient_but);
        contentHolder.but_qxdd.setTextColor(context.getResources().getColor(R.color.main_def_text_color));
        contentHolder.but_qxdd.setBackgroundResource(R.drawable.quotient_but);
        // With the "0.00" pattern, a price of "12.5" shows as "￥12.50".
        DecimalFormat format = new DecimalFormat("0.00");
        contentHolder.tj_textview.setText(child.getCommodityName());
        contentHolder.text_color.setText("属性:" + child.getSkuName());
        contentHolder.text_number.setText("x" + child.getNum());
        contentHolder.text_price.setText("￥" + format.format(Double.parseDouble(child.getPrice())));

        // Only the first image is loaded; the image is cleared first, so a recycled row never shows
        // the previous item's picture.
        contentHolder.tj_imageView.setImageDrawable(null);
        if (child.getImgList() != null && child.getImgList().size() > 0) {
            Utils.loadImage(contentHolder.tj_imageView, child.getImgList().get(0).getImgUrl());
        }

        // The state id is compared as a string. "4" hides the remind button and turns the other
        // button into the delete-order action.
        if (datas.getStateId().equals("4")) {
            contentHolder.but_txfh.setVisibility(View.GONE);
            contentHolder.but_qxdd.setText("删除订单");
        } else if (datas.getStateId().equals("3")) {
            contentHolder.but_txfh.setVisibility(View.GONE);
            contentHolder.but_qxdd.setText("删除订单");
            if (child.getStatus() != null && !child.getStatus().equals("1")) {
                contentHolder.evaluate.setVisibility(View.VISIBLE);
            } else {
                contentHolder.evaluate.setVisibility(View.GONE);
            }
        } else if (datas.getStateId().equals("2")) {
            contentHolder.but_qxdd.setText("确认收货");
            contentHolder.but_txfh.setText("查看物流");
            contentHolder.but_qxdd.setTextColor(context.getResources().getColor(R.color.index_tj_txt_color));
            contentHolder.but_qxdd.setBackgroundResource(R.drawable.quotient_but_red_line);
        } else if (datas.getStateId().equals("1")) {
            contentHolder.but_txfh.setVisibility(View.GONE);
            contentHolder.but_qxdd.setText("提醒发货");
        } else {
            contentHolder.but_qxdd.setText(context.getResources().getString(R.string.index_content_qxdd));
            contentHolder.but_txfh.setText("去付款");
            contentHolder.but_txfh.setTextColor(context.getResources().getColor(R.color.index_tj_txt_color));
            contentHolder.but_txfh.setBackgroundResource(R.drawable.quotient_but_red_line);
        }
    }
}
