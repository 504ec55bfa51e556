/*
 * Shows a feed of tracks in a list and lets the user like or unlike an entry or post a reply from
 * a bottom reply box. viewload shows any cached feed first, then refreshes it from the server;
 * each successful fetch is written back to the cache and rebuilds the adapter. The adapter reports
 * like taps through the Callback click method and reply taps through aHandler with the row
 * position. aHandler opens the reply box and schedules tHandler, which raises the keyboard and
 * scrolls the row above it. currentPosition carries that row from the scroll step to postComment.
 */
package com.zentetor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;
import com.zentetor.adapter.DynamicAdapters;
import com.zentetor.beans.BaseCom;
import com.zentetor.beans.DynamicBean;
import com.zentetor.beans.KeepBean;
import com.zentetor.net.Client;
import com.zentetor.net.Json;
import com.zentetor.shared.ToastUtils;
import com.zentetor.shared.huancun.ConfigCacheUtil;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import java.util.List;

@KActivity(R.layout.activity_frend_cricle)
public class FrendCricleActivity extends Activity implements DynamicAdapters.Callback {

    @KBind(R.id.dynamic_list)
    private ListView mDynamicList;

    @KBind(R.id.articleReplyBox)
    private RelativeLayout articleReplyBox;
    @KBind(R.id.articleEdit)
    private EditText articleEdit;
    @KBind(R.id.rlss)
    private RelativeLayout rlsss;
    private DynamicAdapters adapter;
    private List<DynamicBean.DataBean.TracksBean> list;
    private InputMethodManager inputManager;
    /**
     * Checked and cleared in onResume; when it is true on resume, the feed is reloaded.
     */
    public  static boolean isReload=false;
    private String cacheConfigString;
    int screenHeight ;
    private long lastKeyboardShowTime=0;
    private boolean listenerStatus=false;
    private int Positiondelete;
    //评论setItem
    private int currentPosition;
    private int listViewVisibleHeight;


