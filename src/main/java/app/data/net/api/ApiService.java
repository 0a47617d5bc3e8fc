/*
 * Declares the app's server endpoints as a Retrofit interface, with each method mapped to a POST
 * path relative to the base URL set in RetrofitClient. Every form-encoded method sends v,
 * timestamp and sign as its first three fields, and many account methods also send a token field.
 * Responses come back as Observable<Result<...>>, which the Gson converter decodes and the RxJava2
 * call adapter wraps. Retrofit's RxJava observables run the HTTP call when they are subscribed to,
 * not when the method is called. The one multipart method, uploadHeadImg, takes a prebuilt body
 * instead of separate fields.
 */
package app.data.net.api;

import com.bravavan.card_detective.bean.ApplyForDetailBean;
import com.bravavan.card_detective.bean.BankBean;
import com.bravavan.card_detective.bean.BannerBean;
import com.bravavan.card_detective.bean.CardBankBean;
import com.bravavan.card_detective.bean.DiscountListBean;
import com.bravavan.card_detective.bean.LoginBean;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.ShowCardBankBean;
import com.bravavan.card_detective.bean.TaskListBean;
import com.bravavan.card_detective.bean.UserInforBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

// -------------------------- OTHER METHODS --------------------------

    @FormUrlEncoded
    @POST("user/getUserInfoByUserId")
    Observable<Result<UserInforBean>> getUserInfoByUserId(@Field("v") String v,
                                                 @Field("timestamp") String serverTimeMills,
                                                 @Field("sign") String sign,
                                                 @Field("userId") String userId);

    /**
     * Sends the mobile number and password to user/buy/login. The next method, loginByCode, posts
     * to user/buy/login1 with the same v, timestamp, sign and mobile fields. Its second argument
     * is named password in Java but goes out under the key code. Both logins, register and
     * retrievePwd decode into Result<LoginBean>, so a change to LoginBean's shape affects all four
     * calls.
     */
    @FormUrlEncoded
    @POST("user/buy/login")
    Observable<Result<LoginBean>> loginByPassword(@Field("v") String v,
                                    @Field("timestamp") String timestamp,
                                    @Field("sign") String sign,
                                    @Field("mobile") String phone,
                                    @Field("password") String password);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("user/buy/login1")
    Observable<Result<LoginBean>> loginByCode(@Field("v") String v,
                                     @Field("timestamp") String timestamp,
                                     @Field("sign") String sign,
                                     @Field("mobile") String phone,
                                     @Field("code") String password);

    /**
     * upUserId is a boxed Integer, so passing null drops the upUserId field from the form
     * entirely, while any number is sent as its decimal text. The verification code goes under
     * code and the new password under password. mobile again carries the phone argument.
     */
    @FormUrlEncoded
    @POST("user/buy/reg")
    Observable<Result<LoginBean>> register(@Field("v") String v,
                                    @Field("timestamp") String timestamp,
                                    @Field("sign") String sign,
                                    @Field("mobile") String phone,
                                    @Field("password") String password,
                                    @Field("code") String code,
                                    @Field("upUserId") Integer upUserId);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("user/sendCode")
    Observable<Result<String>> sendCode(@Field("v") String v,
                                @Field("timestamp") String timestamp,
                                @Field("sign") String sign,
                                @Field("mobile") String phone,
                                @Field("sendType") String sendType);

    /**
     * 验证码验证
     */
    @FormUrlEncoded
    @POST("user/validFindPwdCode")
    Observable<Result<String>> validFindPwdCode(@Field("v") String v,
                                        @Field("timestamp") String timestamp,
                                        @Field("sign") String sign,
                                        @Field("mobile") String phone,
                                        @Field("code") String code);


    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("user/retrievePwd")
    Observable<Result<LoginBean>> retrievePwd(@Field("v") String v,
                                      @Field("timestamp") String timestamp,
                                      @Field("sign") String sign,
                                      @Field("password") String password,
                                      @Field("k") String k);


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("userInfo/updatePwd")
    Observable<Result<String>> updatePwd(@Field("v") String v,
                                 @Field("timestamp") String timestamp,
                                 @Field("sign") String sign,
                                @Field("token") String token,
                                 @Field("code") String code,
                                 @Field("oldPwd") String oldPwd,
                                 @Field("newPwd") String newPwd);

    /**
     * 修改密码（带k值）
     */
    @FormUrlEncoded
    @POST("userInfo/updatePwd1")
    Observable<Result<String>> updatePwdWithKey(@Field("v") String v,
                                       @Field("timestamp") String timestamp,
                                       @Field("sign") String sign,
                                       @Field("token") String token,
                                       @Field("k") String k,
                                       @Field("newPwd") String newPwd);

    /**
     * 获取 bannner
     */
    @FormUrlEncoded
    @POST("indexImage/getIndexImages")
    Observable<Result<List<BannerBean>>> getIndexImages(@Field("v") String v,
                                                  @Field("timestamp") String timestamp,
                                                  @Field("sign") String sign
    );

    /**
     * 获取任务列表
     */
    @FormUrlEncoded
    @POST("task/taskList")
    Observable<Result<TaskListBean>> getTaskList(@Field("v") String v,
                                         @Field("timestamp") String timestamp,
                                         @Field("sign") String sign,
                                         @Field("token") String token
    );

    /**
     * 添加信用卡
     *
     * @param BANKID     银行id
     * @param NAME       邦定人
     * @param CARDNUMBER 卡号
     */
    @FormUrlEncoded
    @POST("userSign/addUserCreditCard")
    Observable<Result> addUserCreditCard(@Field("v") String v,
                                 @Field("timestamp") String timestamp,
                                 @Field("sign") String sign,
                                 @Field("token") String token,
                                 @Field("BANKID") String BANKID,
                                 @Field("NAME") String NAME,
                                 @Field("CARDNUMBER") String CARDNUMBER,
                                 @Field("CREDITCARD") int CREDITCARD);

    /**
     * 已有卡片
     */
    @FormUrlEncoded
    @POST("userSign/getUseCreCarList")
    Observable<Result<ShowCardBankBean>> getUseCreCarList(@Field("v") String v,
                                                  @Field("timestamp") String timestamp,
                                                  @Field("sign") String sign,
                                                  @Field("token") String token
    );

    /**
     * 完善用户信息
     *
     * @param birthPape 生日
     */
    @FormUrlEncoded
    @POST("userInfo/completeUserInfo")
    Observable<Result<String>> completeUserInfo(@Field("v") String v,
                                        @Field("timestamp") String timestamp,
                                        @Field("sign") String sign,
                                        @Field("userId") String userId,
                                        @Field("token") String token,
                                        @Field("sex") String sex,
                                        @Field("userName") String userName,
                                        @Field("headUrl") String headUrl,
                                        @Field("giftName") String giftName,
                                        @Field("birthDateStr") String birthPape
    );

    /**
     * 获取用户签名
     */
    @FormUrlEncoded
    @POST("userSign/getUserSign")
    Observable<Result<String>> getUserSign(@Field("v") String v,
                                   @Field("timestamp") String timestamp,
                                   @Field("sign") String sign,
                                   @Field("token") String token,
                                   @Field("trUserSign2") String trUserSign
    );

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("userSign/third/bindWx")
    Observable<Result<String>> bindWx(@Field("v") String v,
                              @Field("timestamp") String timestamp,
                              @Field("sign") String sign,
                              @Field("token") String token,
                              @Field("userinfoincr") String userinfoincr
    );

    /**
     * 获取银行列表
     */
    @FormUrlEncoded
    @POST("userSign/getSearchBank")
    Observable<Result<BankBean>> getSearchBank(@Field("v") String v,
                                       @Field("timestamp") String timestamp,
                                       @Field("sign") String sign,
                                       @Field("token") String token,
                                       @Field("name") String name
    );

    /**
     * 获取信用卡列表
     */
    @FormUrlEncoded
    @POST("userSign/getSearchCard")
    Observable<Result<CardBankBean>> getSearchCard(@Field("v") String v,
                                           @Field("timestamp") String timestamp,
                                           @Field("sign") String sign,
                                           @Field("token") String token,
                                           @Field("bank") String bank,
                                           @Field("name") String name
    );

    /**
     * 获取CPS明细
     */
    @FormUrlEncoded
    @POST("userSign/getCpsInteDetail")
    Observable<Result<ApplyForDetailBean>> getCpsInteDetail(@Field("v") String v,
                                                    @Field("timestamp") String timestamp,
                                                    @Field("sign") String sign,
                                                    @Field("token") String token,
                                                    @Field("dateStr") String dateStr
    );

    /**
     * 申请现金 cps
     */
    @FormUrlEncoded
    @POST("userInfo/applyCpsUser")
    Observable<Result<String>> applyCpsUser(@Field("v") String v,
                                    @Field("timestamp") String timestamp,
                                    @Field("sign") String sign,
                                    @Field("token") String token
    );

    /**
     * 申请现金 gpt1
     */
    @FormUrlEncoded
    @POST("userInfo/applyGptUser")
    Observable<Result<String>> applyGptUser(@Field("v") String v,
                                    @Field("timestamp") String timestamp,
                                    @Field("sign") String sign,
                                    @Field("token") String token
    );

    /**
     * 申请gpt2
     */
    @FormUrlEncoded
    @POST("userSign/doIdEntify")
    Observable<Result<String>> doIdEntify(@Field("v") String v,
                                  @Field("timestamp") String timestamp,
                                  @Field("sign") String sign,
                                  @Field("token") String token,
                                  @Field("NAME") String NAME,
                                  @Field("IDCARD") String IDCARD,
                                  @Field("IMGURL") String IMGURL
    );

    /**
     * 申请gpt3  积分兑现
     */
    @FormUrlEncoded
    @POST("orderInfo/userWithdrawalNew")
    Observable<Result<String>> userWithdrawalNew(@Field("v") String v,
                                         @Field("timestamp") String timestamp,
                                         @Field("sign") String sign,
                                         @Field("token") String token,
                                         @Field("jifen") String jifen,
                                         @Field("amount") String amount
    );

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("userInfo/withdraw")
    Observable<Result<String>> withdraw(@Field("v") String v,
                                @Field("timestamp") String timestamp,
                                @Field("sign") String sign,
                                @Field("token") String token,
                                @Field("PHONE") String PHONE,
                                @Field("AMOUNT") String AMOUNT
    );

    /**
     * 获取折扣列表
     */
    @FormUrlEncoded
    @POST("item/getItemByPage")
    Observable<Result<DiscountListBean>> getItemByPage(@Field("v") String v,
                                               @Field("timestamp") String timestamp,
                                               @Field("sign") String sign,
                                               @Field("token") String token,
                                               @Field("flag") String flag,
                                               @Field("queryItem") String category
    );


    @POST("userInfo/uploadUserHeadImg")
    Observable<Result<String>> uploadHeadImg(@Body MultipartBody body);
}
