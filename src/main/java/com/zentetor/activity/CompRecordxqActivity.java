/*
 * Shows one complaint record that an earlier screen left in AppValue.comRecordinfoBean, and closes
 * at once if none is there. onCreate binds the views and initView fills them. initView also starts
 * loadxq, whose reply fills in the reply text. That reply then either starts loadxj to fetch the
 * scoring dimensions or shows the stored results. The state name picks which views are visible.
 * Submitting a comment needs the list from loadxj: ali_text_pl builds keyValue and then calls
 * loadts two seconds later. On success loadts sets AppValue.fish to 1 and closes the screen.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.StarAdapter;
import com.zentetor.adapter.StarAdapters;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.BaseTSxq;
import com.zentetor.beans.BaseXJ;
import com.zentetor.beans.ComRecordBean;
import com.zentetor.dialog.TellDialog;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ListViewForScrollView;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * @描述 ：投诉记录详情
 */
@KActivity(R.layout.item_repair_xqs)
public class CompRecordxqActivity extends Activity {

    /**
     * Holds the thumbnails that createAndAddImage appends, one per accepted image URL.
     */
    @KBind(R.id.image_list)
    private LinearLayout mImageList;
    @KBind(R.id.repair_state)
    private TextView mRepairState;
    @KBind(R.id.content_text)
    private TextView mContentText;
    @KBind(R.id.repair_type)
    private TextView mRepairType;
    @KBind(R.id.state_img)
    private ImageView mStateImg;
    @KBind(R.id.repair_item)
    private LinearLayout mRepairItem;
    @KBind(R.id.type_text)
    private TextView mTypeText;
    /**
     * Holds StarAdapter (editable scores from loadxj) or StarAdapters (stored results from
     * loadxq), depending on the record's state.
     */
    @KBind(R.id.listviewxj)
    private ListViewForScrollView mlistviewxj;
    @KBind(R.id.text_pl)
    private TextView mtext_pl;
    @KBind(R.id.text_ctent)
    private TextView mtext_ctent;
    @KBind(R.id.text_time)
    private TextView mtext_time;
    @KBind(R.id.edi_content)
    private EditText medi_content;
    @KBind(R.id.to_assesss)
    private CardView mto_assesss;
    @KBind(R.id.yhf_xq)
    private LinearLayout myhf_xq;
    @KBind(R.id.Linears)
    private LinearLayout mLinears;
    @KBind(R.id.rlss)
     private RelativeLayout mRlss;
    /**
     * Assigned only in onCreate from AppValue; every later method reads it without a null check,
     * relying on onCreate having returned early.
     */
    private ComRecordBean.DataBean bean;
    /**
     * Scoring dimensions from loadxj; stays null until that request succeeds, and ali_text_pl does
     * nothing while it is null.
     */
    private List<BaseXJ.DataBean> list;
    private List<BaseTSxq.DataBean.ResultListBean> lists;
    /**
     * Form body written by ali_text_pl and read later by loadts; it is reset to empty on every
     * submit, so earlier attempts leave nothing behind.
     */
    String keyValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // Without a record, finish() is called and the method returns before initView, which would
        // otherwise dereference a null bean.
        if (AppValue.comRecordinfoBean != null) {
            bean = AppValue.comRecordinfoBean;
        } else {
            finish();
            return;
        }
        initView();
        findViewById(R.id.re_01).setOnClickListener(v -> {
            finish();
        });

    }

    /**
     * 初始化界面
     */
    private void initView() {
      hideKeyboard(medi_content);
        mRepairType.setText(bean.getSuitTypeName());
        mContentText.setText(bean.getSuitContent());
        // loadxq is asynchronous, so its callback runs after the visibility changes below have
        // already been applied.
        loadxq(bean.getSuitWorkId());
        // The state is matched by comparing its display name with string resources; a name equal
        // to none of the three leaves the layout's default visibility.
        if (bean.getSuitStateName().equals(getResources().getString(R.string.index_content_yhf))) {
            mRepairState.setVisibility(View.GONE);
            mStateImg.setVisibility(View.VISIBLE);
            myhf_xq.setVisibility(View.VISIBLE);
            mLinears.setVisibility(View.GONE);
            mto_assesss.setVisibility(View.GONE);
        } else if (bean.getSuitStateName().equals(getResources().getString(R.string.index_content_whf))) {
            mStateImg.setVisibility(View.GONE);
            mRepairState.setVisibility(View.VISIBLE);
            myhf_xq.setVisibility(View.GONE);
            mLinears.setVisibility(View.VISIBLE);
            mto_assesss.setVisibility(View.VISIBLE);
        } else if (bean.getSuitStateName().equals(getResources().getString(R.string.index_content_ypj))) {
            mRepairState.setVisibility(View.GONE);
            mStateImg.setVisibility(View.VISIBLE);
            myhf_xq.setVisibility(View.VISIBLE);
            mLinears.setVisibility(View.GONE);
            mto_assesss.setVisibility(View.GONE);
            // Only this state also hides mtext_pl, on top of the views hidden for the first state.
            mtext_pl.setVisibility(View.GONE);
        }
        addImage();
    }

    /**
     * Opens the phone dialog with AppValue.wgPhone, or shows a toast when that value is empty.
     */
    @KListener(R.id.to_assesss)
    private void ato_assessspl() {
        if (!AppValue.wgPhone.equals("")) {
            TellDialog.showTell(this, AppValue.wgPhone);
        } else {
            ToastUtils.showToast(this, "物业未设置投诉电话");
        }
    }

    /*
     *提交评论 */
    @KListener(R.id.ali_text_pl)
    private void ali_text_pl() {
        // list is set only by a successful loadxj, so submitting has no effect in states where the
        // dimensions were never loaded.
        if (list == null) {
            return;
        }
        if (medi_content.getText().toString().length() > 0) {
            keyValue = "";
            for (int i = 0; i < list.size(); i++) {
                BaseXJ.DataBean bb = list.get(i);
                // Each dimension adds "comment<id>=<score>&". For example, ids 1 and 2 scored 5
                // and 4 give "comment1=5&comment2=4&", and the encoded text and work id follow.
                keyValue += "comment" + bb.getDimensionId() + "=" + bb.getSorceVal() + "&";
            }
            keyValue += "userRecontent=" + encodeParam(medi_content.getText().toString()) + "&suitWorkId=" + bean.getSuitWorkId();
            Utils.showLoad(this);
            // The loading indicator appears now, and loadts runs 2000 ms later, reading keyValue
            // as it is at that moment.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadts();
                }
            }, 2000);
        } else {
            Utils.showOkDialog(this, getResources().getString(R.string.index_content_txpj));
        }
    }

    /**
     * 提交评论
     */
    private void loadts() {
        // Posts the prepared keyValue; the reply JSON is read from the "post" entry of the message
        // bundle.
        Client.sendPost("http://app.community.example/community/api/suitWork/comment", keyValue, new Handler(msg -> {
            Utils.exitLoad();
            BaseOK badseok = Json.toObject(msg.getData().getString("post"), BaseOK.class);
            if (badseok == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }

            if (!badseok.isSuccess()) {
                Utils.showOkDialog(this, badseok.getMessage());
                return false;
            }
            // On success the shared AppValue.fish flag is set to 1 before the screen closes, and
            // then the success toast is shown.
            AppValue.fish = 1;
            finish();
            ToastUtils.showToast(this, getResources().getString(R.string.index_content_plcg));
            return false;
        }));
    }

    /**
     * 加载
     */
    private void loadxj() {
        // Called only from loadxq's callback when the record is in the index_content_yhf state.
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/suitWork/querySuitSorceList", "", new Handler(msg -> {
            Utils.exitLoad();
            BaseXJ basex = Json.toObject(msg.getData().getString("post"), BaseXJ.class);
            if (basex == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!basex.isSuccess()) {
                Utils.showOkDialog(this, basex.getMessage());
                return false;
            }
            // Storing the list is what later lets ali_text_pl submit.
            list = basex.getData();
            StarAdapter cos = new StarAdapter(this, list);
            mlistviewxj.setAdapter(cos);
            return false;
        }));
    }

    /**
     * 加载
     */
    private void loadxq(String koneId) {
        // Shows no loading indicator. A reply that cannot be parsed shows a network error and
        // keeps the screen open. A reply reporting failure shows a toast, sets AppValue.fish and
        // closes the screen.
        Client.sendPost("http://app.community.example/community/api/suitWork/view", "suitWorkId=" + koneId, new Handler(msg -> {
            BaseTSxq basge = Json.toObject(msg.getData().getString("post"), BaseTSxq.class);
            if (basge == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!basge.isSuccess()) {
                ToastUtils.showToast(this, basge.getMessage());
                AppValue.fish = 1;
                finish();
                return false;
            }
            // The reply time is shown in every state once the request succeeds.
            mtext_time.setText(getResources().getString(R.string.index_content_wyfktime) + ":" + basge.getData().getReplytime());
            if (bean.getSuitStateName().equals(getResources().getString(R.string.index_content_yhf))) {
                mtext_ctent.setText(basge.getData().getReplyContent());
                // The field is prefilled with default text and the cursor is placed at its end, so
                // typing extends the text.
                medi_content.setText("好评！");
                medi_content.setSelection(medi_content.getText().length());
                loadxj();
            } else  if (bean.getSuitStateName().equals(getResources().getString(R.string.index_content_whf))) {
            } else     if (bean.getSuitStateName().equals(getResources().getString(R.string.index_content_ypj))){
                mtext_ctent.setText(basge.getData().getReplyContent());
                lists = basge.getData().getResultList();
                StarAdapters cos = new StarAdapters(this, lists);
                mlistviewxj.setAdapter(cos);
                // A stored user comment is shown and locked by removing the key listener; without
                // one, the default text stays editable.
                if (basge.getData().getUserRecontent() != null) {
                    medi_content.setText(basge.getData().getUserRecontent());
                    medi_content.setKeyListener(null);
                } else {
                    medi_content.setText("好评！");
                }
            }
            return false;
        }));
    }

    /**
     * 循环添加报修内容图片
     */
    private void addImage() {
        // Keeps only URLs whose last three characters are exactly "jpg" or "png", so "a.jpeg"
        // (ending "peg") or "A.JPG" is skipped.
        List<ComRecordBean.DataBean.ImgListBean> starDatas = bean.getImgList();
        for (ComRecordBean.DataBean.ImgListBean imgListBean : starDatas) {
            String imageUrl = imgListBean.getImgUrl();
            String temp = imageUrl.substring(imageUrl.length() - 3);
            if (temp.equals("jpg") || temp.equals("png")) {
                this.createAndAddImage(imgListBean.getImgUrl());
            }
        }
    }

    /**
     * 声明并添加图片
     *
     * @param imageUrl
     */

    private void createAndAddImage(final String imageUrl) {
        // Each thumbnail is a 128dp square with 10dp margins; tapping it passes the URL through
        // AppValue.tempImage and opens ImageActivity1.
        ImageView img = new ImageView(this);
        img.setOnClickListener(view -> {
            AppValue.tempImage = imageUrl;
            startActivity(new Intent(CompRecordxqActivity.this, ImageActivity1.class));
        });
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(128), dip2px(128));
        lp.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
        img.setLayoutParams(lp);
        Utils.loadImage(img, imageUrl);
        mImageList.addView(img);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 128dp at density 1.5 is 192.5,
     * which becomes 193.0 and then 193.
     */
    private int dip2px(float dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5F);
    }

    /**
     * URL-encodes the text as UTF-8, so a space becomes "+", and returns the raw value only if the
     * charset is rejected.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Called from initView so the soft keyboard is not shown over the record when it opens.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
    }
}
