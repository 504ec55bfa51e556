/*
 * Shows records as cards with a type label, state, content, start time and a strip of thumbnails.
 * getView picks which state widgets are visible from the bean's state id. Both the card and its
 * assess button store the bean in AppValue.comRecordinfoBean before opening CompRecordxqActivity.
 * Each thumbnail is built by createAndAddImage, sized through dip2px, and opens ImageActivity1
 * after putting its URL in AppValue.tempImage. setBeans swaps the backing list.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.activity.CompRecordxqActivity;
import com.zentetor.activity.ImageActivity1;
import com.zentetor.beans.ComRecordBean;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

public class RecordAdapters extends BaseAdapter {

    /**
     * Holds whichever holder was bound last; getView overwrites it on each call, and the click
     * lambdas capture bean rather than this field.
     */
    viewHolder mholder;
    Context context;
    private List<ComRecordBean.DataBean> list;

    public RecordAdapters(Context context, List<ComRecordBean.DataBean> list) {
        this.context = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair, null);
            mholder.typeText = convertView.findViewById(R.id.type_text);
            mholder.stateImg = convertView.findViewById(R.id.state_img);
            mholder.repairType = convertView.findViewById(R.id.repair_type);
            mholder.repairState = convertView.findViewById(R.id.repair_state);
            mholder.conText = convertView.findViewById(R.id.content_text);
            mholder.dateTime = convertView.findViewById(R.id.date_time);
            mholder.repairItem = convertView.findViewById(R.id.repair_item);
            mholder.toAssess = convertView.findViewById(R.id.to_assess);//去评价
            mholder.imgList = convertView.findViewById(R.id.image_list);//图片
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }
        // Any exception while binding, such as a null state id or image list, is swallowed; the
        // row keeps whatever was set before the failure, including values from its earlier use if
        // it was recycled.
        try {

            ComRecordBean.DataBean bean = list.get(position);
            mholder.stateImg.setImageResource(R.drawable.ywc_nor_wisdom_home);
            mholder.typeText.setText(context.getResources().getString(R.string.index_content_tstypes));

            // State id 1 (done) shows the done icon and the assess button; 2 (in progress) shows
            // its icon without the assess button; any other id hides the icon and shows the state
            // name as text.
            switch (bean.getSuitStateId()) {
                case "1"://已完成
                    mholder.stateImg.setVisibility(View.VISIBLE);
                    mholder.repairState.setVisibility(View.GONE);
                    mholder.toAssess.setVisibility(View.VISIBLE);
                    mholder.stateImg.setImageResource(R.drawable.ywc_nor_wisdom_home);
                    break;
                case "2"://处理中
                    mholder.stateImg.setVisibility(View.VISIBLE);
                    mholder.repairState.setVisibility(View.GONE);
                    mholder.toAssess.setVisibility(View.GONE);
                    mholder.stateImg.setImageResource(R.drawable.ycl_nor);
                    break;
                default:
                    mholder.stateImg.setVisibility(View.GONE);
                    mholder.repairState.setVisibility(View.VISIBLE);
                    mholder.toAssess.setVisibility(View.GONE);
                    break;
            }
            mholder.repairState.setText(bean.getSuitStateName());
            mholder.repairType.setText(bean.getSuitTypeName());
            mholder.conText.setText(bean.getSuitContent());
            mholder.dateTime.setText(bean.getStarttime());
            mholder.repairItem.setOnClickListener((v) -> {
                AppValue.comRecordinfoBean = bean;
                Intent intent = new Intent(context, CompRecordxqActivity.class);
                context.startActivity(intent);
            });

            mholder.toAssess.setOnClickListener((v) -> {
                AppValue.comRecordinfoBean = bean;
                Intent intent = new Intent(context, CompRecordxqActivity.class);
                context.startActivity(intent);
            });
            // Thumbnails are rebuilt on every bind; without removeAllViews, a recycled row would
            // stack new images on top of its previous ones.
            mholder.imgList.removeAllViews();
            List<ComRecordBean.DataBean.ImgListBean> imgList = bean.getImgList();
            for (ComRecordBean.DataBean.ImgListBean imgBean : imgList) {
                String img = imgBean.getImgUrl();
                // Only the last three characters decide: a URL ending in .jpg or .png gets a
                // thumbnail, while one ending in .jpeg yields peg and is skipped. A URL shorter
                // than three characters throws, which ends the row's binding through the catch
                // below.
                String str = img.substring(img.length() - 3);
                if (str.equals("jpg") || str.equals("png")) { //判断是否为指定图片
                    createAndAddImage(mholder.imgList, imgBean.getImgUrl());
                }


            }
        } catch (Exception e) {

        }


        return convertView;
    }

    /**
     * Builds one 128 by 128 dp thumbnail, cropped to fill, with 10 dp margins on every side, and
     * appends it to the given strip.
     */
    private void createAndAddImage(LinearLayout linearLayout, String imgUrl) {
        ImageView iv = new ImageView(context);
        iv.setOnClickListener((v) -> {
            AppValue.tempImage=imgUrl;
            Intent intent = new Intent(context, ImageActivity1.class);
            context.startActivity(intent);
        });
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(
                128), dip2px(128));
        lp.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
        iv.setLayoutParams(lp);
        Utils.loadImage(iv, imgUrl);
        linearLayout.addView(iv);
    }

    /**
     * Converts dp to whole pixels, rounding half up: at density 2.0, 128 dp gives 128 * 2 + 0.5 =
     * 256.5, cast to 256; at density 1.5, 10 dp gives 15.5, cast to 15.
     */
    private int dip2px(float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);

    }

    /**
     * Replaces the backing list without refreshing; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setBeans(List<ComRecordBean.DataBean> data) {

        list = data;
    }

    public class viewHolder {
        private TextView typeText;
        private ImageView stateImg;
        private TextView repairType;
        private TextView repairState;
        private TextView conText;
        private TextView dateTime;
        private LinearLayout repairItem;
        private CardView toAssess;
        private LinearLayout imgList;
    }

}
