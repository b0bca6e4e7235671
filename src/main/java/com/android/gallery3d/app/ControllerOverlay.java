/*
 * Defines the two-way contract between a video player and its on-screen controls. The player
 * drives the overlay's display through the show and set methods. The overlay reports user actions,
 * seeking and visibility changes back through Listener.
 */
package com.android.gallery3d.app;

import android.view.View;

public interface ControllerOverlay {
    public interface Listener {
        void onPlayPause();
        void onFinish();
        void onReplay();

        void onSeekStart();
        void onSeekMove(int time);
        void onSeekEnd(int time, int trimStart, int trimEnd);
        void onShown();
        void onHidden();
    }

    void setListener(Listener listener);

    View getView();

    void showPlaying();
    void showPaused();
    void showEnded();

    void setTimes(int currentTime, int totalTime, int trimStartTime, int trimEndTime);
    void setCanReplay(boolean canReplay);

    void showErrorMessage(String message);

    void show();

    void showLoading();
}
