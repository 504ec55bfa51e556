/*
 * Binds feed entries to rows that show an icon and a title chosen by the entry's option type code,
 * a body, and a creation time. getView recycles row views through a holder in the view tag, then
 * picks a branch by comparing the option type with fixed codes. Ten of the codes share one body
 * rule: content starting with "http" is loaded into the right-hand image, other content is shown
 * as text, and null or empty content shows a placeholder string. Codes "5" and "6" show a state
 * label and a price instead. Tapping the right-hand image stores the content in AppValue.tempImage
 * and starts ImageActivity1.
 */
package com.zentetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.activity.ImageActivity1;
import com.zentetor.beans.sydtBean;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.List;

public class SydtAdapters extends BaseAdapter {

    Context mContext;

    private List<sydtBean.DataBean> list;

    /**
     * The list is stored, not copied, so getCount and getView see later changes made to that same
     * list object.
     */
    public SydtAdapters(Context mContext, List<sydtBean.DataBean> list){
        this.mContext=mContext;
        this.list=list;
    }


    @Override
    public int getCount() {
        // Calls size on the stored list, so a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an entry's id changes when entries before it are added
        // or removed.
        return i;
    }

    /**
     * Holder for the row being bound, shared across calls and reassigned at the start of each
     * getView.
     */
    viewHolder mholder;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means a fresh row: it is inflated and its six child views are looked up once
        // and cached in the tag. A recycled row reuses that cached holder, so no lookups happen.
        if (view==null){
            mholder=new viewHolder();
            // With a null parent, layout attributes on the row's root element are not applied when
            // inflating.
            view=LayoutInflater.from(mContext).inflate(R.layout.item_sydt,null);
            mholder.imag_title=view.findViewById(R.id.imag_title);
            mholder.text_tietle=view.findViewById(R.id.text_tietle);//标题
            mholder.text_times=view.findViewById(R.id.text_times);//时间
            mholder.text_content=view.findViewById(R.id.text_content);//内容
            mholder.text_tis=view.findViewById(R.id.text_tis);//右侧文字内容
            mholder.imag_tp=view.findViewById(R.id.imag_tp);//右侧图片
            view.setTag(mholder);
        }else {
            mholder=(viewHolder)view.getTag();
        }

        // Reads the entry by position; i must lie in 0 to getCount() - 1.
        sydtBean.DataBean bean=list.get(i);

