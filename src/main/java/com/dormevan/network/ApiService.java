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

import io.reactivex.h;

import java.util.ArrayList;

import okhttp3.B;
import okhttp3.y;

import retrofit2.x.a_2;
import retrofit2.x.l;
import retrofit2.x.o;
import retrofit2.x.q;
import retrofit2.x.s;

public interface ApiService {

    /**
     * 上传头像
     */
    @l
    @o("/upload/upload_avatar")
    h<BaseResponse<SetAvatarInfo>> uploadAvatar(@q("description") B description, @q y.c_2 file);

    /**
     * 获取更新配置
     */
    @o("v2/renewal")
    h<BaseResponse<ForceDownloadAppEntity>> getRenewal();

    /**
     * 获取URL配置
     */
    @o("v2/config/url")
    h<BaseResponse<UrlConfigInfo>> getUrlConfig(@a_2 Data data);

    /**
     * 获取配置
     */
    @o("v2/config/config")
    h<BaseResponse<ConfigEntity>> getConfig();

    /**
     * 获取开屏广告图
     */
    @o("v2/startpicture")
    h<BaseResponse<ArrayList<StartAdEntity>>> getStartPictures();

    /**
     * 获取广告列表
     */
    @o("v2/adlist")
    h<BaseResponse<AdEntity>> getAdList(@a_2 Data data);

    /**
     * 增加广告次数
     */
    @o("v2/adaddnum")
    h<BaseResponse<Object>> addAdNum(@a_2 Data data);

    /**
     * 广告推广
     */
    @o("v2/download/download")
    h<BaseResponse<PopularizeEntity>> downloadMedia(@a_2 Data data);

    /**
     * 用户注册登录
     */
    @o("v2/user/register")
    h<BaseResponse<LoginInfo>> register(@a_2 Data data);

    /**
     * 用户登录
     */
    @o("v2/login")
    h<BaseResponse<LoginInfo>> login();

    /**
     * 获取用户信息
     */
    @o("v2/user/info")
    h<BaseResponse<UserInfo>> getUserInfo(@a_2 Data data);

    /**
     * 编辑用户
     */
    @o("v2/user/edit")
    h<BaseResponse<Object>> editUser(@a_2 Data data);

    /**
     * 删除用户
     */
    @o("v2/user/del")
    h<BaseResponse<Object>> deleteUser(@a_2 Data data);

    /**
     * 获取菜单列表
     */
    @o("v2/menu")
    h<BaseResponse<ShortcutsInfo>> getMenu();

    /**
     * 获取图片列表
     */
    @o("v2/photo/{path}")
    h<BaseResponse<PhotoListEntity>> getPhotoList(@s("path") String path, @a_2 Data data);

    /**
     * 获取视频列表
     */
    @o("v2/{path}/videolist")
    h<BaseResponse<ArrayList<MediaEntity>>> getVideoList(@s("path") String path, @a_2 Data data);

    /**
     * 获取视频地址
     */
    @o("v2/{path}/getvideourl")
    h<BaseResponse<MediaEntity>> getVideoUrl(@s("path") String path, @a_2 Data data);

    /**
     * 获取专辑列表
     */
    @o("v2/album/index")
    h<BaseResponse<ArrayList<AlbumEntity>>> getAlbumIndex(@a_2 Data data);

    /**
     * 获取专辑信息
     */
    @o("v2/album/info")
    h<BaseResponse<AlbumEntity>> getAlbumInfo(@a_2 Data data);

    /**
     * 获取分类列表
     */
    @o("v2/cate/{cate}")
    h<BaseResponse<CategoryListEntity>> getCategoryList(@s("cate") String cate, @a_2 Data data);

    /**
     * 获取banner列表
     */
    @o("v2/banner/list")
    h<BaseResponse<ArrayList<BannerEntity>>> getBannerList(@a_2 Data data);

    /**
     * 获取推荐标签
     */
    @o("v2/tag/list")
    h<BaseResponse<LabelListInfo>> getTagList(@a_2 Data data);

    /**
     * 添加标签
     */
    @o("v2/tag/add")
    h<BaseResponse<Object>> addTag(@a_2 Data data);

    /**
     * 添加收藏
     */
    @o("v2/collect/add")
    h<BaseResponse<Object>> addCollect(@a_2 Data data);

    /**
     * 删除收藏
     */
    @o("v2/collect/del")
    h<BaseResponse<Object>> deleteCollect(@a_2 Data data);

