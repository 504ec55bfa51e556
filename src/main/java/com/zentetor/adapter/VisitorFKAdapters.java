/*
 * Lists visitor access requests in rows of activity_temporary_info and lays out each row by its
 * status string: WAITE, ENABLED, END or DISABLED. Every row's call and reject buttons get this
 * adapter as their click listener, with the row position as tag. onClick sends call taps to
 * Callback and reject taps to Callbacks, choosing by view id, and the owner reads the tag to find
 * the request. Each of the four status branches sets the visibility of all four status containers
 * itself, so a recycled row with one of those statuses shows no container left over from its
 * previous status.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentetor.beans.BeanFksq;
import com.wdcnys.R;

import java.util.List;

public class VisitorFKAdapters extends BaseAdapter implements View.OnClickListener {
    Context mContext;
    private List<BeanFksq.DataBean> list;
    private Callback mCallback;
    private Callbacks mCallbacks;

    /**
     * Both callbacks are kept for the adapter's lifetime, and onClick calls them directly on each
     * tap.
     */
    public VisitorFKAdapters(Context context, List<BeanFksq.DataBean> list, Callback mCallback, Callbacks mCallbacks) {
        mContext = context;
        this.list = list;
        this.mCallback = mCallback;//打电话按钮
        this.mCallbacks = mCallbacks;//驳回按钮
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

        viewHolder mholder;
        if (convertView == null) {
            mholder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_temporary_info, null);
            mholder.text_sqfk_name = convertView.findViewById(R.id.text_sqfk_name);//姓名和电话
            mholder.text_sqfk_content = convertView.findViewById(R.id.text_sqfk_content);//事由
            mholder.text_sqfk_time = convertView.findViewById(R.id.text_sqfk_time);//时间

            mholder.text_sqfk_tgtime = convertView.findViewById(R.id.text_sqfk_tgtime);
            mholder.text_sqfk_yxsj = convertView.findViewById(R.id.text_sqfk_yxsj);
            mholder.relative_tgsj = convertView.findViewById(R.id.relative_tgsj);//通过时间隐藏控制
            mholder.relative_yxsj = convertView.findViewById(R.id.relative_yxsj);//有效时间隐藏控制

            mholder.relative_wtg = convertView.findViewById(R.id.relative_wtg);//未通过
            mholder.relative_ytg = convertView.findViewById(R.id.relative_ytg);//已通过
            mholder.text_istg = convertView.findViewById(R.id.text_istg);//通过状态
            // The layout's original text colors are saved once per inflated row. This lets the
            // DISABLED branch restore them after an ENABLED or END row has recolored the same
            // recycled view.
            mholder.text_istg_colors = mholder.text_istg.getTextColors();
            mholder.textView11s = convertView.findViewById(R.id.textView11s);//时间标签

            mholder.call_but = convertView.findViewById(R.id.call_but);//打电话按钮
            mholder.bohui_but = convertView.findViewById(R.id.bohui_but);//驳回按钮
            convertView.setTag(mholder);
        } else {
            mholder = (viewHolder) convertView.getTag();
        }

        final BeanFksq.DataBean bean = list.get(position);

        // The position tag is rewritten on every bind, so after recycling it names the row the
        // button currently shows.
        mholder.call_but.setOnClickListener(this);
        mholder.call_but.setTag(position);

        mholder.bohui_but.setOnClickListener(this);
        mholder.bohui_but.setTag(position);

        // Any exception inside, such as a null status, modify date or end time, is caught and
        // discarded. The row then keeps whatever the branch had set before the throw. A status
        // matching none of the four strings changes nothing in the row.
        try {
            // Pending: the not-passed container is shown and the pass-time, valid-time and passed
            // containers are hidden. Only the name, reason and creation date are filled, and the
            // status text and time label are not touched.
            if (bean.getThroughStatus().equals("WAITE")) {//等待被通过
                mholder.relative_wtg.setVisibility(View.VISIBLE);
                mholder.relative_tgsj.setVisibility(View.GONE);
                mholder.relative_yxsj.setVisibility(View.GONE);
                mholder.relative_ytg.setVisibility(View.GONE);
                mholder.text_sqfk_name.setText("[" + bean.getUserName() + "]" + bean.getUserPhone());//姓名和电话
                mholder.text_sqfk_content.setText(bean.getReason());//事由
                mholder.text_sqfk_time.setText(bean.getCreateDate());//时间
            } else if (bean.getThroughStatus().equals("ENABLED")) {//已经通过  ENABLED
                mholder.relative_tgsj.setVisibility(View.VISIBLE);
                mholder.relative_yxsj.setVisibility(View.VISIBLE);
                mholder.relative_wtg.setVisibility(View.GONE);
                mholder.relative_ytg.setVisibility(View.VISIBLE);
                mholder.textView11s.setText("通过时间：");
                mholder.text_istg.setText("已通过");
                mholder.text_istg.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                mholder.text_sqfk_name.setText("[" + bean.getUserName() + "]" + bean.getUserPhone());//姓名和电话
                mholder.text_sqfk_content.setText(bean.getReason());//事由
                mholder.text_sqfk_time.setText(bean.getCreateDate());
                mholder.text_sqfk_tgtime.setText(bean.getModifyDate().toString());
                mholder.text_sqfk_yxsj.setText(bean.getEndTime().toString());
            } else if (bean.getThroughStatus().equals("END")) {//已经结束通行
                mholder.relative_tgsj.setVisibility(View.VISIBLE);
                mholder.relative_yxsj.setVisibility(View.VISIBLE);
                mholder.relative_wtg.setVisibility(View.GONE);
                mholder.relative_ytg.setVisibility(View.VISIBLE);
                mholder.textView11s.setText("通过时间：");
                mholder.text_istg.setText("已结束");
                mholder.text_istg.setTextColor(mContext.getResources().getColor(R.color.index_tj_txt_color));
                mholder.text_sqfk_name.setText("[" + bean.getUserName() + "]" + bean.getUserPhone());//姓名和电话
                mholder.text_sqfk_content.setText(bean.getReason());//事由
                mholder.text_sqfk_time.setText(bean.getCreateDate());
                mholder.text_sqfk_tgtime.setText(bean.getModifyDate().toString());
                mholder.text_sqfk_yxsj.setText(bean.getEndTime().toString());
            } else if (bean.getThroughStatus().equals("DISABLED")) {//被驳回
                mholder.relative_tgsj.setVisibility(View.VISIBLE);
                mholder.relative_yxsj.setVisibility(View.GONE);
                mholder.relative_wtg.setVisibility(View.GONE);
                mholder.relative_ytg.setVisibility(View.VISIBLE);
                mholder.textView11s.setText("驳回时间：");
                mholder.text_istg.setText("被驳回");
                // This restores the colors saved at inflation, not a fixed color, so a row reused
                // from an ENABLED or END item loses their tint.
                mholder.text_istg.setTextColor(mholder.text_istg_colors);
                mholder.text_sqfk_name.setText("[" + bean.getUserName() + "]" + bean.getUserPhone());//姓名和电话
                mholder.text_sqfk_content.setText(bean.getReason());//事由
                mholder.text_sqfk_time.setText(bean.getCreateDate());
                mholder.text_sqfk_tgtime.setText(bean.getModifyDate().toString());
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id rather than by tag: call_but goes to mCallback, bohui_but goes to
        // mCallbacks, and any other id does nothing.
        switch (v.getId()) {
            case R.id.call_but:
                mCallback.click(v);//打电话
                break;
            case R.id.bohui_but:
                mCallbacks.clicks(v);//驳回
                break;
            default:
                break;
        }
    }

    public class viewHolder {
        private TextView text_sqfk_name;
        private TextView text_sqfk_content;
        private TextView text_sqfk_time;

        private TextView textView11s;
        private TextView text_sqfk_tgtime;
        private TextView text_sqfk_yxsj;

        private RelativeLayout relative_wtg;
        private RelativeLayout relative_ytg;
        private RelativeLayout relative_tgsj;
        private RelativeLayout relative_yxsj;

        private TextView text_istg;
        private ColorStateList text_istg_colors;
        private CardView call_but;
        private CardView bohui_but;
    }

    /**
     * Receives call-button taps. The view's tag is the Integer row position set in getView.
     */
    public interface Callback {
        void click(View v);
    }

    /**
     * Receives reject-button taps, with the same Integer position tag as the call button.
     */
    public interface Callbacks {
        void clicks(View v);
    }
}
