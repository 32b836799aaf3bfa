/*
 * Every pause path only clears the playing flag and every resume path goes through start, so
 * resuming after a call or from the background plays again exactly when a stream path has been
 * set.
 */
package braralix.plugin.player.media;

import android.content.Context;
import android.view.View;

/**
 * 直播流播放视图。这一版没有播放器引擎：视图只记下流地址和播放状态，不画画面。
 */
public class NEVideoView extends View {
    private String videoPath;

    private boolean playing;

    public NEVideoView(Context context) {
        super(context);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 没有流地址时不播放
     */
    public void start() {
        // A path set later does not start playback by itself; start must be called again, and
        // destroy keeps the path, so a later start plays again.
        playing = videoPath != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void destroy() {
        playing = false;
    }

    // 来电时暂停，挂断后恢复
    public void stopPlayWithCall() {
        playing = false;
    }

    public void restorePlayWithCall() {
        start();
    }

    // 退到后台或息屏时暂停，回到前台时恢复
    public void stopPlayWithBackground() {
        playing = false;
    }

    public void restorePlayWithForeground() {
        start();
    }
}
