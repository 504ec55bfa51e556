/*
 * Loads the user's earlier feedback from the server and shows it through YJfkAdapter. The list is
 * fetched once, when the screen is created. A null or unsuccessful response leaves the list empty
 * and shows no message.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.zentetor.adapter.YJfkAdapter;
import com.zentetor.beans.BeanYjfk;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.wdcnys.R;

import java.util.List;

/**
 * 意见反馈记录
 */
@KActivity(R.layout.feedbackjl)
public class FeedbackJLActivity extends Activity {

    @KBind(R.id.yjfk_list)
    private ListView yjfk_list;

    private List<BeanYjfk.DataBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        loadYjfk();
    }

    public void loadYjfk() {
        // Posts with an empty body; the reply reaches the UI thread under the Bundle key "post".
        Client.sendPost("http://app.community.example/community/api/suggest", "", new Handler(msg -> {
            Bundle data = msg.getData();
            String post = data.getString("post");
            BeanYjfk bean = Json.toObject(post, BeanYjfk.class);
            if (bean == null) {
                return false;
            }
            if (!bean.isSuccess()) {
                return false;
            }
            // A null data list is passed to the adapter as it is.
            list = bean.getData();
            YJfkAdapter adapter = new YJfkAdapter(FeedbackJLActivity.this, list);
            yjfk_list.setAdapter(adapter);

            return false;
        }));

    }

}
