/* Stand-in for the DJX content SDK's drama player page (see DJXSdk): hosts the plain player view. */
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public class DJXDramaDetailFragment extends Fragment {
    DJXWidgetDramaDetailParams params;
    DJXDramaPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (params == null) return new FrameLayout(inflater.getContext());
        player = new DJXDramaPlayer(inflater.getContext(), params);
        return player;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) player.setResumed(true);
    }

    @Override
    public void onPause() {
        if (player != null) player.setResumed(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (player != null) player.stop();
        super.onDestroyView();
    }
}
