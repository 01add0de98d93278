package com.sdk.arksdk.http.callback;

import com.sdk.arksdk.entity.ArkCreateOrderEntity;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.entity.ArkRedBindRoleEntity;
import com.sdk.arksdk.entity.ArkRedGiftListEntity;
import com.sdk.arksdk.entity.ArkRedRoleInfoEntity;
import com.sdk.arksdk.entity.ArkSendCodeEntity;
import com.sdk.arksdk.entity.RealEntity;
import com.sdk.arksdk.entity.SysInitEntity;
import com.sdk.arksdk.entity.WxPayEntity;
import com.sdk.arksdk.http.response.HttpResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * @Description: ApiService接口
 */
public interface ApiService {

    /**
     * 初始化SDK
     * @param gameId
     * @param sign
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @POST("sysInit")
    Observable<HttpResponse<SysInitEntity>> initSystem(@Header("gameid") String gameId,
                                                  @Header("sign") String sign,
                                                  @Field("appId") String appId);

    /**
     * 账号登录
     * @param gameId
     * @param sign
     * @param username
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("user/userLogin")
    Observable<HttpResponse<ArkLoginUserInfoEntity>> login(@Header("gameid") String gameId,
                                                             @Header("sign") String sign,
                                                             @Field("username") String username,
                                                             @Field("password") String password);

    /**
     * 游客登录
     * @param gameId
     * @param sign
     * @param device_type
     * @param device
     * @param device_system
     * @param device_no
     * @param mac
     * @param ip
     * @param ua
     * @param user_type
     * @param unique_id
     * @return
     */
    @FormUrlEncoded
    @POST("user/visitorRegNew")
    Observable<HttpResponse<ArkLoginUserInfoEntity>> registerVisitor(@Header("gameid") String gameId,
                                                              @Header("sign") String sign,
                                                          @Field("device_type") String device_type,
                                                          @Field("device") String device,
                                                          @Field("device_system") String device_system,
                                                          @Field("device_no") String device_no,
                                                          @Field("mac") String mac,
                                                          @Field("ip") String ip,
                                                          @Field("ua") String ua,
                                                          @Field("user_type") String user_type,
                                                          @Field("unique_id") String unique_id);

    /**
     * 账号完善资料
     * @param gameId
     * @param sign
     * @param user_id
     * @param user_type
     * @param phone
     * @param code
     * @param email
     * @param type
     * @param identity_card
     * @param real_name
     * @return
     */
    @FormUrlEncoded
    @POST("user/renevewalInfoNew")
    Observable<HttpResponse<ArkLoginUserInfoEntity>> renewUserInfo(@Header("gameid") String gameId,
                                                          @Header("sign") String sign,
                                                          @Field("user_id") String user_id,
                                                          @Field("user_type") String user_type,
                                                          @Field("phone") String phone,
                                                          @Field("code") String code,
                                                          @Field("email") String email,
                                                          @Field("type") String type,
                                                          @Field("identity_card") String identity_card,
                                                          @Field("real_name") String real_name);

    /**
     * 上报设备
     * @param gameId
     * @param sign
     * @param device_type
     * @param device
     * @param device_system
     * @param device_no
     * @param mac
     * @param ip
     * @param ua
     * @param unique_id
     * @return
     */
    @FormUrlEncoded
    @POST("report/gameActive")
    Observable<HttpResponse<Object>> reportGameActive(@Header("gameid") String gameId,
                                                           @Header("sign") String sign,
                                                           @Field("device_type") String device_type,
                                                           @Field("device") String device,
                                                           @Field("device_system") String device_system,
                                                           @Field("device_no") String device_no,
                                                           @Field("mac") String mac,
                                                           @Field("ip") String ip,
                                                           @Field("ua") String ua,
                                                           @Field("unique_id") String unique_id);

