/*
 * Binds a shopping cart as a two-level list: each group is a shop with a checkbox, and each child
 * is a cart item found in the map under the shop's id. Rows are recycled through holders stored as
 * view tags, and detailsInfo fills each item row and attaches its listeners. A checkbox click
 * first writes the new flag into the bean and then reports it to CheckInterface. Plus, minus and
 * confirmed delete clicks are only forwarded to ModifyCountInterface, which is left to change
 * quantities and remove items. Both listeners must be set before rows are clicked.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.BeanGwclb;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class QTShopnrAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<BeanGwclb.DataBean> groups;
    /**
     * Keyed by shop id, matching getShopId on each group.
     */
    private Map<String, List<BeanGwclb.DataBean.CartListBean>> childrens;

    public QTShopnrAdapter(Context context, List<BeanGwclb.DataBean> groups,
                           Map<String, List<BeanGwclb.DataBean.CartListBean>> childrens) {
        super();
        this.context = context;
        this.groups = groups;
        this.childrens = childrens;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String key = groups.get(groupPosition).getShopId(); // 一组的id号
        // A shop with no list in the map is shown as a group with no children.
        return childrens.get(key) == null ? 0 : childrens.get(key).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrens.get(groups.get(groupPosition).getShopId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quotient_shop_content, null);
            groupViewHolder = new GroupViewHolder();
            convertView.setTag(groupViewHolder);
            groupViewHolder.imag_xuz = convertView.findViewById(R.id.imag_xuz);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        final BeanGwclb.DataBean group = groups.get(groupPosition);
        groupViewHolder.imag_xuz.setText(group.getShopName());
        // Uses a click listener rather than a check-change listener, because the setChecked call
        // below does not trigger OnClickListener; rebinding a row therefore never fires
        // checkGroup.
        groupViewHolder.imag_xuz.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is updated before the callback, so the handler already sees the new
                // flag.
                group.setChoosed(((CheckBox) v).isChecked());
                checkInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked());// 暴露组选接口
            }
        });
        // Restores the box from the bean on each bind, since a recycled view keeps the previous
        // shop's state.
        groupViewHolder.imag_xuz.setChecked(group.isChoosed());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder childholder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quotient_shopping_content, null);
            childholder = new ChildViewHolder();
            convertView.setTag(childholder);
            childholder.checkbox = convertView.findViewById(R.id.imag_xz);
            childholder.image = convertView.findViewById(R.id.tj_imageView);
            childholder.image_add = convertView.findViewById(R.id.image_add);
            childholder.image_jian = convertView.findViewById(R.id.image_jian);
            childholder.img_delete = convertView.findViewById(R.id.img_delete);
            childholder.title = convertView.findViewById(R.id.tj_textview);
            childholder.text_color = convertView.findViewById(R.id.text_color);
            childholder.text_price = convertView.findViewById(R.id.text_price);
            childholder.text_number = convertView.findViewById(R.id.text_number);
            childholder.relative_xz = convertView.findViewById(R.id.relative_xz);
        } else {
            childholder = (ChildViewHolder) convertView.getTag();
        }
        // Each item is read through getChild, so it goes by the same shop-id lookup as the child
        // count.
        final BeanGwclb.DataBean.CartListBean product = (BeanGwclb.DataBean.CartListBean) getChild(groupPosition, childPosition);
        detailsInfo(childholder, product, groupPosition, childPosition);
        return convertView;
    }

    /**
     * 加载数据
     *
     * @param product
     */
    private void detailsInfo(ChildViewHolder childViewHolder,
                             final BeanGwclb.DataBean.CartListBean product, final int groupPosition, final int childPosition) {
        // A null item or holder leaves the row as it is.
        if (product != null && childViewHolder != null) {
            childViewHolder.title.setText(product.getName());
            // Shows the first image of the item; each cart item is expected to carry at least one
            // image.
            Utils.loadImage(childViewHolder.image, product.getImgList().get(0).getImgUrl());
            childViewHolder.text_color.setText("属性：" + product.getSkuName());
            childViewHolder.text_number.setText(product.getNum());
            // This is the line total, not the unit price. For num "3" and price "4.5" it is 13.5,
            // shown as "￥13.50".
            double count = (double) Integer.parseInt(product.getNum()) * Double.parseDouble(product.getPrice()); // 单个类型商品金额
            DecimalFormat format = new DecimalFormat("0.00");
            childViewHolder.text_price.setText("￥" + format.format(count));
            // Restored from the bean on each bind, because the recycled checkbox keeps the
            // previous item's state.
            childViewHolder.checkbox.setChecked(product.isisCheck());
            // The listeners are replaced on each bind, so the captured item and positions always
            // match the row being shown.
            childViewHolder.checkbox.setOnClickListener(new CheckBox.OnClickListener() {

                @Override
                public void onClick(View v) {
                    product.setisCheck(((CheckBox) v).isChecked());
                    childViewHolder.checkbox.setChecked(((CheckBox) v).isChecked());
                    checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());// 暴露子选接口
                }
            });
            childViewHolder.image_add.setOnClickListener(new ImageView.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the quantity TextView so the handler can write the new count, plus
                    // the item's current checked state.
                    modifyCountInterface.doIncrease(groupPosition, childPosition, childViewHolder.text_number, childViewHolder.checkbox.isChecked());// 暴露增加接口

                }
            });
            childViewHolder.image_jian.setOnClickListener(new ImageView.OnClickListener() {

                @Override
                public void onClick(View v) {
                    modifyCountInterface.doDecrease(groupPosition, childPosition, childViewHolder.text_number, childViewHolder.checkbox.isChecked());// 暴露删减接口
                }
            });

            childViewHolder.img_delete.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting needs a confirmation: only the positive button calls childDelete,
                    // and the negative button's empty handler just lets the dialog close.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否删除该商品?");
                    builder.setTitle(context.getResources().getString(R.string.dialog_content_ts));
                    builder.setPositiveButton(R.string.commit, (dialog, which) -> {
                        modifyCountInterface.childDelete(groupPosition, childPosition);
                    });
                    builder.setNegativeButton(context.getResources().getString(R.string.dialog_content_qx), (dialog, which) -> {
                    });
                    builder.create().show();
                }
            });
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    /**
     * Called after the adapter has already stored the new checked flag in the group or item bean.
     */
    public interface CheckInterface {

        /**
         * @param 描述：组选框状态改变触发的事件
         */
        public void checkGroup(int groupPosition, boolean isChecked);

        /**
         * @param 描述：子选框状态改变时触发的事件
         */
        public void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * @param 描述：增加或删减按钮的监听接口
     */
    public interface ModifyCountInterface {
        /**
         * showCountView is the row's quantity TextView; the adapter does not change the quantity
         * itself.
         */
        public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * Reached only from the positive button of the delete confirmation dialog.
         */
        public void childDelete(int groupPosition, int childPosition);
    }

    public CheckInterface getCheckInterface() {
        return checkInterface;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public ModifyCountInterface getModifyCountInterface() {
        return modifyCountInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    static class GroupViewHolder {
        private CheckBox imag_xuz;
    }

    static class ChildViewHolder {
        private CheckBox checkbox;
        private ImageView image;
        private ImageView image_jian;
        private ImageView image_add;
        private ImageView img_delete;
        private RelativeLayout relative_xz;
        private TextView title;
        private TextView text_price;
        private TextView text_number;
        private TextView text_color;
    }
}
