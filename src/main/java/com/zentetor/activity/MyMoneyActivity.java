/*
 * Hosts two tabbed pages in a ViewPager, a balance page and an exchange page, with titles from
 * string resources shown by a PagerSlidingTabStrip. initPagers builds the title list and the
 * adapter, then attaches the strip. The adapter creates the fragment for each position and reads
 * the page count and titles from that list.
 */
package com.zentetor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.fragment.ExchangeFragment;
import com.zentetor.fragment.MyBalanceFragment;
import com.zentetor.shared.PagerSlidingTabStrip;
import com.wdcnys.R;

import java.util.ArrayList;

@KActivity(R.layout.activity_my_money)
public class MyMoneyActivity extends BaseActivity {

    @KBind(R.id.pager)
    ViewPager pager;
    @KBind(R.id.tabs)
    PagerSlidingTabStrip tabs;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the bound pager and tabs, which initPagers uses right after.
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener((view) -> {
            finish();
        });
        initPagers();
    }

    private void initPagers() {
        // The title order must match the positions in QTqueryAdapter.getItem: index 0 is the
        // balance page and index 1 the exchange page.
        ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.my_content_wdye));
        list.add(getResources().getString(R.string.my_content_wdjf));

        pager.setAdapter(new QTqueryAdapter(getSupportFragmentManager(), list));
        // The strip reads page count and titles from the pager's adapter, so the adapter is set
        // before this call.
        tabs.setViewPager(pager);
        pager.setCurrentItem(0);
        // The page listener is registered on the strip, not on the pager; page selections are only
        // logged.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                Log.d("", "onPageSelected:" + position);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
        // Single and double taps on a tab title are accepted but do nothing beyond the strip's own
        // handling.
        tabs.setOnPagerTitleItemClickListener(new PagerSlidingTabStrip.OnPagerTitleItemClickListener() {
            @Override public void onSingleClickItem(int position) {

            }

            @Override public void onDoubleClickItem(int position) {

            }
        });

    }

    /**
     * Page count and titles come from the list passed in. getItem only knows positions 0 and 1 and
     * returns null for any other position, so the list must hold exactly two titles.
     */
    class QTqueryAdapter extends FragmentPagerAdapter {
        private ArrayList<String> list;
        private Fragment myBalanceFragment;
        private Fragment myIntegralFragment;

        public QTqueryAdapter(FragmentManager fm, ArrayList<String> list) {
            super(fm);
            this.list = list;
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position yet, so each field holds the latest instance created here.
         */
        @Override public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    myBalanceFragment = new MyBalanceFragment();
                    fragment = myBalanceFragment;
                    break;
                case 1:
                    myIntegralFragment = new ExchangeFragment();
                    fragment = myIntegralFragment;
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        @Override public int getCount() {
            return list.size();
        }


        /**
         * Delegates to the superclass, which reuses a fragment the FragmentManager already holds
         * before falling back to getItem.
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
