/*
 * Shows the details of one item read from the shared static AppValue.wellBean: its start date,
 * content, operate time, and a three-step progress row built from paired outer and inner CardViews
 * with a label for each step. onCreate binds the annotated views, fills them through initView, and
 * makes the re_01 row close the screen. The step colors and the state text depend only on the
 * bean's state id. A tap on tx_but opens a call dialog for AppValue.wgPhone.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.dialog.TellDialog;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

@SuppressWarnings("ALL")
@KActivity(R.layout.activity_well_item_info)
public class WellItemInfoActivity extends BaseActivity {

    //声明组件
    @KBind(R.id.repair_name)
    private TextView mRepairName;//开始日期
    @KBind(R.id.content_text)
    private TextView mContentText;//详细内容
    @KBind(R.id.update_time)
    private TextView mUpdateTime;//时间
    @KBind(R.id.state_text)
    private TextView mStateText;//状态文字
    @KBind(R.id.repair_tips)
    private LinearLayout mRepairTips;//提示背景
    /**
     * The W and N cards of a step are recolored together in initView, and the step's label color
     * is set to match them.
     */
    @KBind(R.id.tow_w_card)
    private CardView mTwoWCard;//第二个圆圈
    @KBind(R.id.one_w_card)
    private CardView mOneWCard;//第一个圆圈
    @KBind(R.id.fur_w_card)
    private CardView mFurWCard;//第三个圆圈
    @KBind(R.id.tow_n_card)
    private CardView mTwoNCard;//第二个白色圆圈
    @KBind(R.id.one_n_card)
    private CardView mOneNCard;//第一个白色
    @KBind(R.id.fur_n_card)
    private CardView mFurNCard;//第三个白色

    @KBind(R.id.one_text)
    private TextView mOneText;//第一个文字
    @KBind(R.id.tow_text)
    private TextView mTwoText;//第二个文字
    @KBind(R.id.fur_text)
    private TextView mFurText;//第三个文字


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the @KBind fields, so it must run after this bind call.
        BindClass.bind(this);

        initView();
        findViewById(R.id.re_01).setOnClickListener(view -> {
            finish();
        });
    }

    private void initView() {

        // With no bean, the views keep the texts and colors from the layout.
        if (AppValue.wellBean == null) {
            return;
        }
        // Keeps only the part before the first space, so a value "day time" shows "day". A value
        // with no space is shown whole.
        mRepairName.setText(AppValue.wellBean.getStarttime().split(" ")[0]);
        mContentText.setText(AppValue.wellBean.getContent());
        mUpdateTime.setText(AppValue.wellBean.getOperateTime());

        // getStateId must be non-null, because equals is called on it. State "0" leaves the first
        // and third steps as laid out and fills the second step with the main green and a white
        // label.
        if (AppValue.wellBean.getStateId().equals("0")) {

            mStateText.setText(getResources().getString(R.string.index_content_dsl));

            mTwoWCard.setCardBackgroundColor(getResources().getColor(R.color.app_main_color_green));

            mTwoNCard.setCardBackgroundColor(getResources().getColor(R.color.app_main_color_green));

            mTwoText.setTextColor(getResources().getColor(R.color.white));


        } else if (AppValue.wellBean.getStateId().equals("1")) {
            // State "1" puts the second step back to the default color with a white inner card,
            // moves the green to the third step, and hides the tips strip.
            mStateText.setText("预约成功");

            mTwoWCard.setCardBackgroundColor(getResources().getColor(R.color.app_def_text_color));

            mTwoNCard.setCardBackgroundColor(getResources().getColor(R.color.white));

            mTwoText.setTextColor(getResources().getColor(R.color.app_def_text_color));

            mFurWCard.setCardBackgroundColor(getResources().getColor(R.color.app_main_color_green));

            mFurNCard.setCardBackgroundColor(getResources().getColor(R.color.app_main_color_green));

            mFurText.setTextColor(getResources().getColor(R.color.white));

            mRepairTips.setVisibility(View.GONE);

        } else {
            //其余状态均按已驳回显示
            mStateText.setText("已驳回");

            // In this branch the third step's label itself reads 已驳回, not only the state line.
            mFurText.setText("已驳回");

            mTwoWCard.setCardBackgroundColor(getResources().getColor(R.color.app_def_text_color));

            mTwoNCard.setCardBackgroundColor(getResources().getColor(R.color.white));

            mTwoText.setTextColor(getResources().getColor(R.color.app_def_text_color));

            mFurWCard.setCardBackgroundColor(getResources().getColor(R.color.main_bar_text_color));

            mFurNCard.setCardBackgroundColor(getResources().getColor(R.color.main_bar_text_color));

            mFurText.setTextColor(getResources().getColor(R.color.main_bar_text_color));

            // Only this branch recolors the state line; the other states keep its layout color.
            mStateText.setTextColor(getResources().getColor(R.color.main_bar_text_color));

            // This later call wins over the one above, so the third label ends up white on its
            // colored card.
            mFurText.setTextColor(getResources().getColor(R.color.white));

            mRepairTips.setVisibility(View.GONE);

        }
    }

    @KListener(R.id.tx_but)
    private void tx_butOnClick() {
        if (!AppValue.wgPhone.equals("")) {
            TellDialog.showTell(this, AppValue.wgPhone);
        }

    }


}