    /**
     * 获取推荐用户
     */
    @o("v2/user/recommend")
    h<BaseResponse<ArrayList<RecommendUserInfo>>> getRecommendUsers(@a_2 Data data);

    /**
     * 获取关注
     */
    @o("v2/user/follow")
    h<BaseResponse<ArrayList<FollowEntity>>> getFollowList(@a_2 Data data);

    /**
     * 获取粉丝列表
     */
    @o("v2/user/follower")
    h<BaseResponse<ArrayList<FansEntity>>> getFollowerList(@a_2 Data data);

    /**
     * 获取关注最新列表
     */
    @o("v2/follow/lists")
    h<BaseResponse<ArrayList<DiscoverEntity>>> getFollowLists(@a_2 Data data);

    /**
     * 发布动态
     */
    @o("v2/plaza/add")
    h<BaseResponse<UploadInfo>> addPlaza(@a_2 Data data);

    /**
     * 删除动态
     */
    @o("v2/plaza/del")
    h<BaseResponse<Object>> deletePlaza(@a_2 Data data);

    /**
     * 置顶
     */
    @o("v2/plaza/addtop")
    h<BaseResponse<Object>> addPlazaTop(@a_2 Data data);

    /**
     * 取消置顶
     */
    @o("v2/plaza/deltop")
    h<BaseResponse<Object>> removePlazaTop(@a_2 Data data);

    /**
     * 动态续期
     */
    @o("v2/plaza/renew")
    h<BaseResponse<UploadInfo>> renewPlaza(@a_2 Data data);

    /**
     * 更新动态价格
     */
    @o("v2/plaza/updateprice")
    h<BaseResponse<Object>> updatePlazaPrice(@a_2 Data data);

    /**
     * 上传动态
     */
    @o("v2/plaza/upload")
    h<BaseResponse<Object>> uploadPlaza(@a_2 Data data);

    /**
     * 动态推荐
     */
    @o("v2/plaza/list")
    h<BaseResponse<ArrayList<DiscoverEntity>>> getPlazaList(@a_2 Data data);

    /**
     * 动态查询
     */
    @o("v2/plaza/search")
    h<BaseResponse<ArrayList<DiscoverEntity>>> searchPlaza(@a_2 Data data);

    /**
     * 动态详情
     */
    @o("v2/plaza/info")
    h<BaseResponse<DiscoverEntity>> getPlazaInfo(@a_2 Data data);

    /**
     * 获取我的动态
     */
    @o("v2/plaza/my")
    h<BaseResponse<ArrayList<DiscoverEntity>>> getMyPlaza(@a_2 Data data);

    /**
     * 添加分享
     */
    @o("v2/share/add")
    h<BaseResponse<Object>> addShare(@a_2 Data data);

    /**
     * 发布评论
     */
    @o("v2/comment/add")
    h<BaseResponse<CommentEntity>> addComment(@a_2 Data data);

    /**
     * 删除评论
     */
    @o("v2/comment/del")
    h<BaseResponse<Object>> deleteComment(@a_2 Data data);

    /**
     * 获取评论列表
     */
    @o("v2/comment/list")
    h<BaseResponse<NotificationInfo>> getCommentList(@a_2 Data data);

    /**
     * 获取评论详情列表
     */
    @o("v2/comment/infolist")
    h<BaseResponse<CommentInfo>> getCommentInfoList(@a_2 Data data);

    /**
     * 清空消息列表
     */
    @o("v2/comment/clear")
    h<BaseResponse<Object>> clearComments(@a_2 Data data);

    /**
     * 添加评论点赞
     */
    @o("v2/comment/addlike")
    h<BaseResponse<Object>> addCommentLike(@a_2 Data data);

    /**
     * 移除评论点赞
     */
    @o("v2/comment/dellike")
    h<BaseResponse<Object>> removeCommentLike(@a_2 Data data);

    /**
     * 获取消息数量
     */
    @o("v2/comment/num")
    h<BaseResponse<NotificationUnreadCountEntity>> getCommentCount(@a_2 Data data);

    /**
     * 获取资产统计
     */
    @o("v2/order/total")
    h<BaseResponse<AssetsEntity>> getOrderTotal(@a_2 Data data);

    /**
     * 获取动态订单
     */
    @o("v2/plaza/order")
    h<BaseResponse<ArrayList<EarningDiscoverEntity>>> getPlazaOrders(@a_2 Data data);

