/*
 * Stand-in for the DJX content SDK's drama player (see DJXSdk): a plain view, no video. It "plays"
 * one episode after another as a clock and tells the listener as a player would: page change and the
 * app's overlay view per episode, play, the position every second (0.5 s, 1.5 s, …), pause and continue on a tap,
 * seek on a sideways fling, the next or previous episode on a vertical fling or at the episode's end.
 * Locked episodes (past the free ones and not unlocked by the app) do not play.
 */
package com.bytedance.sdk.djx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.LinkedHashMap;
import java.util.Map;

class DJXDramaPlayer extends FrameLayout {
    private final DJXDrama drama;
    private final DJXDramaDetailConfig config;
    private final IDJXDramaListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView screen;
    private final TextView bottomInfo;
    private final GestureDetector gestures;
    private View custom;
    private Map<String, Object> map;
    private int episode;
    private long position;
    private boolean playing;
    private boolean resumed;
    private boolean started;
    private boolean stopped;
    private final Runnable tick = this::tick;

    DJXDramaPlayer(Context context, DJXWidgetDramaDetailParams params) {
        super(context);
        drama = params.drama;
        config = params.config;
        listener = config.listener != null ? config.listener : new IDJXDramaListener() { };
        episode = Math.max(1, Math.min(drama.index, drama.total));
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setTextSize(20f);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomInfo = new TextView(context);
        bottomInfo.setTextColor(Color.WHITE);
        bottomInfo.setTextSize(13f);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.leftMargin = 40;
        lp.bottomMargin = 60;
        addView(bottomInfo, lp);
        if (!config.hideBack) {
            TextView back = new TextView(context);
            back.setText("返回");
            back.setTextColor(Color.WHITE);
            back.setTextSize(16f);
            back.setPadding(40, 40, 40, 40);
            back.setOnClickListener(v -> {
                if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
            });
            addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        setClickable(true);
        setOnClickListener(v -> togglePause());
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vy) > Math.abs(vx)) {
                    show(vy < 0 ? episode + 1 : episode - 1);
                } else {
                    seekTo(position + (vx < 0 ? 15000 : -15000));
                }
                return true;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            show(episode);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestures.onTouchEvent(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        schedule();
    }

    void stop() {
        stopped = true;
        handler.removeCallbacks(tick);
    }

    /** Shows episode i (1-based): page change, the app's overlay, then play unless it is locked. */
    void show(int i) {
        if (i < 1 || i > drama.total || stopped) return;
        episode = i;
        position = 0;
        map = episodeMap(i);
        listener.onDJXPageChange(i - 1, map);
        if (custom != null) removeView(custom);
        custom = listener.createCustomView(this, map);
        if (custom != null) addView(custom, 1);
        playing = !config.isLocked(i);
        if (playing) listener.onDJXVideoPlay(map);
        refresh();
        schedule();
    }

    private void togglePause() {
        if (map == null || config.isLocked(episode)) return;
        playing = !playing;
        if (playing) {
            listener.onDJXVideoContinue(map);
        } else {
            listener.onDJXVideoPause(map);
        }
        refresh();
        schedule();
    }

    private void seekTo(long to) {
        if (map == null || config.isLocked(episode)) return;
        position = Math.max(0, Math.min(to, duration(episode) * 1000L - 1000));
        listener.onDJXSeekTo(episode - 1, position);
        refresh();
    }

    private void tick() {
        if (!playing || !resumed || stopped) return;
        position += position == 0 ? 500 : 1000;
        listener.onDurationChange(position);
        if (position >= duration(episode) * 1000L) {
            listener.onDJXVideoCompletion(map);
            if (episode < drama.total) {
                show(episode + 1);
            } else {
                playing = false;
                refresh();
            }
            return;
        }
        refresh();
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        if (playing && resumed && !stopped) handler.postDelayed(tick, position == 0 ? 500 : 1000);
    }

    private void refresh() {
        setBackgroundColor(Color.HSVToColor(new float[]{(episode * 37) % 360, 0.45f, 0.35f}));
        if (config.isLocked(episode)) {
            screen.setText("第" + episode + "集\n需要购买或付费后观看");
        } else {
            screen.setText("第" + episode + "集 " + (playing ? "播放中" : "已暂停") + "\n"
                    + clock(position) + " / " + clock(duration(episode) * 1000L));
        }
        bottomInfo.setText("第" + episode + "集 · 共" + drama.total + "集");
        bottomInfo.setVisibility(config.bottomInfoHidden ? GONE : VISIBLE);
    }

    private int duration(int i) {
        return 60 + (int) ((drama.id * 7 + i * 13L) % 60);
    }

    private Map<String, Object> episodeMap(int i) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("drama_id", drama.id);
        m.put("index", i);
        m.put("title", drama.title);
        m.put("desc", drama.desc);
        m.put("total", drama.total);
        m.put("status", drama.status);
        m.put("video_duration", duration(i));
        return m;
    }

    private static String clock(long ms) {
        long s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }
}
