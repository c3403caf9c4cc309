/*
 * Wraps the app's server API as RxJava Observables. Most public methods follow one path: build or
 * take a request body, stamp it with getToken(context), wrap it in Observable.just, encode it on
 * the io scheduler into a Data with SecretUtils, and flatMap to an ApiService call. That call is
 * made through BaseRetrofitManager.getInstance(context).create(ApiService::class.java), and
 * results are delivered on the Android main thread. A few methods insert a doOnNext hook that
 * writes LoginCache or DataCache, or posts EventBus events, before the caller sees the response.
 * Everything the object shares across calls lives in those caches and the event bus; the object
 * itself keeps no fields.
 */
package com.dormevan.network

import android.content.Context

import com.dormevan.common.event.FollowEvent
import com.dormevan.common.event.LoginEvent
import com.dormevan.common.event.RefreshFollowListEvent
import com.dormevan.common.util.SecretUtils
import com.dormevan.network.auth.DataCache
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.body.CollectBody
import com.dormevan.network.body.Data
import com.dormevan.network.body.DiscoverPublishBody
import com.dormevan.network.body.EditAliPayAccountBody
import com.dormevan.network.body.FollowBody
import com.dormevan.network.body.GetAlbumListBody
import com.dormevan.network.body.GetCaptchaBody
import com.dormevan.network.body.GetCateListBody
import com.dormevan.network.body.GetCollectListBody
import com.dormevan.network.body.GetDiscoverCommentListBody
import com.dormevan.network.body.GetDiscoverInfoBody
import com.dormevan.network.body.GetListByCateBody
import com.dormevan.network.body.GetListDataBody
import com.dormevan.network.body.GetListDataBody2
import com.dormevan.network.body.GetMediaInfoBody
import com.dormevan.network.body.GetMyPublishedBody
import com.dormevan.network.body.GetMyVipPaidBody
import com.dormevan.network.body.GetTransactionRecordBody
import com.dormevan.network.body.LoginByCaptchaBody
import com.dormevan.network.body.RequestBody
import com.dormevan.network.body.SearchBody
import com.dormevan.network.body.SubmitCommentBody
import com.dormevan.network.body.UpdateUserInfoBody
import com.dormevan.network.body.UploadCallbackBody
import com.dormevan.network.entity.AdEntity
import com.dormevan.network.entity.AlbumEntity
import com.dormevan.network.entity.AliPayAccountEntity
import com.dormevan.network.entity.AssetsEntity
import com.dormevan.network.entity.AssignmentInfo
import com.dormevan.network.entity.AssignmentRecordInfo
import com.dormevan.network.entity.BannerEntity
import com.dormevan.network.entity.CategoryListEntity
import com.dormevan.network.entity.CommentEntity
import com.dormevan.network.entity.CommentInfo
import com.dormevan.network.entity.ConfigEntity
import com.dormevan.network.entity.DiscoverEntity
import com.dormevan.network.entity.DiscoverPaidRecordInfo
import com.dormevan.network.entity.EarningDiscoverEntity
import com.dormevan.network.entity.EarningRebateEntity
import com.dormevan.network.entity.FansEntity
import com.dormevan.network.entity.FollowEntity
import com.dormevan.network.entity.ForceDownloadAppEntity
import com.dormevan.network.entity.LabelListInfo
import com.dormevan.network.entity.LoginInfo
import com.dormevan.network.entity.MediaEntity
import com.dormevan.network.entity.NotificationInfo
import com.dormevan.network.entity.NotificationUnreadCountEntity
import com.dormevan.network.entity.PayTypeSwitchInfo
import com.dormevan.network.entity.PhotoListEntity
import com.dormevan.network.entity.PopularizeEntity
import com.dormevan.network.entity.ReceiveAssignmentRewardEntity
import com.dormevan.network.entity.RechargeOptionsInfo
import com.dormevan.network.entity.RecommendUserInfo
import com.dormevan.network.entity.SearchItemEntity
import com.dormevan.network.entity.SetAvatarInfo
import com.dormevan.network.entity.ShortcutsInfo
import com.dormevan.network.entity.SignInInfo
import com.dormevan.network.entity.SignInResultEntity
import com.dormevan.network.entity.StartAdEntity
import com.dormevan.network.entity.TransactionRecordInfo
import com.dormevan.network.entity.UploadInfo
import com.dormevan.network.entity.UrlConfigInfo
import com.dormevan.network.entity.UserInfo
import com.dormevan.network.entity.VIPInfo
import com.dormevan.network.entity.WithdrawalsEntity
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.AdType
import com.dormevan.network.enums.AlbumType
import com.dormevan.network.enums.CateType
import com.dormevan.network.enums.CollectType
import com.dormevan.network.enums.MediaType
import com.dormevan.network.enums.TransactionRecordType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.greenrobot.eventbus.EventBus

/**
 * Declared as a Kotlin object, so there is one shared instance and callers use
 * ApiRepository.method(...) directly. Each public method pairs with a private encodeX that turns
 * its body into Data and a private sendX that picks the ApiService endpoint. To add an endpoint,
 * copy an existing trio of public method, encodeX and sendX, and keep the token stamping, the
 * encode step and the schedulers in the same order.
 */
object ApiRepository : BaseRetrofitManager() {


