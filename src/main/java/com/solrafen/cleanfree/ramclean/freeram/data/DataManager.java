/*
 * Singleton gateway that turns app calls into requests on the Retrofit service ApiInterface. Most
 * methods wrap their payload in a RequestModel via getBody. Argument objects are serialized to
 * JSON with Gson, and endpoints that need no input get an empty string. Each method returns the
 * service's Observable or Call for the caller to run. Context, base URL, header interceptor and
 * response converter are handed to BaseDataManager through the constructor and the overridden
 * hooks below.
 */
package com.solrafen.cleanfree.ramclean.freeram.data;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AmazonModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppWhiteListVersion;
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameCenterGameListRequest;
import com.solrafen.cleanfree.ramclean.freeram.data.model.GooglePayVerifyReceiptModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.HotAppListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.KeepFamilyAppsModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.LoginModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.SetTokenModel;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ShareModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.ApiInterface;
import com.solrafen.cleanfree.ramclean.freeram.data.net.CleanJsonResponseBodyConverter;
import com.solrafen.cleanfree.ramclean.freeram.data.net.HttpHeaderInterceptor;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.AdsGarbageConfigModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.AppCacheTrashConfigModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.AppCacheVersion;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.AppWhiteListConfig;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.BatterySaveListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.CompetitionListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.ConfigByCountryModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.ConfigModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.FunctionPromotionListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.GameListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.IggGamePromotionsModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.InstallerWhiteListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.LoginListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.PromotionAppListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.PromotionAppModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.PushSetTokenModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.RequestModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.SocialAppListModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.SubscriptionAllItemsModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.UserLevelModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.VersionModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.VpnAuthModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.WhiteListConfig;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.WhiteListVersion;
import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.common.PropertiesModel;
import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.net.BaseDataManager;
import com.skyunion.android.base.net.interceptor.HeaderInterceptor;
import com.skyunion.android.base.net.model.ResponseModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Converter;

public class DataManager extends BaseDataManager {
    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the instance, only on the
     * first getInstance call, and class initialization guarantees that happens once even across
     * threads.
     */
    private static class DataManagerHolder{
        private static DataManager instance = new DataManager();
    }

    public static DataManager getInstance() {
        return DataManagerHolder.instance;
    }

    /**
     * Field initializers run after the super constructor returns, so mRetrofit is read here only
     * once BaseDataManager's constructor has finished with the context and base URL.
     */
    private ApiInterface apiService = mRetrofit.create(ApiInterface.class);

    /**
     * Public despite the holder, so other code can build extra instances, each with its own
     * service proxy; relies on BaseApp.getInstance() already returning the application object when
     * an instance is constructed.
     */
    public DataManager() {
        super(BaseApp.getInstance().getContext(), "https://www.google.com/");
    }


    @Override
    public boolean isSetRestLogger() {
        return false;
    }

    /**
     * Hook the base class calls to obtain its header interceptor; a new HttpHeaderInterceptor is
     * returned on each call.
     */
    @Override
    public HeaderInterceptor provideHeaderInterceptor() {
        return new HttpHeaderInterceptor();
    }

    /**
     * Hook for the response converter: the Gson instance supplied by the base class is passed to
     * CleanJsonResponseBodyConverter.create.
     */
    @Override
    protected Converter.Factory getConverterFactory(Gson gson) {
        return CleanJsonResponseBodyConverter.create(gson);
    }

    /**
     * Wraps a string into a new RequestModel's data field. Callers pass "" for endpoints with no
     * input and a Gson JSON string otherwise, e.g. the JSON of new WhiteListVersion(version) for
     * the whitelist fetches.
     */
    private RequestModel getBody(String data) {
        RequestModel body = new RequestModel();
        body.setData(data);
        return body;
    }
    /**
     * Returns a Retrofit Call rather than an Observable, so the caller can run it synchronously
     * with execute() or enqueue it; getSnid below sends the same empty body through an Observable
     * instead.
     */
    public Call<ResponseModel<UserModel>> synGetSnid() {
        return apiService.getSnidCall(getBody(""));
    }

