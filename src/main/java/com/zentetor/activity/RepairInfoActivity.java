/*
 * Shows one repair order taken from the static AppValue.repairInfoBean: its state decides which
 * progress step is highlighted and which action text is shown, and its type, cost, start time,
 * description and images fill the views. After the static fields are filled, loadxq posts the
 * order id to fetch the assigned repairman, whose name and phone fill the contact row and whose
 * phone the call button dials. The cancel button confirms in a dialog and then posts a delete
 * request; success, or a failed details request, sets AppValue.fish to 1 and closes the screen.
 */
package com.zentetor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.BaseJzxq;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.RepairBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.activity_repair_info)
public class RepairInfoActivity extends BaseActivity {
    @KBind(R.id.state_text)
    private TextView mStateText;
    @KBind(R.id.update_time)
    private TextView mUpdateTime;
    @KBind(R.id.tow_w_card)
    private CardView mTwoWCard;
    @KBind(R.id.tow_n_card)
    private CardView mTwoNCard;
    @KBind(R.id.tow_text)
    private TextView mTwoText;
    @KBind(R.id.thr_w_card)
    private CardView mThrWCard;
    @KBind(R.id.thr_n_card)
    private CardView mThrNCard;
    @KBind(R.id.thr_text)
    private TextView mThrText;
    @KBind(R.id.fur_w_card)
    private CardView mFurWCard;
    @KBind(R.id.fur_n_card)
    private CardView mFurNCard;
    @KBind(R.id.fur_text)
    private TextView mFurText;
    @KBind(R.id.repair_name)
    private TextView mRepairName;
    @KBind(R.id.repair_money)
    private TextView mRepairMoney;
    @KBind(R.id.content_text)
    private TextView mContentText;
    @KBind(R.id.img_list)
    private LinearLayout mImgList;
    @KBind(R.id.layout_buttons)
    private LinearLayout mLayoutButtons;
    @KBind(R.id.repair_type_text)
    private TextView mRepairTypeText;
    @KBind(R.id.text_content)
    private TextView mtext_content;
    @KBind(R.id.text_tieles)
    private TextView mtext_tieles;
    @KBind(R.id.text_name_phone)
    private TextView mtext_name_phone;
    @KBind(R.id.Linearpdlxr)
    private LinearLayout mLinearpdlxr;
    private RepairBean.DataBean bean;
    @KBind(R.id.repair_tips)
    private LinearLayout mRepairTips;
    BaseJzxq beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, which reads the annotated view fields, so any code that uses them
        // must come after this call.
        BindClass.bind(this);

        // Without this static set before launch, bean stays null and initView's first read of it
        // fails, so callers must set it first.
        if (AppValue.repairInfoBean != null) {
            bean = AppValue.repairInfoBean;
        }

        initView();

