/*
 * Reuses QTSJxqActivity.showPages for a two-tab goods screen filtered by the class in
 * AppValue.QTZYDgs. Each page's shop id comes from its own flag.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zentetor.fragment.QT_QBSPFragmentS;
import com.zentetor.fragment.QT_TJSPFragmentS;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

/**
 * 分类商品: the goods of class AppValue.QTZYDgs, from every shop (Sytj1/Sytj2 = 1) or from the
 * shop in AppValue.QTQBgs (-1).
 */
public class QTSJxqSpActivity extends FragmentActivity {
    public static QTSJxqSpActivity instance;

    public static QTSJxqSpActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        QTSJxqActivity.showPages(this, getString(R.string.screens_class_goods), new int[]{R.string.screens_tab_tj, R.string.screens_tab_qb},
                () -> {
                    // If Sytj1 is 1, the first page gets an empty shop id; any other value uses
                    // the shop id from AppValue.QTQBgs. Sytj2 chooses the same way for the second
                    // page, whose fourth argument is 0 instead of 1.
                    QT_TJSPFragmentS.loadData(AppValue.Sytj1 == 1 ? "" : AppValue.QTQBgs.getShopId(), "", "0", "1", AppValue.QTZYDgs, "", "20", 1);
                    QT_QBSPFragmentS.loadData(AppValue.Sytj2 == 1 ? "" : AppValue.QTQBgs.getShopId(), "", "0", "0", AppValue.QTZYDgs, "", "20", 1);
                }, new QT_TJSPFragmentS(), new QT_QBSPFragmentS());
    }
}
