/*
 * Activity base that adds a back action through btnLeftClick and calls JPushInterface.onResume on
 * each resume while push reports stopped. Its layout and data hooks only defer to BaseActivity.
 */
package com.zentetor.bluetooth.activity;

import cn.jpush.android.api.JPushInterface;

import com.zentetor.bluetooth.util.ActivityManager;

public abstract class BaseTitleBarActivity extends BaseActivity {

    /**
     * 加载布局,注:此方法必须在setBaseContentView();之后
     *
     * @return void
     */
    @Override
    public void initializationLayout() {
        super.initializationLayout();
    }


    /**
     * 初始化数据
     *
     * @return void
     */
    @Override
    public void initializationData() {
        super.initializationData();
    }


    /**
     * 标题左按钮点击事件
     */
    protected void btnLeftClick() {
        // Hands the activity to the same ActivityManager.exitActivity call that the back key uses.
        ActivityManager.getScreenManager().exitActivity(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.onResume(this);
        }
    }
}
