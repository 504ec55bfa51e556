// Stand-in for ijkplayer's AndroidMediaPlayer: IMediaPlayer over Android's own MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public class AndroidMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mp = new MediaPlayer();

    public void setDisplay(SurfaceHolder sh) { mp.setDisplay(sh); }

    public void setDataSource(Context context, Uri uri) throws IOException { mp.setDataSource(context, uri); }

    public void prepareAsync() { mp.prepareAsync(); }

    public void start() { mp.start(); }

    public void release() { mp.release(); }

    public int getVideoWidth() { return mp.getVideoWidth(); }

    public int getVideoHeight() { return mp.getVideoHeight(); }

    public int getAudioSessionId() { return mp.getAudioSessionId(); }

    public void setScreenOnWhilePlaying(boolean screenOn) { mp.setScreenOnWhilePlaying(screenOn); }

    public void setOnPreparedListener(OnPreparedListener l) {
        mp.setOnPreparedListener(l == null ? null : p -> l.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mp.setOnCompletionListener(l == null ? null : p -> l.onCompletion(this));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mp.setOnVideoSizeChangedListener(l == null ? null : (p, w, h) -> l.onVideoSizeChanged(this, w, h, 1, 1));
    }

    public void setOnErrorListener(OnErrorListener l) {
        mp.setOnErrorListener(l == null ? null : (p, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener l) {
        mp.setOnInfoListener(l == null ? null : (p, what, extra) -> l.onInfo(this, what, extra));
    }
}
