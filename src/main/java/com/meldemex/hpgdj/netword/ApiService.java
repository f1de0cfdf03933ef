/*
 * Each endpoint is a Retrofit method returning an RxJava Observable of the shared
 * ResponseDataBaseBean envelope, so callers choose threads and check the code themselves. Page
 * numbers and numeric ids travel as strings; DramaDetailActivity, for one, sends
 * dramaId.toString(). The calls cover login and user info, config and ad slots, eCPM reports,
 * drama lists, history and search, pay data, sign-in, gold, level and withdrawal, bindali,
 * promotion, and wallpaper collections.
 */
package com.meldemex.hpgdj.netword;

import com.meldemex.hpgdj.bean.ResponseDataBaseBean;
import com.meldemex.hpgdj.newactivity.bean.BindAliReserveEntity;
import com.meldemex.hpgdj.newactivity.bean.CateGoryBean;
import com.meldemex.hpgdj.newactivity.bean.CollectionBean;
import com.meldemex.hpgdj.newactivity.bean.EcpmInfo;
import com.meldemex.hpgdj.newactivity.bean.FuLiListBean;
import com.meldemex.hpgdj.newactivity.bean.GoldLogBean;
import com.meldemex.hpgdj.newactivity.bean.GuangGaoBean;
import com.meldemex.hpgdj.newactivity.bean.LevelBean;
import com.meldemex.hpgdj.newactivity.bean.NewLoginBean;
import com.meldemex.hpgdj.newactivity.bean.PatchSignReserveEntity;
import com.meldemex.hpgdj.newactivity.bean.PromoBean;
import com.meldemex.hpgdj.newactivity.bean.RecordErrorEntity;
import com.meldemex.hpgdj.newactivity.bean.SendEcpmBean;
import com.meldemex.hpgdj.newactivity.bean.ShortPlayDetailBean;
import com.meldemex.hpgdj.newactivity.bean.ShortPlayListBean;
import com.meldemex.hpgdj.newactivity.bean.ShortPlayPayBean;
import com.meldemex.hpgdj.newactivity.bean.SubGoldBean;
import com.meldemex.hpgdj.newactivity.bean.SysConfigBean;
import com.meldemex.hpgdj.newactivity.bean.TableBean;
import com.meldemex.hpgdj.newactivity.bean.UnLoginEcpmBean;
import com.meldemex.hpgdj.newactivity.bean.WallPaperListBean;
import com.meldemex.hpgdj.newactivity.bean.WithdrawConfigBean;
import com.meldemex.hpgdj.newactivity.bean.WithdrawLogBean;
import com.meldemex.hpgdj.newactivity.bean.WithdrawalReserveEntity;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server calls: each is POST api/<method name>; scalar arguments go as query parameters,
 * beans as a JSON body; the token travels in the "token" header (RetrofitManager adds it).
 */
public interface ApiService {
    /**
     * Takes only the mobile number, as a query parameter.
     */
    @POST("api/login")
    Observable<ResponseDataBaseBean<NewLoginBean>> login(@Query("mobile") String mobile);

    /**
     * Sends the token as a query parameter too, on top of the header RetrofitManager adds.
     */
    @POST("api/getUserInfo")
    Observable<ResponseDataBaseBean<NewLoginBean>> getUserInfo(@Query("token") String token);

    /**
     * DramaDetailActivity reads chaping_shortplay and chapingstatus from this answer.
     */
    @POST("api/getsysConfig")
    Observable<ResponseDataBaseBean<SysConfigBean>> getsysConfig();

    @POST("api/getTable")
    Observable<ResponseDataBaseBean<ArrayList<TableBean>>> getTable();

    /**
     * c carries the channel, Const.GuanggaoweiC, alongside the slot type.
     */
    @POST("api/getguanggaowei")
    Observable<ResponseDataBaseBean<GuangGaoBean>> getguanggaowei(@Query("type") String type, @Query("c") String c);

    /**
     * Same slot type, but a list of slots and no channel.
     */
    @POST("api/getguanggaoweilist")
    Observable<ResponseDataBaseBean<ArrayList<GuangGaoBean>>> getguanggaoweilist(@Query("type") String type);

    /**
     * The error record goes as a JSON body.
     */
    @POST("api/recordError")
    Observable<ResponseDataBaseBean<String>> recordError(@Body RecordErrorEntity bean);

    @POST("api/getXinRen")
    Observable<ResponseDataBaseBean<String>> getXinRen();