        // A new listener is set on every bind, replacing the one from the row's earlier use. The
        // click handler captures the local bean, not the shared holder, so tapping a recycled row
        // acts on the entry currently shown in it.
        mholder.imag_tp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The content is read when the image is tapped, not when the row is bound, and is
                // stored as a string in a static field that the started activity can read.
                AppValue.tempImage=bean.getContent().toString();
                mContext.startActivity(new Intent(mContext,ImageActivity1.class));
            }
        });

        //1 家政服务 2 报修建议 3 物品交易 4 访客提醒 5 缴纳费用 6 车辆缴费 7物业通知 11 商圈服务 12 交易小屋 13社区活动 14交易市场 15 新闻中心
        if (bean.getOptionType()!=null){
            // Code "1" is the first of the content-style branches. Every content branch sets its
            // own icon and title, hides the right-hand label, and then applies the same three-way
            // rule to the content: null, empty, or non-empty.
            if (bean.getOptionType().equals("1")){
                mholder.imag_title.setImageResource(R.drawable.jiaz);
                mholder.text_tietle.setText(R.string.home_title_Housekeeping);
                mholder.text_tis.setVisibility(View.GONE);
                if (bean.getContent()!=null){
                    // Only content equal to "" counts as empty. A string of spaces is not empty
                    // and goes on to the prefix test below.
                    if (bean.getContent().equals("")){
                        mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                    }else {
                        try {
                            String trim = bean.getContent().toString().substring(0, 4);
                            if (trim.equals("http")){
                                // Image and text are shown in turn, never both. Each path sets
                                // both visibilities because a recycled row may last have shown the
                                // other one.
                                mholder.imag_tp.setVisibility(View.VISIBLE);
                                mholder.text_content.setVisibility(View.GONE);
                                // The whole content string is parsed as a Uri and handed to the
                                // ImageView.
                                mholder.imag_tp.setImageURI(Uri.parse( bean.getContent().toString()));
                            }else {
                                mholder.imag_tp.setVisibility(View.GONE);
                                mholder.text_content.setVisibility(View.VISIBLE);
                                mholder.text_content.setText(bean.getContent().toString());
                            }
                        }catch (Exception e){
                            // Any exception thrown inside the try ends up here, and the content is
                            // shown as plain text.
                            mholder.imag_tp.setVisibility(View.GONE);
                            mholder.text_content.setVisibility(View.VISIBLE);
                            mholder.text_content.setText(bean.getContent().toString());
                        }
                    }
                }else {
                    // Null content gets the same placeholder string as empty content.
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                }

            }else if (bean.getOptionType().equals("2")){
                // Code "2" uses the same content rule as code "1". Its title is fetched with
                // getString; passing the resource id to setText gives the same text.
                mholder.imag_title.setImageResource(R.drawable.baox);
                mholder.text_tietle.setText(mContext.getResources().getString(R.string.index_More_tsjy));
                mholder.text_tis.setVisibility(View.GONE);
                if (bean.getContent()!=null){
                    if (bean.getContent().equals("")){
                        mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                    }else {
                        try {
                            // Same four-character prefix test as for code "1", with the same
                            // fallback to text when the content is shorter than four characters.
                            String trim = bean.getContent().toString().substring(0, 4);
                            if (trim.equals("http")){
                                mholder.imag_tp.setVisibility(View.VISIBLE);
                                mholder.text_content.setVisibility(View.GONE);
                                mholder.imag_tp.setImageURI(Uri.parse( bean.getContent().toString()));
                            }else {
                                mholder.imag_tp.setVisibility(View.GONE);
                                mholder.text_content.setVisibility(View.VISIBLE);
                                mholder.text_content.setText(bean.getContent().toString());
                            }
                        }catch (Exception e){
                            mholder.imag_tp.setVisibility(View.GONE);
                            mholder.text_content.setVisibility(View.VISIBLE);
                            mholder.text_content.setText(bean.getContent().toString());
                        }
                    }
                }else {
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                }
            }else if (bean.getOptionType().equals("3")){
                // Code "3" differs from the branches above only in its icon and title.
                mholder.imag_title.setImageResource(R.drawable.wpjy_nor);
                mholder.text_tietle.setText(mContext.getResources().getString(R.string.index_content_wpjy));
                mholder.text_tis.setVisibility(View.GONE);
                if (bean.getContent()!=null){
                    if (bean.getContent().equals("")){
                        mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                    }else {
                        try {
                            // The prefix is checked again for each code; no branch reuses another
                            // branch's result.
                            String trim = bean.getContent().toString().substring(0, 4);
                            if (trim.equals("http")){
                                mholder.imag_tp.setVisibility(View.VISIBLE);
                                mholder.text_content.setVisibility(View.GONE);
                                mholder.imag_tp.setImageURI(Uri.parse( bean.getContent().toString()));
                            }else {
                                mholder.imag_tp.setVisibility(View.GONE);
                                mholder.text_content.setVisibility(View.VISIBLE);
                                mholder.text_content.setText(bean.getContent().toString());
                            }
                        }catch (Exception e){
                            mholder.imag_tp.setVisibility(View.GONE);
                            mholder.text_content.setVisibility(View.VISIBLE);
                            mholder.text_content.setText(bean.getContent().toString());
                        }
                    }
                }else {
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                }

            }else if (bean.getOptionType().equals("4")){
                // Code "4" sets its title by resource id and otherwise follows the shared content
                // rule.
                mholder.imag_title.setImageResource(R.drawable.fktx_nor);
                mholder.text_tietle.setText(R.string.home_conent_Visitors);
                mholder.text_tis.setVisibility(View.GONE);
                if (bean.getContent()!=null){
                    if (bean.getContent().equals("")){
                        mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                    }else {
                        try {
                            // For content of exactly four characters, for example "http" alone,
                            // the prefix matches and the string "http" is parsed as a Uri for the
                            // image.
                            String trim = bean.getContent().toString().substring(0, 4);
                            if (trim.equals("http")){
                                mholder.imag_tp.setVisibility(View.VISIBLE);
                                mholder.text_content.setVisibility(View.GONE);
                                mholder.imag_tp.setImageURI(Uri.parse( bean.getContent().toString()));
                            }else {
                                mholder.imag_tp.setVisibility(View.GONE);
                                mholder.text_content.setVisibility(View.VISIBLE);
                                mholder.text_content.setText(bean.getContent().toString());
                            }
                        }catch (Exception e){
                            mholder.imag_tp.setVisibility(View.GONE);
                            mholder.text_content.setVisibility(View.VISIBLE);
                            mholder.text_content.setText(bean.getContent().toString());
                        }
                    }
                }else {
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                }

            }else if (bean.getOptionType().equals("5")){
                // Code "5" ignores the content. It uses text_tis for a state label and
                // text_content for a price line.
                mholder.imag_title.setImageResource(R.drawable.jiaof);
                mholder.text_tietle.setText(R.string.home_title_Property);
                // text_tis is made visible and filled only when a state name is present.
                if (bean.getStateName()!=null){
                    mholder.text_tis.setVisibility(View.VISIBLE);
                    mholder.text_tis.setText(bean.getStateName().toString());
                };
                if (bean.getPrice()!=null){
                    // The price line is the prefix string resource followed directly by the
                    // price's toString, with no separator added. A price of 120.5 becomes the
                    // prefix followed by "120.5".
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_content_jfje)+bean.getPrice().toString());
                }

            }else if (bean.getOptionType().equals("6")){
                // Code "6" has the same label and price layout as code "5" but its own icon and
                // title.
                mholder.imag_title.setImageResource(R.drawable.cljf_nor);
                mholder.text_tietle.setText(R.string.home_title_vehicle);
                // As with code "5", the label is shown only for a non-null state name.
                if (bean.getStateName()!=null){
                    mholder.text_tis.setVisibility(View.VISIBLE);
                    mholder.text_tis.setText(bean.getStateName().toString());
                };
                if (bean.getPrice()!=null){
                    // Uses the same price prefix resource as code "5".
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_content_jfje)+bean.getPrice().toString());
                }

            }else if (bean.getOptionType().equals("7")){
                // Code "7" returns to the shared content rule with its own icon and title.
                mholder.imag_title.setImageResource(R.drawable.wytz_nor);
                mholder.text_tietle.setText(R.string.home_conent_Notice);
                mholder.text_tis.setVisibility(View.GONE);
                if (bean.getContent()!=null){
                    if (bean.getContent().equals("")){
                        mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                    }else {
                        try {
                            // Same prefix test; content shorter than four characters is shown as
                            // text through the catch.
                            String trim = bean.getContent().toString().substring(0, 4);
                            if (trim.equals("http")){
                                mholder.imag_tp.setVisibility(View.VISIBLE);
                                mholder.text_content.setVisibility(View.GONE);
                                mholder.imag_tp.setImageURI(Uri.parse( bean.getContent().toString()));
                            }else {
                                mholder.imag_tp.setVisibility(View.GONE);
                                mholder.text_content.setVisibility(View.VISIBLE);
                                mholder.text_content.setText(bean.getContent().toString());
                            }
                        }catch (Exception e){
                            mholder.imag_tp.setVisibility(View.GONE);
                            mholder.text_content.setVisibility(View.VISIBLE);
                            mholder.text_content.setText(bean.getContent().toString());
                        }
                    }
                }else {
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                }

            }else if (bean.getOptionType().equals("11")){
                // Code "11" is handled like the other content-style codes.
                mholder.imag_title.setImageResource(R.drawable.shfw_nor);
                mholder.text_tietle.setText(R.string.home_title_Surrounding);
                mholder.text_tis.setVisibility(View.GONE);
                if (bean.getContent()!=null){
                    if (bean.getContent().equals("")){
                        mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                    }else {
                        try {
                            // Same prefix rule as above.
                            String trim = bean.getContent().toString().substring(0, 4);
                            if (trim.equals("http")){
                                mholder.imag_tp.setVisibility(View.VISIBLE);
                                mholder.text_content.setVisibility(View.GONE);
                                mholder.imag_tp.setImageURI(Uri.parse( bean.getContent().toString()));
                            }else {
                                mholder.imag_tp.setVisibility(View.GONE);
                                mholder.text_content.setVisibility(View.VISIBLE);
                                mholder.text_content.setText(bean.getContent().toString());
                            }
                        }catch (Exception e){
                            mholder.imag_tp.setVisibility(View.GONE);
                            mholder.text_content.setVisibility(View.VISIBLE);
                            mholder.text_content.setText(bean.getContent().toString());
                        }
                    }
                }else {
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                }

            }else if (bean.getOptionType().equals("12")){
                // Code "12" fetches its title with getString and otherwise matches code "1".
                mholder.imag_title.setImageResource(R.drawable.jyxs_nor);
                mholder.text_tietle.setText(mContext.getResources().getString(R.string.index_More_jyxs));
                mholder.text_tis.setVisibility(View.GONE);
                if (bean.getContent()!=null){
                    if (bean.getContent().equals("")){
                        mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                    }else {
                        try {
                            // Same prefix rule as above.
                            String trim = bean.getContent().toString().substring(0, 4);
                            if (trim.equals("http")){
                                mholder.imag_tp.setVisibility(View.VISIBLE);
                                mholder.text_content.setVisibility(View.GONE);
                                mholder.imag_tp.setImageURI(Uri.parse( bean.getContent().toString()));
                            }else {
                                mholder.imag_tp.setVisibility(View.GONE);
                                mholder.text_content.setVisibility(View.VISIBLE);
                                mholder.text_content.setText(bean.getContent().toString());
                            }
                        }catch (Exception e){
                            mholder.imag_tp.setVisibility(View.GONE);
                            mholder.text_content.setVisibility(View.VISIBLE);
                            mholder.text_content.setText(bean.getContent().toString());
                        }
                    }
                }else {
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                }

            }else if (bean.getOptionType().equals("13")){
                // Code "13" uses the shared content rule with its own icon and title.
                mholder.imag_title.setImageResource(R.drawable.sqhd_nor);
                mholder.text_tietle.setText(R.string.home_conent_sq_activity);
                mholder.text_tis.setVisibility(View.GONE);
                if (bean.getContent()!=null){
                    if (bean.getContent().equals("")){
                        mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                    }else {
                        try {
                            // Same prefix rule as above.
                            String trim = bean.getContent().toString().substring(0, 4);
                            if (trim.equals("http")){
                                mholder.imag_tp.setVisibility(View.VISIBLE);
                                mholder.text_content.setVisibility(View.GONE);
                                mholder.imag_tp.setImageURI(Uri.parse( bean.getContent().toString()));
                            }else {
                                mholder.imag_tp.setVisibility(View.GONE);
                                mholder.text_content.setVisibility(View.VISIBLE);
                                mholder.text_content.setText(bean.getContent().toString());
                            }
                        }catch (Exception e){
                            mholder.imag_tp.setVisibility(View.GONE);
                            mholder.text_content.setVisibility(View.VISIBLE);
                            mholder.text_content.setText(bean.getContent().toString());
                        }
                    }
                }else {
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                }

            }else if (bean.getOptionType().equals("14")){
                // Code "14" uses the shared content rule with its own icon and title.
                mholder.imag_title.setImageResource(R.drawable.jymm_nor);
                mholder.text_tietle.setText(R.string.home_title_transaction);
                mholder.text_tis.setVisibility(View.GONE);
                if (bean.getContent()!=null){
                    if (bean.getContent().equals("")){
                        mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                    }else {
                        try {
                            // Same prefix rule as above.
                            String trim = bean.getContent().toString().substring(0, 4);
                            if (trim.equals("http")){
                                mholder.imag_tp.setVisibility(View.VISIBLE);
                                mholder.text_content.setVisibility(View.GONE);
                                mholder.imag_tp.setImageURI(Uri.parse( bean.getContent().toString()));
                            }else {
                                mholder.imag_tp.setVisibility(View.GONE);
                                mholder.text_content.setVisibility(View.VISIBLE);
                                mholder.text_content.setText(bean.getContent().toString());
                            }
                        }catch (Exception e){
                            mholder.imag_tp.setVisibility(View.GONE);
                            mholder.text_content.setVisibility(View.VISIBLE);
                            mholder.text_content.setText(bean.getContent().toString());
                        }
                    }
                }else {
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                }

            }else if (bean.getOptionType().equals("15")){
                // Code "15" is the last code checked. A code that matches none of the branches,
                // such as "8", changes neither the icon, the title nor the body.
                mholder.imag_title.setImageResource(R.drawable.xwzx_nor);
                mholder.text_tietle.setText(mContext.getResources().getString(R.string.home_conent_news));
                mholder.text_tis.setVisibility(View.GONE);
                if (bean.getContent()!=null){
                    if (bean.getContent().equals("")){
                        mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                    }else {
                        try {
                            // Same prefix rule as above.
                            String trim = bean.getContent().toString().substring(0, 4);
                            if (trim.equals("http")){
                                mholder.imag_tp.setVisibility(View.VISIBLE);
                                mholder.text_content.setVisibility(View.GONE);
                                mholder.imag_tp.setImageURI(Uri.parse( bean.getContent().toString()));
                            }else {
                                mholder.imag_tp.setVisibility(View.GONE);
                                mholder.text_content.setVisibility(View.VISIBLE);
                                mholder.text_content.setText(bean.getContent().toString());
                            }
                        }catch (Exception e){
                            mholder.imag_tp.setVisibility(View.GONE);
                            mholder.text_content.setVisibility(View.VISIBLE);
                            mholder.text_content.setText(bean.getContent().toString());
                        }
                    }
                }else {
                    mholder.text_content.setText(mContext.getResources().getString(R.string.index_More_zwnr));
                }

            }
        }

        // Runs for every row, including rows whose option type is null or matches no branch. The
        // time text is set only when a creation date is present.
        if (bean.getCreatedate()!=null){
            mholder.text_times.setText(bean.getCreatedate().toString());
        }





        return view;
    }

    /**
     * Holds the two image views and four text views looked up once per inflated row.
     */
    public class viewHolder{
        private ImageView imag_title,imag_tp;
        private TextView text_tietle,text_times,text_content,text_tis;
    }

}
