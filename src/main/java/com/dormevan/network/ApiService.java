/*
 * Declares the app's server endpoints as a Retrofit interface in which every method sends a POST
 * and returns an RxJava Observable of BaseResponse wrapping the typed payload. The endpoints cover
 * avatar upload, update and URL configuration, ads, login and user editing, photo, video and album
 * listings, posts, comments, follows, orders and earnings, withdrawals, tasks, sign-in, kisses and
 * messages. Most methods take one Data object as the request body. getRenewal, getConfig,
 * getStartPictures, login and getMenu send no body, and uploadAvatar sends multipart parts. Five
 * methods also fill one URL segment from a String argument.
 */
package com.dormevan.network;

import com.dormevan.network.body.Data;
import com.dormevan.network.entity.AdEntity;
import com.dormevan.network.entity.AlbumEntity;
import com.dormevan.network.entity.AliPayAccountEntity;
import com.dormevan.network.entity.AssetsEntity;
import com.dormevan.network.entity.AssignmentInfo;
import com.dormevan.network.entity.AssignmentRecordInfo;
import com.dormevan.network.entity.BannerEntity;
import com.dormevan.network.entity.CategoryListEntity;
import com.dormevan.network.entity.CommentEntity;
import com.dormevan.network.entity.CommentInfo;
import com.dormevan.network.entity.ConfigEntity;
import com.dormevan.network.entity.DiscoverEntity;
import com.dormevan.network.entity.DiscoverPaidRecordInfo;
import com.dormevan.network.entity.EarningDiscoverEntity;
import com.dormevan.network.entity.EarningRebateEntity;
import com.dormevan.network.entity.FansEntity;
import com.dormevan.network.entity.FollowEntity;
import com.dormevan.network.entity.ForceDownloadAppEntity;
import com.dormevan.network.entity.LabelListInfo;
import com.dormevan.network.entity.LoginInfo;
import com.dormevan.network.entity.MediaEntity;
import com.dormevan.network.entity.NotificationInfo;
import com.dormevan.network.entity.NotificationUnreadCountEntity;
import com.dormevan.network.entity.PayTypeSwitchInfo;
import com.dormevan.network.entity.PhotoListEntity;
import com.dormevan.network.entity.PopularizeEntity;
import com.dormevan.network.entity.ReceiveAssignmentRewardEntity;
import com.dormevan.network.entity.RechargeOptionsInfo;
import com.dormevan.network.entity.RecommendUserInfo;
import com.dormevan.network.entity.SearchItemEntity;
import com.dormevan.network.entity.SetAvatarInfo;
import com.dormevan.network.entity.ShortcutsInfo;
import com.dormevan.network.entity.SignInInfo;
import com.dormevan.network.entity.SignInResultEntity;
import com.dormevan.network.entity.StartAdEntity;
import com.dormevan.network.entity.TransactionRecordInfo;
import com.dormevan.network.entity.UploadInfo;
import com.dormevan.network.entity.UrlConfigInfo;
import com.dormevan.network.entity.UserInfo;
import com.dormevan.network.entity.VIPInfo;
import com.dormevan.network.entity.WithdrawalsEntity;
import com.dormevan.network.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Calling a method sends nothing by itself. With the standard RxJava call adapter, each
 * subscription issues its own request, so subscribing twice posts twice. Path arguments are
 * URL-encoded, so getPhotoList("a/b", data) posts to v2/photo/a%2Fb instead of adding a segment.
 * Relative paths resolve against the base URL's path, while the leading slash in the avatar upload
 * path resolves it against the host root. Methods without a body still post, with an empty request
 * body. Results typed Object give callers only the envelope and an untyped payload.
 */
public interface ApiService {