    //键盘高度，这里设置为一个固定值，可以根据项目酌情处理
    int keyboardHeight=550;
    private int statusBarHeight=50;//状态栏高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);// 如果不初始化，或者初始化重复，都会导致控件绑定失败
        WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Only heights 1920 and 1280 are special-cased; any other height keeps the field defaults
        // of 550 and 50, which are also the values the 1280 branch sets.
        if (screenHeight==1920){
            keyboardHeight=830;
            statusBarHeight=60;
        }
        if (screenHeight==1280){
            keyboardHeight=550;
            statusBarHeight=50;
        }
        findViewById(R.id.re_01).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.menu_text).setOnClickListener((v) -> {
            startActivity(new Intent(this, PublishDynamicActivity.class));
        });

        viewload();
        inputManager = (InputMethodManager) articleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any scroll state change, including the start of a drag, hides the reply box and the
        // keyboard. Typed text stays in the box.
        mDynamicList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                articleReplyBox.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(articleEdit.getWindowToken(),0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }


    /**
     * With a cached response, the list is drawn from it at once and refreshed only when the
     * network is connected. Without one, nothing is shown until loadData returns.
     */
    private void viewload(){
        cacheConfigString = ConfigCacheUtil.getUrlCache("http://backend.example/community/api/track", ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_LONG, this);
        if (cacheConfigString != null) {
            DynamicBean bean= Json.toObject(cacheConfigString,DynamicBean.class);
            initList(bean);
            if (Utils.isNetworkConnected(FrendCricleActivity.this)) {
                loadData();
            }
        } else {
            loadData();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (isReload){
            isReload=false;
            viewload();
        }
    }

    /**
     * Bound to the confirm button through the KListener annotation. Empty input only shows a hint;
     * otherwise the text is sent with an empty parentId.
     */
    @KListener(R.id.btn_comfire)
    private void gd_borrow_but() {
        if (articleEdit.getText().toString().equals("")) {
            ToastUtils.showToast(this, getResources().getString(R.string.life_content_qsrpl));
        } else {
            postComment("", articleEdit.getText().toString());
        }
    }



    /**
     * The track comes from list at currentPosition - 1. Trace with no list headers: the adapter
     * reports position 3, setYOffset and tHandler raise currentPosition to 4, and the reply goes
     * to list item 3. The content is URI-encoded, the ids are not.
     */
    private void postComment(String parentId,String content) {
        String url = "http://backend.example/community/api/track/reply";
        String params = "trackId=" + list.get(currentPosition-1).getTrackId() + "&parentId=" + parentId + "&content=" + Uri.encode(content);
        Client.sendPost(url, params, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                String mString = message.getData().getString("post");
                BaseCom keep = Json.toObject(mString, BaseCom.class);
                if (keep == null) {
                    Utils.showNetErrorDialog(FrendCricleActivity.this);
                    return false;
                }
                if (keep.isSuccess() != true) {
                    ToastUtils.showToast(FrendCricleActivity.this, keep.getMessage());
                    return false;
                }
                // Only code 200 clears the box, hides the keyboard and reloads the feed; a success
                // flag with any other code leaves the box open.
                if (keep.getCode() == 200) {
                    articleEdit.getText().clear();
                    articleReplyBox.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(articleEdit.getWindowToken(),0);
                loadData();
                }
                return false;
            }
        }));
    }


    /**
     * Always asks for 15 rows. The raw response is cached under the feed URL only after the
     * success check, so an error reply never overwrites the cached feed.
     */
    private void loadData() {
        String url = "http://backend.example/community/api/track";
        String params = "rows=15";
        Client.sendPost(url, params, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                String mString = message.getData().getString("post");

                DynamicBean bean = Json.toObject(mString, DynamicBean.class);
                if (bean == null) {
                    Utils.showNetErrorDialog(FrendCricleActivity.this);
                    return false;
                }
                if (bean.isSuccess() != true) {
                    Utils.showOkDialog(FrendCricleActivity.this, bean.getMessage());
                    return false;
                }
                ConfigCacheUtil.setUrlCache(mString, "http://backend.example/community/api/track");
                initList(bean);
                return false;
            }
        }));
    }

    /**
     * Builds a fresh adapter on each load and hands it aHandler and this activity, through which
     * it reports reply taps and like taps.
     */
    private void initList(DynamicBean dynamicBean) {
        list = dynamicBean.getData().getTracks();
        adapter = new DynamicAdapters(this, aHandler, list, this);
        mDynamicList.setAdapter(adapter);
    }

    /**
     * The tapped view's tag holds the list index. An entry not yet liked sends type '1' and a
     * liked one sends '0'. The new state shows only after gevilPost reloads the whole feed.
     */
    @Override
    public void click(View v) {
        if (!list.get((Integer) v.getTag()).isAlreadyGood()) {
            gevilPost(list.get((Integer) v.getTag()).getTrackId(), "1");
        } else {
            gevilPost(list.get((Integer) v.getTag()).getTrackId(), "0");
        }
    }

    /**
     * A message with what 0 carries the row position under 'position'. The box is shown and
     * focused at once, but the keyboard and scroll wait 500 ms for tHandler.
     */
    private Handler aHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                articleReplyBox.setVisibility(View.VISIBLE);
                setReplyEditFocusable();
                currentPosition=msg.getData().getInt("position");
                tHandler.sendEmptyMessageDelayed(0,500);
            }
        }
    };

    /**
     * Moves currentPosition from the adapter position p to p + headers + 1, the row just below the
     * tapped one. Example with 15 items and no headers: p 14 gives 15, which equals the count, so
     * the list jumps to the end in always-scroll mode. p 13 gives 14, one less, which also jumps
     * to the end and sets listenerStatus. A smaller p places row p + 1 with its top at the
     * computed offset.
     */
    private Handler tHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            setReplyEditFocusable();
            inputManager.showSoftInput(articleEdit, InputMethodManager.SHOW_FORCED);
            int offset=setYOffset();
            currentPosition+=1;
            articleReplyBox.setVisibility(View.VISIBLE);
            if ((adapter.getCount()+mDynamicList.getHeaderViewsCount()) == currentPosition) {
                mDynamicList.setSelection(mDynamicList.getBottom());
                mDynamicList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }else if ((adapter.getCount()+mDynamicList.getHeaderViewsCount()-1)==currentPosition){
                mDynamicList.setSelection(mDynamicList.getBottom());
                mDynamicList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                listenerStatus=true;
            }else{
                listenerStatus=false;
                mDynamicList.setSelectionFromTop(currentPosition,offset);
                mDynamicList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            }
        }
    };
    /**
     * Focusable in touch mode is what lets requestFocus succeed while the screen is being touched;
     * this runs on both the immediate and the delayed step.
     */
    private void setReplyEditFocusable() {
        articleEdit.setFocusable(true);
        articleEdit.setFocusableInTouchMode(true);
        articleEdit.requestFocus();
    }

    /**
     * Estimates the list height left above the keyboard and reply box. With a reply box and rlss
     * of 150 px each on a 1920 screen, 1920 - 830 - 150 - 150 - 60 = 730. It also shifts
     * currentPosition by the header count, so it must run once per reply tap, before tHandler adds
     * 1.
     */
    private int setYOffset(){
        //效果：列表往上滚动至合适位置（item在软键盘顶部），紧接弹出软键盘
        listViewVisibleHeight=screenHeight-keyboardHeight-articleReplyBox.getHeight()-rlsss.getHeight()-statusBarHeight;


        currentPosition+=mDynamicList.getHeaderViewsCount();//跳过header,这里要注意越界问题
        Log.i("info","yOffset "+" "+listViewVisibleHeight+",screenHeight:"+screenHeight+",keyboardHeight:"+keyboardHeight+",currentPosition:"+currentPosition+",statusBarHeight:"+statusBarHeight);
        return listViewVisibleHeight;
    }


    /**
     * type is '1' to like and '0' to unlike, as chosen in click. Success reloads the feed instead
     * of updating the row in place.
     */
    private void gevilPost(String trackId, String type) {
        String url = "http://backend.example/community/api/track/good";
        String params = "trackId=" + trackId + "&type=" + type;
        Client.sendPost(url, params, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                String mString = message.getData().getString("post");
                KeepBean keep = Json.toObject(mString, KeepBean.class);
                if (keep == null) {
                    Utils.showNetErrorDialog(FrendCricleActivity.this);
                    return false;
                }
                if (keep.isSuccess() != true) {
                    ToastUtils.showToast(FrendCricleActivity.this, keep.getMessage());
                    return false;
                }
                loadData();
                return false;
            }
        }));
    }
}