    /**
     * 获取订单列表
     */
    @o("v2/order/list")
    h<BaseResponse<ArrayList<DiscoverEntity>>> getOrderList(@a_2 Data data);

    /**
     * 获取购买列表
     */
    @o("v2/order/buylist")
    h<BaseResponse<ArrayList<SearchItemEntity>>> getPurchaseList(@a_2 Data data);

    /**
     * 获取动态付费记录
     */
    @o("v2/order/log")
    h<BaseResponse<DiscoverPaidRecordInfo>> getOrderLog(@a_2 Data data);

    /**
     * 获取交易记录
     */
    @o("v2/order/translist")
    h<BaseResponse<TransactionRecordInfo>> getTransactionList(@a_2 Data data);

    /**
     * 获取返佣记录
     */
    @o("v2/order/rebate")
    h<BaseResponse<ArrayList<EarningRebateEntity>>> getRebateList(@a_2 Data data);

    /**
     * 获取支付切换
     */
    @o("v2/order/pay_switch")
    h<BaseResponse<ArrayList<PayTypeSwitchInfo>>> getPaySwitch(@a_2 Data data);

    /**
     * 获取充值选项
     */
    @o("v2/order/recharge")
    h<BaseResponse<RechargeOptionsInfo>> getRechargeOptions(@a_2 Data data);

    /**
     * 获取vip列表
     */
    @o("v2/member/memberlist")
    h<BaseResponse<ArrayList<VIPInfo>>> getMemberList(@a_2 Data data);

    /**
     * 添加下载次数
     */
    @o("v2/add/download")
    h<BaseResponse<Object>> addDownload(@a_2 Data data);

    /**
     * 获取收藏列表
     */
    @o("v2/collect/list")
    h<BaseResponse<ArrayList<SearchItemEntity>>> getCollectList(@a_2 Data data);

    /**
     * 提现申请记录
     */
    @o("v2/reflect/list")
    h<BaseResponse<ArrayList<WithdrawalsEntity>>> getWithdrawalList(@a_2 Data data);

    /**
     * 提现
     */
    @o("v2/reflect/reflect")
    h<BaseResponse<Object>> requestWithdrawal(@a_2 Data data);

    /**
     * 添加支付宝账号
     */
    @o("v2/reflect/add_alipay")
    h<BaseResponse<AliPayAccountEntity>> addAlipayAccount(@a_2 Data data);

    /**
     * 获取支付宝账号
     */
    @o("v2/reflect/get_alipay")
    h<BaseResponse<AliPayAccountEntity>> getAlipayAccount(@a_2 Data data);

    /**
     * 搜索
     */
    @o("v2/search/search")
    h<BaseResponse<ArrayList<SearchItemEntity>>> searchItems(@a_2 Data data);

    /**
     * 添加/取消关注
     */
    @o("v2/follow/on")
    h<BaseResponse<Object>> followOn(@a_2 Data data);

    /**
     * 获取任务列表
     */
    @o("v2/task/list")
    h<BaseResponse<AssignmentInfo>> getTaskList(@a_2 Data data);

    /**
     * 执行任务
     */
    @o("v2/task/perform")
    h<BaseResponse<ReceiveAssignmentRewardEntity>> performTask(@a_2 Data data);

    /**
     * 获取签到记录
     */
    @o("v2/clock/record")
    h<BaseResponse<AssignmentRecordInfo>> getSignInRecord(@a_2 Data data);

    /**
     * 获取签到列表
     */
    @o("v2/clock/list")
    h<BaseResponse<SignInInfo>> getSignInList(@a_2 Data data);

    /**
     * 提交签到信息
     */
    @o("v2/clock/get")
    h<BaseResponse<SignInResultEntity>> getSignInResult(@a_2 Data data);

    /**
     * 提交插队
     */
    @o("v2/clock/jump")
    h<BaseResponse<Object>> jumpSignIn(@a_2 Data data);

    /**
     * 接吻列表
     */
    @o("v2/kiss/list")
    h<BaseResponse<ArrayList<DiscoverEntity>>> getKissList(@a_2 Data data);

    /**
     * 接吻相关操作，路径由kissItem指定
     */
    @o("v2/kiss/{kiss}")
    h<BaseResponse<Object>> postKiss(@s("kiss") String kissItem, @a_2 Data data);

    /**
     * 发送信息
     */
    @o("v2/message/msg")
    h<BaseResponse<Object>> sendMessage(@a_2 Data data);
}
