// Stands in for NiceVideoPlayer's NiceVideoPlayerManager. Videos play in another app here, so there is
// no player of this app to release and no full-screen mode for the back key to leave.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public void releaseNiceVideoPlayer() {
    }

    /** Returns whether the back key was taken to leave full screen: never, as there is none. */
    public boolean onBackPressd() {
        return false;
    }
}
