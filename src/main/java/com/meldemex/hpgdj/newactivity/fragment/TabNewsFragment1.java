/*
 * Shows a three-column grid of short plays fetched page by page, either from a hot list or from
 * the category given by the fragment's id argument. A play with player type 2 opens in the drama
 * detail screen when tapped. onCreateView wires the views and starts the first load through
 * initData. Pull-to-refresh restarts at page 1, and reaching the final grid item while idle asks
 * for the next page; both go through getVideo and start only while the shared load state is NONE,
 * and each reply sets it back. Each successful reply rebuilds the display list from every play
 * kept so far, inserts a full-width ad placeholder before the 13th, 25th and later plays, and
 * hands the list to the grid adapter. Separate helpers fetch an ad slot id, load a feed ad into a
 * frame, and report back through a handler.
 */
package com.meldemex.hpgdj.newactivity.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXElement;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meldemex.hpgdj.R;
import com.meldemex.hpgdj.bean.Const;
import com.meldemex.hpgdj.bean.ResponseDataBaseBean;
import com.meldemex.hpgdj.bean.VideoBean;
import com.meldemex.hpgdj.drama.DramaDetailActivity;
import com.meldemex.hpgdj.netword.RetrofitManager;
import com.meldemex.hpgdj.newactivity.adapter.CNXHAdapter;
import com.meldemex.hpgdj.newactivity.adapter.RMPHGridAdapter;
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean;
import com.meldemex.hpgdj.newactivity.bean.ShortPlayListBean;
import com.meldemex.hpgdj.util.CustomProgressDialog;
import com.meldemex.hpgdj.util.ToastUtils;
import com.meldemex.hpgdj.util.UtilBox;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TabNewsFragment1#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TabNewsFragment1 extends Fragment {
    private static final String ARG_PARAM = "title";

    private String title;
    private String titleId;
    private RecyclerView tn_recyclerView;
    private SwipeRefreshLayout tn_refresh;

    /**
     * Collects one VideoItemBean per shown page. It is replaced by an empty one when a reply
     * arrives in LOADING state, so after a pull-to-refresh it holds only pages shown since then.
     */
    private VideoBean videoBean = new VideoBean();
    /**
     * Page number sent to the API, starting at 1. Load-more raises it up to 10, refresh sets it
     * back to 1, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Every play received since the last reset, in arrival order. A reply clears it first unless
     * the state is MORE, so pages only append for a load-more.
     */
    private List<ShortPlayListBean.InfoData> mShowItem = new ArrayList<>();
    /**
     * Display list built from mShowItem with ad placeholders (isgg true) inserted. The span lookup
     * reads it by adapter position, so it must match the list in bean1 entry for entry.
     */
    private List<ShortPlayListBean.InfoData> mShowItem1 = new ArrayList<>();
    private CNXHAdapter adapter = null;
    private RMPHGridAdapter adapter1 = null;
    private TTAdNative mTTAdNative = null;
    private TTNativeExpressAd mTTAd = null;
    private String name = "";
    private Map elementMap = new HashMap();
    /**
     * Holds the list the grid adapter shows. Each reply swaps in a new instance, and the click
     * listener reads this field at click time, so a tap indexes the latest list.
     */
    VideoBean.VideoItemBean bean1 = new VideoBean.VideoItemBean();
    VideoBean.VideoItemBean bean2 = new VideoBean.VideoItemBean();
    /**
     * Single-id list reused by goDetails for the drama request; it is emptied before each use so
     * only the tapped id is sent.
     */
    private ArrayList<Long> list = new ArrayList<>();

    /**
     * Adapter position of the last visible grid cell. It is refreshed on every scroll and compared
     * with the item count when scrolling stops.
     */
    private int lastVisibleItem = 0;
    /**
     * NONE means idle, LOADING means a pull-to-refresh is in flight, and MORE means the next page
     * is in flight.
     */
    private enum LOADSTATE {
        NONE, LOADING, MORE
    }

    /**
     * Starts as NONE, so the first load from initData is treated like a fresh load: its reply
     * clears mShowItem because the state is not MORE.
     */
    private LOADSTATE mcurrentState = LOADSTATE.NONE;

    /**
     * Loading dialog for showLoading and dismissLoading. It is set to null after a dismiss, so the
     * next showLoading builds a fresh one.
     */
    protected Dialog mDialog;
    private LinearLayout ll_tab_title1;
    private ImageView bztj_iv1;
    private TextView text_jishu1;
    private TextView tv_bztj_name1;

    private LinearLayout ll_tab_title2;
    private ImageView bztj_iv2;
    private TextView text_jishu2;
    private TextView tv_bztj_name2;

    private LinearLayout ll_tab_title3;
    private ImageView bztj_iv3;
    private TextView text_jishu3;
    private TextView tv_bztj_name3;
    private NestedScrollView sv_tab_list;
    private FrameLayout fl_jc;
    private TextView tv_rmph;
    private TextView tv_cnxh;
    private TextView tv_item_tab_title;
    /**
     * ProgressDialog created on the first showDialog call and reused afterwards; the handler
     * dismisses it on every message.
     */
    private ProgressDialog dialog;
    private FrameLayout fl_rmph_title;
    private TextView fl_rmph_jishu;
    private TextView fl_rmph_name;


    /**
     * Packs the title, category id and name into the arguments. A name equal to 热播 selects the
     * hot-list endpoint; otherwise the id is sent as the category.
     */
    public static TabNewsFragment1 newInstance(String param1, String id, String name) {
        TabNewsFragment1 fragment = new TabNewsFragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param1);
        args.putString("id", id);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults. name stays empty, so getVideo asks for
        // the category list with a null titleId.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM);
            titleId = getArguments().getString("id");
            name = getArguments().getString("name");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_tab_news, container, false);
        tn_recyclerView = inflate.findViewById(R.id.tn_recyclerView);

        tn_refresh = inflate.findViewById(R.id.tn_refresh);

        // initData uses tn_refresh and tn_recyclerView, so it must run after both lookups.
        initData();


        return inflate;
    }

    private void initData() {
        tn_refresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.chart_color));
        tn_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while another load is running is ignored. The spinner then keeps
                // turning until that load's reply or failure stops it.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING;
                    page = 1;
                    getVideo();
                }
            }
        });
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 3);
        // A placeholder fills all three columns and so takes a row of its own. For example, twelve
        // plays fill four rows and the placeholder takes the fifth.
        manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mShowItem1.get(position).getIsgg() == true) {

                    return 3;
                } else {

                    return 1;
                }

            }
        });
        tn_recyclerView.setLayoutManager(manager1);
        // The adapter starts with the empty list of the initial bean1; later replies replace its
        // data through setNewData.
        adapter1 = new RMPHGridAdapter(getActivity(), bean1.getBztj());
        tn_recyclerView.setAdapter(adapter1);
        // The first page is requested while the state is still NONE, so its reply replaces the
        // list rather than appending to it.
        getVideo();
        adapter1.setOnItemClickListener(new RMPHGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // Only plays with player type 2 open. Their third-party movie id must parse as a
                // long, or parseLong throws.
                if (bean1.getBztj().get(position).getPlayer_type().equals("2")) {
                    goDetails(Long.parseLong(bean1.getBztj().get(position).getThird_movie_id()), bean1.getBztj().get(position).getId());


                }


            }
        });
        tn_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            /* 当recyclerView 滚动状态发生变化
             @param recyclerView
             @param newState
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断recyclerview是否处于空闲状态, 同时判断是否已经到了最底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter1.getItemCount()) {
                    getLoadMore();
                }

            }

            /**
             * 当recyclerView滚动时
             * @param recyclerView
             * @param dx
             * @param dy
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //在recyclerview滚动的时候实时去获取recyclerview的最后一条条目的position
                lastVisibleItem = manager1.findLastVisibleItemPosition();

            }
        });

    }

    private void getLoadMore() {

        // A refresh or another page still loading gets its answer first.
        if (mcurrentState != LOADSTATE.NONE) {
            return;
        }
        // Page 10 is the last one requested. After it, a toast says there is no more data and no
        // request is made.
        if (page == 10) {
            ToastUtils.showToastLong(getActivity(), "没有更多数据了");
            return;
        }
        mcurrentState = LOADSTATE.MORE;
        // The state is set to MORE before page moves, so the reply appends and loadFailed can step
        // back. For example, with pages 1 and 2 shown, page becomes 3, and a failed reply returns
        // it to 2.
        page++;

        getVideo();

    }


    /**
     * Fetches the current page and, on success, rebuilds the whole grid from every play kept so
     * far. The hot-list endpoint takes only the page number, and any other name uses the category
     * list with titleId. Both branches handle replies the same way, except that only the hot
     * branch closes the loading dialog.
     */
    private void getVideo() {
        if (name.equals("热播")) {
            RetrofitManager.getInstance().getApiService().
                    getHotlist(page + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The dialog is closed as soon as the request starts and again on each
                            // later callback. dismissLoading does nothing when no dialog is
                            // showing.
                            dismissLoading();
                        }

                        @Override
                        public void onNext(ResponseDataBaseBean<ShortPlayListBean> response) {
                            dismissLoading();
                            // Code 1 marks success. Any other code shows the server message,
                            // records it, and ends the load as failed.
                            if (response.getCode() == 1) {

                                int size = 0;
                                // A first load or a refresh starts from an empty list, while a
                                // load-more keeps the earlier pages.
                                if (mcurrentState != LOADSTATE.MORE) {
                                    mShowItem.clear();
                                    size = response.getData().getData().size();
                                }
                                // An empty page changes nothing shown; it ends the load so that
                                // later pulls and pages run again.
                                if (response.getData().getData().size() == 0) {
                                    mcurrentState = LOADSTATE.NONE;
                                    tn_refresh.setRefreshing(false);
                                    return;
                                }
                                // A refresh reply also drops the collected page beans, so
                                // videoBean restarts.
                                if (mcurrentState == LOADSTATE.LOADING) {

                                    mShowItem.clear();
                                    videoBean = new VideoBean();
                                }
                                if (tn_refresh.isRefreshing()) {
                                    tn_refresh.setRefreshing(false);
                                }
                                /*

                                增加item布局
                                 */
                                boolean isadd = false;
                                // The display list is rebuilt from scratch out of mShowItem, so
                                // placeholders never pile up across pages.
                                mShowItem1.clear();
                                mShowItem.addAll(response.getData().getData());
                                // When i reaches 12, 24 and so on, a placeholder is added and
                                // isadd is set. The next pass steps i back by one and adds
                                // mShowItem.get(i), so no play is skipped, and isadd keeps the
                                // loop running one more pass when the placeholder fell on the last
                                // index. For example, 25 plays give plays 0-11, a placeholder,
                                // plays 12-23, a placeholder, then play 24, for 27 entries.
                                // Exactly 24 plays give 25 entries with no trailing placeholder.
                                for (int i = 0; i < mShowItem.size() || isadd; i++) {
                                    if (i % 12 == 0 && i != 0) {

                                        ShortPlayListBean.InfoData infoData = new ShortPlayListBean.InfoData();
                                        infoData.setIsgg(true);

                                        isadd = true;
                                        mShowItem1.add(infoData);
                                    } else {
                                        if (isadd == true) {
                                            isadd = false;
                                            i = i - 1;
                                        }

                                        mShowItem1.add(mShowItem.get(i));
                                    }

                                }
                                // Logs each entry's placeholder flag at error level, one line per
                                // entry.
                                for (int i = 0; i < mShowItem1.size(); i++) {
                                    Log.e("查看list", "index:     " + i + "     " + mShowItem1.get(i).getIsgg());

                                }
                                // A new bean receives every display entry, so the adapter list and
                                // the span lookup's mShowItem1 line up position by position.
                                bean1 = new VideoBean.VideoItemBean();
                                for (int i = 0; i < mShowItem1.size(); i++) {
                                    bean1.getBztj().add(mShowItem1.get(i));
                                }
                                bean1.setType(0);
                                // Each shown page adds another bean, so videoBean holds one per
                                // successful reply since it was last replaced.
                                videoBean.getList().add(bean1);
                                adapter1.setNewData(bean1);


                                // A shown page resets the state, which allows the next refresh or
                                // load-more (an empty or failed one resets it too).
                                mcurrentState = LOADSTATE.NONE;
                            } else {
                                // The toast and the recorded error both use the server's message,
                                // and loadFailed then ends the load.
                                ToastUtils.showToastLong(getActivity(), response.getMsg());
                                UtilBox.postRecordError(getActivity(), response.getMsg());
                                loadFailed();


                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            dismissLoading();

                            // getMessage may return null, which postRecordError accepts.
                            UtilBox.postRecordError(getActivity(), e.getMessage());
                            loadFailed();

                        }

                        @Override
                        public void onComplete() {
                            dismissLoading();
                        }
                    });

        } else {
            // The category list follows the same flow as the hot list, except that the request
            // carries titleId and no loading dialog is closed.
            RetrofitManager.getInstance().getApiService().
                    getshortplaylist(page + "", titleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseDataBaseBean<ShortPlayListBean> response) {
                            if (response.getCode() == 1) {

                                int size = 0;
                                if (mcurrentState != LOADSTATE.MORE) {
                                    mShowItem.clear();
                                    size = response.getData().getData().size();
                                }
                                if (response.getData().getData().size() == 0) {
                                    mcurrentState = LOADSTATE.NONE;
                                    tn_refresh.setRefreshing(false);
                                    return;
                                }
                                if (mcurrentState == LOADSTATE.LOADING) {

                                    mShowItem.clear();
                                    // A refresh here also empties the display list, which is
                                    // rebuilt below in any case.
                                    mShowItem1.clear();
                                    videoBean = new VideoBean();
                                }
                                if (tn_refresh.isRefreshing()) {
                                    tn_refresh.setRefreshing(false);
                                }
                                /*

                                增加item布局
                                 */
                                boolean isadd = false;
                                mShowItem1.clear();
                                mShowItem.addAll(response.getData().getData());
                                for (int i = 0; i < mShowItem.size() || isadd; i++) {
                                    if (i % 12 == 0 && i != 0) {
                                        ShortPlayListBean.InfoData infoData = new ShortPlayListBean.InfoData();
                                        infoData.setIsgg(true);

                                        isadd = true;

                                        mShowItem1.add(infoData);

                                    } else {
                                        if (isadd == true) {
                                            isadd = false;
                                            i = i - 1;
                                        }

                                        mShowItem1.add(mShowItem.get(i));
                                    }

                                }
                                for (int i = 0; i < mShowItem1.size(); i++) {
                                    Log.e("查看list", "index:     " + i + "     " + mShowItem1.get(i).getIsgg());

                                }
                                bean1 = new VideoBean.VideoItemBean();
                                for (int i = 0; i < mShowItem1.size(); i++) {
                                    bean1.getBztj().add(mShowItem1.get(i));
                                }
                                bean1.setType(0);
                                videoBean.getList().add(bean1);
                                adapter1.setNewData(bean1);


                                mcurrentState = LOADSTATE.NONE;


                            } else {

                                ToastUtils.showToastLong(getActivity(), response.getMsg());
                                UtilBox.postRecordError(getActivity(), response.getMsg());
                                loadFailed();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            // A network or parsing failure is only recorded, with no toast, before
                            // the load ends.
                            UtilBox.postRecordError(getActivity(), e.getMessage());
                            loadFailed();

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


    }


    /** A failed page is asked for again by the next load-more; the load ends either way. */
    private void loadFailed() {
        // Only a load-more advanced page, so only a load-more steps it back. For example, a failed
        // request for page 3 leaves page at 2.
        if (mcurrentState == LOADSTATE.MORE) {
            page--;
        }
        mcurrentState = LOADSTATE.NONE;
        tn_refresh.setRefreshing(false);
    }

    private void dismissLoading() {
        if (mDialog == null || !mDialog.isShowing()) {
            return;
        }
        mDialog.dismiss();
        mDialog = null;
    }

    private void showLoading() {
        // Skips the dialog when the host activity is finishing and never stacks a second dialog
        // over one that is showing.
        if (getActivity().isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = null;
        mDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "");
        mDialog.show();
    }

    /**
     * Shows the progress dialog, dismissing it instead if showing throws, then runs runnable on a
     * new thread. The handler closes the dialog when that runnable posts its message.
     */
    private void showDialog() {
        try {
            if (dialog == null) {
                dialog = new ProgressDialog(getActivity());
            }
            UtilBox.showDialog(getActivity(), "加载中", dialog);

        } catch (Exception e) {
            UtilBox.dismissDialog(dialog);
        }
        new Thread(runnable).start();
    }


    /**
     * The drama reaches DramaDetailActivity through its companion setters rather than through the
     * intent, so they must be set before startActivity. The extras fix the unlock ad mode, hide
     * the like and favor buttons, and keep the back button and reward dialog.
     */
    private void enterDramaDetail(IDJXElement element) {
        Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
        DramaDetailActivity.Companion.setOuterDrama(element.getDrama());
        DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
        intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
        intent.putExtra("key_drama_hide_like_button", true);
        intent.putExtra("key_drama_hide_favor_button", true);
        intent.putExtra("key_drama_hide_reward_dialog", false);
        intent.putExtra("key_drama_hide_back", false);
        getActivity().startActivity(intent);

    }

    /**
     * Looks up a single drama by its numeric id through the drama SDK and, if it is found, opens
     * the detail screen with the first result, passing xiniuid as the id extra. A null or empty
     * result shows a toast that the drama is unavailable, and an SDK error shows its message.
     */
    private void goDetails(long id, String xiniuid) {
        if (list.size() > 0) {
            list.clear();
        }
        list.add(id);
        DJXSdk.service().requestDrama(list, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> djxDramas, DJXOthers djxOthers) {
                if (djxDramas != null && djxDramas.size() != 0) {
                    Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
                    DramaDetailActivity.Companion.setOuterDrama(djxDramas.get(0));
                    DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
                    intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
                    intent.putExtra("key_drama_hide_like_button", true);
                    intent.putExtra("key_drama_hide_favor_button", true);
                    intent.putExtra("key_drama_hide_reward_dialog", false);
                    intent.putExtra("id", xiniuid);
                    intent.putExtra("key_drama_hide_back", false);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtils.showToastLong(getActivity(), "该剧已下架");

                }
            }

            @Override
            public void onError(DJXError djxError) {
                ToastUtils.showToastLong(getActivity(), djxError.msg);
            }
        });
    }



    /**
     * Asks the server for an ad slot id with fixed arguments, then loads a feed ad with that id. A
     * non-success code is shown and recorded, while a request failure is only recorded.
     */
    private void getXXL() {

        RetrofitManager.getInstance().getApiService().getguanggaowei("5", Const.GuanggaoweiC).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseDataBaseBean<GuangGaoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<GuangGaoBean> response) {
                        if (response.getCode() == 1) {
                            loadExpressAd1(response.getData().getGuanggaoweiid());
                        } else {
                            ToastUtils.showToastLong(getActivity(), response.getMsg());
                            UtilBox.postRecordError(getActivity(), response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        UtilBox.postRecordError(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    // 穿山甲API获取
    private void loadExpressAd1(String codeid) {
        // Clears any earlier ad before the request; the success path clears the frame again before
        // adding the new view. The slot asks for one ad with an accepted width of 365 and height
        // of 0.
        fl_jc.removeAllViews();
        //feed广告请求类型参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setAdCount(1)
                .setExpressViewAcceptedSize(365, 0)
                .build();
        //调用feed广告异步请求接口
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {

                // Ad callbacks hand results to handler as messages; what 0 carries the error code
                // and text in the bundle.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("code", i);
                bundle.putString("s", s);
                message.what = 0;
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // what 1 is sent before the list is checked, so the progress dialog closes even
                // when no ad came back.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);

                View expressAdView = mTTAd.getExpressAdView();
                // The view is added only when both it and the frame exist, but render is called
                // either way.
                if (expressAdView != null && fl_jc != null) {
                    //设置view
                    fl_jc.removeAllViews();
                    fl_jc.addView(expressAdView);
                }
                mTTAd.render();

            }
        });
    }

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * constructs the fragment. Every message closes the progress dialog, and what 0 also shows the
     * ad error and empties the ad frame.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UtilBox.dismissDialog(dialog);
            if (msg.what == 0) {
                int code = msg.getData().getInt("code");
                String s = msg.getData().getString("s");
                ToastUtils.showToastLong(getActivity(), "load error : " + code + ", " + s);
                fl_jc.removeAllViews();


            }
        }
    };

    /**
     * Run by showDialog on a new thread: it pushes bean2 and bean1 to the two adapters, then posts
     * what 1 so the handler closes the dialog.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            adapter.setNewData(bean2);
            adapter1.setNewData(bean1);
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

        }
    };


}
