/*
 * Shows a tabbed pager that has a single Mall tab, whose page is a ComkmunityMallFragment.
 * onCreate binds the views, makes re_01 close the screen and calls initPagers. initPagers builds
 * the title list, sets the adapter, links the tab strip to the pager and selects page 0. The
 * page-change and title-click listeners do nothing beyond logging the selected position.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentetor.adapter.QTShopnlistAdapter;
import com.zentetor.beans.QTOrderModle;
import com.zentetor.fragment.ComkmunityMallFragment;
import com.zentetor.shared.PagerSlidingTabStrip;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QTqueryActivity extends AppCompatActivity {
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)
    ViewPager pager;
    private QTShopnlistAdapter adapter;
    private String payType = "1";
    private List<QTOrderModle.DataBean> list;
    private Map<String, List<QTOrderModle.DataBean.OrderCommodityListBean>> cartList;
    private String shopId = "";
    private String commodityId = "";
    private String price = "";
    private String number = "";
    private String skuName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotient_shopping_query);
        ButterKnife.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        initPagers();
    }

    private void initPagers() {
        ArrayList<String> pagerTab = new ArrayList<>();
        pagerTab.add(getResources().getString(R.string.home_title_Mall));
        // The adapter takes its page count from this title list, so adding a title adds a page,
        // and getItem must then handle the new position.
        pager.setAdapter(new QTqueryAdapter(getSupportFragmentManager(), pagerTab));
        // The pager must have its adapter before the tab strip is linked, because the strip builds
        // its tabs from that adapter's count and titles.
        tabs.setViewPager(pager);
        pager.setCurrentItem(0);
        //监听标签
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("", "onPageSelected:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabs.setOnPagerTitleItemClickListener(new PagerSlidingTabStrip.OnPagerTitleItemClickListener() {
            @Override
            public void onSingleClickItem(int position) {

            }

            @Override
            public void onDoubleClickItem(int position) {

            }
        });
    }

    /**
     * Serves pages whose titles and count both come from the list it is given.
     * FragmentPagerAdapter calls getItem only when no fragment for a position exists yet in the
     * manager.
     */
    class QTqueryAdapter extends FragmentPagerAdapter {
        private ArrayList<String> list;
        private Fragment comkmunityMallFragment;
        private Fragment straightShopFragment;

        public QTqueryAdapter(FragmentManager fm, ArrayList<String> pagerTab) {
            super(fm);
            this.list = pagerTab;
        }

        @Override
        public Fragment getItem(int arg0) {
            switch (arg0) {
                case 0:
                    comkmunityMallFragment = new ComkmunityMallFragment();
                    return comkmunityMallFragment;
            }
            // Every position except 0 yields null. With one title, getCount returns 1, so no other
            // position is requested.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
