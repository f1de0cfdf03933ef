/*
 * Stand-in for the DJX content SDK's drama-player configuration (see DJXSdk): the unlock mode, how
 * many episodes are free, which later ones the app unlocked, the listener, and what to hide.
 */
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DJXDramaDetailConfig {
    public final DJXDramaUnlockAdMode adMode;
    public final int freeSet;
    public final IDJXDramaListener listener;
    public final Set<Integer> unlocked = new HashSet<>();
    public boolean hideBack;
    public boolean bottomInfoHidden;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode adMode, int freeSet, IDJXDramaListener listener) {
        this.adMode = adMode;
        this.freeSet = freeSet;
        this.listener = listener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode adMode, int freeSet, IDJXDramaListener listener) {
        return new DJXDramaDetailConfig(adMode, freeSet, listener);
    }

    /** Episodes past the free ones that may play. */
    public DJXDramaDetailConfig unlockedEpisodes(Collection<Integer> episodes) {
        unlocked.clear();
        if (episodes != null) unlocked.addAll(episodes);
        return this;
    }

    public DJXDramaDetailConfig hideBack(boolean hide) {
        hideBack = hide;
        return this;
    }

    /** Hides the player's own episode line at the bottom. */
    public DJXDramaDetailConfig hideBottomInfo(boolean hide) {
        bottomInfoHidden = hide;
        return this;
    }

    public boolean isLocked(int episode) {
        return episode > freeSet && !unlocked.contains(episode);
    }
}
