/*
 * Shows a full-screen, transparent popup over the given view that holds an image. After one second
 * it starts an animation on that image when isok is true.
 */
package com.zentetor.bluetooth.activity;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cqxb.yecall.YETApplication;
import com.wdcnys.R;

public class PopBlue {

    public static void showPopupWindowCounts(Context mContext, View mView, boolean isok) {
        PopupWindow popWindow = new PopupWindow();
        View photoView = LayoutInflater.from(mContext).inflate(R.layout.item_xhj, null);
        ImageView imag_xhj = photoView.findViewById(R.id.imag_xhj);
        // Posted through mView's message queue, so the animation starts about 1000 ms after the
        // popup is shown rather than at once.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isok) {
                    Animation operatingAnim = AnimationUtils
                            .loadAnimation(YETApplication.getContext(), R.anim.setanim);
                    // setFillAfter keeps the image at the animation's end state instead of
                    // snapping back.
                    operatingAnim.setFillAfter(true);
                    imag_xhj.startAnimation(operatingAnim);
                }
            }
        }, 1000);
        popWindow.setContentView(photoView);
        popWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        popWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(false);
        popWindow.setFocusable(false);
        // The popup is neither touchable nor focusable, so touches and keys pass through to the
        // window underneath.
        popWindow.setTouchable(false);

        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置窗口的出现位置
        popWindow.showAtLocation(mView, Gravity.CENTER_VERTICAL, 0, 0);
        // Applies the size and flags set above to the popup now on screen.
        popWindow.update();

    }


}
