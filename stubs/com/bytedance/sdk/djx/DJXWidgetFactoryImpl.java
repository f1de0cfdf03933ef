/* Stand-in for the DJX content SDK's widget factory (see DJXSdk). */
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

/**
 * Wraps DJXDramaDetailFragment and DJXDrawFragment in widgets; only the drama-detail widget's
 * destroy stops a player, and the draw widget's getDrama gives null.
 */
class DJXWidgetFactoryImpl implements IDJXWidgetFactory {
    @Override
    public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
        DJXDramaDetailFragment fragment = new DJXDramaDetailFragment();
        fragment.params = params;
        return new IDJXWidget() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }

            @Override
            public void destroy() {
                if (fragment.player != null) fragment.player.stop();
            }

            @Override
            public DJXDrama getDrama() {
                return params.drama;
            }
        };
    }

    @Override
    public IDJXWidget createDraw(DJXWidgetDrawParams params) {
        DJXDrawFragment fragment = new DJXDrawFragment();
        fragment.listener = params.listener;
        return new IDJXWidget() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }

            @Override
            public void destroy() {
            }

            @Override
            public DJXDrama getDrama() {
                return null;
            }
        };
    }
}
