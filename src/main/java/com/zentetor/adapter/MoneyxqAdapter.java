/*
 * Lists points records from BeanJFjl.DataBean: each row shows where the points came from, a signed
 * amount and the creation time. String codes in the bean choose the text: sourceType "0" to "3"
 * picks the source label, and type "0" or "1" picks a plus or minus sign. All binding runs inside
 * a try that swallows any exception. A record with a null code therefore stops binding at that
 * point instead of crashing the list.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetor.beans.BeanJFjl;
import com.wdcnys.R;

import java.util.List;

public class MoneyxqAdapter extends BaseAdapter {
    Context context;
    private List<BeanJFjl.DataBean> list;
    viewHolder mholder;
    public MoneyxqAdapter(Context context, List<BeanJFjl.DataBean> list) {
        this.context = context;
        // 更新数据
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mholder = new viewHolder();
            // Inflating with the parent and attachToRoot set to false gives the row layout params
            // from the list without adding it to the list here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xgcontent, parent, false);
            mholder.text_time = convertView.findViewById(R.id.text_time);// 时间
            mholder.text_name = convertView.findViewById(R.id.text_name);// 名称
            mholder.text_num = convertView.findViewById(R.id.text_num);// 积分数量
            //将数据保存在缓存中
            convertView.setTag(mholder);
        } else {
            //取出保存的缓存
            mholder = (viewHolder) convertView.getTag();
        }
       final BeanJFjl.DataBean bean = list.get(position);
        try {

            // Code "0" uses the sign-in label from string resources; "1", "2" and "3" use fixed
            // labels for an order, a points exchange and a lottery.
            if (bean.getSourceType().equals("0")) {
                mholder.text_name.setText(R.string.index_content_Signin);
            }else  if (bean.getSourceType().equals("1")){
                mholder.text_name.setText("订单");
            }else  if (bean.getSourceType().equals("2")){
                mholder.text_name.setText("积分兑换");
            }else  if (bean.getSourceType().equals("3")){
                mholder.text_name.setText("抽奖");
            }
            // Type "0" shows the integral with a plus sign and "1" with a minus sign; for example,
            // integral 20 with type "1" shows -20. A null integral leaves the number view
            // unchanged.
            if (bean.getType().equals("0")){
                if (bean.getIntegral() !=null){
                    mholder.text_num.setText("+"+bean.getIntegral());
                }
            }else  if (bean.getType().equals("1")){
                if (bean.getIntegral() !=null){
                    mholder.text_num.setText("-"+bean.getIntegral());
                }
            }
            // The time view is shown again whenever a date exists, because a recycled row may have
            // hidden it for a record without one.
            if (bean.getCreatedate() != null){
                mholder.text_time.setVisibility(View.VISIBLE);
                mholder.text_time.setText( bean.getCreatedate().toString());
            }else{
                mholder.text_time.setVisibility(View.GONE);
            }


        }catch (Exception e){}

        return convertView;
    }

    public class viewHolder  {
        private TextView text_name, text_time,text_num;

    }
}
