/*
 * Stand-in for the DP content SDK's draw-video feed (see DPSdk): a plain coloured page per video.
 * A vertical fling turns the page, a tap pauses or continues; the host's IDPDrawListener hears
 * onDPPageChange, onDPVideoPlay, onDPVideoPause and onDPVideoContinue. The page plays while the
 * fragment is resumed, not hidden and visible to the user.
 */
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * DrawFragment keeps one page counter and two flags. pageStarted decides whether a play reports
 * onDPVideoPlay or onDPVideoContinue, and turnTo clears it, so each new page starts with
 * onDPVideoPlay. Every map passed carries only the 0-based page as index.
 */
final class DPDrawWidget implements IDPWidget {
    private final DrawFragment fragment = new DrawFragment();

    DPDrawWidget(DPWidgetDrawParams params) {
        fragment.listener = params.listener;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    public static class DrawFragment extends Fragment {
        IDPDrawListener listener;
        private int page;
        private boolean pageStarted;
        private boolean playing;
        private boolean hidden;
        private TextView label;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            label = new TextView(inflater.getContext());
            label.setTextColor(Color.WHITE);
            label.setTextSize(20f);
            root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            GestureDetector detector = new GestureDetector(inflater.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            if (playing) {
                                pause();
                            } else {
                                play();
                            }
                            return true;
                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                            if (vy < 0) {
                                turnTo(page + 1);
                            } else if (page > 0) {
                                turnTo(page - 1);
                            }
                            return true;
                        }
                    });
            root.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
            showPage(root);
            return root;
        }

        private void showPage(View root) {
            root.setBackgroundColor(page % 2 == 0 ? 0xFF2A3F6E : 0xFF6E2A3F);
            label.setText("DP 视频 " + (page + 1));
        }

        private Map<String, Object> info() {
            Map<String, Object> map = new HashMap<>();
            map.put("index", page);
            return map;
        }

        private void play() {
            if (playing || hidden || !isResumed() || !getUserVisibleHint() || listener == null) {
                return;
            }
            playing = true;
            if (pageStarted) {
                listener.onDPVideoContinue(info());
            } else {
                pageStarted = true;
                listener.onDPVideoPlay(info());
            }
        }

        private void pause() {
            if (!playing) {
                return;
            }
            playing = false;
            if (listener != null) {
                listener.onDPVideoPause(info());
            }
        }

        private void turnTo(int next) {
            pause();
            page = next;
            pageStarted = false;
            showPage(getView());
            if (listener != null) {
                listener.onDPPageChange(page);
            }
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
            if (hidden) {
                pause();
            } else {
                play();
            }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                play();
            } else {
                pause();
            }
        }
    }
}
