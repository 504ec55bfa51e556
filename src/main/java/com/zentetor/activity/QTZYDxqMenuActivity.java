/*
 * Three-tab screen built by QTSJxqActivity.showPages. Two goods pages load for the shop in
 * AppValue.ShopID, and a StraightShopFragment fills the third tab.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zentetor.fragment.QT_QBSP_ZYDSYFragment;
import com.zentetor.fragment.QT_TJSP_ZYDSYFragment;
import com.zentetor.fragment.StraightShopFragment;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

/**
 * 物业自营店: the cell's own store (AppValue.ShopID): recommended goods, all goods, and its orders.
 */
public class QTZYDxqMenuActivity extends FragmentActivity {
    public static QTZYDxqMenuActivity instance;

    public static QTZYDxqMenuActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Three labels fill all three tab views, so none is hidden. The load callback waits for
        // all three fragments, StraightShopFragment included, but it only feeds the two goods
        // pages.
        QTSJxqActivity.showPages(this, getString(R.string.screens_zyd), new int[]{R.string.screens_tab_tj, R.string.screens_tab_qb, R.string.screens_tab_order},
                () -> {
                    QT_TJSP_ZYDSYFragment.loadData(AppValue.ShopID, "", "2", "1", "", "", "20", 1);
                    // The second goods page passes an empty fourth argument where the first passes
                    // 1.
                    QT_QBSP_ZYDSYFragment.loadData(AppValue.ShopID, "", "2", "", "", "", "20", 1);
                }, new QT_TJSP_ZYDSYFragment(), new QT_QBSP_ZYDSYFragment(), new StraightShopFragment());
    }
}
