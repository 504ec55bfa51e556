/*
 * Shows one image in a window without a title bar, loading it from the shared AppValue.tempImage
 * value when that is non-empty. The activity stays registered on the default EventBus while alive
 * and closes itself when any ZoomBus event is posted.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.shared.ZoomBus;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片放大
 *
 */
@KActivity(R.layout.activity_image1)
public class ImageActivity1 extends Activity {

    @KBind(R.id.image_show)
    private ImageView mImageShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before BindClass.bind because Android only accepts window features requested
        // before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BindClass.bind(this);
        EventBus.getDefault().register(this);//订阅
        // An empty value skips loading and leaves the view blank.
        if (AppValue.tempImage.length() > 0) {
            Utils.loadImage(mImageShow, AppValue.tempImage);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops holding this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    //定义处理接收方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ZoomBus zoomBus) {
        // The event's content is only logged; every ZoomBus closes the screen.
        Log.d("zoomBus", zoomBus + "");
        finish();
    }
}
