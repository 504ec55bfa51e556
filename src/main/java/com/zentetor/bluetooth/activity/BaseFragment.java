/*
 * Builds the fragment's view once and reuses it whenever the view is requested again. The first
 * onCreateView calls getBaseView and the three initialization hooks. Later calls return the cached
 * mView after removing it from any earlier parent. mActivity is refreshed on every onCreateView.
 * onDetach clears the support Fragment's private child-manager field by reflection, and the
 * getView helpers look up typed views inside mView.
 */
package com.zentetor.bluetooth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {


    protected View mView;
    protected Activity mActivity;
    protected String TAG = getClass().getSimpleName();

    public abstract View getBaseView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mActivity = getActivity();

        // The hooks run only while mView is null, so initialization happens once per instance even
        // when the view is recreated.
        if (mView == null) {
            mView = getBaseView(inflater, container, savedInstanceState);
            initializationLayout();
            initializationEvent();
            initializationData();
        }


        // A cached view may still belong to the old container. A view that has a parent cannot be
        // added again, so it is removed first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (null != parent) {
            parent.removeView(mView);
        }

        return mView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // The private field is found by name. If the support library has no such field,
            // NoSuchFieldException is printed and detach carries on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载布局,注:此方法在getBaseView之后调用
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

    @SuppressWarnings("unchecked")
    protected final <E extends View> E getView(int id) {
        // Searches the cached mView, so call it only after onCreateView has built it.
        return getView(mView, id);
    }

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
