/*
 * Fixes the creation order for activities. onCreate locks portrait and registers the activity with
 * ActivityManager. It then calls initializationExtras, setBaseContentView, initializationLayout,
 * initializationEvent and initializationData in that order. Subclasses must set their content in
 * setBaseContentView; the other hooks are optional no-ops. The back key passes the activity to
 * ActivityManager.exitActivity before default handling, and small helpers cover typed view lookup
 * and hiding the keyboard.
 */
package com.zentetor.bluetooth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.open.yyb.TitleBar;
import com.zentetor.bluetooth.util.ActivityManager;

public abstract class BaseActivity extends Activity {

    public abstract void setBaseContentView();

    protected Activity mActivity;
    private TitleBar titleBar;
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Kept so hooks and anonymous listeners can refer to the activity; ActivityManager
        // receives this same reference.
        mActivity = this;

        //添加到Activity容器中
        ActivityManager.getScreenManager().addActivity(mActivity);
        //设置显示内容
        initializationExtras();
        // Extras are read before the content view, so layout code can already use them. The layout
        // and event hooks run afterwards, so findViewById can find the views.
        setBaseContentView();
        initializationLayout();
        initializationEvent();
        initializationData();
    }

    /**
     * 初始化Intenet传递过来的参数
     *
     * @return void
     */
    public void initializationExtras() {
    }

    /**
     * 加载布局,注:此方法必须在setBaseContentView();之后
     *
     * @return void
     */
    public void initializationLayout() {
    }

    /**
     * 初始化事件
     *
     * @return void
     */
    public void initializationEvent() {
    }


    /**
     * 初始化数据
     *
     * @return void
     */
    public void initializationData() {
    }

    /**
     * 设置全屏静止菊花图标
     */
    public void setStartLoadingLayout() {
    };


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // The method does not return true here, so super.onKeyDown still performs its default back
        // handling after exitActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 设置监听按钮( KEYCODE_BACK--返回键)

            ActivityManager.getScreenManager().exitActivity(mActivity);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the keyboard only when a view has focus, using that view's window token. Any exception
     * is swallowed, so a failure leaves the keyboard as it is.
     */
    public void hideTheSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 优化findViewById
     *
     * @param id
     */
    @SuppressWarnings("unchecked")
    protected final <E extends View> E getView(int id) {
        // Returns null when no view in the content has this id.
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            Log.i(TAG, "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    /**
     * Same lookup, but limited to the given view's subtree instead of the activity's content.
     */
    @SuppressWarnings("unchecked")
    protected final <E extends View> E getView(View view, int id) {
        try {
            return (E) view.findViewById(id);
        } catch (ClassCastException ex) {
            Log.i(TAG, "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }
}
