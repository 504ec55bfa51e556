/*
 * Plays a live RTMP stream for one monitoring device that is passed as JSON in the "monitor"
 * intent extra. onCreate parses the extra into MonitorVivoeBeans.DataBean with Gson and builds the
 * stream URL from the bean's username and device id. It then shows a loading indicator, attaches
 * logging listeners and starts the IjkVideoView. The loading indicator is closed by the first info
 * or error callback from the player. When the extra is missing or parses to null, an offline
 * dialog is shown and nothing plays. The back row is wired in every case.
 */
package com.zentetor.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cqxb.yecall.BaseActivity;
import com.google.gson.Gson;
import com.zentetor.beans.MonitorVivoeBeans;
import com.zentetor.media.IjkVideoView;
import com.zentetor.media.PlayerManager;
import com.zentetor.utlis.Utils;
import com.wdcnys.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WmonitorActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRe_01;

    private ImageView mBack_but;

    private TextView mTitle_text;
    /**
     * 播放控件
     */
    private IjkVideoView mVideo_view;

    /**
     * 播放器管理
     */
    private PlayerManager player;

    /**
     * Stays null when the extra is empty or parses to null.
     */
    private MonitorVivoeBeans.DataBean bean = null;

    private RelativeLayout mRlss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_w_monitor);

        mRlss = findViewById(R.id.rlss);

        mRe_01 = findViewById(R.id.re_01);

        mBack_but = findViewById(R.id.back_but);

        mTitle_text = findViewById(R.id.title_text);

        mVideo_view = findViewById(R.id.video_view);

        Intent intent = getIntent();

        String monitor = intent.getStringExtra("monitor");

        // A null or empty extra only shows the offline dialog. The back-button wiring below still
        // runs, because it sits outside both branches.
        if (Utils.isEmpty(monitor)) {
            Utils.showOkDialog(this, "此设备不在线");
        } else {

            // Gson returns null for input such as whitespace only. A syntax error from Gson is not
            // caught here, so the extra must be valid JSON.
            bean = new Gson().fromJson(monitor, MonitorVivoeBeans.DataBean.class);

            if (bean == null) {
                Utils.showOkDialog(this, "此设备不在线");
            } else {

                String playUrl = "rtmp://vce1.stream.example/" + bean.getUsername() + "/" + bean.getDeviceId();


                // Shown before the listeners are attached. It is closed only in onError or onInfo,
                // so it stays up until the player reports something.
                Utils.showLoad(this);


                mVideo_view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                        Log.e("playerstatus:", "preparedlistener------------" + iMediaPlayer.getAudioSessionId());
                    }
                });

                mVideo_view.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        Log.e("playerstatus:", "complete");

                    }
                });

                mVideo_view.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                        Log.e("playerstatus:", "error");
                        Utils.exitLoad();
                        return false;
                    }
                });

                // Every info event calls exitLoad, so the first one, whatever its code, closes the
                // loading indicator. The what code is compared with the android.media.MediaPlayer
                // constant only for logging.
                mVideo_view.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                        Utils.exitLoad();
                        Log.e("playerstatus:", "MEDIA_INFO_UNKNOWN-----" + what);
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            Log.e("player  status:", "MEDIA_INFO_BUFFERING_END");
                        }
                        return false;
                    }
                });

                mVideo_view.setAspectRatio(0);

                // The URI must be set before start so the view has a source to prepare.
                mVideo_view.setVideoURI(Uri.parse(playUrl));
                mVideo_view.start();


            }
        }

        mRe_01.setOnClickListener(this);


    }


    /**
     * Only the re_01 row is handled; clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_01:
                finish();
                break;
        }
    }


    /**
     * 初始化播放器
     */
    private void initVideo(String Url) {

        // Builds a separate PlayerManager set to full-screen only, live mode and wrapContent
        // scaling. Its state listener only logs each state.
        player = new PlayerManager(this);
        player.setFullScreenOnly(true);
        player.live(true);
        player.setScaleType("wrapContent");
        player.playInFullScreen(true);
        player.setPlayerStateListener(new PlayerManager.PlayerStateListener() {
            @Override
            public void onComplete() {
                Log.e("   player  status    :", "complete");
            }

            @Override
            public void onError() {
                Log.e("   player  status    :", "error");
            }

            @Override
            public void onLoading() {
                Log.e("   player  status    :", "loading");
            }

            @Override
            public void onPlay() {
                Log.e("   player  status    :", "play");
            }
        });
        player.play(Url);



        // Set after play, this replaces the info listener on the manager's video view with one
        // that does nothing.
        player.getVideoView().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                return false;
            }
        });



    }


}
