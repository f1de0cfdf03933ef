/*
 * A rewards page fragment that switches between a logged-in and a logged-out panel and fills two
 * vertical lists: a new-user list and a daily list. initView is the shared entry point: it
 * rebuilds both adapters, requests the activity list for the daily list and, when logged in, calls
 * getUserInfo. getUserInfo copies the profile into the MySelfInfo singleton and local storage,
 * then reshapes the new-user list. initView runs on view creation, every resume, pull-to-refresh,
 * a successful login result and a matching EventBus message. The status field is shared only
 * between the pull-to-refresh listener and the activity list callbacks, and EventBus registration
 * is tied to the view's lifetime.
 */
package com.meldemex.hpgdj.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.meldemex.hpgdj.R;
import com.meldemex.hpgdj.bean.ResponseDataBaseBean;
import com.meldemex.hpgdj.model.MySelfInfo;
import com.meldemex.hpgdj.netword.RetrofitManager;
import com.meldemex.hpgdj.newactivity.adapter.NewFuliAdapter;
import com.meldemex.hpgdj.newactivity.adapter.RiChangFuLiAdapter;
import com.meldemex.hpgdj.newactivity.bean.FuLiListBean;
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean;
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean;
import com.meldemex.hpgdj.util.AdUtilBox;
import com.meldemex.hpgdj.util.AppUtils;
import com.meldemex.hpgdj.util.ToastUtils;
import com.meldemex.hpgdj.util.UtilBox;
import com.meldemex.hpgdj.utils.LocalDataConfigImpl;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFuliFragment extends Fragment {

    private RecyclerView rv_xinrenfl;
    private RecyclerView rv_rcfl;

    private TextView tv_fulilogin;
    private TextView btn_fuli_qtx;
    private SwipeRefreshLayout fuli_refresh;
    private LinearLayout ll_fuli_ydl;
    private LinearLayout ll_fuli_wdl;
    private TextView tv_fuli_yue,tv_fuli_cs;
    private NewFuliAdapter adapter=null;
    private RiChangFuLiAdapter rcadapter=null;
    /**
     * Passed as-is to every RiChangFuLiAdapter that initView creates; nothing in this class fills
     * it.
     */
    private GuangGaoBean info=new GuangGaoBean();
    /**
     * Rows of the daily list. Each new adapter in initView starts with whatever rows this field
     * holds, so earlier data shows until the activity list response replaces it.
     */
    private ArrayList<FuLiListBean> list1=new ArrayList<>();
    /**
     * 0 when idle, 1 while a pull-to-refresh request is pending. Only onRefresh sets it to 1, and
     * both activity list callbacks set it back to 0.
     */
    private int status = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fuli_fragment, container, false);

        rv_xinrenfl = (RecyclerView) view.findViewById(R.id.rv_xinrenfl);
        rv_rcfl = (RecyclerView) view.findViewById(R.id.rv_rcfl);
        tv_fulilogin = (TextView) view.findViewById(R.id.tv_fulilogin);
        btn_fuli_qtx = (TextView) view.findViewById(R.id.btn_fuli_qtx);
        fuli_refresh=(SwipeRefreshLayout)view.findViewById(R.id.fuli_refresh);
        ll_fuli_ydl=(LinearLayout)view.findViewById(R.id.ll_fuli_ydl);
        ll_fuli_wdl=(LinearLayout)view.findViewById(R.id.ll_fuli_wdl);
        tv_fuli_yue=(TextView)view.findViewById(R.id.tv_fuli_yue);
        tv_fuli_cs=(TextView)view.findViewById(R.id.tv_fuli_cs);

        // Must stay paired with the unregister in onDestroyView, because EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
        initView();
        setClick();

        // The spinner is cleared when the activity list request ends, whatever its result.
        fuli_refresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.chart_color));
        fuli_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A second pull while a request is pending does nothing, and the spinner stays
                // until that request ends.
                if(status==0){
                    status = 1;
                    initView();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Registered in onCreateView, so a recreated view registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, so initView can touch views directly; any other String event
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if("签到成功".equals(message)){
            initView();
        }
    }
    /**
     * The login screen is started with request code 200, which onActivityResult checks for.
     */
    private void setClick() {
        btn_fuli_qtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoldRecordsActivity.class);
                startActivity(intent);
            }
        });

        tv_fulilogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                startActivityForResult(intent, 200);
            }
        });

    }

    /**
     * Builds fresh layout managers and adapters on every call, then starts the async requests. The
     * user info and activity list responses can arrive in either order, since each updates its own
     * adapter.
     */
    private void initView() {
        if (AppUtils.isLogin()) {
            //获取用户信息
            getUserInfo();
        }
        List<String> list = new ArrayList<>();
        if(AppUtils.isLogin()){
            ll_fuli_ydl.setVisibility(View.VISIBLE);
            ll_fuli_wdl.setVisibility(View.GONE);
        }else {
            ll_fuli_wdl.setVisibility(View.VISIBLE);
            ll_fuli_ydl.setVisibility(View.GONE);
        }

        // Placeholder rows "0" and "1" with flag "0", the same shape getUserInfo builds for a new
        // user, until the user info response replaces them.
        for (int i = 0; i < 2; i++) {
            list.add(""+i);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_xinrenfl.setLayoutManager(mLayoutManager);
        adapter = new NewFuliAdapter(list, getActivity(),"0");
        rv_xinrenfl.setAdapter(adapter);

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        mLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_rcfl.setLayoutManager(mLayoutManager1);
        rcadapter = new RiChangFuLiAdapter(list1, getActivity(),info);
        rv_rcfl.setAdapter(rcadapter);

        // Callbacks run on the main thread because the views and adapters are updated in them.
        RetrofitManager.getInstance().getApiService().getActivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<ArrayList<FuLiListBean>>>() {

                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        status = 0;
                        fuli_refresh.setRefreshing(false);
                        String msg = String.valueOf(e.getMessage());
                        UtilBox.postRecordError(getActivity(), msg);
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseDataBaseBean<ArrayList<FuLiListBean>> value) {
                        if (value.getCode() == 1) {
                            list1= value.getData();
                            list1 = new ArrayList();
                            // Wraps the server entries between two fixed local entries, so 3
                            // server items give 5 rows. getData() must be non-null here, because
                            // addAll of null throws.
                            FuLiListBean fuLiListBean = new FuLiListBean();
                            fuLiListBean.setAd_name("签到领金币");
                            fuLiListBean.setJianjie("连续签到7天领超级大奖，可补签！");
                            list1.add(fuLiListBean);
                            list1.addAll(value.getData());
                            FuLiListBean fuLiListBean2 = new FuLiListBean();
                            fuLiListBean2.setAd_name("看短剧赢金币，每日可领取");
                            fuLiListBean2.setJianjie("连续签到7天领超级大奖，可补签！");
                            list1.add(fuLiListBean2);
                            // Updates the adapter that is current at response time, which is the
                            // one created by the latest initView call.
                            rcadapter.setNewData1(list1);
                            if(fuli_refresh.isRefreshing()){
                                fuli_refresh.setRefreshing(false);
                            }
                        }else{
                            ToastUtils.showToastLong(getActivity(), value.getMsg());
                            UtilBox.postRecordError(getActivity(), value.getMsg());
                            fuli_refresh.setRefreshing(false);
                        }
                        // Runs after both the success and the error-code branches, so a new pull
                        // is allowed again.
                        status = 0;
                    }
                });

        adapter.setOnItemClickListener(new NewFuliAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isOff) {
                 // Clicks with isOff false do nothing. When logged out, the login screen opens
                 // with the same request code 200 as the login button.
                 if(isOff){
                     if(AppUtils.isLogin()){
                         AdUtilBox.Companion.newDia(getActivity(), true, new AdUtilBox.Companion.Callback() {
                             @Override
                             public void success(int code, String message) {
                                 // Both result codes trigger the same profile reload, which
                                 // refreshes the balance and unlock count; any other code is
                                 // ignored.
                                 if (code == 20002) {
                                     getUserInfo();
                                 } else if (code == 20003) {
                                     getUserInfo();
                                 }
                             }
                         });
                     }else {
                         Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                         startActivityForResult(intent, 200);
                     }

                 }

            }
        });
    }

    /**
     * Sends the stored token, or "" when none is stored. Code 1 with userinfo refreshes the
     * session and the view. Code 1 without userinfo, or code 4001, clears the session and redraws.
     * Any other code only shows and reports the message.
     */
    private void getUserInfo() {
        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");

        RetrofitManager.getInstance().getApiService().getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<NewLoginBean>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = String.valueOf(e.getMessage());
                        UtilBox.postRecordError(getActivity(), msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<NewLoginBean> value) {
                        if (value.getCode() == 1) {
                            if (value.getData().getUserinfo() != null) {
                                // Stores the token returned by the server, which replaces the one
                                // just sent, and saves the whole response as JSON.
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", value.getData().getUserinfo().getToken());
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", new Gson().toJson(value));

                                MySelfInfo.getInstance().setUid(value.getData().getUserinfo().getUser_id());
                                MySelfInfo.getInstance().setAvatar(value.getData().getUserinfo().getAvatar());
                                MySelfInfo.getInstance().setId(value.getData().getUserinfo().getId());
                                MySelfInfo.getInstance().setIs_vip(value.getData().getUserinfo().is_vip());
                                MySelfInfo.getInstance().setMobile(value.getData().getUserinfo().getMobile());
                                MySelfInfo.getInstance().setMoney(value.getData().getUserinfo().getMoney());
                                MySelfInfo.getInstance().setNickname(value.getData().getUserinfo().getNickname());
                                MySelfInfo.getInstance().setUsername(value.getData().getUserinfo().getUsername());
                                MySelfInfo.getInstance().setIsLogin(true);
                                MySelfInfo.getInstance().setBind_ali_account(value.getData().getUserinfo().getBind_ali_account());
                                MySelfInfo.getInstance().setBind_ali_name(value.getData().getUserinfo().getBind_ali_name());
                                MySelfInfo.getInstance().setPlaycount(value.getData().getUserinfo().getPlaycount());//解锁次数
                                MySelfInfo.getInstance().setIs_new(value.getData().getUserinfo().is_new());//是否是新用户
                                tv_fuli_yue.setText(MySelfInfo.getInstance().getMoney());
                                tv_fuli_cs.setText("解锁次数："+MySelfInfo.getInstance().getPlaycount());
                                List<String> list = new ArrayList<>();
                                // A null is_new counts as "0". "0" gives rows "0" and "1", and any
                                // other value gives only row "1". For example, is_new "1" gives
                                // list ["1"] with flag "1".
                                String isNew ="0";
                                if (AppUtils.isLogin()) {
                                   if(MySelfInfo.getInstance().getIs_new()!=null){
                                       isNew = MySelfInfo.getInstance().getIs_new();
                                   }else {
                                       isNew  ="0";
                                   }
                                    if(isNew.equals("0")){
                                        list.add("0");
                                        list.add("1");

                                    }else{
                                        list.add("1");
                                    }

                                }else {
                                    for (int i = 0; i < 2; i++) {
                                        list.add(""+i);
                                    }
                                }
                                adapter.setNewData(list,isNew);
                            } else {
                                // Clears the in-memory profile and the network token, then calls
                                // initView. initView requests user info again only if
                                // AppUtils.isLogin() still reports true.
                                MySelfInfo.getInstance().reset(getActivity());
                                RetrofitManager.getInstance().resetToken();
                                Log.e("网络请求", value.getMsg());
                                initView();

                            }
                        }
                      else  if (value.getCode() ==4001) {
                            MySelfInfo.getInstance().reset(getActivity());
                            RetrofitManager.getInstance().resetToken();
                            Log.e("网络请求", value.getMsg());
                            initView();

                        }else {
                            ToastUtils.showToastLong(getActivity(), value.getMsg());
                            UtilBox.postRecordError(getActivity(), value.getMsg());

                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 1) {
            if(AppUtils.isLogin()){
                ll_fuli_ydl.setVisibility(View.VISIBLE);
                ll_fuli_wdl.setVisibility(View.GONE);
            }else {
                ll_fuli_wdl.setVisibility(View.VISIBLE);
                ll_fuli_ydl.setVisibility(View.GONE);
            }
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(AppUtils.isLogin()){
            ll_fuli_ydl.setVisibility(View.VISIBLE);
            ll_fuli_wdl.setVisibility(View.GONE);
        }else {
            ll_fuli_wdl.setVisibility(View.VISIBLE);
            ll_fuli_ydl.setVisibility(View.GONE);
        }
        initView();
    }
}
