/*
 * Retrofit service declaring the server endpoints. Most calls POST a RequestModel body and return
 * an RxJava Observable. getSnidCall returns a Call instead, getKeepFamilyApps is a GET with no
 * body, and submitFeedback sends a prebuilt OkHttp RequestBody. Some responses are wrapped in
 * ResponseModel<T> and others are typed directly as their model class, which decides where callers
 * find the payload. Paths starting with a slash resolve from the host root, while paths without
 * one are appended to the base URL's path.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.net;

import android.util.ArrayMap;

import com.solrafen.cleanfree.ramclean.freeram.data.CategoryItemsModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AmazonModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.HotAppListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.KeepFamilyAppsModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ShareModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.AdsGarbageConfigModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.AppCacheTrashConfigModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.AppWhiteListConfig;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.BatterySaveListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.CompetitionListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.ConfigByCountryModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.ConfigModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.FunctionPromotionListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.GameListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.GooglePayVerifyReceiptModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.IggGamePromotionsModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.InstallerWhiteListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.LoginListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.PromotionAppListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.PushSetTokenModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.RequestModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.SocialAppListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.SubscriptionAllItemsModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.UserLevelModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.VersionModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.VpnAuthModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.WhiteListConfig;
import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.net.model.ResponseModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    /**
     * Has no leading slash, so the path is resolved relative to the base URL; the raw
     * ResponseModel carries no typed payload.
     */
    @POST("device/run")
    Observable<ResponseModel> runDevice(@Body RequestModel model);

    /**
     * Shares WhiteListConfig with the two ads-garbage white-list endpoints below; only the path
     * tells the three apart.
     */
    @POST("/library/updateall/garbage_whitelist")
    Observable<ResponseModel<WhiteListConfig>> getGarbageWhitelist(@Body RequestModel model);

    @POST("/library/complex/updateall/behavior_blacklist")
    Observable<ResponseModel> getBehaviorBlacklist(@Body RequestModel model);

    @POST("/promotion/getApps")
    Observable<PromotionAppListModel> getPromotionApps(@Body RequestModel model);

    @POST("/gamecenter/game/list")
    Observable<CategoryItemsModel> getGameCenterList(@Body RequestModel model);

    /**
     * Same endpoint as getSnid but as a Call, which can be run with execute() on the current
     * thread instead of being subscribed to.
     */
    @POST("device/getsnid")
    Call<ResponseModel<UserModel>> getSnidCall(@Body RequestModel model);

    @POST("/report/recordWifiInfo")
    Observable<ResponseModel> recordWifiInfo(@Body RequestModel model);

    /**
     * Path has no leading slash and is resolved under the base URL path, like device/run,
     * sys/share and push/setToken.
     */
    @POST("vpn/genAuthToken")
    Observable<ResponseModel<VpnAuthModel>> generateVpnAuthToken(@Body RequestModel model);

    /**
     * Payload is a two-level map: outer String keys map to inner String-to-String maps.
     */
    @POST("/i18nText/allLangText")
    Observable<ResponseModel<ArrayMap<String, ArrayMap<String, String>>>> getAllLangText(@Body RequestModel model);

    @POST("sys/share")
    Observable<ResponseModel<ShareModel>> getShareInfo(@Body RequestModel model);

    /**
     * The only GET here; it takes no arguments and sends no body.
     */
    @GET("/keepFamily/getApps")
    Observable<ResponseModel<KeepFamilyAppsModel>> getKeepFamilyApps();

    @POST("library/secretapplist")
    Observable<HotAppListModel> getHotAppList(@Body RequestModel model);

    /**
     * The location argument fills the {location} segment, so location "home" requests
     * /functionPromotion/list/home; Retrofit URL-encodes the value by default.
     */
    @POST("/functionPromotion/list/{location}")
    Observable<FunctionPromotionListModel> getFunctionPromotionList(@Path("location") String location, @Body RequestModel model);

    /**
     * Takes an already built OkHttp RequestBody, which Retrofit sends as is rather than passing it
     * through a converter.
     */
    @POST("feedback/submit")
    Observable<ResponseModel> submitFeedback(@Body RequestBody params);

    @POST("/user/logout")
    Observable<ResponseModel> logout(@Body RequestModel model);

    @POST("/library/installer_whitelist")
    Observable<InstallerWhiteListModel> getInstallerWhitelist(@Body RequestModel model);

    @POST("/library/gamelist")
    Observable<GameListModel> getGameList(@Body RequestModel model);

    /**
     * Returns ConfigModel directly, not wrapped in ResponseModel; getConfigByCountry follows the
     * same pattern with its own model.
     */
    @POST("/app/config")
    Observable<ConfigModel> getAppConfig(@Body RequestModel model);

    @POST("/library/updateall/ads_garbage_package_whitelist")
    Observable<ResponseModel<WhiteListConfig>> getAdsGarbagePackageWhitelist(@Body RequestModel model);

    @POST("sys/update")
    Observable<ResponseModel<VersionModel>> getVersionUpdate(@Body RequestModel model);

    /**
     * Uses the complex/update path, while the ads-garbage white lists use library/updateall; the
     * payload is AdsGarbageConfigModel.
     */
    @POST("/library/complex/update/ads_garbage")
    Observable<ResponseModel<AdsGarbageConfigModel>> getAdsGarbageConfig(@Body RequestModel model);

    @POST("/subscription/allItems")
    Observable<SubscriptionAllItemsModel> getSubscriptionAllItems(@Body RequestModel model);

    @POST("/library_by_country/socialapplist")
    Observable<SocialAppListModel> getSocialAppList(@Body RequestModel model);

    /**
     * Observable form of getSnidCall for the same path.
     */
    @POST("device/getsnid")
    Observable<ResponseModel<UserModel>> getSnid(@Body RequestModel model);

    @POST("/garbage/loadLibrary")
    Observable<ResponseModel<AppCacheTrashConfigModel>> loadGarbageLibrary(@Body RequestModel model);

    @POST("mail/sendCode")
    Observable<ResponseModel> sendMailCode(@Body RequestModel model);

    @POST("/app/config_by_country")
    Observable<ConfigByCountryModel> getConfigByCountry(@Body RequestModel model);

    /**
     * Returns AppWhiteListConfig, unlike the other white-list endpoints, which return
     * WhiteListConfig.
     */
    @POST("/library/updateall/garbage_package_whitelist")
    Observable<ResponseModel<AppWhiteListConfig>> getGarbagePackageWhitelist(@Body RequestModel model);

    @POST("/amazonads/isExist")
    Observable<ResponseModel<AmazonModel>> checkAmazonAds(@Body RequestModel model);

    @POST("push/setToken")
    Observable<PushSetTokenModel> setPushToken(@Body RequestModel model);

    @POST("/user/login")
    Observable<LoginListModel> login(@Body RequestModel model);

    @POST("/library/updateall/ads_garbage_whitelist")
    Observable<ResponseModel<WhiteListConfig>> getAdsGarbageWhitelist(@Body RequestModel model);

    @POST("/user/getUserLevel")
    Observable<ResponseModel<UserLevelModel>> getUserLevel(@Body RequestModel model);

    @POST("/gamecenter/igg_game_promotions")
    Observable<IggGamePromotionsModel> getIggGamePromotions(@Body RequestModel model);

    @POST("device/setProperties")
    Observable<ResponseModel> setDeviceProperties(@Body RequestModel model);

    @POST("mail/verify")
    Observable<ResponseModel> verifyMailCode(@Body RequestModel model);

    @POST("/subscription/googlePayVerifyReceipt")
    Observable<GooglePayVerifyReceiptModel> verifyGooglePayReceipt(@Body RequestModel model);

    /**
     * The battery-save white list and black list share the BatterySaveListModel response type and
     * differ only in path.
     */
    @POST("/library/all/battery_save_whitelist")
    Observable<BatterySaveListModel> getBatterySaveWhitelist(@Body RequestModel model);

    @POST("/library/all/battery_save_blacklist")
    Observable<BatterySaveListModel> getBatterySaveBlacklist(@Body RequestModel model);

    @POST("/library/all/competition_list")
    Observable<CompetitionListModel> getCompetitionList(@Body RequestModel model);

}