    /**
     * A new Gson is created per call, and the whole model is serialized to the JSON string placed
     * in data.
     */
    public Observable<PushSetTokenModel> pushSetToken(SetTokenModel model) {
        return apiService.setPushToken(getBody(new Gson().toJson(model)));
    }

    public Observable<ResponseModel> uploadProperties(PropertiesModel propertiesModel) {
        return apiService.setDeviceProperties(getBody(new Gson().toJson(propertiesModel)));
    }

    public Observable<ResponseModel<UserModel>> getSnid() {
        return apiService.getSnid(getBody(""));
    }

    public Observable<InstallerWhiteListModel> fetchInstallerWhiteList() {
        return apiService.getInstallerWhitelist(getBody(""));
    }

    /**
     * Both this and fetchAllPromotionApps call getPromotionApps: here data carries a
     * PromotionAppModel for one package, there it is empty.
     */
    public Observable<PromotionAppListModel> fetchPromotionAppsByPkg(String pkg) {
        return apiService.getPromotionApps(getBody(new Gson().toJson(new PromotionAppModel(pkg))));
    }

    public Observable<ResponseModel> runDevice() {
        return apiService.runDevice(getBody(""));
    }

    public Observable<SubscriptionAllItemsModel> fetchSubscriptionItems() {
        return apiService.getSubscriptionAllItems(getBody(""));
    }

    public Observable<ResponseModel<VersionModel>> fetchVersionInfo() {
        return apiService.getVersionUpdate(getBody(""));
    }

    /**
     * This and the two ads whitelist fetches below wrap the version in WhiteListVersion and all
     * expect ResponseModel<WhiteListConfig>.
     */
    public Observable<ResponseModel<WhiteListConfig>> fetchGarbageWhiteList(long version) {
        return apiService.getGarbageWhitelist(getBody(new Gson().toJson(new WhiteListVersion(version))));
    }

    public Observable<ConfigByCountryModel> fetchConfigByCountry() {
        return apiService.getConfigByCountry(getBody(""));
    }

    public Observable<ConfigModel> fetchConfig() {
        return apiService.getAppConfig(getBody(""));
    }

    public Observable<ResponseModel<WhiteListConfig>> fetchAdsGarbageWhiteList(long version) {
        return apiService.getAdsGarbageWhitelist(getBody(new Gson().toJson(new WhiteListVersion(version))));
    }

    public Observable<ResponseModel<WhiteListConfig>> fetchAdsGarbagePackageWhiteList(long version) {
        return apiService.getAdsGarbagePackageWhitelist(getBody(new Gson().toJson(new WhiteListVersion(version))));
    }

    public Observable<ResponseModel<AmazonModel>> checkAmazonAds() {
        return apiService.checkAmazonAds(getBody(""));
    }

    public Observable<ResponseModel> logout() {
        return apiService.logout(getBody(""));
    }

    /**
     * Unlike the other methods, forwards the caller's RequestBody as is, without getBody, so the
     * caller builds the whole body.
     */
    public Observable<ResponseModel> submitFeedback(RequestBody body) {
        return apiService.submitFeedback(body);
    }

    public Observable<ResponseModel<VpnAuthModel>> fetchVpnAuth() {
        return apiService.generateVpnAuthToken(getBody(""));
    }

    public Observable<ResponseModel> verifyMailCode(Object object) {
        return apiService.verifyMailCode(getBody(new Gson().toJson(object)));
    }

    public Observable<HotAppListModel> fetchHotAppList() {
        return apiService.getHotAppList(getBody(""));
    }

    public Observable<CompetitionListModel> fetchCompetitionList() {
        return apiService.getCompetitionList(getBody(""));
    }

    public Observable<SocialAppListModel> fetchSocialAppList() {
        return apiService.getSocialAppList(getBody(""));
    }

    /**
     * Calls the service with no argument at all, so no RequestModel is sent.
     */
    public Observable<ResponseModel<KeepFamilyAppsModel>> fetchKeepFamilyApps() {
        return apiService.getKeepFamilyApps();
    }

