/*
 * Plays one video whose address arrives as a fragment argument and shows a banner ad beneath it.
 * initView loads the thumbnail, starts playback, requests the ad slot id and fills a fixed episode
 * list for the selection dialog. The ad path is a chain: getbannerAnd fetches the slot id,
 * loadBannerAd sets up the listeners and requests the ad, and the load callback stores the first
 * ad and calls showBannerAd to put its view in the container. Playback pauses and resumes with
 * visibility and lifecycle changes, and onDestroy releases the players, the ad and the pending
 * request.
 */
package com.meldemex.hpgdj.newactivity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meldemex.hpgdj.R;
import com.meldemex.hpgdj.application.BaseFragment;
import com.meldemex.hpgdj.bean.Const;
import com.meldemex.hpgdj.bean.ResponseDataBaseBean;
import com.meldemex.hpgdj.netword.RetrofitManager;
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean;
import com.meldemex.hpgdj.newactivity.bean.ListBeanX;
import com.meldemex.hpgdj.util.MyVideoPlayer;
import com.meldemex.hpgdj.util.SortDialog;
import com.meldemex.hpgdj.util.TTAdManagerHolder;
import com.meldemex.hpgdj.util.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {

    /**
     * Argument key under which the caller passes the video address; initView reads it with
     * getArguments().
     */
    public static final String URL = "URL";
    public String mMediaId;
    DrawerLayout dlBackPlay;
    RelativeLayout rlBackRight;

    private String url;
    MyVideoPlayer txvVideo;//视频播放器

    /**
     * Slot id from the server response, empty until onNext receives code 1; loadBannerAd passes it
     * to the ad request.
     */
    private String guanggaoId = "";
    /** The slot-id request, disposed in onDestroy so its answer does not reach a destroyed fragment. */
    private Disposable bannerRequest;
    /**
     * Filled in initView with the nine episode entries added three times, giving 27 rows that
     * reuse the same nine objects.
     */
    private List<ListBeanX.ListBean> sortItem = new ArrayList<ListBeanX.ListBean>();
    /**
     * Banner广告
     */
    private FrameLayout mBannerContainer;
    /**
     * First ad of the last successful load; showBannerAd displays it and onDestroy destroys it.
     */
    private TTNativeExpressAd mBannerAd;
    /**
     * These three listeners are built by initListeners before each load request and attached in
     * showBannerAd.
     */
    private TTAdNative.NativeExpressAdListener mBannerListener;
    private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;



    @Override
    public int bindLayout() {
        return R.layout.fm_video;
    }


    @Override
    public void initView(View v) {
        txvVideo = v.findViewById(R.id.txv_video);
        rlBackRight = v.findViewById(R.id.rl_back_right);
        dlBackPlay = v.findViewById(R.id.dl_back_play);
        // The same address is used for the thumbnail, as the player's source and as its title.
        url = getArguments().getString(URL);
        Glide.with(getContext()).load(url).into(txvVideo.thumbImageView);

        txvVideo.rl_touch_help.setVisibility(View.GONE);
        //普通模式
        txvVideo.setUp(url, url);
        //开始播放
        txvVideo.startVideo();
        mBannerContainer = v.findViewById(R.id.mBannerContainer);
        // Starts the asynchronous ad chain; the banner shows only after both the slot id request
        // and the ad load succeed.
        getbannerAnd();
        // Nine placeholder episodes labelled 第1集 to 第9集, all unselected; videoList is built here
        // but only the list reaches sortItem.
        ListBeanX videoList = new ListBeanX();
        List<ListBeanX.ListBean> list = new ArrayList<>();
        ListBeanX.ListBean listBean = new ListBeanX.ListBean();
        listBean.setSelect(false);
        listBean.setCodeDesc("第1集");
        list.add(listBean);
        ListBeanX.ListBean listBean2 = new ListBeanX.ListBean();
        listBean2.setSelect(false);
        listBean2.setCodeDesc("第2集");
        list.add(listBean2);
        ListBeanX.ListBean listBean3 = new ListBeanX.ListBean();
        listBean3.setSelect(false);
        listBean3.setCodeDesc("第3集");
        list.add(listBean3);
        ListBeanX.ListBean listBean4 = new ListBeanX.ListBean();
        listBean4.setSelect(false);
        listBean4.setCodeDesc("第4集");
        list.add(listBean4);
        ListBeanX.ListBean listBean5 = new ListBeanX.ListBean();
        listBean5.setSelect(false);
        listBean5.setCodeDesc("第5集");
        list.add(listBean5);
        ListBeanX.ListBean listBean6 = new ListBeanX.ListBean();
        listBean6.setSelect(false);
        listBean6.setCodeDesc("第6集");
        list.add(listBean6);
        ListBeanX.ListBean listBean7 = new ListBeanX.ListBean();
        listBean7.setSelect(false);
        listBean7.setCodeDesc("第7集");
        list.add(listBean7);
        ListBeanX.ListBean listBean8 = new ListBeanX.ListBean();
        listBean8.setSelect(false);
        listBean8.setCodeDesc("第8集");
        list.add(listBean8);
        ListBeanX.ListBean listBean9 = new ListBeanX.ListBean();
        listBean9.setSelect(false);
        listBean9.setCodeDesc("第9集");
        list.add(listBean9);
        videoList.setList(list);

        sortItem.addAll(list);
        sortItem.addAll(list);
        sortItem.addAll(list);


        //选择选集
        txvVideo.rela_xuanji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection callback is empty, so picking an episode in the dialog does not
                // change playback.
                showDialog(new SortDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                }, sortItem);
            }
        });
    }
    private void getbannerAnd() {
        // Runs the network call on the io scheduler and delivers the result on the main thread,
        // where the toasts and the ad request need to run.
        RetrofitManager.getInstance().getApiService().getguanggaowei("1", Const.GuanggaoweiC)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<GuangGaoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        bannerRequest = d;
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<GuangGaoBean> value) {
                        int code = value.getCode();
                        // Code 1 is treated as success; any other code shows the server message
                        // and no ad is requested.
                        if (code == 1) {
                            GuangGaoBean guangGaoBean = value.getData();
                            guanggaoId = guangGaoBean.getGuanggaoweiid();//广告位id
                            loadBannerAd();
                        } else {
                            Toast.makeText(getActivity(), value.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only shows a toast, so the banner container stays
                        // empty.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showDialog(SortDialog.SelectDialogListener listener, List<ListBeanX.ListBean> glist) {
        SortDialog enterPwdDialog = new SortDialog(getActivity(), R.style.transparentFrameWindowStyle, listener, glist);
        // Skips show() while the host activity is finishing, since showing a dialog on a closing
        // window can fail.
        if (!getActivity().isFinishing()) {
            enterPwdDialog.show();
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }


    public void startplay2() {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This callback can arrive before initView has run, when the player does not exist yet.
        if (txvVideo == null) {
            return;
        }
        if (isVisibleToUser) {
            MyVideoPlayer.goOnPlayOnResume();
        } else {
            MyVideoPlayer.goOnPlayOnPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (txvVideo != null) {
            MyVideoPlayer.goOnPlayOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (txvVideo != null) {
            MyVideoPlayer.goOnPlayOnPause();
        }
    }

    @Override
    public void onDestroy() {
        // Each release step is guarded because initView may not have run, the ad may never have
        // loaded, and the request may never have been subscribed.
        super.onDestroy();
        if (txvVideo != null) {
            MyVideoPlayer.releaseAllVideos();
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (bannerRequest != null) {
            bannerRequest.dispose();
        }
    }

    //设置右侧可滑动的范围
    private void setDrawerRightEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        // Reaches the DrawerLayout's private right-edge drag helper by reflection and widens its
        // touch edge. For a screen 1080 pixels wide and a percentage of 0.3, the edge becomes
        // max(current, 324) pixels.
        if (activity == null || drawerLayout == null) {
            return;
        }

        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field rightDraggerField = drawerLayout.getClass().getDeclaredField("mRightDragger");//Right
            rightDraggerField.setAccessible(true);
            ViewDragHelper rightViewDragHelper = (ViewDragHelper) rightDraggerField.get(drawerLayout);

            // 找到 edgeSizeField 并设置 Accessible 为true
            Field edgeSizeField = rightViewDragHelper.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(rightViewDragHelper);

            // 设置新的边缘大小
            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // Math.max keeps the edge from shrinking below its current size when the percentage
            // gives a smaller value.
            edgeSizeField.setInt(rightViewDragHelper, Math.max(edgeSize, (int) (displaySize.x * displayWidthPercentage)));
        } catch (NoSuchFieldException e) {
            // ignore
        } catch (IllegalArgumentException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        }
    }


    /**
     * 加载 banner 广告
     */
    private void loadBannerAd() {
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(guanggaoId)
                .setImageAcceptedSize(UIUtils.dp2px(getContext(), 420), UIUtils.dp2px(getContext(), 100))
                .build();
        // 请求广告
        TTAdNative adNativeLoader = TTAdManagerHolder.get().createAdNative(getContext());
        // Must run before the request below, because it creates mBannerListener, which would
        // otherwise be null on the first load.
        initListeners();
        adNativeLoader.loadBannerExpressAd(adSlot, mBannerListener);
    }


    private void showBannerAd() {
        // Reached only from the load callback after mBannerAd is set; the null branch just logs.
        if (mBannerAd != null) {
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
            //设置广告的不喜欢回调
            mBannerAd.setDislikeCallback(getActivity(), mDislikeCallback);
            View bannerView = mBannerAd.getExpressAdView();
            if (bannerView != null && mBannerContainer != null) {
                // Clears any earlier banner so a repeated load shows one ad view, not two.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
        } else {
            Log.d(Const.TAG, "请先加载广告或等待广告加载完毕后再展示广告");
        }
    }

    private void initListeners() {
        mBannerListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(Const.TAG, "banner load fail: errCode: "
                        + code + ", errMsg: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad in the list is kept, even if the SDK returns several.
                if (ads != null && ads.size() > 0) {
                    Log.d(Const.TAG, "banner load success");
                    mBannerAd = ads.get(0);
                    showBannerAd();
                } else {
                    Log.d(Const.TAG, "banner load success, but list is null");
                }
            }
        };

        mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(Const.TAG, "banner clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(Const.TAG, "banner showed");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                //banner渲染失败了
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //banner渲染成功了
            }
        };

        // When the user dismisses the ad through the dislike dialog, its view is removed from the
        // container; mBannerAd itself stays set until onDestroy.
        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }
                Log.d(Const.TAG, "banner closed");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        };
    }
}
