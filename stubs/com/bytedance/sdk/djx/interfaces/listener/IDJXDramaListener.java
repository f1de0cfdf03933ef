/*
 * Stand-in for the DJX content SDK's drama-player listener (see DJXSdk). The player calls these as it
 * plays; the map holds the episode: index (1-based), title, desc, total, status (0 finished),
 * drama_id and video_duration (seconds). Positions are in milliseconds.
 */
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public abstract class IDJXDramaListener {
    /** A view laid over the episode, or null for none. */
    public View createCustomView(ViewGroup container, Map<String, Object> map) {
        return null;
    }

    public void onDJXPageChange(int position, Map<String, Object> map) {
    }

    public void onDJXVideoPlay(Map<String, Object> map) {
    }

    public void onDJXVideoPause(Map<String, Object> map) {
    }

    public void onDJXVideoContinue(Map<String, Object> map) {
    }

    public void onDJXVideoCompletion(Map<String, Object> map) {
    }

    /** The playing position, every second. */
    public void onDurationChange(long current) {
    }

    public void onDJXSeekTo(int position, long time) {
    }
}
