/*
 * Stand-in for the DJX content SDK's drama draw-feed listener (see DJXSdk, DJXDrawFragment). The map
 * holds the drama on the page: drama_id, title, total and index (the episode playing, 1-based).
 */
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public abstract class IDJXDrawListener {
    public void onDJXPageChange(int position, Map<String, Object> map) {
    }

    public void onDJXVideoPlay(Map<String, Object> map) {
    }

    public void onDJXVideoPause(Map<String, Object> map) {
    }

    public void onDJXVideoContinue(Map<String, Object> map) {
    }
}