    public Observable<ResponseModel<AppCacheTrashConfigModel>> fetchAppCacheTrashConfig(long version) {
        // Trash config, behavior black list and ads garbage config all send an AppCacheVersion carrying
        // the given version.
        return apiService.loadGarbageLibrary(getBody(new Gson().toJson(new AppCacheVersion(version))));
    }

    /**
     * Carries the version in AppWhiteListVersion, not in AppCacheVersion or WhiteListVersion like
     * the other versioned fetches.
     */
    public Observable<ResponseModel<AppWhiteListConfig>> fetchAppWhiteListConfig(long version) {
        return apiService.getGarbagePackageWhitelist(getBody(new Gson().toJson(new AppWhiteListVersion(version))));
    }

    public Observable<LoginListModel> fetchLoginList(LoginModel model) {
        return apiService.login(getBody(new Gson().toJson(model)));
    }

    public Observable<GameListModel> fetchGameList() {
        return apiService.getGameList(getBody(""));
    }

    public Observable<IggGamePromotionsModel> fetchIggGamePromotions() {
        return apiService.getIggGamePromotions(getBody(""));
    }

    public Observable<PromotionAppListModel> fetchAllPromotionApps() {
        return apiService.getPromotionApps(getBody(""));
    }

    public Observable<ResponseModel> recordWifiInfo(Object object) {
        return apiService.recordWifiInfo(getBody(new Gson().toJson(object)));
    }

    public Observable<ResponseModel> sendMailCode(Object object) {
        return apiService.sendMailCode(getBody(new Gson().toJson(object)));
    }

    /**
     * Any exception thrown while building the body or creating the Observable is printed and
     * turned into a null return, so callers must check for null before subscribing.
     */
    public Observable<ResponseModel<UserLevelModel>> fetchUserLevel() {
        try {
            RequestModel body = getBody("");
            return apiService.getUserLevel(body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Raw Observable: the element type is unchecked, so callers must cast results themselves.
     */
    public Observable fetchBehaviorBlackList(long version) {
        return apiService.getBehaviorBlacklist(getBody(new Gson().toJson(new AppCacheVersion(version))));
    }

    public Observable<BatterySaveListModel> fetchBatterySaveWhiteList() {
        return apiService.getBatterySaveWhitelist(getBody(""));
    }

    public Observable<ResponseModel<AdsGarbageConfigModel>> fetchAdsGarbageConfig(long version) {
        return apiService.getAdsGarbageConfig(getBody(new Gson().toJson(new AppCacheVersion(version))));
    }

    public Observable<ResponseModel<ArrayMap<String, ArrayMap<String, String>>>> fetchAllLangText() {
        return apiService.getAllLangText(getBody(""));
    }

    public Observable<ResponseModel<ShareModel>> fetchShareInfo() {
        return apiService.getShareInfo(getBody(""));
    }

    public Observable<BatterySaveListModel> fetchBatterySaveBlackList() {
        return apiService.getBatterySaveBlacklist(getBody(""));
    }

    /**
     * Two classes share the simple name GooglePayVerifyReceiptModel: the imported data.model one
     * is the request serialized into the body, and the fully qualified data.net.model one is the
     * response type.
     */
    public Observable<com.solrafen.cleanfree.ramclean.freeram.data.net.model.GooglePayVerifyReceiptModel> verifyGooglePayReceipt(GooglePayVerifyReceiptModel model) {
        return apiService.verifyGooglePayReceipt(getBody(new Gson().toJson(model)));
    }

    /**
     * Page index and size are serialized together in a GameCenterGameListRequest as the data
     * string.
     */
    public Observable<CategoryItemsModel> fetchGameCenterGames(int pageIndex, int pageSize) {
        return apiService.getGameCenterList(getBody(new Gson().toJson(new GameCenterGameListRequest(pageIndex, pageSize))));
    }

    /**
     * funType goes to the service as its own argument while the body stays empty.
     */
    public Observable<FunctionPromotionListModel> fetchFunctionPromotions(String funType) {
        return apiService.getFunctionPromotionList(funType, getBody(""));
    }
}