    /**
     * 上报登录
     * @param gameId
     * @param sign
     * @param uid
     * @param device_type
     * @param device
     * @param device_system
     * @param device_no
     * @param mac
     * @param ip
     * @param ua
     * @return
     */
    @FormUrlEncoded
    @POST("report/gameLogin")
    Observable<HttpResponse<Object>> reportGameLogin(@Header("gameid") String gameId,
                                                           @Header("sign") String sign,
                                                           @Field("uid") String uid,
                                                           @Field("device_type") String device_type,
                                                           @Field("device") String device,
                                                           @Field("device_system") String device_system,
                                                           @Field("device_no") String device_no,
                                                           @Field("mac") String mac,
                                                           @Field("ip") String ip,
                                                           @Field("ua") String ua);

    /**
     * 上报游戏角色信息
     * @param gameId
     * @param sign
     * @param uid
     * @param server_id
     * @param server_name
     * @param role_id
     * @param role_name
     * @param level
     * @return
     */
    @FormUrlEncoded
    @POST("report/gameRole")
    Observable<HttpResponse<Object>> reportGameRole(@Header("gameid") String gameId,
                                                           @Header("sign") String sign,
                                                           @Field("uid") String uid,
                                                           @Field("server_id") String server_id,
                                                           @Field("server_name") String server_name,
                                                          @Field("role_id") String role_id,
                                                          @Field("role_name") String role_name,
                                                          @Field("level") String level);

    /**
     * 手机号登录
     * @param gameId
     * @param sign
     * @param userPhone
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("user/phoneLogin")
    Observable<HttpResponse<ArkLoginUserInfoEntity>> loginByPhone(@Header("gameid") String gameId,
                                                             @Header("sign") String sign,
                                                             @Field("userPhone") String userPhone,
                                                             @Field("code") String code);

    /**
     * 退出登录
     * @param gameId
     * @param sign
     * @param uid
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("user/userlogOut")
    Observable<HttpResponse<Object>> logout(@Header("gameid") String gameId,
                                                           @Header("sign") String sign,
                                                           @Field("user_id") String uid,
                                                           @Field("token") String token);

    /**
     * 用户校验
     * @param gameId
     * @param sign
     * @param uid
     * @param device_no
     * @return
     */
    @FormUrlEncoded
    @POST("user/userCheck")
    Observable<HttpResponse<String>> checkUser(@Header("gameid") String gameId,
                                                            @Header("sign") String sign,
                                                            @Field("user_id") String uid,
                                                            @Field("device_no") String device_no);

    /**
     * 支付宝支付
     * @param gameId
     * @param sign
     * @param order_no
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("pay/aliAppPay")
    Observable<HttpResponse<String>> payWithAlipay(@Header("gameid") String gameId,
                                                             @Header("sign") String sign,
                                                             @Field("order_no") String order_no,
                                                             @Field("user_id") String user_id);

    /**
     * 微信支付
     * @param gameId
     * @param sign
     * @param order_no
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("pay/Wxpay")
    Observable<HttpResponse<WxPayEntity>> payWithWechat(@Header("gameid") String gameId,
                                                             @Header("sign") String sign,
                                                             @Field("order_no") String order_no,
                                                             @Field("user_id") String user_id);

    /**
     * 创建订单
     * @param gameId
     * @param sign
     * @param user_id
     * @param cp_order_id
     * @param product_id
     * @param product_name
     * @param product_price
     * @param product_desc
     * @param product_count
     * @param server_id
     * @param server_name
     * @param role_id
     * @param role_name
     * @param role_level
     * @param role_vip
     * @param amount
     * @param ext
     * @return
     */
    @FormUrlEncoded
    @POST("pay/createOrder")
    Observable<HttpResponse<ArkCreateOrderEntity>> createOrder(@Header("gameid") String gameId,
                                                              @Header("sign") String sign,
                                                              @Field("user_id") String user_id,
                                                              @Field("cp_order_id") String cp_order_id,
                                                              @Field("product_id") String product_id,
                                                              @Field("product_name") String product_name,
                                                              @Field("product_price") String product_price,
                                                              @Field("product_desc") String product_desc,
                                                              @Field("product_count") String product_count,
                                                              @Field("server_id") String server_id,
                                                              @Field("server_name") String server_name,
                                                              @Field("role_id") String role_id,
                                                              @Field("role_name") String role_name,
                                                              @Field("role_level") String role_level,
                                                              @Field("role_vip") String role_vip,
                                                              @Field("amount") String amount,
                                                              @Field("ext") String ext);

