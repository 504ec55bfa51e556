/*
 * Shop detail screen for the shop held in AppValue.QTQBgs, with two tabbed goods pages and a line
 * showing its phone and address. showPages is also used by the other goods screens. It sets up the
 * pager layout and wires the tabs. It delays the load callback until every page fragment has had
 * its activity created, so the fragments' static loadData calls fill pages that already exist.
 * onCreate stores the running screen in the static instance field.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zentetor.beans.QTQBModle;
import com.zentetor.fragment.QT_QBSPFragment;
import com.zentetor.fragment.QT_TJSPFragment;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

/**
 * 商家详情: the shop in AppValue.QTQBgs with its recommended and all goods.
 */
public class QTSJxqActivity extends FragmentActivity {
    public static QTSJxqActivity instance;

    public static QTSJxqActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        QTQBModle.DataBean shop = AppValue.QTQBgs;
        // The two page loads pass the same shop id and differ only in the fourth argument, 1 for
        // the first tab and 0 for the second.
        showPages(this, shop.getShopName(), new int[]{R.string.screens_tab_tj, R.string.screens_tab_qb}, () -> {
            QT_TJSPFragment.loadData(shop.getShopId(), "", "0", "1", "", "", "20", 1);
            QT_QBSPFragment.loadData(shop.getShopId(), "", "0", "0", "", "", "20", 1);
        }, new QT_TJSPFragment(), new QT_QBSPFragment());
        TextView info = findViewById(R.id.screens_info);
        // Phone and address go on one text view, split by a newline; showPages does not touch this
        // view, so it is made visible here.
        info.setText(getString(R.string.index_content_phone) + shop.getPhone() + "\n" + shop.getShopAddress());
        info.setVisibility(View.VISIBLE);
    }

    /**
     * Lays out the shop pager screen (a back button, the title, one tab per page) and runs load
     * once every page is set up, as the pages' static loaders fill the latest page instances.
     */
    static void showPages(FragmentActivity activity, String title, int[] tabs, Runnable load, Fragment... pages) {
        activity.setContentView(R.layout.screens_qt_pager);
        activity.findViewById(R.id.re_01).setOnClickListener(v -> activity.finish());
        ((TextView) activity.findViewById(R.id.screens_title)).setText(title);
        ViewPager pager = activity.findViewById(R.id.screens_pager);
        // Counts fragments reaching onFragmentActivityCreated and runs load when the count equals
        // pages.length. The count only rises, so load runs once. Passing false keeps child
        // fragments out of the count.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            private int ready;

            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (++ready == pages.length) load.run();
            }
        }, false);
        // A limit of pages.length - 1 keeps every page created at once; for example, three pages
        // get a limit of 2. A smaller limit would leave far pages uncreated, so the count above
        // could not reach pages.length and load would not run.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // The layout has exactly three tab views. Slots past tabs.length are hidden, so two labels
        // hide tab3. Labels beyond three have no view.
        int[] ids = {R.id.screens_tab1, R.id.screens_tab2, R.id.screens_tab3};
        for (int i = 0; i < ids.length; i++) {
            TextView tab = activity.findViewById(ids[i]);
            if (i >= tabs.length) {
                tab.setVisibility(View.GONE);
                continue;
            }
            final int page = i;
            tab.setText(tabs[i]);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
        }
    }
}
