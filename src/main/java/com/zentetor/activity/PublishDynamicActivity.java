/*
 * Posts a text track. Blank content is rejected with a toast. Otherwise a loading dialog shows
 * while the content goes to the track endpoint. On success it sets FrendCricleActivity.isReload
 * and finishes. Failures show a dialog and keep the typed text.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.beans.BaseOK;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

/**
 * 发布动态: posts a new friend-circle track; the circle reloads on return (isReload).
 */
@KActivity(R.layout.screens_publish_dynamic)
public class PublishDynamicActivity extends Activity {
    @KBind(R.id.screens_title)
    private TextView mTitle;
    @KBind(R.id.screens_content)
    private EditText mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.re_01).setOnClickListener(v -> finish());
        mTitle.setText(R.string.screens_publish_dynamic);
    }

    @KListener(R.id.screens_save)
    private void publishOnClick() {
        String content = mContent.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showToast(this, getResources().getString(R.string.screens_need_content));
            return;
        }
        Utils.showLoad(this);
        // Uri.encode percent-escapes the content so that & or = in it cannot split the one form
        // field.
        Client.sendPost("http://app.community.example/community/api/track/create", "content=" + Uri.encode(content), new Handler(msg -> {
            // Dismissed before the branches, so the dialog closes whatever the reply is.
            Utils.exitLoad();
            BaseOK bean = Json.toObject(msg.getData().getString("post"), BaseOK.class);
            if (bean == null) {
                Utils.showNetErrorDialog(this);
                return false;
            }
            if (!bean.isSuccess()) {
                Utils.showOkDialog(this, bean.getMessage());
                return false;
            }
            // The static flag is set before finish so the friend-circle screen can see it when it
            // comes back to the front.
            FrendCricleActivity.isReload = true;
            ToastUtils.showToast(this, getResources().getString(R.string.screens_published));
            finish();
            return false;
        }));
    }
}
