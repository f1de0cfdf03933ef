/*
 * Stand-in for the DJX content SDK's drama draw (swipe) feed (see DJXSdk): a plain page per drama of
 * the catalogue, first episode. A vertical fling turns the page, a tap pauses or continues; the
 * IDJXDrawListener hears page change, play, pause and continue. A page plays while the fragment is
 * resumed, not hidden and visible to the user.
 */
package com.bytedance.sdk.djx;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DJXDrawFragment extends Fragment {
    IDJXDrawListener listener;
    private final List<DJXDrama> dramas = DJXCatalog.all();
    private int page;
    private boolean pageStarted;
    private boolean playing;
    private boolean hidden;
    private TextView screen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setTextColor(Color.WHITE);
        screen.setTextSize(20f);
        screen.setGravity(Gravity.CENTER);
        GestureDetector detector = new GestureDetector(inflater.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (playing) pause(); else play();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int next = vy < 0 ? page + 1 : page - 1;
                if (next >= 0 && next < dramas.size()) turnTo(next);
                return true;
            }
        });
        screen.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        refresh();
        return screen;
    }

    private void refresh() {
        DJXDrama d = dramas.get(page);
        screen.setBackgroundColor(Color.HSVToColor(new float[]{(page * 53) % 360, 0.45f, 0.35f}));
        screen.setText(d.title + "\n第1集 · 共" + d.total + "集" + (playing ? "" : "\n已暂停"));
    }

    private Map<String, Object> info() {
        DJXDrama d = dramas.get(page);
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", d.id);
        map.put("title", d.title);
        map.put("total", d.total);
        map.put("index", 1);
        return map;
    }

    private void play() {
        if (playing || hidden || !isResumed() || !getUserVisibleHint() || listener == null) return;
        playing = true;
        if (pageStarted) {
            listener.onDJXVideoContinue(info());
        } else {
            pageStarted = true;
            listener.onDJXVideoPlay(info());
        }
        refresh();
    }

    private void pause() {
        if (!playing) return;
        playing = false;
        if (listener != null) listener.onDJXVideoPause(info());
        refresh();
    }

    private void turnTo(int next) {
        pause();
        page = next;
        pageStarted = false;
        if (listener != null) listener.onDJXPageChange(page, info());
        refresh();
        play();
    }

    @Override
    public void onResume() {
        super.onResume();
        play();
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) pause(); else play();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) play(); else pause();
    }
}
