/*
 * Gives support-library fragments a fixed setup order and a callback-based permission request.
 * onCreateView inflates the subclass layout, then calls initViews, setListeners and initData in
 * that order, so bindView works only once mView is set there. requestPermission stores each
 * GrantedResult under a new request code in mPermissions. The result comes either at once, when
 * nothing needs asking, or later through onRequestPermissionsResult or the dialog's cancel button.
 * Each path sets mGranted and then posts the callback to the UI thread.
 */
package com.zentetor.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 封装fragment的初始化流程
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Set in onAttach; the toast helpers read it, so they need the fragment to be attached.
     */
    protected Context mContext;
    protected View mView;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews(View contentView, @Nullable Bundle savedInstanceState);

    protected abstract void setListeners();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * Unchecked cast to whatever type the caller assigns the result to, so a wrong type fails at
     * the call site. It needs mView, so call it from initViews or later.
     */
    protected <VT extends View> VT bindView(@IdRes int resId) {
        return (VT) mView.findViewById(resId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        // Listeners and data loading run after initViews so they can use the views it binds.
        initViews(mView, savedInstanceState);
        setListeners();
        initData(savedInstanceState);
        return mView;
    }

    /**
     * 简单封装一个提示方法
     */
    protected void showErrorShort(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showSuccessLong(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    /// 权限请求管理
    public static abstract class GrantedResult implements Runnable {
        /**
         * Written by the enclosing fragment before each post. It is true only when every requested
         * permission was granted.
         */
        private boolean mGranted;

        public abstract void onResult(boolean granted);

        @Override
        public void run() {
            onResult(mGranted);
        }
    }

    /**
     * Next request code. Each request that gets past the early return takes the current value, so
     * the first gets 16 and the next gets 17.
     */
    private int mPermissionIdx = 0x10;
    /**
     * Maps a request code to its callback so the system result or the dialog's cancel click can
     * find it.
     */
    private SparseArray<GrantedResult> mPermissions = new SparseArray<>();

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Codes not issued by requestPermission have no entry and are ignored.
        GrantedResult res = mPermissions.get(requestCode);
        if (null == res) {
            return;
        }
        // Every entry of grantResults must be granted. An empty array leaves mGranted
        // false.
        boolean allGranted = grantResults.length > 0;
        for (final int result : grantResults) {
            allGranted = allGranted && PackageManager.PERMISSION_GRANTED == result;
        }
        res.mGranted = allGranted;
        // onResult runs on the UI thread, posted through the host activity.
        getActivity().runOnUiThread(res);
    }

    public void requestPermission(final String[] permissionTemp, final String reason, GrantedResult res) {
        if (null == res) {
            return;
        }
        // Reset so a reused callback does not carry an earlier grant.
        res.mGranted = false;
        // Below API 23 permissions are granted at install, and a null or empty list needs nothing,
        // so true is reported at once without taking a request code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || null == permissionTemp
                || 0 == permissionTemp.length) {
            res.mGranted = true;
            getActivity().runOnUiThread(res);
            return;
        }
        boolean granted = true;
        // The code is reserved and the callback stored before the check, so the dialog and system
        // result paths can look it up.
        final int requestCode = mPermissionIdx++;
        mPermissions.put(requestCode, res);
        // Stays true only if checkSelfPermission reports PERMISSION_GRANTED for every entry. For
        // example, two permissions with only one granted gives false.
        for (final String permission : permissionTemp) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 判断是否被赋予
                granted = granted && PackageManager.PERMISSION_GRANTED ==
                        getActivity().checkSelfPermission(permission);
            }
        }
        if (granted) {
            res.mGranted = true;
            getActivity().runOnUiThread(res);
            return;
        }
        // 如果用户禁止弹出，去获取权限。
        // 建议给用户一些说明，为什么需要这些权限的原因
        boolean noRationale = true;
        // noRationale stays true only if the system wants a rationale for none of the permissions.
        // In that case the system prompt is shown directly; otherwise the reason text is shown
        // first in a dialog.
        for (final String permission : permissionTemp) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                noRationale = noRationale && !shouldShowRequestPermissionRationale(permission);
            }
        }
        if (noRationale) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionTemp, requestCode);
            }
        } else {
            // The positive button continues to the system request with the same code. The negative
            // button reports false through the stored callback.
            new AlertDialog.Builder(getActivity()).setMessage(reason)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(permissionTemp, requestCode);
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            // Fetched by request code from the map; an unknown code ends here
                            // without a callback.
                            GrantedResult res = mPermissions.get(requestCode);
                            if (null == res) {
                                return;
                            }
                            res.mGranted = false;
                            getActivity().runOnUiThread(res);
                        }
                    }).create().show();
        }
    }
}