    /**
     * 查询订单
     * @param gameId
     * @param sign
     * @param order_no
     * @param pay_type
     * @return
     */
    @FormUrlEncoded
    @POST("pay/orderQuery")
    Observable<HttpResponse<Object>> queryOrder(@Header("gameid") String gameId,
                                                       @Header("sign") String sign,
                                                       @Field("order_no") String order_no,
                                                       @Field("pay_type") String pay_type);

    /**
     * 实名认证
     * @param gameId
     * @param sign
     * @param appId
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("/user/isOpen")
    Observable<HttpResponse<RealEntity>> checkRealName(@Header("gameid") String gameId,
                                                           @Header("sign") String sign,
                                                           @Field("appId") String appId,
                                                           @Field("uid") String uid);

    /**
     * 发送验证码
     * @param gameId
     * @param sign
     * @param phone
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("user/sendCode")
    Observable<HttpResponse<ArkSendCodeEntity>> sendCode(@Header("gameid") String gameId,
                                                                      @Header("sign") String sign,
                                                                      @Field("phone") String phone,
                                                                      @Field("type") String type);

    /**
     * 获取角色信息
     * @param gameId
     * @param sign
     * @param user_id
     * @return
     */
    @FormUrlEncoded
    @POST("Gift/getRole")
    Observable<HttpResponse<ArkRedRoleInfoEntity>> getRedRole(@Header("gameid") String gameId,
                                                         @Header("sign") String sign,
                                                         @Field("user_id") String user_id);

    /**
     * 礼包列表
     * @param gameId
     * @param sign
     * @param userId
     * @param role_id
     * @return
     */
    @FormUrlEncoded
    @POST("Gift/giftList")
    Observable<HttpResponse<ArkRedGiftListEntity>> getGiftList(@Header("gameid") String gameId,
                                                          @Header("sign") String sign,
                                                          @Field("user_id") String userId,
                                                          @Field("role_id") String role_id);

    /**
     * 绑定角色
     * @param gameId
     * @param sign
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("Gift/bindRole")
    Observable<HttpResponse<ArkRedBindRoleEntity>> bindRedRole(@Header("gameid") String gameId,
                                                        @Header("sign") String sign,
                                                        @Field("user_id") String userId);

    /**
     * 绑定支付宝账号
     * @param gameId
     * @param sign
     * @param user_id
     * @param user_ali_name
     * @param user_real_name
     * @return
     */
    @FormUrlEncoded
    @POST("Gift/bindAli")
    Observable<HttpResponse<Object>> bindAliAccount(@Header("gameid") String gameId,
                                                           @Header("sign") String sign,
                                                           @Field("user_id") String user_id,
                                                           @Field("user_ali_name") String user_ali_name,
                                                           @Field("user_real_name") String user_real_name);

    /**
     * 游戏内转账
     * @param gameId
     * @param sign
     * @param user_id
     * @param role_id
     * @param role_name
     * @param money
     * @return
     */
    @FormUrlEncoded
    @POST("Gift/transfer")
    Observable<HttpResponse<Object>> transferGift(@Header("gameid") String gameId,
                                                           @Header("sign") String sign,
                                                           @Field("user_id") String user_id,
                                                           @Field("role_id") String role_id,
                                                           @Field("role_name") String role_name,
                                                           @Field("money") String money);

    /**
     * 任务状态查询
     * @param gameId
     * @param sign
     * @param userId
     * @param role_id
     * @param task_id
     * @return
     */
    @FormUrlEncoded
    @POST("Gift/taskStatus")
    Observable<HttpResponse<ArkRedBindRoleEntity>> getTaskStatus(@Header("gameid") String gameId,
                                                              @Header("sign") String sign,
                                                              @Field("user_id") String userId,
                                                              @Field("role_id") String role_id,
                                                              @Field("task_id") String task_id);
}
