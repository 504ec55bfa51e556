/*
 * Collects ratings and a text comment for the repair order held in AppValue.repairInfoBean and
 * posts them. On create it loads the list of rating dimensions into a StarAdapter. The submit
 * button builds a form string from each dimension's id and getSorceVal value plus the URL-encoded
 * text, and posts it one second later. The submitting flag blocks repeat submissions until the
 * post's callback clears it; success sets AppValue.fish to 1 and closes the screen.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.StarAdapter;
import com.zentetor.beans.BaseOK;
import com.zentetor.beans.BaseXJ;
import com.zentetor.beans.RepairBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ListViewForScrollView;
import com.zentetor.shared.ToastUtils;
import com.zentetor.utlis.AppValue;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

@KActivity(R.layout.activity_add_action)
public class AtionJZActivity extends Activity {
    @KBind(R.id.list_jz)
    private ListViewForScrollView mListJz;
    @KBind(R.id.text_content)
    private TextView mtext_content;
    @KBind(R.id.edi_content)
    private EditText medi_content;

    private List<BaseXJ.DataBean> list;//星级数据
    /**
     * Form body rebuilt on each submit and read by loadts when the delayed post runs.
     */
    String keyValue ="";
    RepairBean.DataBean bean;
    /**
     * True from a submit until loadts's callback runs; taps made while it is true return early.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        if (AppValue.repairInfoBean!=null){
            bean=AppValue.repairInfoBean;
        }
        findViewById(R.id.re_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Puts the cursor after any text already in the field.
        medi_content.setSelection(medi_content.getText().length());
        loadxj();
    }

    @KListener(R.id.but_pl)
    private void ali_tx_but(){
        if (medi_content.getText().toString().length()<= 0) {
            Utils.showOkDialog(AtionJZActivity.this, getResources().getString(R.string.index_content_txpj));
            return;
        }
        // Nothing is sent before the dimension list has loaded or while a post is pending.
        if (list == null || submitting) {
            return;
        }
        submitting = true;
        // 每次提交重新拼接参数
        keyValue ="";
           // Example: dimensions 3 and 5 with values 4 and 5 give "comment3=4&comment5=5&". Only
           // the text is URL-encoded; ids and values are used as they come.
           for (int i =0;i<list.size();i++){
              BaseXJ.DataBean dataBean =list.get(i);
              //评论id
              keyValue +="comment"+dataBean.getDimensionId()+"="+dataBean.getSorceVal()+"&";
           }
        keyValue+="userRecontent="+encodeParam(medi_content.getText().toString())+"&repairWorkId="+bean.getRepairWorkId();
        // The post runs 1000 ms later. Further taps are ignored until the post completes.
        new Handler().postDelayed(new Runnable(){

            public void run() {
                //execute the task
                loadts();
            }

        }, 1000);

    }

    private static String encodeParam(String s) {
        try {
            // Every Java platform must support UTF-8, so the fallback to the raw string is not
            // reached in practice.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * 加载星级
     */
    private void loadxj() {
        Client.sendPost("http://app.community.example/community/api/repairWork/queryRepairSorceList", "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                BaseXJ baseOK = Json.toObject(msg.getData().getString("post"), BaseXJ.class);
                if (baseOK == null) {
                    Utils.showNetErrorDialog(AtionJZActivity.this);
                    return false;
                }
                if (!baseOK.isSuccess()) {
                    Utils.showOkDialog(AtionJZActivity.this, baseOK.getMessage());
                    return false;
                }
                 // The adapter and this field get the same list object, so submit reads the values
                 // the adapter holds.
                 list = baseOK.getData();
                //手机端评分：
               StarAdapter adapter =new StarAdapter(AtionJZActivity.this,list);
               mListJz.setAdapter(adapter);
                return false;
            }
        }));
    }
    /**
     * 提交评论
     */
    private void loadts() {
        Utils.showLoad(this);
        Client.sendPost("http://app.community.example/community/api/repairWork/comment", keyValue, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Utils.exitLoad();
                // Cleared before the response is checked, so any outcome, a parse failure
                // included, allows another submit.
                submitting = false;
                BaseOK baseOK = Json.toObject(msg.getData().getString("post"), BaseOK.class);
                if (baseOK == null) {
                    Utils.showNetErrorDialog(AtionJZActivity.this);
                    return false;
                }
                if (!baseOK.isSuccess()) {
                    Utils.showOkDialog(AtionJZActivity.this, baseOK.getMessage());
                    return false;
                }
                // Set to 1 only on success, just before the screen closes.
                AppValue.fish=1;
                finish();
                ToastUtils.showToast(AtionJZActivity.this,getResources().getString(R.string.index_content_plcg));
                return false;
            }
        }));
    }

}
