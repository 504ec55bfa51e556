/*
 * Base fragment that inflates the subclass's layout and runs its setup hooks in a fixed order,
 * keeping the root view for bindView and the attached context for the toast helpers.
 */
package com.zentetor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View mView;
    protected Context mContext;

    /**
     * The cast is unchecked, so VT is whatever type the caller assigns to, and a mismatched id
     * fails there with ClassCastException; mView is null until onCreateView has run.
     */
    protected <VT extends View> VT bindView(@IdRes int id) {
        return (VT) mView.findViewById(id);
    }

    protected abstract @LayoutRes int getLayoutId();

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void setListeners();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        // Views are found first so that the listener and data steps can use them.
        initViews(mView, savedInstanceState);
        setListeners();
        initData(savedInstanceState);
        return mView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * mContext is set in onAttach, so these toasts need the fragment to be attached.
     */
    protected void showErrorShort(String err) {
        Toast.makeText(mContext, err, Toast.LENGTH_SHORT).show();
    }

    protected void showSuccessLong(String succ) {
        Toast.makeText(mContext, succ, Toast.LENGTH_LONG).show();
    }

}
