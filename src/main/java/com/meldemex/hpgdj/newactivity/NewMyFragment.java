/*
 * Shows the signed-in user's nickname and avatar above a three-row menu, with shortcut buttons
 * that open other screens. onCreateView binds the views, builds the menu adapter and sets the
 * click handlers. When logged in, it fetches user info on an IO thread and handles the reply on
 * the main thread. A good reply is stored locally and copied into the MySelfInfo singleton; a 4001
 * code or missing user info resets the session. onResume and onActivityResult refresh the header
 * from that singleton, and the scan entry asks for camera permission.
 */
package com.meldemex.hpgdj.newactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meldemex.hpgdj.R;
import com.meldemex.hpgdj.bean.ResponseDataBaseBean;
import com.meldemex.hpgdj.model.MySelfInfo;
import com.meldemex.hpgdj.netword.RetrofitManager;
import com.meldemex.hpgdj.newactivity.activity.TeenagersActivity;
import com.meldemex.hpgdj.newactivity.adapter.NewMyAdapter;
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean;
import com.meldemex.hpgdj.newactivity.util.DialogTishi;
import com.meldemex.hpgdj.util.AppUtils;
import com.meldemex.hpgdj.util.ImageUtils;
import com.meldemex.hpgdj.util.ToastUtils;
import com.meldemex.hpgdj.util.UtilBox;
import com.meldemex.hpgdj.utils.LocalDataConfigImpl;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewMyFragment extends Fragment {

    private RecyclerView rv_my;
    /**
     * Replaced by each initView call, so SetListener must run after every initView to give the new
     * adapter its item listener; onResume also needs this set before it runs.
     */
    private NewMyAdapter adapter = null;
    /**
     * Clickable rows and buttons, each given its click handler in SetListener.
     */
    private LinearLayout btn_guankanlishi, btn_lxkf, btn_wdtd,im_setting_btn;
    private ImageView img_head;
    private TextView tv_myusername;
    /** The view's requests, cancelled when the view is destroyed. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.new_my_fragment, container, false);
        rv_my = rootView.findViewById(R.id.rv_my);
        im_setting_btn = rootView.findViewById(R.id.im_setting_btn);
        btn_guankanlishi = rootView.findViewById(R.id.btn_guankanlishi);
        btn_lxkf = rootView.findViewById(R.id.btn_lxkf);
        btn_wdtd = rootView.findViewById(R.id.btn_wdtd);
        img_head = rootView.findViewById(R.id.img_head);
        tv_myusername = rootView.findViewById(R.id.tv_myusername);
        // initView must come before SetListener: SetListener calls adapter.setOnItemClickListener,
        // which would throw on a null adapter.
        initView();
        SetListener();
        // Only started when logged in; the reply arrives after this view has already been
        // returned.
        if(AppUtils.isLogin()) getUserInfo();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending user-info request so onNext cannot touch views of a destroyed layout.
        // clear() keeps the composite usable for the next view, while dispose() would cancel any
        // later additions at once.
        disposables.clear();
        super.onDestroyView();
    }

    private void getUserInfo() {
        // Falls back to an empty token when none is stored.
        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token","");
        RetrofitManager.getInstance()
                .getApiService()
                .getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<NewLoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroyView can cancel the request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<NewLoginBean> bean) {
                        // Only code 1 takes the success branch, and it still checks for a user
                        // object before using it.
                        if (bean.getCode() == 1) {
                            if(bean.getData().getUserinfo() != null){
                                // The token from the reply replaces the stored one, and the whole
                                // reply is kept as Gson JSON under "login_bean".
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", bean.getData().getUserinfo().getToken());
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", new Gson().toJson(bean));
                                MySelfInfo myself = MySelfInfo.getInstance();
                                myself.setUid(bean.getData().getUserinfo().getUser_id());
                                myself.setAvatar(bean.getData().getUserinfo().getAvatar());
                                myself.setId(bean.getData().getUserinfo().getId());
                                myself.setIs_vip(bean.getData().getUserinfo().is_vip());
                                myself.setMobile(bean.getData().getUserinfo().getMobile());
                                myself.setMoney(bean.getData().getUserinfo().getMoney());
                                myself.setNickname(bean.getData().getUserinfo().getNickname());
                                myself.setUsername(bean.getData().getUserinfo().getUsername());
                                myself.setIsLogin(true);
                                myself.setBind_ali_account(bean.getData().getUserinfo().getBind_ali_account());
                                myself.setBind_ali_name(bean.getData().getUserinfo().getBind_ali_name());
                                // The nickname is read back from the singleton that was just
                                // filled.
                                tv_myusername.setText( MySelfInfo.getInstance().getNickname());
                                ImageUtils.setCircleImage(getActivity(), img_head, bean.getData().getUserinfo().getAvatar(), R.mipmap.avatar);
                            }else{
                                // With code 1 but no user info, the session is reset the same way
                                // as for code 4001.
                                MySelfInfo.getInstance().reset(getActivity());
                                RetrofitManager.getInstance().resetToken();
                                Log.e("网络请求", bean.getMsg());
                                // initView builds a new adapter and a new item list; SetListener
                                // gives the new adapter its item listener again.
                                initView();
                                SetListener();
                            }
                        }else if(bean.getCode() == 4001){
                            MySelfInfo.getInstance().reset(getActivity());
                            RetrofitManager.getInstance().resetToken();
                            Log.e("网络请求", bean.getMsg());
                            initView();
                            SetListener();
                        } else {
                            // Any other code shows the server message and also posts it through
                            // postRecordError.
                            ToastUtils.showToastLong(getActivity(), bean.getMsg());
                            UtilBox.postRecordError(getActivity(), bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null", so
                        // postRecordError never gets a null string.
                        UtilBox.postRecordError(getActivity(), String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(MySelfInfo.getInstance().isLogin()){
            tv_myusername.setText( MySelfInfo.getInstance().getNickname());
            ImageUtils.setCircleImage(getActivity(), img_head,MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
        }else{
            tv_myusername.setText( "游客");
            ImageUtils.setCircleImage(getActivity(), img_head, MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
        }
        // Redraws the menu rows; this depends on the adapter set in onCreateView.
        adapter.notifyDataSetChanged();
    }

    private void SetListener() {
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the avatar does nothing when logged in. Otherwise it starts login from
                // the fragment, so the result comes to this fragment's onActivityResult with code
                // 200.
                if(AppUtils.isLogin()){
                    return;
                }else{
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        });
        btn_lxkf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceActivity.startActivity(getActivity());
            }
        });
        btn_wdtd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppUtils.isLogin()){
                    MyTeamActivity.startActivity(getActivity());
                }else{
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    // Started through the host activity, so the result goes to the activity's
                    // onActivityResult, not to this fragment's.
                    getActivity().startActivityForResult(intent, 200);

                }

            }
        });
        btn_guankanlishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen whether or not the user is logged in.
                HistoryActivity.startActivity(getActivity());

            }
        });

        im_setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetting();
            }
        });

        adapter.setOnItemClickListener(new NewMyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                JumpActivity(pos);
            }
        });
    }

    private void goSetting() {
        Intent intent = new Intent(getActivity(), MySettingActivity.class);
        startActivity(intent);
    }

    /**
     * pos is the row index in the list built by initView: 0 is scan, 1 is teenager mode, 2 is
     * about. Any other value does nothing.
     */
    private void JumpActivity(int pos) {
        Intent intent = null;
        switch (pos){
            case 0:
                if(AppUtils.isLogin()){
                    // "firstSYSQX" defaults to true, so the first scan attempt without permission
                    // shows the explanation dialog.
                    isCameraPermissionGranted( LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("firstSYSQX",true));
              }else{
                    intent = new Intent(getActivity(), NewLoginActivity.class);
                    // Like the team button, login here is started from the activity, so this
                    // fragment's onActivityResult does not receive its result.
                    getActivity().startActivityForResult(intent, 200);
                }

                break;
            case 1:
                TeenagersActivity.startActivity(getActivity());
                break;
            case 2:
                AboutUsActivity.startActivity(getActivity());
                break;
        }
    }

    /**
     * With permission granted, ScanActivity opens at once. Without it, the first attempt shows a
     * dialog; its confirm clears the flag and asks for the permission. Later attempts only show a
     * toast pointing to the system settings, so the app asks just once.
     */
    private void isCameraPermissionGranted(boolean isFirstRequest) {
        boolean isCameraPermissionGranted =
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (!isCameraPermissionGranted ) {
            if(isFirstRequest){
                new DialogTishi(getActivity(), "该功能需要申请您的摄像头权限：用于扫描二维码", new DialogTishi.setOnDialogClickListener() {
                    @Override
                    public void onSuccess(View v) {
                        LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("firstSYSQX",false);
                        // The fragment's own requestPermissions is used, so the answer arrives in
                        // this fragment's onRequestPermissionsResult under code 200.
                        requestPermissions(new String[]{Manifest.permission.CAMERA},200);
                    }
                });
            }else{
                ToastUtils.showToastLong(getActivity(), "摄像头权限未开启，请前往设置页面手动开启权限");
            }

        } else {
            ScanActivity.startActivity(getActivity());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 200 is also used for the login launches, but those results go through
        // onActivityResult, not here.
        if (200 == requestCode) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before index 0 is read.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanActivity.startActivity( getActivity() );
            }
        }
    }

    private void initView() {
        // The order of the labels fixes the positions that JumpActivity switches on.
        List<String> list = new ArrayList<>();
        list.add("扫一扫");
        list.add("青少年模式");
        list.add("关于我们");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_my.setLayoutManager(layoutManager);
        // The icon array runs parallel to the labels, so icon i belongs to label i; adding a row
        // means adding to both.
        adapter = new NewMyAdapter(list,getActivity(),new int[]{R.mipmap.saoyisao,R.mipmap.qingshaonian,R.mipmap.guanyuwomen});
        rv_my.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 200 with resultCode 1 refreshes the header, and only for login started
        // from this fragment (the avatar tap). Any other result leaves the header to onResume.
        if(requestCode == 200 && resultCode == 1){
            tv_myusername.setText( MySelfInfo.getInstance().getNickname());
            ImageUtils.setCircleImage(getActivity(), img_head,MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
        }
    }
}
