/*
 * Fills a read-only details screen from the trade the previous screen left in the static
 * AppValue.tradingsBean: title, price and phone, then one picture per image entry. Nothing is
 * fetched here, so that bean has to be set before this activity starts.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.beans.TradeBean;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

/**
 * 交易详情: the trade in AppValue.tradingsBean with its pictures.
 */
@KActivity(R.layout.screens_trading_info)
public class TradingInfoActivity extends Activity {
    @KBind(R.id.screens_title)
    private TextView mTitle;
    @KBind(R.id.screens_name)
    private TextView mName;
    @KBind(R.id.screens_price)
    private TextView mPrice;
    @KBind(R.id.screens_phone)
    private TextView mPhone;
    @KBind(R.id.screens_images)
    private LinearLayout mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(R.string.screens_trading_info);
        // The bean is read once in onCreate, so later changes to AppValue.tradingsBean do not
        // refresh this screen.
        TradeBean.DataBean.TradingsBean bean = AppValue.tradingsBean;
        mName.setText(bean.getTitle());
        mPrice.setText(bean.getPrice());
        mPhone.setText(bean.getPhone());
        // Pictures are added in list order. Each one is a full-width ImageView 200dp tall,
        // converted to pixels by Utils.dip2px. A null or empty image list leaves the container
        // empty.
        if (bean.getImgList() != null) {
            for (int i = 0; i < bean.getImgList().size(); i++) {
                ImageView view = new ImageView(this);
                Utils.loadImage(view, bean.getImgList().get(i).getImgUrl());
                mImages.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 200)));
            }
        }
    }
}
