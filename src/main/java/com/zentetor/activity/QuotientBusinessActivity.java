/*
 * Two-tab search screen: a ViewPager holds QTBusinessFragment and QuoutienCommodityFragment under
 * two text tabs, with a cursor image that slides under the selected tab. Each edit in the search
 * box cancels the pending search runnable and posts it again 2 seconds later, so only the last
 * edit in a burst sends a QTBusinessFragment.loadData with the typed text. initView must run
 * InitImageView before InitViewPager, because the page listener reads offset and bmpW when it is
 * constructed. The static instance field exposes the live activity to other code.
 */
package com.zentetor.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.fragment.QTBusinessFragment;
import com.zentetor.fragment.QuoutienCommodityFragment;
import com.zentetor.utlis.AppValue;
import com.wdcnys.R;

import java.util.ArrayList;
import java.util.List;

public class QuotientBusinessActivity extends FragmentActivity {

    private TextView voiceAnswer, healthPedia;
    private ImageView imageView;
    /**
     * Page the cursor currently sits under; onPageSelected uses it as the start of the slide.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 游标宽度
    private int offset = 0;// 动画图片偏移量
    private int selectedColor;
    private int unSelectedColor;

    private ViewPager viewPager;
    private List<Fragment> fragments;

    private static final int pageSize = 2;

    /**
     * Set in onCreate and cleared in onDestroy. instance() returns null when no activity is
     * alive, and otherwise the most recently created one.
     */
    public static QuotientBusinessActivity instance;

    public static QuotientBusinessActivity instance() {
        return instance;
    }

    EditText quotient_but;
    long mill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.quoutien_searh_menu);
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(delayRun);
        // Clearing only when the field still points here keeps a newer activity registered if it
        // was created before this one was destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        quotient_but = findViewById(R.id.quotient_but);
        // Colors are read before InitTextView, which applies them to the two tabs.
        selectedColor = getResources().getColor(R.color.index_tj_txt_color);
        unSelectedColor = getResources().getColor(
                R.color.tab_title_normal_color);
        InitImageView();
        InitTextView();
        InitViewPager();
        quotient_but.addTextChangedListener(textWatcher);
    }

    /**
     * 初始化ViewPager布局
     */
    private void InitViewPager() {
        viewPager = findViewById(R.id.vPager);
        fragments = new ArrayList<Fragment>();
        fragments.add(new QTBusinessFragment());
        fragments.add(new QuoutienCommodityFragment());
        // setOnPageChangeListener follows InitImageView in initView's order, so the listener's
        // distances use the computed offset and bmpW rather than zero.
        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(),
                fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The first requests go out right after the adapter is set, with an empty string in the
        // second slot that the debounced search later fills with the typed text.
        QTBusinessFragment.loadData("", "",
                "0", "1", "", AppValue.Sptypebean, "20", 1);
        QuoutienCommodityFragment.loadDataSP("0", "", AppValue.Sptypebean, "20", 1);
    }

    /**
     * 初始化头标
     */
    private void InitTextView() {
        voiceAnswer = findViewById(R.id.tab_1);
        healthPedia = findViewById(R.id.tab_2);
        voiceAnswer.setTextColor(selectedColor);
        healthPedia.setTextColor(unSelectedColor);
        voiceAnswer.setText("推荐");
        healthPedia.setText("商店");
        voiceAnswer.setOnClickListener(new MyOnClickListener(0));
        healthPedia.setOnClickListener(new MyOnClickListener(1));

    }

    /**
     * 初始化动画
     */
    private void InitImageView() {
        imageView = findViewById(R.id.cursor);
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centers the cursor inside the left half; on a 1080-pixel screen with a 200-pixel image,
        // (540 - 200) / 2 = 170.
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 头标点击监听
     *
     */
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Fixed per tab: 0 for the first label and 1 for the second, matching the pager positions.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    voiceAnswer.setTextColor(selectedColor);
                    healthPedia.setTextColor(unSelectedColor);
                    break;
                case 1:
                    healthPedia.setTextColor(selectedColor);
                    voiceAnswer.setTextColor(unSelectedColor);
                    break;
            }
            // Changing the page also fires onPageSelected, which recolors the tabs again and
            // starts the cursor slide.
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between the two cursor positions, one half screen; with the example numbers 170
         * * 2 + 200 = 540.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageSelected(int arg0) {
            // The start uses the previous page because currIndex is updated only after this line;
            // going from page 0 to 1 slides from 0 to 540.
            Animation animation = new TranslateAnimation(one * currIndex, one
                    * arg0, 0, 0);// 平移动画
            currIndex = arg0;
            animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回滚
            animation.setDuration(300);// 动画持续时间0.3秒
            imageView.startAnimation(animation);// 是用ImageView来显示动画的
            switch (arg0) {
                case 0:
                    voiceAnswer.setTextColor(selectedColor);
                    healthPedia.setTextColor(unSelectedColor);
                    break;
                case 1:
                    healthPedia.setTextColor(selectedColor);
                    voiceAnswer.setTextColor(unSelectedColor);
                    break;

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * 定义viewPager适配器
     *
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so getItem is not asked for any position.
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList == null || fragmentList.size() == 0 ? null
                    : fragmentList.get(arg0);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Time of the latest edit, taken each time the text changes.
            mill = System.currentTimeMillis();
            if (delayRun != null) {
                handler.removeCallbacks(delayRun);
            }
            // 延迟2秒后发送 。
            handler.postDelayed(delayRun, 2000);
        }
    };

    /**
     * Created on the thread that builds the activity, which runs onCreate, so delayRun runs on
     * that same thread and may read the EditText.
     */
    private Handler handler = new Handler();
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            // Reads the box when the delay ends, not when the runnable was posted, so the search
            // uses the latest text.
            QTBusinessFragment.loadData("", quotient_but.getText().toString(),
                    "0", "1", "", AppValue.Sptypebean, "20", 1);
        }
    };

}
