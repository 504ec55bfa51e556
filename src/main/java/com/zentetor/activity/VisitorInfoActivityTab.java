/*
 * Shows three fragments, VisitorInfFragment, TemporaryFragment and VisitorCodeFragment, as pages
 * under a sliding tab strip, and decides when the header menu button is visible. Two static
 * AppValue fields steer it. When doormys equals 1, the menu button is wired to open
 * CreateVisitorActivity. When FKSQTS equals "1", the pager opens on page 1 with the button hidden,
 * and the flag is then reset to "-1" so that it affects only one launch. onDestroy sets doormys to
 * -1, so the button comes back only if other code sets it to 1 again before the next launch.
 */
package com.zentetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.fragment.TemporaryFragment;
import com.zentetor.fragment.VisitorCodeFragment;
import com.zentetor.fragment.VisitorInfFragment;
import com.zentetor.shared.PagerSlidingTabStrip;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.ArrayList;

@KActivity(R.layout.activity_visitor_tab)
public class VisitorInfoActivityTab extends BaseActivity{

    @KBind(R.id.pager)
    ViewPager pager;
    @KBind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @KBind(R.id.menu_text)
    TextView menu_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);

        // The click listener is attached only in this case. Otherwise the button keeps whatever
        // visibility the layout gives it and has no action here.
        if(AppValue.doormys==1){
            menu_text.setVisibility(View.VISIBLE);
            findViewById(R.id.menu_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(VisitorInfoActivityTab.this,CreateVisitorActivity.class));
                }
            });
        }

        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initPagers();
    }
    private void initPagers(){
        // The title order must match the positions in QTqueryAdapter.getItem (0, 1, 2), because
        // getCount comes from this list's size and each title is looked up by position.
        ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.property_content_lsmms));
        list.add(getResources().getString(R.string.home_conent_fksq));
        list.add("访客二维码");
        pager.setAdapter(new QTqueryAdapter(getSupportFragmentManager(),list));
        tabs.setViewPager(pager);
        // The flag is consumed here: after jumping to page 1 it is set to "-1", so later launches
        // open on page 0.
        if(AppValue.FKSQTS.equals("1")){
            pager.setCurrentItem(1);
            menu_text.setVisibility(View.GONE);
            AppValue.FKSQTS="-1";
        }else {
            pager.setCurrentItem(0);
        }
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // On pages 0 and 2 the button is shown only when doormys is 1, and otherwise keeps
                // its current visibility. Page 1 always hides it.
                Log.d("","onPageSelected:"+i);
            if(i==0||i==2){
                if(AppValue.doormys==1){
                    menu_text.setVisibility(View.VISIBLE);
                }
            }else{
                menu_text.setVisibility(View.GONE);
            }
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabs.setOnPagerTitleItemClickListener(new PagerSlidingTabStrip.OnPagerTitleItemClickListener() {
            @Override
            public void onSingleClickItem(int updatePosition) {

            }

            @Override
            public void onDoubleClickItem(int updatePosition) {

            }
        });
    }
    /**
     * getItem builds a new fragment on each call. FragmentPagerAdapter calls it only when the
     * FragmentManager holds no fragment for that position yet, so each field keeps the last
     * instance created for its page.
     */
    class QTqueryAdapter extends FragmentPagerAdapter {
        private ArrayList<String> list;
        private Fragment visitorInfFragment;
        private Fragment temporaryFragment;
        private Fragment visitorCodeFragment;
        public QTqueryAdapter(FragmentManager fm, ArrayList<String> list) {
            super(fm);
            this.list=list;
        }
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0: visitorInfFragment = new VisitorInfFragment();
                    return visitorInfFragment;
                case 1: temporaryFragment = new TemporaryFragment();
                    return temporaryFragment;
                case 2: visitorCodeFragment = new VisitorCodeFragment();
                    return visitorCodeFragment;
            }
            // Reached only for a position outside 0 to 2, which occurs only if the title list has
            // more than three entries.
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag here means the menu button is not shown on a later launch unless
        // doormys is set to 1 again.
        AppValue.doormys=-1;
    }
}