    /**
     * The caller's GetMyPublishedBody is mutated: its token field is overwritten before sending,
     * and the object keeps that token afterwards. It is encoded by encodeMyPublished and sent to
     * the getMyPlaza endpoint.
     */
    fun getMyPublished(context: Context, getMyPublishedBody: GetMyPublishedBody): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        getMyPublishedBody.token = getToken(context)
        // getToken runs now, on the caller's thread, when the Observable is built, not when it is
        // subscribed. Because Observable.just holds this same body object, resubscribing
        // re-encodes it with the token read here. subscribeOn(io) moves the encode and the network
        // call off the caller's thread, and observeOn(main) delivers onNext and onError on the UI
        // thread.
        return Observable.just(getMyPublishedBody).subscribeOn(Schedulers.io())
            .map { encodeMyPublished(it) }
            .flatMap { sendMyPublished(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * deleteCollect, addCollect and addShare build the same body and differ only in
     * the endpoint that sendX calls.
     */
    fun deleteCollect(context: Context, albumId: String?, collectType: CollectType): Observable<BaseResponse<Any>>{
        val collectBody = CollectBody()
        collectBody.token = getToken(context)
        collectBody.album_id = albumId
        // The CollectType enum is reduced to its type value. The body is then encoded and posted
        // to the deleteCollect endpoint.
        collectBody.type = collectType.type
        return Observable.just(collectBody).subscribeOn(Schedulers.io())
            .map {  encodeDeleteCollect(it) }
            .flatMap{ sendDeleteCollect(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The category enum is not put into the body. cate is passed separately to sendCateList, which
     * hands cate.type to ApiService.getCategoryList as its first argument, ahead of the encoded
     * Data. The body itself carries only the token.
     */
    fun getCategoryList(context: Context, cate: CateType): Observable<BaseResponse<CategoryListEntity>>{
        val getDataBody = GetCateListBody()
        getDataBody.token = getToken(context)
        return Observable.just(getDataBody)
            .subscribeOn(Schedulers.io())
            .map { encodeCateList(it) }
            .flatMap { sendCateList(context, cate, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The edited fields go to the editUser endpoint. Nothing in this chain writes DataCache, so a
     * cached UserInfo stays stale until getUserInfo (without a uid) or refreshUserInfo runs.
     */
    fun updateUserInfo(context: Context, updateUserInfoBody: UpdateUserInfoBody): Observable<BaseResponse<Any>>{
        updateUserInfoBody.token = getToken(context)
        return Observable.just(updateUserInfoBody).subscribeOn(Schedulers.io())
            .map { encodeUpdateUser(it) }
            .flatMap { sendUpdateUser(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No token is stamped here; the LoginByCaptchaBody is encoded as the caller built it and sent
     * to the register endpoint. The doOnNext sits before observeOn, so onLoginSuccess writes
     * LoginCache and posts LoginEvent on the io thread, before the subscriber receives the
     * response on the main thread.
     */
    fun loginByCaptchaFlowable(context: Context, loginByCaptchaBody: LoginByCaptchaBody): Observable<BaseResponse<LoginInfo>> {
        return Observable.just(loginByCaptchaBody).subscribeOn(Schedulers.io())
            .map { encodeLoginCaptcha(it) }
            .flatMap { sendLoginCaptcha(context, it) }
            .doOnNext { onLoginSuccess(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends a token-only RequestBody to the getPaySwitch endpoint. The list that comes back is
     * handed to the caller without being cached.
     */
    fun getPayTypeSwitch(context: Context): Observable<BaseResponse<ArrayList<PayTypeSwitchInfo>>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodePayTypes(it) }
            .flatMap { sendPayTypes(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * id is copied as given, null included, and the body goes to the deleteComment endpoint.
     * Unlike receiveAssignmentReward, there is no fallback for a null id here.
     */
    fun deleteComment(context: Context, id: String?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.id = id
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeDeleteComment(it) }
            .flatMap { sendDeleteComment(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Stamps the token into the caller's GetCollectListBody and sends it to getCollectList. The
     * result uses the same SearchItemEntity list type as searchItems and getMyVipPaid.
     */
    fun getCollectList(context: Context, getCollectListBody: GetCollectListBody): Observable<BaseResponse<ArrayList<SearchItemEntity>>>{
        getCollectListBody.token = getToken(context)
        return Observable.just(getCollectListBody)
            .subscribeOn(Schedulers.io())
            .map { encodeCollectList(it) }
            .flatMap { sendCollectList(context, it) }
            .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * This is the one call that skips the encode-to-Data step: the file goes to
     * ApiService.uploadAvatar as a multipart upload. No token is stamped in this method.
     */
    fun uploadAvatar(context: Context, file: File): Observable<BaseResponse<SetAvatarInfo>>{
        // The media type is always image/png, whatever the file's real format or extension.
        // asRequestBody only wraps the File; its bytes are read later, when OkHttp writes the
        // request.
        val requestFile = file.asRequestBody("image/png".toMediaTypeOrNull())
        // The part is named "file" and uses file.name as its filename. Both this part and the raw
        // requestFile are passed on to sendAvatarUpload.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return Observable.just(file)
            .subscribeOn(Schedulers.io())
            .flatMap { sendAvatarUpload(context, requestFile, body, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Stamps the token into the caller's GetListDataBody, so paging fields such as page stay as
     * the caller set them. The body is sent to the getRebateList endpoint.
     */
    fun getEarningRebateList(context: Context, getListDataBody: GetListDataBody): Observable<BaseResponse<ArrayList<EarningRebateEntity>>>{
        getListDataBody.token = getToken(context)
        return Observable.just(getListDataBody).subscribeOn(Schedulers.io())
            .map { encodeEarningRebate(it) }
            .flatMap { sendEarningRebate(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Has no body and no token, since this call is what obtains a login in the first place. The
     * empty string only seeds the chain. onVisitorLoginSuccess marks the session as a visitor and
     * stores the LoginInfo on the io thread, before the main thread sees the response.
     */
    fun loginAsVisitor(context: Context): Observable<BaseResponse<LoginInfo>>{
        return Observable.just("").subscribeOn(Schedulers.io())
            .flatMap{ sendVisitorLogin(context, it) }
            .doOnNext { onVisitorLoginSuccess(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Neither subscribeOn nor observeOn is applied. The encode step and the start of the request
     * run on whatever thread subscribes, and the result is not moved to the main thread. The body
     * goes to the uploadPlaza endpoint.
     */
    fun reportUploadCallback(context: Context, uploadCallbackBody: UploadCallbackBody): Observable<BaseResponse<Any>>{
        uploadCallbackBody.token = getToken(context)
        return Observable.just(uploadCallbackBody)
            .map { encodeUploadCallback(it) }
            .flatMap { sendUploadCallback(context, it) }
    }

    /**
     * accessory_id identifies the item and may be null. The body goes to the deletePlaza endpoint;
     * pinDiscover, unpinDiscover, getDiscoverDetail and setAccessoryPrice address items by this
     * same field.
     */
    fun deleteDiscover(context: Context, accessoryId: String?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.accessory_id = accessoryId
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeDeleteDiscover(it) }
            .flatMap { sendDeleteDiscover(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No token is set. The chain encodes an empty string with SecretUtils.encodeString, not
     * encode, and passes the Data to sendConfig, whose ApiService.getConfig() call takes no
     * arguments.
     */
    fun getConfig(context: Context): Observable<BaseResponse<ConfigEntity>>{
        return Observable.just("").subscribeOn(Schedulers.io())
            .map { encodeConfigString(it) }
            .flatMap { sendConfig(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends a token-only body to getRechargeOptions. The RechargeOptionsInfo result is returned to
     * the caller without being cached.
     */
    fun getRechargeOptions(context: Context): Observable<BaseResponse<RechargeOptionsInfo>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeRechargeOptions(it) }
            .flatMap { sendRechargeOptions(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null taskId becomes an empty string, so the id field is always a non-null String here,
     * unlike deleteComment and addCommentLike, which pass null through. The body goes to the
     * performTask endpoint.
     */
    fun receiveAssignmentReward(context: Context, taskId: String?): Observable<BaseResponse<ReceiveAssignmentRewardEntity>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.id = taskId ?: ""
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeReceiveReward(it) }
            .flatMap{ sendReceiveReward(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * getDiscoverList, getDiscoverFeed, getKissedDiscoverList and getPaidDiscoverList all take a
     * GetDiscoverInfoBody and return DiscoverEntity lists. They differ only in endpoint: this one
     * uses getPlazaList.
     */
    fun getDiscoverList(context: Context, getDiscoverInfoBody: GetDiscoverInfoBody): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        getDiscoverInfoBody.token = getToken(context)
        return Observable.just(getDiscoverInfoBody).subscribeOn(Schedulers.io())
            .map { encodeDiscoverInfo(it) }
            .flatMap { sendDiscoverInfo(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The caller's comment-list body gets the token and goes to getCommentInfoList. The result is
     * a CommentInfo, not a bare list.
     */
    fun getDiscoverComments(context: Context, getDiscoverCommentListBody: GetDiscoverCommentListBody): Observable<BaseResponse<CommentInfo>>{
        getDiscoverCommentListBody.token = getToken(context)
        return Observable.just(getDiscoverCommentListBody).subscribeOn(Schedulers.io())
            .map { encodeDiscoverComments(it) }
            .flatMap { sendDiscoverComments(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * is_page is fixed at 2, as in the other unpaged bodies, so the whole list comes back at once.
     */
    fun getRecommendUsers(context: Context): Observable<BaseResponse<ArrayList<RecommendUserInfo>>>{
        val getListDataBody = GetListDataBody()
        getListDataBody.token = getToken(context)
        getListDataBody.is_page = 2
        return Observable.just(getListDataBody).subscribeOn(Schedulers.io())
            .map { encodeRecommendUsers(it) }
            .flatMap { sendRecommendUsers(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * searchItems and searchDiscover share SearchBody but reach different endpoints, searchItems
     * and searchPlaza. They also return different element types, SearchItemEntity and
     * DiscoverEntity.
     */
    fun searchItems(context: Context, searchBody: SearchBody): Observable<BaseResponse<ArrayList<SearchItemEntity>>>{
        searchBody.token = getToken(context)
        return Observable.just(searchBody).subscribeOn(Schedulers.io())
            .map { encodeSearch(it) }
            .flatMap { sendSearch(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * subscribeOn(io) is applied but observeOn(main) is not. The UploadInfo from addPlaza
     * therefore reaches the subscriber on the thread the network call emits on, and UI code must
     * switch threads itself.
     */
    fun publishDiscover(context: Context, discoverPublishBody: DiscoverPublishBody): Observable<BaseResponse<UploadInfo>>{
        discoverPublishBody.token = getToken(context)
        return Observable.just(discoverPublishBody).subscribeOn(Schedulers.io())
            .map { encodePublishDiscover(it) }
            .flatMap { sendPublishDiscover(context, it) }
    }

    /**
     * Uses the same GetListDataBody type as getEarningRebateList, but posts to getPlazaOrders and
     * parses EarningDiscoverEntity items.
     */
    fun getEarningDiscoverList(context: Context, getListDataBody: GetListDataBody) : Observable<BaseResponse<ArrayList<EarningDiscoverEntity>>>{
        getListDataBody.token = getToken(context)
        return Observable.just(getListDataBody).subscribeOn(Schedulers.io())
            .map { encodeEarningDiscover(it) }
            .flatMap { sendEarningDiscover(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No token and no body: sendShortcuts ignores the seed string and calls getMenu() with no
     * arguments. Like publishDiscover, this chain has no observeOn, so results are not moved to
     * the main thread.
     */
    fun getShortcuts(context: Context): Observable<BaseResponse<ShortcutsInfo>>{
        return Observable.just("").subscribeOn(Schedulers.io())
            .flatMap { sendShortcuts(context, it) }
    }

    /**
     * The caller's SearchBody is mutated with the token, so reusing one SearchBody for searchItems
     * afterwards keeps that token.
     */
    fun searchDiscover(context: Context, searchBody: SearchBody): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        searchBody.token = getToken(context)
        return Observable.just(searchBody).subscribeOn(Schedulers.io())
            .map { encodeSearchDiscover(it) }
            .flatMap { sendSearchDiscover(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * On a successful response with content, onPopularizeSuccess stores the PopularizeEntity in
     * DataCache on the io thread, before the subscriber runs. The endpoint behind it is
     * downloadMedia.
     */
    fun getPopularize(context: Context): Observable<BaseResponse<PopularizeEntity>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodePopularize(it) }
            .flatMap { sendPopularize(context, it) }
            .doOnNext { onPopularizeSuccess(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetches one DiscoverEntity by accessory_id from the getPlazaInfo endpoint. A null accessId
     * is sent as null.
     */
    fun getDiscoverDetail(context: Context, accessId: String?): Observable<BaseResponse<DiscoverEntity>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.accessory_id = accessId
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeDiscoverDetail(it) }
            .flatMap { sendDiscoverDetail(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads the sign-in state from getSignInList. signIn posts to getSignInResult and skipSignIn
     * to jumpSignIn; all three send the same token-only body shape.
     */
    fun getSignInInfo(context: Context): Observable<BaseResponse<SignInInfo>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeSignInInfo(it) }
            .flatMap { sendSignInInfo(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Like login, it carries no token; the GetCaptchaBody is encoded as the caller built it and
     * sent to the sendMessage endpoint.
     */
    fun getCaptcha(context: Context, getCaptchaBody: GetCaptchaBody): Observable<BaseResponse<Any>> {
        return Observable.just(getCaptchaBody).subscribeOn(Schedulers.io())
            .map { encodeCaptcha(it) }
            .flatMap { sendCaptcha(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * getFansList and getFollowList take GetListDataBody2 rather than GetListDataBody. They post
     * to getFollowerList and getFollowList respectively.
     */
    fun getFansList(context: Context, getListDataBody: GetListDataBody2) : Observable<BaseResponse<ArrayList<FansEntity>>>{
        getListDataBody.token = getToken(context)
        return Observable.just(getListDataBody).subscribeOn(Schedulers.io())
            .map { encodeFans(it) }
            .flatMap { sendFans(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Posts to addAlipayAccount and returns an AliPayAccountEntity, the same type getAliPayAccount
     * reads. The returned account is not cached here.
     */
    fun editAliPayAccount(context: Context, editAliPayAccountBody: EditAliPayAccountBody) : Observable<BaseResponse<AliPayAccountEntity>>{
        editAliPayAccountBody.token = getToken(context)
        return Observable.just(editAliPayAccountBody).subscribeOn(Schedulers.io())
            .map { encodeEditAliPay(it) }
            .flatMap { sendEditAliPay(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No token and no body: sendStartAds ignores the seed string and calls getStartPictures() with
     * no arguments.
     */
    fun getStartAds(context: Context) : Observable<BaseResponse<ArrayList<StartAdEntity>>>{
        return Observable.just("").subscribeOn(Schedulers.io())
            .flatMap { sendStartAds(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Performs the day's sign-in through getSignInResult and returns a SignInResultEntity.
     * DataCache is not touched by this call.
     */
    fun signIn(context: Context) : Observable<BaseResponse<SignInResultEntity>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeDailySignIn(it) }
            .flatMap { sendDailySignIn(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Stamps the token into the caller's GetListDataBody2 and sends it to getFollowList.
     * followUser's RefreshFollowListEvent is the signal for screens to call this again.
     */
    fun getFollowList(context: Context, getListDataBody: GetListDataBody2) :Observable<BaseResponse<ArrayList<FollowEntity>>>{
        getListDataBody.token = getToken(context)
        return Observable.just(getListDataBody).subscribeOn(Schedulers.io())
            .map { encodeFollowList(it) }
            .flatMap { sendFollowList(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * page defaults to 1, so getTransactionRecords(ctx, type) asks for the first page and
     * getTransactionRecords(ctx, type, 3) asks for page 3. The enum becomes the status field, and
     * the body goes to getTransactionList.
     */
    fun getTransactionRecords(context: Context, transactionRecordType: TransactionRecordType, page: Int = 1): Observable<BaseResponse<TransactionRecordInfo>>{
        val getTransactionRecordBody = GetTransactionRecordBody()
        getTransactionRecordBody.token = getToken(context)
        getTransactionRecordBody.status = transactionRecordType.type
        getTransactionRecordBody.page = page
        return Observable.just(getTransactionRecordBody).subscribeOn(Schedulers.io())
            .map { encodeTransactionRecords(it) }
            .flatMap { sendTransactionRecords(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds a FollowBody and posts it to followOn, the same endpoint for following and
     * unfollowing; only the action field tells them apart.
     */
    fun followUser(context: Context, uid: String, isFollow: Boolean): Observable<BaseResponse<Any>> {
        val followBody = FollowBody();
        followBody.token = getToken(context)
        followBody.follow_uid = uid
        // true sends "on" and false sends "off". The same flag is later handed to onFollowSuccess
        // for the FollowEvent.
        followBody.action = if (isFollow) "on" else "off"
        // Unlike the login and cache hooks, this doOnNext comes after observeOn. onFollowSuccess
        // therefore posts its events on the main thread, and only for responses where isSuccess()
        // is true.
        return Observable.just(followBody).subscribeOn(Schedulers.io())
            .map { encodeFollow(it) }
            .flatMap { sendFollow(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onFollowSuccess(uid, isFollow, it) }
    }

    /**
     * day is optional. When it is null, the day field is left as RequestBody already has it.
     */
    fun skipSignIn(context: Context, day: Int?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        // Only a non-null day is written, as a decimal string: day = 3 sets day to "3".
        day?.let { requestBody.day = day.toString() }
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeSkipSignIn(it) }
            .flatMap { sendSkipSignIn(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The caller's GetListDataBody goes to getTagList and comes back as a single LabelListInfo.
     * addLabel creates entries on the addTag endpoint.
     */
    fun getLabelList(context: Context, getListDataBody: GetListDataBody): Observable<BaseResponse<LabelListInfo>>{
        getListDataBody.token = getToken(context)
        return Observable.just(getListDataBody).subscribeOn(Schedulers.io())
            .map { encodeLabelList(it) }
            .flatMap { sendLabelList(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Despite the notification naming, the endpoint is getCommentCount. getNotifications and
     * clearNotifications likewise map to getCommentList and clearComments.
     */
    fun getUnreadNotificationCount(context: Context): Observable<BaseResponse<NotificationUnreadCountEntity>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeUnreadCount(it) }
            .flatMap { sendUnreadCount(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The ad kind goes into type from the enum and the id into id, which may be null. The body is
     * posted to getAdList.
     */
    fun getAd(context: Context, adType: AdType, adId: String?): Observable<BaseResponse<AdEntity>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.type = adType.type
        requestBody.id = adId
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeAd(it) }
            .flatMap { sendAd(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reuses encodeUserInfo and sendUserInfo without setting uid, then onRefreshUserInfoSuccess
     * saves the result and the visitor flag. wrapEmptyResponse then replaces the response, so the
     * subscriber gets a new BaseResponse<Any> without the server's UserInfo. Read the refreshed
     * data from DataCache instead.
     */
    fun refreshUserInfo(context: Context): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeUserInfo(it) }
            .flatMap { sendUserInfo(context, it) }
            .doOnNext { onRefreshUserInfoSuccess(context, it) }
            .map { wrapEmptyResponse(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The MediaType is not encoded into the body; sendMediaInfo passes cate.type to
     * ApiService.getVideoUrl alongside the encoded GetMediaInfoBody.
     */
    fun getMediaInfo(context: Context, cate: MediaType, getMediaInfoBody: GetMediaInfoBody): Observable<BaseResponse<MediaEntity>>{
        getMediaInfoBody.token = getToken(context)
        return Observable.just(getMediaInfoBody).subscribeOn(Schedulers.io())
            .map { encodeMediaInfo(it) }
            .flatMap {  sendMediaInfo(context, cate, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns a NotificationInfo from the getCommentList endpoint. Paging stays as the caller set
     * it in the GetListDataBody.
     */
    fun getNotifications(context: Context, getListDataBody: GetListDataBody): Observable<BaseResponse<NotificationInfo>>{
        getListDataBody.token = getToken(context)
        return Observable.just(getListDataBody).subscribeOn(Schedulers.io())
            .map { encodeNotifications(it) }
            .flatMap { sendNotifications(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds the same CollectBody as deleteCollect and addShare, but routes it through
     * encodeAddCollect to the addCollect endpoint.
     */
    fun addCollect(context: Context, albumId: String?, collectType: CollectType): Observable<BaseResponse<Any>>{
        val collectBody = CollectBody()
        collectBody.token = getToken(context)
        collectBody.album_id = albumId
        collectBody.type = collectType.type
        return Observable.just(collectBody).subscribeOn(Schedulers.io())
            .map{ encodeAddCollect(it) }
            .flatMap { sendAddCollect(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends album_id, null included, to getAlbumInfo and returns a single AlbumEntity.
     */
    fun getAlbumDetail(context: Context, albumId: String?): Observable<BaseResponse<AlbumEntity>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.album_id = albumId
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeAlbumDetail(it) }
            .flatMap { sendAlbumDetail(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * As with getMediaInfo, the enum's type goes to the endpoint separately, here
     * ApiService.getVideoList. The encoded body carries the category filter from the caller.
     */
    fun getMediaListByCate(context: Context, cate: MediaType, getListByCateBody: GetListByCateBody): Observable<BaseResponse<ArrayList<MediaEntity>>>{
        getListByCateBody.token = getToken(context)
        return Observable.just(getListByCateBody).subscribeOn(Schedulers.io())
            .map{ encodeMediaByCate(it) }
            .flatMap { sendMediaByCate(context, cate, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * signIn defaults to false. The body goes to the renewPlaza endpoint and returns an
     * UploadInfo, the same type publishDiscover returns.
     */
    fun getUploadToken(context: Context, accessoryId: String?, signIn: Boolean = false): Observable<BaseResponse<UploadInfo>> {
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.accessory_id = accessoryId
        if (signIn) {
            // Only when signIn is true is type set, to "3". Otherwise type keeps whatever
            // RequestBody holds by default.
            requestBody.type = "3"
        }
        // No schedulers are applied. Encoding and the request start on the subscriber's thread,
        // and the result is not moved to the main thread.
        return Observable.just(requestBody)
            .map { encodeUploadToken(it) }
            .flatMap { sendUploadToken(context, it) }
    }

    /**
     * reply is stored as replyUid; discoverId and comment pass through as given, nulls included.
     * The created CommentEntity comes back from addComment.
     */
    fun submitComment(context: Context, discoverId: String?, comment: String?, reply: String?) : Observable<BaseResponse<CommentEntity>>{
        val submitCommentBody = SubmitCommentBody()
        submitCommentBody.token = getToken(context)
        submitCommentBody.discoverId = discoverId
        submitCommentBody.comment = comment
        submitCommentBody.replyUid = reply
        return Observable.just(submitCommentBody).subscribeOn(Schedulers.io())
            .map {  encodeSubmitComment(it)}
            .flatMap { sendSubmitComment(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * title may be null. The body goes to the addTag endpoint.
     */
    fun addLabel(context: Context, title: String?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.title = title
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeAddLabel(it) }
            .flatMap { sendAddLabel(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * albumType.type goes to ApiService.getPhotoList as a separate first argument, not inside the
     * encoded GetAlbumListBody.
     */
    fun getAlbumPhotos(context: Context, albumType: AlbumType, getAlbumListBody: GetAlbumListBody): Observable<BaseResponse<PhotoListEntity>>{
        getAlbumListBody.token = getToken(context)
        return Observable.just(getAlbumListBody).subscribeOn(Schedulers.io())
            .map { encodeAlbumList(it) }
            .flatMap { sendAlbumPhotos(context, albumType, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A token-only body goes to getMemberList and returns the VIPInfo list.
     */
    fun getVipList(context: Context): Observable<BaseResponse<ArrayList<VIPInfo>>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map{ encodeVipList(it) }
            .flatMap { sendVipList(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The Int amount is sent as its decimal string: price = 100 sets price to "100". The body goes
     * to requestWithdrawal.
     */
    fun requestWithdrawal(context: Context, price: Int): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.price = price.toString()
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map{ encodeRequestWithdrawal(it) }
            .flatMap { sendRequestWithdrawal(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * pinDiscover and unpinDiscover send identical bodies and differ only in endpoint, addPlazaTop
     * versus removePlazaTop.
     */
    fun pinDiscover(context: Context, accessoryId: String?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.accessory_id = accessoryId
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map{ encodePinDiscover(it) }
            .flatMap { sendPinDiscover(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads the account with a token-only body from getAlipayAccount. editAliPayAccount writes it.
     */
    fun getAliPayAccount(context: Context): Observable<BaseResponse<AliPayAccountEntity>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map{ encodeAliPayAccount(it) }
            .flatMap { sendAliPayAccount(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike getConfig, this sends a token-stamped RequestBody, encoded with SecretUtils.encode,
     * to getUrlConfig.
     */
    fun getUrlConfig(context: Context): Observable<BaseResponse<UrlConfigInfo>> {
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map{ encodeUrlConfig(it) }
            .flatMap { sendUrlConfig(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the same body type as getDiscoverList, but to the getFollowLists endpoint.
     */
    fun getDiscoverFeed(context: Context, getDiscoverInfoBody: GetDiscoverInfoBody): Observable<BaseResponse<ArrayList<DiscoverEntity>>> {
        getDiscoverInfoBody.token = getToken(context)
        return Observable.just(getDiscoverInfoBody).subscribeOn(Schedulers.io())
            .map { encodeDiscoverFeed(it) }
            .flatMap { sendDiscoverFeed(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Posts a token-only body to deleteUser. Nothing in this chain clears LoginCache or DataCache;
     * that is left to the subscriber.
     */
    fun deleteAccount(context: Context): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeDeleteAccount(it) }
            .flatMap { sendDeleteAccount(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No token or body: sendForceDownloadApp ignores the seed string and calls getRenewal() with
     * no arguments.
     */
    fun getForceDownloadApp(context: Context): Observable<BaseResponse<ForceDownloadAppEntity>>{
        return Observable.just("").subscribeOn(Schedulers.io())
            .flatMap{ sendForceDownloadApp(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The request goes to getOrderTotal. On success with content, onAssetsSuccess saves the
     * AssetsEntity to DataCache on the io thread, before the subscriber runs.
     */
    fun getAssets(context: Context): Observable<BaseResponse<AssetsEntity>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeAssets(it) }
            .flatMap { sendAssets(context, it) }
            .doOnNext { onAssetsSuccess(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * uid defaults to null, meaning the signed-in user. Any uid is sent in the body, but only a
     * null or empty uid lets onUserInfoSuccess overwrite the cached UserInfo and visitor flag.
     */
    fun getUserInfo(context: Context, uid: String? = null): Observable<BaseResponse<UserInfo>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.uid = uid
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeUserInfo(it) }
            .flatMap { sendUserInfo(context, it) }
            .doOnNext { onUserInfoSuccess(uid, context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same body type as getDiscoverList, sent to the getKissList endpoint. kissDiscover adds or
     * removes items from that list.
     */
    fun getKissedDiscoverList(context: Context, getDiscoverInfoBody: GetDiscoverInfoBody): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        getDiscoverInfoBody.token = getToken(context)
        return Observable.just(getDiscoverInfoBody).subscribeOn(Schedulers.io())
            .map { encodeKissedDiscoverList(it) }
            .flatMap { sendKissedDiscoverList(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends a token-only body to clearComments. The unread count from getUnreadNotificationCount
     * is not reset locally.
     */
    fun clearNotifications(context: Context): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeClearNotifications(it) }
            .flatMap { sendClearNotifications(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The three id fields are exclusive: at most one of album_id, id or accessory_id carries
     * highlightsId, chosen by adType. The body goes to addAdNum.
     */
    fun reportAdClick(context: Context, adType: AdType, highlightsId: String?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        // The id goes into a different field depending on the ad type
        when(adType){
            // Any AdType other than these three falls into the empty else branch, so the request
            // carries only the token and no id.
            AdType.VIP_ALBUM -> requestBody.album_id = highlightsId
            AdType.VIP_VIDEO -> requestBody.id = highlightsId
            AdType.DISCOVER -> requestBody.accessory_id = highlightsId
            else -> {}
        }
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeAdClick(it) }
            .flatMap { sendAdClick(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetches the task list from getTaskList. receiveAssignmentReward claims a reward by id and
     * getAssignmentRecords pages through its history.
     */
    fun getAssignmentInfo(context: Context): Observable<BaseResponse<AssignmentInfo>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeAssignmentInfo(it) }
            .flatMap { sendAssignmentInfo(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same body type as getDiscoverList, sent to the getOrderList endpoint.
     */
    fun getPaidDiscoverList(context: Context, getDiscoverInfoBody: GetDiscoverInfoBody): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        getDiscoverInfoBody.token = getToken(context)
        return Observable.just(getDiscoverInfoBody).subscribeOn(Schedulers.io())
            .map { encodePaidDiscoverList(it) }
            .flatMap { sendPaidDiscoverList(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * addCommentLike and removeCommentLike both put their id into the same id field. They differ
     * only in endpoint, addCommentLike versus removeCommentLike.
     */
    fun addCommentLike(context: Context, itemId: String?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.id = itemId
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeAddCommentLike(it) }
            .flatMap { sendAddCommentLike(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the caller's GetListByCateBody to getAlbumIndex and returns AlbumEntity items.
     * getMediaListByCate takes the same body type but adds a MediaType.
     */
    fun getAlbumsByCate(context: Context, getListByCateBody: GetListByCateBody): Observable<BaseResponse<ArrayList<AlbumEntity>>>{
        getListByCateBody.token = getToken(context)
        return Observable.just(getListByCateBody).subscribeOn(Schedulers.io())
            .map { encodeAlbumsByCate(it) }
            .flatMap { sendAlbumsByCate(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * type is a raw string passed through unchanged, not an enum like the other type fields. The
     * body is posted to addDownload.
     */
    fun addDownload(context: Context, albumId: String?, type: String?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.album_id = albumId
        requestBody.type = type
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeAddDownload(it) }
            .flatMap { sendAddDownload(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * page defaults to 1; only token and page are set on a fresh body, and it goes to the
     * getSignInRecord endpoint.
     */
    fun getAssignmentRecords(context: Context, page: Int = 1): Observable<BaseResponse<AssignmentRecordInfo>>{
        val getListDataBody = GetListDataBody()
        getListDataBody.token = getToken(context)
        getListDataBody.page = page
        return Observable.just(getListDataBody).subscribeOn(Schedulers.io())
            .map { encodeAssignmentRecords(it) }
            .flatMap { sendAssignmentRecords(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The caller's body goes to getOrderLog, and the result is a single DiscoverPaidRecordInfo.
     */
    fun getPaidRecords(context: Context, getListDataBody: GetListDataBody): Observable<BaseResponse<DiscoverPaidRecordInfo>>{
        getListDataBody.token = getToken(context)
        return Observable.just(getListDataBody).subscribeOn(Schedulers.io())
            .map{ encodePaidRecords(it) }
            .flatMap { sendPaidRecords(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * videoId is written to the id field, the same one addCommentLike uses, and sent to
     * removeCommentLike.
     */
    fun removeCommentLike(context: Context, videoId: String?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.id = videoId
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeRemoveCommentLike(it) }
            .flatMap { sendRemoveCommentLike(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Pages through past withdrawals via getWithdrawalList. requestWithdrawal creates new ones.
     */
    fun getWithdrawals(context: Context, getListDataBody: GetListDataBody): Observable<BaseResponse<ArrayList<WithdrawalsEntity>>>{
        getListDataBody.token = getToken(context)
        return Observable.just(getListDataBody).subscribeOn(Schedulers.io())
            .map { encodeWithdrawals(it) }
            .flatMap { sendWithdrawals(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * price is passed through as a String, null included, unlike requestWithdrawal, which converts
     * an Int. The body goes to updatePlazaPrice.
     */
    fun setAccessoryPrice(context: Context, accessoryId: String?, price: String?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.accessory_id = accessoryId
        requestBody.price = price
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map { encodeAccessoryPrice(it) }
            .flatMap { sendAccessoryPrice(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Stamps the token into the caller's GetMyVipPaidBody and sends it to getPurchaseList.
     */
    fun getMyVipPaid(context: Context, getMyVipPaidBody: GetMyVipPaidBody): Observable<BaseResponse<ArrayList<SearchItemEntity>>>{
        getMyVipPaidBody.token = getToken(context)
        return Observable.just(getMyVipPaidBody).subscribeOn(Schedulers.io())
            .map{ encodeMyVipPaid(it) }
            .flatMap { sendMyVipPaid(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Mirror of pinDiscover: same body, removePlazaTop endpoint.
     */
    fun unpinDiscover(context: Context, accessoryId: String?): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.accessory_id = accessoryId
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map{ encodeUnpinDiscover(it) }
            .flatMap { sendUnpinDiscover(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A token-only body is sent to getBannerList and the banner list is returned uncached.
     */
    fun getBanners(context: Context): Observable<BaseResponse<ArrayList<BannerEntity>>> {
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map{ encodeBanners(it) }
            .flatMap { sendBanners(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * kissed is not part of the body. It is passed to sendKissDiscover, which turns it into the
     * path segment that selects adding or removing.
     */
    fun kissDiscover(context: Context, accessoryId: String?, kissed: Boolean): Observable<BaseResponse<Any>>{
        val requestBody = RequestBody()
        requestBody.token = getToken(context)
        requestBody.accessory_id = accessoryId
        return Observable.just(requestBody).subscribeOn(Schedulers.io())
            .map{ encodeKissDiscover(it) }
            .flatMap { sendKissDiscover(context, kissed ,it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same CollectBody as addCollect; only the endpoint, addShare, differs.
     */
    fun addShare(context: Context, albumId: String?, collectType: CollectType): Observable<BaseResponse<Any>>{
        val collectBody = CollectBody()
        collectBody.token = getToken(context)
        collectBody.album_id = albumId
        collectBody.type = collectType.type
        return Observable.just(collectBody).subscribeOn(Schedulers.io())
            .map { encodeAddShare(it) }
            .flatMap { sendAddShare(context, it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Every encodeX has this one-line form. The whole body object, token included, is passed to
     * SecretUtils.encode and the result is wrapped in Data. Fields set on the body after this map
     * stage would not be sent.
     */
    private fun encodeAddShare(getRequestBody: CollectBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendAddShare(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        // Every sendX has this form: it asks BaseRetrofitManager for the instance tied to context
        // and calls create(ApiService::class.java) on each request. The returned Observable
        // performs the HTTP call when flatMap subscribes to it.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .addShare(newData)
    }

    private fun encodeKissDiscover(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * kissed picks the "add" or "del" endpoint variant, and the same encoded Data goes to either
     * one.
     */
    private fun sendKissDiscover(context: Context, kissed: Boolean, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .postKiss(if(kissed) "add" else "del", newData)
    }

    private fun encodeBanners(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Maps the banner request to ApiService.getBannerList. The Data is forwarded as the only
     * argument.
     */
    private fun sendBanners(context: Context, newData: Data): Observable<BaseResponse<ArrayList<BannerEntity>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getBannerList(newData)
    }

    private fun encodeUnpinDiscover(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Maps unpinning to the removePlazaTop endpoint.
     */
    private fun sendUnpinDiscover(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .removePlazaTop(newData)
    }

    private fun encodeMyVipPaid(getRequestBody: GetMyVipPaidBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * The VIP purchase list comes from getPurchaseList, parsed into SearchItemEntity items.
     */
    private fun sendMyVipPaid(context: Context, newData: Data): Observable<BaseResponse<ArrayList<SearchItemEntity>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getPurchaseList(newData)
    }

    private fun encodeAccessoryPrice(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * The price update reaches updatePlazaPrice.
     */
    private fun sendAccessoryPrice(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .updatePlazaPrice(newData)
    }

    private fun encodeWithdrawals(getRequestBody: GetListDataBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendWithdrawals(context: Context, newData: Data): Observable<BaseResponse<ArrayList<WithdrawalsEntity>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getWithdrawalList(newData)
    }

    private fun encodeRemoveCommentLike(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendRemoveCommentLike(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .removeCommentLike(newData)
    }

    private fun encodePaidRecords(getRequestBody: GetListDataBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Paid records come from the getOrderLog endpoint.
     */
    private fun sendPaidRecords(context: Context, newData: Data): Observable<BaseResponse<DiscoverPaidRecordInfo>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getOrderLog(newData)
    }

    private fun encodeAssignmentRecords(getRequestBody: GetListDataBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Assignment records come from the getSignInRecord endpoint.
     */
    private fun sendAssignmentRecords(context: Context, newData: Data): Observable<BaseResponse<AssignmentRecordInfo>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getSignInRecord(newData)
    }

    private fun encodeAddDownload(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendAddDownload(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .addDownload(newData)
    }

    private fun encodeAlbumsByCate(getRequestBody: GetListByCateBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Albums by category come from the getAlbumIndex endpoint.
     */
    private fun sendAlbumsByCate(context: Context, newData: Data): Observable<BaseResponse<ArrayList<AlbumEntity>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getAlbumIndex(newData)
    }

    private fun encodeAddCommentLike(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendAddCommentLike(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .addCommentLike(newData)
    }

    private fun encodeAssignmentInfo(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Assignment info comes from the getTaskList endpoint.
     */
    private fun sendAssignmentInfo(context: Context, newData: Data): Observable<BaseResponse<AssignmentInfo>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getTaskList(newData)
    }

    private fun encodePaidDiscoverList(getRequestBody: GetDiscoverInfoBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * The paid discover list comes from getOrderList.
     */
    private fun sendPaidDiscoverList(context: Context, newData: Data): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getOrderList(newData)
    }

    private fun encodeAdClick(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Ad clicks are counted through addAdNum.
     */
    private fun sendAdClick(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .addAdNum(newData)
    }

    private fun encodeClearNotifications(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendClearNotifications(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .clearComments(newData)
    }

    private fun encodeKissedDiscoverList(getRequestBody: GetDiscoverInfoBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * The kissed list comes from getKissList.
     */
    private fun sendKissedDiscoverList(context: Context, newData: Data): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getKissList(newData)
    }

    private fun encodeAssets(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendAssets(context: Context, newData: Data): Observable<BaseResponse<AssetsEntity>>{
        // Assets come from getOrderTotal.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getOrderTotal(newData)
    }

    private fun encodeDeleteAccount(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendDeleteAccount(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        // Account deletion goes to deleteUser.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .deleteUser(newData)
    }

    /**
     * requestBody is not used; getRenewal() takes no arguments, and the parameter lets this fit
     * the flatMap over Observable.just("").
     */
    private fun sendForceDownloadApp(context: Context, requestBody: String): Observable<BaseResponse<ForceDownloadAppEntity>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getRenewal()
    }

    // Discards the server response; callers receive an empty BaseResponse
    private fun wrapEmptyResponse(response: BaseResponse<out Any?>): BaseResponse<Any>{
        val wrapos = BaseResponse<Any>()
        return wrapos
    }

    private fun encodeUrlConfig(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * The URL configuration comes from getUrlConfig, with the Data forwarded as its argument.
     */
    private fun sendUrlConfig(context: Context, newData: Data): Observable<BaseResponse<UrlConfigInfo>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getUrlConfig(newData)
    }

    private fun encodeDiscoverFeed(getRequestBody: GetDiscoverInfoBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * The discover feed comes from getFollowLists, distinct from getFollowList, which lists
     * followed users.
     */
    private fun sendDiscoverFeed(context: Context, newData: Data): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getFollowLists(newData)
    }

    private fun encodeAliPayAccount(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendAliPayAccount(context: Context, newData: Data): Observable<BaseResponse<AliPayAccountEntity>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getAlipayAccount(newData)
    }

    private fun encodePinDiscover(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Pinning goes to the addPlazaTop endpoint.
     */
    private fun sendPinDiscover(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .addPlazaTop(newData)
    }

    private fun encodeRequestWithdrawal(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendRequestWithdrawal(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .requestWithdrawal(newData)
    }

    private fun encodeVipList(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * The VIP list comes from getMemberList.
     */
    private fun sendVipList(context: Context, newData: Data): Observable<BaseResponse<ArrayList<VIPInfo>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getMemberList(newData)
    }

    private fun encodeUploadToken(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * The upload token comes from the renewPlaza endpoint.
     */
    private fun sendUploadToken(context: Context, newData: Data): Observable<BaseResponse<UploadInfo>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .renewPlaza(newData)
    }

    private fun encodeAlbumList(getRequestBody: GetAlbumListBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * type.type is the first argument to getPhotoList and the encoded Data the second.
     */
    private fun sendAlbumPhotos(context: Context, type: AlbumType, newData: Data): Observable<BaseResponse<PhotoListEntity>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getPhotoList(type.type, newData)
    }

    private fun encodeAddLabel(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * New labels go to the addTag endpoint.
     */
    private fun sendAddLabel(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .addTag(newData)
    }

    private fun encodeSubmitComment(getRequestBody: SubmitCommentBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * New comments go to addComment, which returns the CommentEntity.
     */
    private fun sendSubmitComment(context: Context, newData: Data): Observable<BaseResponse<CommentEntity>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .addComment(newData)
    }

    private fun encodeMediaByCate(getRequestBody: GetListByCateBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * type.type is the first argument to getVideoList, ahead of the encoded Data.
     */
    private fun sendMediaByCate(context: Context, type: MediaType, newData: Data): Observable<BaseResponse<ArrayList<MediaEntity>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getVideoList(type.type, newData)
    }

    private fun encodeAlbumDetail(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Album details come from getAlbumInfo.
     */
    private fun sendAlbumDetail(context: Context, newData: Data): Observable<BaseResponse<AlbumEntity>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getAlbumInfo(newData)
    }

    private fun encodeAddCollect(getRequestBody: CollectBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendAddCollect(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .addCollect(newData)
    }

    private fun encodeNotifications(getRequestBody: GetListDataBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Notifications come from getCommentList.
     */
    private fun sendNotifications(context: Context, newData: Data): Observable<BaseResponse<NotificationInfo>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getCommentList(newData)
    }

    private fun encodeMediaInfo(getRequestBody: GetMediaInfoBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * type.type is the first argument to getVideoUrl, ahead of the encoded Data.
     */
    private fun sendMediaInfo(context: Context, type: MediaType, newData: Data): Observable<BaseResponse<MediaEntity>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getVideoUrl(type.type, newData)
    }

    /**
     * Shared by getUserInfo and refreshUserInfo, so both send the same RequestBody shape; only
     * getUserInfo may set uid.
     */
    private fun encodeUserInfo(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * The response is typed as UserInfo because onRefreshUserInfoSuccess reads userInfo.isVisitor from it.
     */
    private fun sendUserInfo(context: Context, newData: Data): Observable<BaseResponse<UserInfo>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getUserInfo(newData)
    }

    private fun encodeAd(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendAd(context: Context, newData: Data): Observable<BaseResponse<AdEntity>>{
        // Ads come from getAdList.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getAdList(newData)
    }

    private fun encodeUnreadCount(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendUnreadCount(context: Context, newData: Data): Observable<BaseResponse<NotificationUnreadCountEntity>>{
        // The unread notification count comes from getCommentCount.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getCommentCount(newData)
    }

    private fun encodeLabelList(getRequestBody: GetListDataBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendLabelList(context: Context, newData: Data): Observable<BaseResponse<LabelListInfo>>{
        // Labels come from getTagList.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getTagList(newData)
    }

    private fun encodeSkipSignIn(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendSkipSignIn(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        // Skipping a sign-in goes to jumpSignIn.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .jumpSignIn(newData)
    }

    private fun encodeFollowList(getRequestBody: GetListDataBody2): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendFollowList(context: Context, newData: Data): Observable<BaseResponse<ArrayList<FollowEntity>>>{
        // Followed users come from getFollowList.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getFollowList(newData)
    }

    private fun encodeTransactionRecords(getRequestBody: GetTransactionRecordBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendTransactionRecords(context: Context, newData: Data): Observable<BaseResponse<TransactionRecordInfo>>{
        // Transaction records come from getTransactionList.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getTransactionList(newData)
    }

    private fun encodeFollow(getRequestBody: FollowBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendFollow(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        // Both follow and unfollow go to followOn; the action field in the Data decides which.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .followOn(newData)
    }

    private fun encodeDailySignIn(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendDailySignIn(context: Context, newData: Data): Observable<BaseResponse<SignInResultEntity>>{
        // The daily sign-in result comes from getSignInResult.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getSignInResult(newData)
    }

    private fun encodeFans(getRequestBody: GetListDataBody2): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendFans(context: Context, newData: Data): Observable<BaseResponse<ArrayList<FansEntity>>>{
        // Fans come from getFollowerList.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getFollowerList(newData)
    }

    private fun encodeEditAliPay(getRequestBody: EditAliPayAccountBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * requestBody is not used; getStartPictures() takes no arguments.
     */
    private fun sendStartAds(context: Context, requestBody: String): Observable<BaseResponse<ArrayList<StartAdEntity>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getStartPictures()
    }

    /**
     * Editing the account goes to addAlipayAccount.
     */
    private fun sendEditAliPay(context: Context, newData: Data): Observable<BaseResponse<AliPayAccountEntity>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .addAlipayAccount(newData)
    }

    private fun encodeCaptcha(getRequestBody: GetCaptchaBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Captcha requests go to sendMessage.
     */
    private fun sendCaptcha(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .sendMessage(newData)
    }

    private fun encodeSignInInfo(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Sign-in state comes from getSignInList.
     */
    private fun sendSignInInfo(context: Context, newData: Data): Observable<BaseResponse<SignInInfo>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getSignInList(newData)
    }

    private fun encodeDiscoverDetail(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    /**
     * Discover details come from getPlazaInfo.
     */
    private fun sendDiscoverDetail(context: Context, newData: Data): Observable<BaseResponse<DiscoverEntity>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getPlazaInfo(newData)
    }

    private fun encodePopularize(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendPopularize(context: Context, newData: Data): Observable<BaseResponse<PopularizeEntity>>{
        // Popularize data comes from downloadMedia.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .downloadMedia(newData)
    }

    private fun encodeSearchDiscover(getRequestBody: SearchBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendSearchDiscover(context: Context, newData: Data): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        // Discover search results come from searchPlaza.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .searchPlaza(newData)
    }

    /**
     * requestBody is not used; getMenu() takes no arguments.
     */
    private fun sendShortcuts(context: Context,requestBody: String): Observable<BaseResponse<ShortcutsInfo>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getMenu()
    }

    private fun encodeEarningDiscover(getRequestBody: GetListDataBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendEarningDiscover(context: Context, newData: Data): Observable<BaseResponse<ArrayList<EarningDiscoverEntity>>>{
        // Earning discover entries come from getPlazaOrders.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getPlazaOrders(newData)
    }

    private fun encodePublishDiscover(getRequestBody: DiscoverPublishBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendPublishDiscover(context: Context, newData: Data): Observable<BaseResponse<UploadInfo>>{
        // Publishing goes to addPlaza, which returns UploadInfo.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .addPlaza(newData)
    }

    private fun encodeSearch(getRequestBody: SearchBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendSearch(context: Context, newData: Data): Observable<BaseResponse<ArrayList<SearchItemEntity>>>{
        // Item search results come from searchItems.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .searchItems(newData)
    }

    private fun encodeRecommendUsers(getRequestBody: GetListDataBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendRecommendUsers(context: Context, newData: Data): Observable<BaseResponse<ArrayList<RecommendUserInfo>>>{
        // Recommended users come from getRecommendUsers.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getRecommendUsers(newData)
    }

    private fun encodeDiscoverComments(getRequestBody: GetDiscoverCommentListBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendDiscoverComments(context: Context, newData: Data): Observable<BaseResponse<CommentInfo>>{
        // Discover comments come from getCommentInfoList.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getCommentInfoList(newData)
    }

    private fun encodeDiscoverInfo(getRequestBody: GetDiscoverInfoBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendDiscoverInfo(context: Context, newData: Data): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        // The discover list comes from getPlazaList.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getPlazaList(newData)
    }

    private fun encodeReceiveReward(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendReceiveReward(context: Context, newData: Data): Observable<BaseResponse<ReceiveAssignmentRewardEntity>>{
        // Claiming a reward goes to performTask.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .performTask(newData)
    }

    private fun encodeRechargeOptions(getRequestBody: RequestBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendRechargeOptions(context: Context, newData: Data): Observable<BaseResponse<RechargeOptionsInfo>>{
        // Recharge options come from getRechargeOptions.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getRechargeOptions(newData)
    }

    private fun sendConfig(context: Context, data: Data): Observable<BaseResponse<ConfigEntity>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getConfig()
    }


    /**
     * Takes a raw String rather than a body object, so it uses SecretUtils.encodeString instead of
     * encode. getConfig is its only caller.
     */
    private fun encodeConfigString(requestBody: String) : Data{
        return Data(SecretUtils.encodeString(requestBody))
    }

    private fun encodeDeleteDiscover(getRequestBody: RequestBody) : Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendDeleteDiscover(context: Context, data: Data): Observable<BaseResponse<Any>>{
        // Deleting a discover item goes to deletePlaza.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .deletePlaza(data)
    }


    private fun encodeUploadCallback(getRequestBody: UploadCallbackBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendUploadCallback(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        // The upload callback goes to uploadPlaza.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .uploadPlaza(newData)
    }

    /**
     * The requestBody argument is ignored. It exists only so the method fits the flatMap over
     * Observable.just("").
     */
    private fun sendVisitorLogin(context: Context,requestBody: String): Observable<BaseResponse<LoginInfo>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .login()
    }

    private fun encodeEarningRebate(getRequestBody: GetListDataBody): Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendEarningRebate(context: Context, newData: Data): Observable<BaseResponse<ArrayList<EarningRebateEntity>>>{
        // Rebate entries come from getRebateList.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getRebateList(newData)
    }

    /**
     * Receives the raw file body and the multipart part built from it, and forwards both to
     * ApiService.uploadAvatar; the file argument is not passed on.
     */
    private fun sendAvatarUpload(context: Context, requestFile: okhttp3.RequestBody, body: MultipartBody.Part, file: File): Observable<BaseResponse<SetAvatarInfo>>{
        return BaseRetrofitManager.getInstance(context = context).create(ApiService::class.java)
            .uploadAvatar(requestFile, body)
    }

    private fun encodeCollectList(getRequestBody: GetCollectListBody) : Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendCollectList(context: Context, newData: Data): Observable<BaseResponse<ArrayList<SearchItemEntity>>>{
        // The collect list comes from getCollectList.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getCollectList(newData)
    }

    private fun encodeDeleteComment(getRequestBody: RequestBody) : Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendDeleteComment(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        // Deleting a comment goes to deleteComment.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .deleteComment(newData)
    }

    private fun encodePayTypes(getRequestBody: RequestBody) : Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendPayTypes(context: Context, newData: Data): Observable<BaseResponse<ArrayList<PayTypeSwitchInfo>>>{
        // Pay switches come from getPaySwitch.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getPaySwitch(newData)
    }

    private fun encodeLoginCaptcha(getRequestBody: LoginByCaptchaBody) : Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendLoginCaptcha(context: Context, newData: Data): Observable<BaseResponse<LoginInfo>>{
        // Captcha login goes to the register endpoint.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .register(newData)
    }



    private fun encodeUpdateUser(getRequestBody: UpdateUserInfoBody) : Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendUpdateUser(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        // User edits go to editUser.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .editUser(newData)
    }

    private fun encodeCateList(getRequestBody: GetCateListBody) : Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendCateList(context: Context, cate: CateType, newData: Data): Observable<BaseResponse<CategoryListEntity>>{
        // cate.type is the first argument to getCategoryList, ahead of the encoded Data.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getCategoryList(cate.type, newData)
    }

    private fun encodeDeleteCollect(getRequestBody: CollectBody) : Data{
        return Data(SecretUtils.encode(getRequestBody))
    }

    private fun sendDeleteCollect(context: Context, newData: Data): Observable<BaseResponse<Any>>{
        // Removing a collect entry goes to deleteCollect.
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .deleteCollect(newData)
    }


    private fun encodeMyPublished(getMyPublishedBody: GetMyPublishedBody) : Data{
        return Data(SecretUtils.encode(getMyPublishedBody))
    }

    /**
     * The user's own published items come from getMyPlaza.
     */
    private fun sendMyPublished(context: Context, newData: Data): Observable<BaseResponse<ArrayList<DiscoverEntity>>>{
        return BaseRetrofitManager.getInstance(context).create(ApiService::class.java)
            .getMyPlaza(newData)
    }

    /**
     * Runs inside doOnNext on the io thread. A failed response, or a successful one with null
     * content, changes nothing and posts no event; the response still flows on to the subscriber
     * unchanged.
     */
    private fun onLoginSuccess(context: Context, response: BaseResponse<LoginInfo>){
        if(response.isSuccess()){
            val loginInfo = response.content
            if(loginInfo != null){
                // The visitor flag is cleared before the LoginInfo is saved, and both happen
                // before LoginEvent is posted, so event handlers read a cache that already holds
                // the new account. Both caches get applicationContext, not the context passed in.
                LoginCache.getInstance(context.applicationContext).setVisitor(false)
                LoginCache.getInstance(context.applicationContext).saveLoginInfo(loginInfo)
                EventBus.getDefault().post(LoginEvent())
            }
        }
    }

    /**
     * Same guards and order as onLoginSuccess. The only difference is setVisitor(true), which lets
     * later code tell a visitor session from a captcha login.
     */
    private fun onVisitorLoginSuccess(context: Context, response: BaseResponse<LoginInfo>){
        if(response.isSuccess()){
            val loginInfo = response.content
            if(loginInfo != null){
                LoginCache.getInstance(context.applicationContext).setVisitor(true)
                LoginCache.getInstance(context.applicationContext).saveLoginInfo(loginInfo)
                EventBus.getDefault().post(LoginEvent())
            }
        }
    }

    /**
     * Saves only when isSuccess() is true and content is non-null; otherwise the cached
     * PopularizeEntity is left as it was.
     */
    private fun onPopularizeSuccess(context: Context, response: BaseResponse<PopularizeEntity>){
        if(response.isSuccess()){
            val popularizeEntity = response.content
            if(popularizeEntity != null){
                DataCache.getInstance(context.applicationContext).savePopularize(popularizeEntity)
            }
        }
    }

    /**
     * Same pattern for assets: a failed response or null content leaves the cached AssetsEntity
     * unchanged.
     */
    private fun onAssetsSuccess(context: Context, response: BaseResponse<AssetsEntity>){
        if(response.isSuccess()){
            val assetsEntity = response.content
            if(assetsEntity != null){
                DataCache.getInstance(context.applicationContext).saveAssets(assetsEntity)
            }
        }
    }

    // Only the current user's own profile (no uid given) is cached
    private fun onUserInfoSuccess(uid: String?, context: Context, response: BaseResponse<UserInfo>){
        // Example: getUserInfo(ctx) and getUserInfo(ctx, "") both cache the result, but
        // getUserInfo(ctx, "42") does not, so viewing another user's profile never overwrites the
        // signed-in user's cached data or visitor flag.
        if(response.isSuccess() && (uid == null || uid.isEmpty())){
            val userInfo = response.content
            if(userInfo != null){
                DataCache.getInstance(context.applicationContext).saveUserInfo(userInfo)
                LoginCache.getInstance(context.applicationContext).setVisitor(userInfo.isVisitor)
            }
        }
    }

    /**
     * Has no uid check because refreshUserInfo never sets uid. The visitor flag is re-read from
     * the server's UserInfo, so a visitor account that has since logged in is switched over here.
     */
    private fun onRefreshUserInfoSuccess(context: Context, response: BaseResponse<UserInfo>){
        if(response.isSuccess()){
            val userInfo = response.content
            if(userInfo != null){
                DataCache.getInstance(context.applicationContext).saveUserInfo(userInfo)
                LoginCache.getInstance(context.applicationContext).setVisitor(userInfo.isVisitor)
            }
        }
    }

    /**
     * Runs on the main thread, since followUser applies it after observeOn. RefreshFollowListEvent
     * is posted before FollowEvent, and FollowEvent carries the uid and the requested state, not
     * anything read from the response.
     */
    private fun onFollowSuccess(uid: String, isFollow: Boolean, response: BaseResponse<Any>){
        if(response.isSuccess()){
            EventBus.getDefault().post(RefreshFollowListEvent())
            EventBus.getDefault().post(FollowEvent(uid, isFollow))
        }
    }

}
