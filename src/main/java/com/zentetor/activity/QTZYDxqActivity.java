/*
 * Two-tab goods screen built by QTSJxqActivity.showPages. It loads goods of the class in
 * AppValue.QTZYDgs with an empty shop id and 2 as the third argument.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zentetor.fragment.QT_QBSP_ZYDFragment;
import com.zentetor.fragment.QT_TJSP_ZYDFragment;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

/**
 * 自营店分类商品: the self-run store's goods of class AppValue.QTZYDgs.
 */
public class QTZYDxqActivity extends FragmentActivity {
    public static QTZYDxqActivity instance;

    public static QTZYDxqActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        QTSJxqActivity.showPages(this, getString(R.string.screens_class_goods), new int[]{R.string.screens_tab_tj, R.string.screens_tab_qb},
                () -> {
                    // The two pages differ only in the fourth argument, 1 for the first tab and 0
                    // for the second. Both wait until both fragments exist.
                    QT_TJSP_ZYDFragment.loadData("", "", "2", "1", AppValue.QTZYDgs, "", "20", 1);
                    QT_QBSP_ZYDFragment.loadData("", "", "2", "0", AppValue.QTZYDgs, "", "20", 1);
                }, new QT_TJSP_ZYDFragment(), new QT_QBSP_ZYDFragment());
    }
}
