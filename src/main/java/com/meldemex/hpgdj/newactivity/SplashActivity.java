/*
 * Runs the app's launch screen: it shows a privacy-consent dialog on first launch, and loads a
 * system config once an init-success event arrives or, on later launches, after a five-second
 * fallback. A config with code 1 leads to storing device details and running an OAID lookup whose
 * value is hashed and stored, then to a request for the list of splash ad slots. loadSplashAd
 * steps through that list by index, loading and showing one WindMill splash ad at a time and
 * moving on when an ad fails, is not ready or closes; once past the last slot it opens
 * MainActivity and finishes. The status field makes sure the config chain starts once, and each
 * request error or non-1 code also ends in MainActivity. Each ad that is presented has its eCPM
 * details posted to the server.
 */
package com.meldemex.hpgdj.newactivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.meldemex.hpgdj.MainActivity;
import com.meldemex.hpgdj.R;
import com.meldemex.hpgdj.bean.ResponseDataBaseBean;
import com.meldemex.hpgdj.model.MySelfInfo;
import com.meldemex.hpgdj.netword.RetrofitManager;
import com.meldemex.hpgdj.newactivity.activity.WebActivity;
import com.meldemex.hpgdj.newactivity.bean.FirstCloseBeen;
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean;
import com.meldemex.hpgdj.newactivity.bean.SysConfigBean;
import com.meldemex.hpgdj.newactivity.bean.UnLoginEcpmBean;
import com.meldemex.hpgdj.util.OaidHelper;
import com.meldemex.hpgdj.util.SharedPreferencesUtils;
import com.meldemex.hpgdj.util.ToastUtils;
import com.meldemex.hpgdj.util.UtilBox;
import com.meldemex.hpgdj.utils.LocalDataConfigImpl;
import com.umeng.commonsdk.UMConfigure;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {
    private String placementId;

    private String placementId2;

    private String placementId3;

    private ViewGroup adContainer;

    /**
     * Cleared in onPause and set in onResume; jumpWhenCanClick reads it to decide between jumping
     * now and only arming the flag.
     */
    public boolean canJumpImmediately = false;

    /**
     * Holds the ad of the slot now being tried; each loadSplashAd call replaces it, so onDestroy
     * only destroys the latest one.
     */
    private WMSplashAd splashAd;

    private WMSplashAd splashAd2;

    private WMSplashAd splashAd3;

    private HashMap<String, String> callBack;

    private SharedPreferencesUtils sharedPreferencesUtils = null;

    /**
     * Read from the launching intent in getExtraInfo, defaulting to true when the extra is absent.
     */
    private boolean isLoadAndShow = true;

    private boolean isFullScreen = false;

    /**
     * Only jumpMainActivity checks this; the config, ad-list and slot-exhausted paths start
     * MainActivity without looking at it.
     */
    private boolean needStartMainActivity = true;

    private DialogPlus fristShowPridialog = null;

    private String userId = "";

    /**
     * Comes from shared preferences with a default of true, and becomes false once the privacy
     * dialog is confirmed.
     */
    private Boolean firstLaunch = false;

    private TextView confirm_text = null;

    private TextView cancel_text = null;

    private TextView msg_text = null;

    private RelativeLayout rl_qdy;

    private TextView tv_useruuid = null;

    /**
     * 0 until config loading has started, then 1. onMessageEvent and the delayed runnable both
     * check and set it on the main thread, so whichever runs first wins.
     */
    private int status = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Only the exact "初始化成功" event starts config loading, and only if the delayed runnable
        // has not. It sets status first so that the delayed runnable will skip.
        if ("初始化成功".equals(msg) && status == 0) {
            status = 1;
            getExtraInfo();
        }
    }


    /**
     * Reads the three intent extras, each defaulting to true, then asks the server for the system
     * config.
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        isLoadAndShow = intent.getBooleanExtra("isLoadAndShow", true);
        isFullScreen = intent.getBooleanExtra("isFullScreen", true);
        needStartMainActivity = intent.getBooleanExtra("need_start_main_activity", true);
        // The request runs on the io scheduler and its callbacks are observed on the main thread,
        // so the toast, storage calls and activity starts below happen on the UI thread.
        RetrofitManager.getInstance().getApiService().getsysConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDataBaseBean<SysConfigBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(final ResponseDataBaseBean<SysConfigBean> value) {
                // Only code 1 moves on to the OAID lookup and ads. Any other code shows the server
                // message, records it and goes on to MainActivity without the splash ads.
                if (value.getCode() == 1) {
                    //获取手机厂商
                    String brand = Build.BRAND;
                    //获取手机型号
                    String model = Build.MODEL;
                    String android_version = Build.VERSION.RELEASE;
                    // Stored under the keys brand, model and android_version before the OAID
                    // lookup begins.
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("brand", brand);
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("model", model);
                    LocalDataConfigImpl.getLocalDataConfigImpl().setString("android_version", android_version);

                    try {
                        // Written by initView from the package versionName; it is empty if that
                        // lookup failed.
                        String versioncode = LocalDataConfigImpl.getLocalDataConfigImpl().getString("versioncode", "");
                        // With a non-empty OAID the callback hashes it in two steps, StringToMD5
                        // with the version and then MD5 of that result in UTF-8. A step that
                        // throws leaves the value from before it, at worst an empty string. It
                        // then stores the raw value, the hash and the Umeng ZID. Both branches end
                        // in getKPAnd, so the ad list is requested with or without an OAID.
                        OaidHelper oai = new OaidHelper((String oaid) -> {
                            String getOaidMd5 = "";
                            if (!TextUtils.isEmpty(oaid)) {
                                oid = oaid;
                                String mystr = "";
                                try {
                                    mystr = UtilBox.StringToMD5(oid, versioncode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    getOaidMd5 = UtilBox.MD5(mystr, "UTF-8");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String zid = UMConfigure.getUmengZID(SplashActivity.this);
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("oaid", oid);
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("oaidmd5", getOaidMd5);
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("zid", zid);
                                getKPAnd();
                            } else {
                                getKPAnd();
                            }

                        });
                        // If creating or calling the helper throws, the catch below calls getKPAnd
                        // itself so startup still goes on.
                        oai.CallFromReflect(SplashActivity.this);
                        Log.d("sigmob", "load oaid return value: $i");
                    } catch (Exception e) {
                        e.printStackTrace();
                        getKPAnd();
                    }
                } else {
                    ToastUtils.showToastLong(SplashActivity.this, value.getMsg());
                    UtilBox.postRecordError(SplashActivity.this, value.getMsg());
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(Throwable t) {
                // A config request error is recorded and, as for the ad list, the user goes on to
                // MainActivity instead of staying on the splash.
                UtilBox.postRecordError(SplashActivity.this, String.valueOf(t.getMessage()));
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onComplete() {
            }

        });
    }

    /**
     * Requests the splash ad slot list with the argument "0". Code 1 hands the list to
     * loadSplashAd starting at index 0; any other code or a request error goes straight to
     * MainActivity.
     */
    private void getKPAnd() {
        Log.d("测试开屏时间发送请求", "" + System.currentTimeMillis());
        RetrofitManager.getInstance().getApiService().getguanggaoweilist("0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDataBaseBean<ArrayList<GuangGaoBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(final ResponseDataBaseBean<ArrayList<GuangGaoBean>> value) {
                if (value.getCode() == 1) {
                    Log.d("测试开屏时间请求结果", "" + System.currentTimeMillis());
                    // An empty list is handled by loadSplashAd's first check, which opens
                    // MainActivity right away.
                    loadSplashAd(value.getData(), 0);
                } else {
                    Log.d("测试开屏时间请求结果", "" + System.currentTimeMillis());
                    Intent toMainActivityIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(toMainActivityIntent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable t) {
                Intent toMainActivityIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(toMainActivityIntent);
                finish();
            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_sigmobsplash);
        adContainer = findViewById(R.id.fl_content);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        long start = System.currentTimeMillis();
        Log.d("测试开屏时间", "" + start);
        rl_qdy = findViewById(R.id.rl_qdy);
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, version stays empty and the empty string is what gets
        // stored.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("versioncode", version);
    }

    private String oid = "";

    /**
     * Created with the activity on the main thread. It runs the delayed fallback posted in
     * initData and is cleared in onDestroy.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // status turns 1 once the init event has already started getExtraInfo, so this delayed
            // fallback does nothing then; the fallback sets it too, so a later event skips. Without
            // the check the config request and ad chain would run twice.
            if (status == 1) {
                return;
            }
            status = 1;
            getExtraInfo();
        }
    };

    @Override
    protected void initData() {
        // Reads the user id and the first-launch flag, then either shows the privacy dialog or
        // schedules the fallback start.
        tv_useruuid = findViewById(R.id.tv_useruuid);
        userId = MySelfInfo.getInstance().getUid() + "";
        callBack = new HashMap<>();
        sharedPreferencesUtils = new SharedPreferencesUtils(this);
        // getParam returns an Object that is cast to Boolean; the default of true means a fresh
        // install counts as a first launch.
        firstLaunch = (Boolean) sharedPreferencesUtils.getParam("firstLaunch", true);

        // No fallback is posted on first launch, so config loading then waits for the init-success
        // event.
        if (firstLaunch) {
            showFristShowPridialog();
        } else {
            // After 5000 ms the runnable starts config loading, unless the init event already set
            // status to 1.
            handler.postDelayed(runnable, 5000);
        }
        // Shows the stored uuid, which stays empty until the dialog's confirm handler creates one.
        tv_useruuid.setText(LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", ""));
    }

    private void showFristShowPridialog() {
        // setCancelable(false) keeps the dialog open until one of its two buttons is tapped.
        fristShowPridialog = DialogPlus.newDialog(SplashActivity.this)
                .setContentHolder(new ViewHolder(R.layout.privaty_dialog))
                .setOverlayBackgroundResource(R.color.msgDialogColor)
                .setCancelable(false)
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .create();
        View holderView = fristShowPridialog.getHolderView();
        confirm_text = holderView.findViewById(R.id.confirm_text);
        cancel_text = holderView.findViewById(R.id.cancel_text);
        msg_text = holderView.findViewById(R.id.msg_text);
        confirm_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not call getExtraInfo itself; config loading still depends on the
                // init-success event reaching onMessageEvent.
                fristShowPridialog.dismiss();
                EventBus.getDefault().post(FirstCloseBeen.getInstance("刷新初始化"));
                // Stored as false so later launches skip the dialog and use the five-second
                // fallback.
                sharedPreferencesUtils.setParam("firstLaunch", false);
                // A fresh random UUID is created on each confirm, stored as useruuid and shown at
                // once.
                UUID uuid = UUID.randomUUID();
                LocalDataConfigImpl.getLocalDataConfigImpl().setString("useruuid", uuid.toString());
                tv_useruuid.setText(LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", ""));
            }
        });
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the splash without starting MainActivity or any config request.
                finish();
            }
        });
        String text = "1、您可以查看完整版" + "《用户协议》" + "和" + "《隐私政策》" + "以便于了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。";
        SpannableStringBuilder msgSpan = new SpannableStringBuilder(text);
        // Each bracketed title occurs once in the text, so indexOf finds it. The prefix
        // "1、您可以查看完整版" is 10 characters and each title is 6, so the first span covers 10 to 16,
        // "和" sits at 16, and the second covers 17 to 23.
        int startIndex1 = text.indexOf("《用户协议》");
        int endIndex1 = startIndex1 + "《用户协议》".length();
        int startIndex2 = text.indexOf("《隐私政策》");
        int endIndex2 = startIndex2 + "《隐私政策》".length();
        msg_text.setTextColor(getResources().getColor(R.color.main_textcolorB));

        // Opens WebActivity with the agreement page and type 0; the second span below passes the
        // privacy page and type 1.
        msgSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent webViewIntent = new Intent(mContext, WebActivity.class);
                webViewIntent.putExtra("data", "http://www.splash-app.example/article/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html");
                webViewIntent.putExtra("type", 0);
                startActivity(webViewIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Both links are drawn in the same fixed ARGB color with the underline turned off.
                ds.setColor(0xFFFF294B);
                ds.setUnderlineText(false);
            }
        }, startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent webViewIntent = new Intent(mContext, WebActivity.class);
                webViewIntent.putExtra("data", "http://www.splash-app.example/article/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html");
                webViewIntent.putExtra("type", 1);
                startActivity(webViewIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFFFF294B);
                ds.setUnderlineText(false);
            }
        }, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg_text.setText(msgSpan);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        msg_text.setMovementMethod(LinkMovementMethod.getInstance());
        fristShowPridialog.show();
    }

    private Handler handler1 = new Handler();

    /**
     * 加载开屏广告，失败或关闭后依次尝试下一个广告位
     */
    private void loadSplashAd(ArrayList<GuangGaoBean> arr, int tim) {
        // Ends the chain once tim passes the last index. With two slots, tim 2 is greater than 1;
        // with an empty list, 0 is greater than -1.
        if (tim > arr.size() - 1) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            Log.d("windSDK", "准备关闭");
            finish();
            return;
        }
        Log.d("测试开屏时间开始加载", "" + System.currentTimeMillis());
        // One UUID per load attempt, sent with that attempt's eCPM report.
        UUID uuid = UUID.randomUUID();
        // The request uses this slot's ad id and the current user id, with no extra options.
        WMSplashAdRequest splashAdRequest = new WMSplashAdRequest(arr.get(tim).getGuanggaoweiid(), userId, null);
        splashAd = new WMSplashAd(this, splashAdRequest, new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                // Reports the presented ad with scene "kaiping" and ad type "0".
                printShowInfo(adInfo, "", "kaiping", "", true, "0", uuid);
            }

            @Override
            public void onSplashAdSuccessLoad(String s) {
                Log.d("测试开屏时间加载成功", "" + System.currentTimeMillis());
                // The ad is shown as soon as it loads. If it is not ready, a toast appears and the
                // next slot is tried, as after a failed load.
                if (splashAd != null && splashAd.isReady()) {
                    //加载完成就调用展示
                    splashAd.showAd(adContainer);
                } else {
                    Toast.makeText(SplashActivity.this, "Ad is not Ready", Toast.LENGTH_LONG).show();
                    loadSplashAd(arr, tim + 1);
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String s) {
                Log.d("测试开屏时间加载失败", "" + System.currentTimeMillis());
                Log.d("windSDK", "------onSplashAdLoadFail------" + windMillError.toString() + ":" + s);
                // Clears any partial ad views before the next slot is tried.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                // Records the failure with the SDK message and error text, then moves to the next
                // index.
                UtilBox.postRecordError(SplashActivity.this, "开屏" + "/" + s + "/" + windMillError.getMessage());
                loadSplashAd(arr, tim + 1);
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                Log.d("windSDK", "点击");
            }


            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iWMSplashEyeAd) {
                Log.d("windSDK", "准备跳转");
                // Closing also advances the index, so after one ad closes the next slot loads and
                // may show. The user reaches MainActivity only once the index passes the last
                // slot.
                loadSplashAd(arr, tim + 1);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                if (iWMSplashEyeAd != null) {
                    iWMSplashEyeAd.destroy();
                }
            }
        });
        // loadAdOnly only loads; showing happens in onSplashAdSuccessLoad once the SDK reports the
        // ad loaded.
        splashAd.loadAdOnly();
    }


    /**
     * Copies eCPM, placement id, network placement id and network name from adInfo, adds the
     * scene, ad type and attempt UUID, and posts the result. Both the response and any error are
     * ignored, so a failed report does not affect the splash flow.
     */
    private void printShowInfo(AdInfo adInfo, String bid, String scene, String jlCfg, boolean isShow, String ad_type, UUID uuid) {
        UnLoginEcpmBean myEcpmBean = new UnLoginEcpmBean();
        myEcpmBean.setEcpm(adInfo.geteCPM());
        myEcpmBean.setPrime_rit(adInfo.getPlacementId());
        myEcpmBean.setScene(scene);
        myEcpmBean.setAd_id(adInfo.getNetworkPlacementId());
        myEcpmBean.setAd_network(adInfo.getNetworkName());
        myEcpmBean.setAd_uuid(uuid.toString());
        myEcpmBean.setAd_type(ad_type);
        Log.d("提交奖励", "---------------提交-------------");
        RetrofitManager.getInstance().getApiService().postunLoginEcpm(myEcpmBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDataBaseBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(final ResponseDataBaseBean<String> strBean) {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * The first call only arms the flag; a second call made while the flag is still set goes to
     * jumpMainActivity.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            jumpMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    private void jumpMainActivity() {

        if (needStartMainActivity) {
            // 跳转至你的应用主界面;
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so a resume after this pause does not count as ready to jump.
        canJumpImmediately = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onPause clears the flag, a resume that follows a pause finds it false and only
        // sets it true; the first resume also starts from false.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending fallback so getExtraInfo cannot run after the activity is gone.
        handler.removeCallbacks(runnable);
        if (splashAd != null) {
            // Only the ad of the last slot tried is still referenced here, so earlier ones are not
            // destroyed by this call.
            splashAd.destroy();
        }
        // Matches the register in initView, so events stop reaching onMessageEvent once the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