        findViewById(R.id.re_01).setOnClickListener((view) -> {
            finish();
        });
    }

    @SuppressLint("SetTextI18n")
    private void initView() {

        // Any state other than 0, 1 or 2 leaves the layout's default styling. For example state 2
        // marks step four current and steps two and three done, hides the contact row and the
        // update time, and sets the action text to the one tx_butOnClick treats as evaluate.
        switch (bean.getStateId()) {
            case 0:
                mLinearpdlxr.setVisibility(View.GONE);//判断联系人
                break;
            case 1:
                setNowStyle(mThrWCard, mThrNCard, mThrText);
                setOldStyle(mTwoWCard, mTwoNCard, mTwoText);
                mtext_content.setText(getResources().getString(R.string.index_content_wcwx));
                break;
            case 2:
                setNowStyle(mFurWCard, mFurNCard, mFurText);
                setOldStyle(mThrWCard, mThrNCard, mThrText);
                setOldStyle(mTwoWCard, mTwoNCard, mTwoText);

                mLinearpdlxr.setVisibility(View.GONE);
                mUpdateTime.setVisibility(View.GONE);
                mtext_content.setText(getResources().getString(R.string.index_content_ljpj));
                mtext_tieles.setText(getResources().getString(R.string.index_content_wcwxpj));
                break;

        }

        // Reads the id from the static directly; when it was set, bean is the same object, so the
        // id matches the fields shown below.
        loadxq(AppValue.repairInfoBean.getRepairWorkId());
        mRepairName.setText(bean.getTypeName());
        mRepairTypeText.setText(bean.getTypeName());
        String laibai = getResources().getString(R.string.index_content_y);
        // Shows the cost followed by a unit suffix taken from resources.
        mRepairMoney.setText(bean.getCost() + laibai);
        mStateText.setText(bean.getStateName());
        mUpdateTime.setText(bean.getStarttime());
        mContentText.setText(bean.getRepairContent());

        addImage();
    }
    @KListener(R.id.cancel_but)
    private void cancel_butOnClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否取消订单?");
        builder.setTitle("提示");
        // Only the positive button deletes; the negative one just closes the dialog.
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            deleteData(AppValue.repairInfoBean.getRepairWorkId());
        });
        builder.setNegativeButton("取消", (dialogInterface, i) -> {
        });
        builder.create().show();
    }
        /*去评价*/
        @KListener(R.id.tx_but)
        private void tx_butOnClick() {
            // Chooses by the action text initView set from the state: state 1's text shows a
            // dialog, state 2's opens AtionJZActivity, the txpd text shows a confirmation, and any
            // other text does nothing.
            if (mtext_content.getText().equals(getResources().getString(R.string.index_content_wcwx))) {
                Utils.showOkDialog(this, getResources().getString(R.string.index_content_wcwx));
            } else if (mtext_content.getText().equals(getResources().getString(R.string.index_content_txpd))) {
                Utils.showOkDialog(this, getResources().getString(R.string.index_content_txpdok));
            } else if (mtext_content.getText().equals(getResources().getString(R.string.index_content_ljpj))) {
                startActivity(new Intent(this, AtionJZActivity.class));
            }
        }
        /*删订订单*/
        private void deleteData(String repairWorkId) {
            Utils.showLoad(this);
            Client.sendPost("http://app.service.example/community/api/repairWork/delete", "repairWorkId=" + repairWorkId, new Handler((msg) -> {
                // The loading indicator is removed first in the callback so it closes on every
                // outcome, including a reply that cannot be parsed.
                Utils.exitLoad();
                String result = msg.getData().getString("post");
                BaseOK params = Json.toObject(result, BaseOK.class);
                if (params == null) {
                    Utils.showNetErrorDialog(RepairInfoActivity.this);
                    return false;
                }
                if (!params.isSuccess()) {
                    Utils.showOkDialog(RepairInfoActivity.this, params.getMessage());
                    return false;
                }
                // The shared flag is set to 1 on this success path, as on the failed details load,
                // both of which close the screen.
                AppValue.fish = 1;
                finish();
                ToastUtils.showToast(this, getResources().getString(R.string.index_content_qxddok));
                return false;
            }));
        }

        private void loadxq(String repairWorkId) {
            Client.sendPost("http://app.service.example/community/api/repairWork/view", "repairWorkId=" + repairWorkId,
                    new Handler((msg) -> {
                        String result = msg.getData().getString("post");
                        beans = Json.toObject(result, BaseJzxq.class);
                        if (beans == null) {
                            ToastUtils.showToast(RepairInfoActivity.this, getResources().getString(R.string.dialog_content_yc));
                            return false;
                        }

                        // Only code 200 counts as success here; any other code sets the shared
                        // flag, shows the network error dialog and closes the screen.
                        if (beans.getCode() == 200) {
                            // A null repairman name hides the contact row; otherwise the row shows
                            // the name followed by the phone in brackets.
                            if (beans.getData().getRepairmanName() == null) {
                                mLinearpdlxr.setVisibility(View.GONE);
                            } else {
                                mtext_name_phone.setText(beans.getData().getRepairmanName() + "(" + beans.getData().getRepairmanPhone() + ")");
                            }

                        } else {
                            AppValue.fish = 1;
                            Utils.showNetErrorDialog(RepairInfoActivity.this);
                            finish();
                        }

                        return false;
                    }));
        }

        @KListener(R.id.cancel_call_but)
        private void cancel_call_but() {
            // details not loaded (yet or after a failed request): nothing to call
            if (beans == null) {
                return;
            }
            Intent intent = new Intent();
            // ACTION_CALL places the call directly and needs the CALL_PHONE permission; without it
            // startActivity throws a SecurityException.
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + beans.getData().getRepairmanPhone()));
            startActivity(intent);
        }


        private void addImage() {
            // One image view is added per entry, in list order; an empty list adds none.
            List<RepairBean.DataBean.ImgListBean> imgList = bean.getImgList();
            for (RepairBean.DataBean.ImgListBean item :
                    imgList) {
                createAndAddImage(item.getImgUrl());
            }
        }

    private void createAndAddImage(String url) {
        ImageView image = new ImageView(this);
        image.setOnClickListener((view) -> {
            // The clicked URL, captured per image by this lambda, is handed over through the
            // static AppValue.tempImage before ImageActivity1 starts.
            AppValue.tempImage = url;
            Intent intent = new Intent(this, ImageActivity1.class);
            startActivity(intent);
        });
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each thumbnail is a 128 dp square with 10 dp on every side, converted to pixels for this
        // screen's density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(128),
                dip2px(128));
        lp.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
        image.setLayoutParams(lp);
        Utils.loadImage(image, url);
        mImgList.addView(image);
    }

    /**
     * Marks the current step: outer and inner cards green with white text.
     */
    private void setNowStyle(CardView back, CardView circle, TextView content) {
        back.setCardBackgroundColor(getResources().getColor(R.color.app_main_color_green));
        circle.setCardBackgroundColor(getResources().getColor(R.color.app_main_color_green));
        content.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Marks a finished step: green outer card, white inner card and green text, the inner colours
     * reversed from setNowStyle.
     */
    private void setOldStyle(CardView back, CardView circle, TextView content) {
        back.setCardBackgroundColor(getResources().getColor(R.color.app_main_color_green));
        circle.setCardBackgroundColor(getResources().getColor(R.color.white));
        content.setTextColor(getResources().getColor(R.color.app_main_color_green));
    }

    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.75, 128 dp gives
        // 352.5, which truncates to 352, and 10 dp gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