    /**
     * 上传头像
     */
    @Multipart
    @POST("/upload/upload_avatar")
    Observable<BaseResponse<SetAvatarInfo>> uploadAvatar(@Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * 获取更新配置
     */
    @POST("v2/renewal")
    Observable<BaseResponse<ForceDownloadAppEntity>> getRenewal();

    /**
     * 获取URL配置
     */
    @POST("v2/config/url")
    Observable<BaseResponse<UrlConfigInfo>> getUrlConfig(@Body Data data);

    /**
     * 获取配置
     */
    @POST("v2/config/config")
    Observable<BaseResponse<ConfigEntity>> getConfig();

    /**
     * 获取开屏广告图
     */
    @POST("v2/startpicture")
    Observable<BaseResponse<ArrayList<StartAdEntity>>> getStartPictures();

    /**
     * 获取广告列表
     */
    @POST("v2/adlist")
    Observable<BaseResponse<AdEntity>> getAdList(@Body Data data);

    /**
     * 增加广告次数
     */
    @POST("v2/adaddnum")
    Observable<BaseResponse<Object>> addAdNum(@Body Data data);

    /**
     * 广告推广
     */
    @POST("v2/download/download")
    Observable<BaseResponse<PopularizeEntity>> downloadMedia(@Body Data data);

    /**
     * 用户注册登录
     */
    @POST("v2/user/register")
    Observable<BaseResponse<LoginInfo>> register(@Body Data data);

    /**
     * 用户登录
     */
    @POST("v2/login")
    Observable<BaseResponse<LoginInfo>> login();

    /**
     * 获取用户信息
     */
    @POST("v2/user/info")
    Observable<BaseResponse<UserInfo>> getUserInfo(@Body Data data);

    /**
     * 编辑用户
     */
    @POST("v2/user/edit")
    Observable<BaseResponse<Object>> editUser(@Body Data data);

    /**
     * 删除用户
     */
    @POST("v2/user/del")
    Observable<BaseResponse<Object>> deleteUser(@Body Data data);

    /**
     * 获取菜单列表
     */
    @POST("v2/menu")
    Observable<BaseResponse<ShortcutsInfo>> getMenu();

    /**
     * 获取图片列表
     */
    @POST("v2/photo/{path}")
    Observable<BaseResponse<PhotoListEntity>> getPhotoList(@Path("path") String path, @Body Data data);

    /**
     * 获取视频列表
     */
    @POST("v2/{path}/videolist")
    Observable<BaseResponse<ArrayList<MediaEntity>>> getVideoList(@Path("path") String path, @Body Data data);

    /**
     * 获取视频地址
     */
    @POST("v2/{path}/getvideourl")
    Observable<BaseResponse<MediaEntity>> getVideoUrl(@Path("path") String path, @Body Data data);

    /**
     * 获取专辑列表
     */
    @POST("v2/album/index")
    Observable<BaseResponse<ArrayList<AlbumEntity>>> getAlbumIndex(@Body Data data);

    /**
     * 获取专辑信息
     */
    @POST("v2/album/info")
    Observable<BaseResponse<AlbumEntity>> getAlbumInfo(@Body Data data);

    /**
     * 获取分类列表
     */
    @POST("v2/cate/{cate}")
    Observable<BaseResponse<CategoryListEntity>> getCategoryList(@Path("cate") String cate, @Body Data data);

    /**
     * 获取banner列表
     */
    @POST("v2/banner/list")
    Observable<BaseResponse<ArrayList<BannerEntity>>> getBannerList(@Body Data data);

    /**
     * 获取推荐标签
     */
    @POST("v2/tag/list")
    Observable<BaseResponse<LabelListInfo>> getTagList(@Body Data data);

    /**
     * 添加标签
     */
    @POST("v2/tag/add")
    Observable<BaseResponse<Object>> addTag(@Body Data data);

    /**
     * 添加收藏
     */
    @POST("v2/collect/add")
    Observable<BaseResponse<Object>> addCollect(@Body Data data);

    /**
     * 删除收藏
     */
    @POST("v2/collect/del")
    Observable<BaseResponse<Object>> deleteCollect(@Body Data data);

    /**
     * 获取推荐用户
     */
    @POST("v2/user/recommend")
    Observable<BaseResponse<ArrayList<RecommendUserInfo>>> getRecommendUsers(@Body Data data);

    /**
     * 获取关注
     */
    @POST("v2/user/follow")
    Observable<BaseResponse<ArrayList<FollowEntity>>> getFollowList(@Body Data data);

    /**
     * 获取粉丝列表
     */
    @POST("v2/user/follower")
    Observable<BaseResponse<ArrayList<FansEntity>>> getFollowerList(@Body Data data);

    /**
     * 获取关注最新列表
     */
    @POST("v2/follow/lists")
    Observable<BaseResponse<ArrayList<DiscoverEntity>>> getFollowLists(@Body Data data);

    /**
     * 发布动态
     */
    @POST("v2/plaza/add")
    Observable<BaseResponse<UploadInfo>> addPlaza(@Body Data data);

    /**
     * 删除动态
     */
    @POST("v2/plaza/del")
    Observable<BaseResponse<Object>> deletePlaza(@Body Data data);

    /**
     * 置顶
     */
    @POST("v2/plaza/addtop")
    Observable<BaseResponse<Object>> addPlazaTop(@Body Data data);

    /**
     * 取消置顶
     */
    @POST("v2/plaza/deltop")
    Observable<BaseResponse<Object>> removePlazaTop(@Body Data data);

    /**
     * 动态续期
     */
    @POST("v2/plaza/renew")
    Observable<BaseResponse<UploadInfo>> renewPlaza(@Body Data data);

    /**
     * 更新动态价格
     */
    @POST("v2/plaza/updateprice")
    Observable<BaseResponse<Object>> updatePlazaPrice(@Body Data data);

    /**
     * 上传动态
     */
    @POST("v2/plaza/upload")
    Observable<BaseResponse<Object>> uploadPlaza(@Body Data data);

    /**
     * 动态推荐
     */
    @POST("v2/plaza/list")
    Observable<BaseResponse<ArrayList<DiscoverEntity>>> getPlazaList(@Body Data data);

    /**
     * 动态查询
     */
    @POST("v2/plaza/search")
    Observable<BaseResponse<ArrayList<DiscoverEntity>>> searchPlaza(@Body Data data);

    /**
     * 动态详情
     */
    @POST("v2/plaza/info")
    Observable<BaseResponse<DiscoverEntity>> getPlazaInfo(@Body Data data);

    /**
     * 获取我的动态
     */
    @POST("v2/plaza/my")
    Observable<BaseResponse<ArrayList<DiscoverEntity>>> getMyPlaza(@Body Data data);

    /**
     * 添加分享
     */
    @POST("v2/share/add")
    Observable<BaseResponse<Object>> addShare(@Body Data data);

    /**
     * 发布评论
     */
    @POST("v2/comment/add")
    Observable<BaseResponse<CommentEntity>> addComment(@Body Data data);

    /**
     * 删除评论
     */
    @POST("v2/comment/del")
    Observable<BaseResponse<Object>> deleteComment(@Body Data data);

    /**
     * 获取评论列表
     */
    @POST("v2/comment/list")
    Observable<BaseResponse<NotificationInfo>> getCommentList(@Body Data data);

    /**
     * 获取评论详情列表
     */
    @POST("v2/comment/infolist")
    Observable<BaseResponse<CommentInfo>> getCommentInfoList(@Body Data data);

    /**
     * 清空消息列表
     */
    @POST("v2/comment/clear")
    Observable<BaseResponse<Object>> clearComments(@Body Data data);

    /**
     * 添加评论点赞
     */
    @POST("v2/comment/addlike")
    Observable<BaseResponse<Object>> addCommentLike(@Body Data data);

    /**
     * 移除评论点赞
     */
    @POST("v2/comment/dellike")
    Observable<BaseResponse<Object>> removeCommentLike(@Body Data data);

    /**
     * 获取消息数量
     */
    @POST("v2/comment/num")
    Observable<BaseResponse<NotificationUnreadCountEntity>> getCommentCount(@Body Data data);

    /**
     * 获取资产统计
     */
    @POST("v2/order/total")
    Observable<BaseResponse<AssetsEntity>> getOrderTotal(@Body Data data);

    /**
     * 获取动态订单
     */
    @POST("v2/plaza/order")
    Observable<BaseResponse<ArrayList<EarningDiscoverEntity>>> getPlazaOrders(@Body Data data);

    /**
     * 获取订单列表
     */
    @POST("v2/order/list")
    Observable<BaseResponse<ArrayList<DiscoverEntity>>> getOrderList(@Body Data data);

    /**
     * 获取购买列表
     */
    @POST("v2/order/buylist")
    Observable<BaseResponse<ArrayList<SearchItemEntity>>> getPurchaseList(@Body Data data);

    /**
     * 获取动态付费记录
     */
    @POST("v2/order/log")
    Observable<BaseResponse<DiscoverPaidRecordInfo>> getOrderLog(@Body Data data);

    /**
     * 获取交易记录
     */
    @POST("v2/order/translist")
    Observable<BaseResponse<TransactionRecordInfo>> getTransactionList(@Body Data data);

    /**
     * 获取返佣记录
     */
    @POST("v2/order/rebate")
    Observable<BaseResponse<ArrayList<EarningRebateEntity>>> getRebateList(@Body Data data);

    /**
     * 获取支付切换
     */
    @POST("v2/order/pay_switch")
    Observable<BaseResponse<ArrayList<PayTypeSwitchInfo>>> getPaySwitch(@Body Data data);

    /**
     * 获取充值选项
     */
    @POST("v2/order/recharge")
    Observable<BaseResponse<RechargeOptionsInfo>> getRechargeOptions(@Body Data data);

    /**
     * 获取vip列表
     */
    @POST("v2/member/memberlist")
    Observable<BaseResponse<ArrayList<VIPInfo>>> getMemberList(@Body Data data);

    /**
     * 添加下载次数
     */
    @POST("v2/add/download")
    Observable<BaseResponse<Object>> addDownload(@Body Data data);

    /**
     * 获取收藏列表
     */
    @POST("v2/collect/list")
    Observable<BaseResponse<ArrayList<SearchItemEntity>>> getCollectList(@Body Data data);

    /**
     * 提现申请记录
     */
    @POST("v2/reflect/list")
    Observable<BaseResponse<ArrayList<WithdrawalsEntity>>> getWithdrawalList(@Body Data data);

    /**
     * 提现
     */
    @POST("v2/reflect/reflect")
    Observable<BaseResponse<Object>> requestWithdrawal(@Body Data data);

    /**
     * 添加支付宝账号
     */
    @POST("v2/reflect/add_alipay")
    Observable<BaseResponse<AliPayAccountEntity>> addAlipayAccount(@Body Data data);

    /**
     * 获取支付宝账号
     */
    @POST("v2/reflect/get_alipay")
    Observable<BaseResponse<AliPayAccountEntity>> getAlipayAccount(@Body Data data);

    /**
     * 搜索
     */
    @POST("v2/search/search")
    Observable<BaseResponse<ArrayList<SearchItemEntity>>> searchItems(@Body Data data);

    /**
     * 添加/取消关注
     */
    @POST("v2/follow/on")
    Observable<BaseResponse<Object>> followOn(@Body Data data);

    /**
     * 获取任务列表
     */
    @POST("v2/task/list")
    Observable<BaseResponse<AssignmentInfo>> getTaskList(@Body Data data);

    /**
     * 执行任务
     */
    @POST("v2/task/perform")
    Observable<BaseResponse<ReceiveAssignmentRewardEntity>> performTask(@Body Data data);

    /**
     * 获取签到记录
     */
    @POST("v2/clock/record")
    Observable<BaseResponse<AssignmentRecordInfo>> getSignInRecord(@Body Data data);

    /**
     * 获取签到列表
     */
    @POST("v2/clock/list")
    Observable<BaseResponse<SignInInfo>> getSignInList(@Body Data data);

    /**
     * 提交签到信息
     */
    @POST("v2/clock/get")
    Observable<BaseResponse<SignInResultEntity>> getSignInResult(@Body Data data);

    /**
     * 提交插队
     */
    @POST("v2/clock/jump")
    Observable<BaseResponse<Object>> jumpSignIn(@Body Data data);

    /**
     * 接吻列表
     */
    @POST("v2/kiss/list")
    Observable<BaseResponse<ArrayList<DiscoverEntity>>> getKissList(@Body Data data);

    /**
     * 接吻相关操作，路径由kissItem指定
     */
    @POST("v2/kiss/{kiss}")
    Observable<BaseResponse<Object>> postKiss(@Path("kiss") String kissItem, @Body Data data);

    /**
     * 发送信息
     */
    @POST("v2/message/msg")
    Observable<BaseResponse<Object>> sendMessage(@Body Data data);
}
