package com.zentetor.media;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.WindowManager;

import com.wdcnys.R;

/**
 * 播放器管理：驱动界面上的 IjkVideoView（R.id.video_view），报告加载、播放、完成、出错；直播断流后重新拉流。
 */
public class PlayerManager {

    public interface PlayerStateListener {
        void onComplete();

        void onError();

        void onLoading();

        void onPlay();
    }

    private final Activity activity;
    private final IjkVideoView videoView;
    private PlayerStateListener listener;
    private boolean live;

    public PlayerManager(Activity activity) {
        this.activity = activity;
        videoView = activity.findViewById(R.id.video_view);
    }

    /** 只横屏全屏播放 */
    public void setFullScreenOnly(boolean fullScreenOnly) {
        if (fullScreenOnly) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void live(boolean live) {
        this.live = live;
    }

    /** "fitParent" 适应，"wrapContent" 原始大小，其它铺满 */
    public void setScaleType(String scaleType) {
        videoView.setAspectRatio("fitParent".equals(scaleType) ? 0 : "wrapContent".equals(scaleType) ? 2 : 3);
    }

    /** 隐藏状态栏全屏播放 */
    public void playInFullScreen(boolean fullScreen) {
        if (fullScreen) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    public void play(final String url) {
        videoView.setOnPreparedListener(mp -> {
            if (listener != null) listener.onPlay();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError();
            return true;
        });
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) listener.onComplete();
            if (live) play(url);
        });
        if (listener != null) listener.onLoading();
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public IjkVideoView getVideoView() {
        return videoView;
    }
}