    /**
     * Report for a logged-out user, with its own body type and a plain string answer.
     */
    @POST("api/postunLoginEcpm")
    Observable<ResponseDataBaseBean<String>> postunLoginEcpm(@Body UnLoginEcpmBean bean);

    /**
     * Logged-in report; the answer carries an EcpmInfo.
     */
    @POST("api/postEcpm")
    Observable<ResponseDataBaseBean<EcpmInfo>> postEcpm(@Body SendEcpmBean bean);

    @POST("api/getcategory")
    Observable<ResponseDataBaseBean<ArrayList<CateGoryBean>>> getcategory();

    @POST("api/getHistory")
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getHistory(@Query("page") String page);

    @POST("api/delHistory")
    Observable<ResponseDataBaseBean<String>> delHistory();

    @POST("api/getHotlist")
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getHotlist(@Query("page") String page);

    /**
     * One page of dramas for a tag id.
     */
    @POST("api/getshortplaylist")
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getshortplaylist(@Query("page") String page, @Query("tag_id") String tagId);

    @POST("api/searchShortPlay")
    Observable<ResponseDataBaseBean<ShortPlayListBean>> searchShortPlay(@Query("keyword") String keyword);

    /**
     * id is the activity's record id (may be empty), third_movie_id the SDK drama id, num the
     * 1-based episode.
     */
    @POST("api/getShortPlayDetail")
    Observable<ResponseDataBaseBean<ShortPlayDetailBean>> getShortPlayDetail(@Query("id") String id, @Query("third_movie_id") String thirdMovieId, @Query("num") String num);

    /**
     * Keyed by the SDK drama id; the answer sets free episodes, bought episodes and expired ones.
     */
    @POST("api/getShortPlayPayData")
    Observable<ResponseDataBaseBean<ShortPlayPayBean>> getShortPlayPayData(@Query("third_movie_id") String thirdMovieId);

    @POST("api/getActivity")
    Observable<ResponseDataBaseBean<ArrayList<FuLiListBean>>> getActivity();

    @POST("api/getAd")
    Observable<ResponseDataBaseBean<GuangGaoBean>> getAd(@Query("id") String id);

    @POST("api/gosign")
    Observable<ResponseDataBaseBean<String>> gosign();

    /**
     * A backdated sign-in, sent as a JSON body.
     */
    @POST("api/patchSign")
    Observable<ResponseDataBaseBean<String>> patchSign(@Body PatchSignReserveEntity bean);

    /** The days (yyyy-MM-dd) of the current week the user has signed in; read by DialogFileName. */
    @POST("api/getSignList")
    Observable<ResponseDataBaseBean<ArrayList<String>>> getSignList();

    /**
     * Gold log page, filtered by type.
     */
    @POST("api/getgoldLog")
    Observable<ResponseDataBaseBean<GoldLogBean>> getgoldLog(@Query("page") String page, @Query("type") String type);

    @POST("api/getUserLevel")
    Observable<ResponseDataBaseBean<LevelBean>> getUserLevel();

    @POST("api/getWithdrawConfig")
    Observable<ResponseDataBaseBean<WithdrawConfigBean>> getWithdrawConfig();

    /**
     * Withdrawal and binding both answer with a NewLoginBean.
     */
    @POST("api/withdrawal")
    Observable<ResponseDataBaseBean<NewLoginBean>> withdrawal(@Body WithdrawalReserveEntity bean);

    @POST("api/getwithdrawLog")
    Observable<ResponseDataBaseBean<WithdrawLogBean>> getwithdrawLog(@Query("page") String page);

    @POST("api/bindali")
    Observable<ResponseDataBaseBean<NewLoginBean>> bindali(@Body BindAliReserveEntity bean);

    @POST("api/getSubGold")
    Observable<ResponseDataBaseBean<ArrayList<SubGoldBean>>> getSubGold(@Query("page") String page);

    @POST("api/getpromo")
    Observable<ResponseDataBaseBean<ArrayList<PromoBean>>> getpromo(@Query("page") String page);

    @POST("api/getcollection_list")
    Observable<ResponseDataBaseBean<ArrayList<WallPaperListBean>>> getcollection_list(@Query("page") String page);

    @POST("api/getBizhi")
    Observable<ResponseDataBaseBean<ArrayList<WallPaperListBean>>> getBizhi(@Query("page") String page);

    /**
     * collection and cancel take the same CollectionBean body.
     */
    @POST("api/collection")
    Observable<ResponseDataBaseBean<String>> collection(@Body CollectionBean bean);

    @POST("api/cancel")
    Observable<ResponseDataBaseBean<String>> cancel(@Body CollectionBean bean);
}
