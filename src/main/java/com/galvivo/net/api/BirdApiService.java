/*
 * Declares the app server's endpoints as a Retrofit interface. Its single instance is built lazily
 * through the nested holder by NetHelper.create. The host is chosen per request by NetHelper's
 * interceptor. Many calls also take a "common" map of query parameters; because the interceptor
 * adds a key only when it is absent, these values take precedence. Answers are either a
 * BaseResult, meant for RxTransformer.handleResult, or a response type of their own that the
 * caller reads directly.
 */
package com.galvivo.net.api;

import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.net.data.RequestAddress;
import com.galvivo.net.data.RespAccountAddress;
import com.galvivo.net.data.RespAccountAddressDelete;
import com.galvivo.net.data.RespCategory;
import com.galvivo.net.data.RespConsumePoint;
import com.galvivo.net.data.RespCreateOrder;
import com.galvivo.net.data.RespDrama;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.net.data.RespProduct;
import com.galvivo.net.data.RespRoomCategory;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.net.data.RespShareUrl;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.net.data.RespTask;
import com.galvivo.net.data.RespUserAccount;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's own server: dramas, comments, favourites, rooms, tasks, accounts.
 */
public interface BirdApiService {

    static BirdApiService getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Same lazy holder as BaseApiService: the service is built on the first getInstance call.
     */
    class Holder {
        static final BirdApiService INSTANCE = NetHelper.create(BirdApiService.class);
    }

    /**
     * Both overloads hit the same path. The second sends a common map as well, and every entry of
     * both maps becomes a query parameter, with values turned into strings.
     */
    @GET("api/v3/drama/list")
    Observable<RespDrama> getDramaList(@QueryMap Map<String, Object> params);

    @GET("api/v3/drama/list")
    Observable<RespDrama> getDramaList(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> common);

    /**
     * The fixed randomEnable=true stays in the path, and Retrofit appends pagesize after it.
     */
    @GET("api/v3/drama/list?randomEnable=true")
    Observable<RespDrama> getPlanetDramas(@Query("pagesize") int pageSize);

    @GET("api/v3/drama/detail")
    Observable<BaseResult<DramaBean>> getDramaDetail(@Query("id") String id, @QueryMap Map<String, String> common);

    @GET("api/v3/drama/getCategory")
    Observable<BaseResult<List<RespCategory>>> getCategories(@QueryMap Map<String, String> common);

    @FormUrlEncoded
    @POST("api/v3/drama/score")
    Observable<BaseResult<Float>> submitScore(@Field("dramaId") int dramaId, @Field("isUpdate") int isUpdate, @Field("score") float score);

    /**
     * type and dramaId go as form fields; the answer's data is a plain string.
     */
    @FormUrlEncoded
    @POST("api/v3/drama/recordPlay")
    Observable<BaseResult<String>> recordPlay(@Field("type") int type, @Field("dramaId") int dramaId);

    @FormUrlEncoded
    @POST("api/v3/favorites/add")
    Observable<BaseResult<String>> addFavorite(@Field("dramaId") String dramaId);

    @FormUrlEncoded
    @POST("api/v3/favorites/remove")
    Observable<BaseResult<String>> removeFavorite(@Field("id") String favoriteId);

    @FormUrlEncoded
    @POST("api/v3/favorites/delete")
    Observable<BaseResult<String>> deleteFavorites(@Field("ids") String ids);

    /**
     * The boolean checked is sent as the text "true" or "false".
     */
    @FormUrlEncoded
    @POST("api/comment/option.do")
    Observable<BaseResult<String>> commentOption(@Field("type") int type, @Field("commentId") int commentId, @Field("checked") boolean checked);

    /**
     * A comment on a video (movieKey is its title); with commentId, a reply under that comment.
     */
    @FormUrlEncoded
    @POST("api/comment/add.do")
    Observable<BaseResult<DramaCommentBean>> addComment(@Field("movieId") int movieId, @Field("movieKey") String movieKey,
            @Field("episode") String episode, @Field("commentId") Integer commentId, @Field("content") String content);

    /**
     * The Java parameter is named dramaId, but it is sent as the movieId query key, together with
     * movieKey.
     */
    @GET("api/comment/getCount.do")
    Observable<BaseResult<String>> getCommentCount(@Query("movieId") int dramaId, @Query("movieKey") String movieKey);

    /**
     * type=1 is fixed in the path, and replyId is appended to it.
     */
    @GET("api/v1/feedback/getList?type=1")
    Observable<RespFeedback> getFeedbackReplies(@Query("replyId") int replyId);

    /**
     * Takes a ready-made body, for example one from NetHelper.toRequestBody.
     */
    @POST("api/v1/feedback/add")
    Observable<BaseResult<String>> postFeedback(@Body RequestBody body);

    /**
     * Returns its own wrapper rather than a BaseResult, so handleResult does not apply.
     */
    @GET("api/live/getList.do")
    Observable<RespRoomWrapper> getRoomList(@QueryMap Map<String, Object> params, @QueryMap Map<String, String> common);

    /**
     * Data comes back as RespRoomWrapper's nested DataBean, wrapped in a BaseResult.
     */
    @GET("api/live/getInfo.do")
    Observable<BaseResult<RespRoomWrapper.DataBean>> getRoomInfo(@Query("roomId") int roomId, @QueryMap Map<String, String> common);

    @FormUrlEncoded
    @POST("api/live/addCount.do")
    Observable<BaseResult<String>> addRoomCount(@Field("roomId") int roomId, @Field("type") int type);

    @GET("api/live/getCategory.do")
    Observable<BaseResult<List<RespRoomCategory>>> getRoomCategories(@QueryMap Map<String, String> common);

    @GET("api/task/getMyDailyTaskList.do")
    Observable<BaseResult<List<RespTask>>> getTaskList();

    /**
     * tkey is sent as given, next to taskId.
     */
    @FormUrlEncoded
    @POST("api/task/complete.do")
    Observable<BaseResult<String>> completeTask(@Field("taskId") int taskId, @Field("tkey") String tkey);

    /**
     * The answer is a bare RespConsumePoint, not a BaseResult envelope.
     */
    @FormUrlEncoded
    @POST("api/points/consume")
    Observable<RespConsumePoint> consumePoints(@Field("type") int type);

    /**
     * Gson serialises the RequestAddress as a JSON body, one key per annotated field.
     */
    @POST("api/withdraw/address/add")
    Observable<BaseResult<String>> addAccountAddress(@Body RequestAddress address);

    @GET("api/withdraw/address/getMyList")
    Observable<BaseResult<List<RespAccountAddress>>> getAddressList();

    @FormUrlEncoded
    @POST("api/withdraw/address/delete")
    Observable<BaseResult<RespAccountAddressDelete>> deleteAccountAddress(@Field("id") int id);

    @GET("api/withdraw/getAccount")
    Observable<BaseResult<RespUserAccount>> getAccount();

    /**
     * coin is a long, sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("api/withdraw/apply")
    Observable<BaseResult<String>> withdraw(@Field("addressId") int addressId, @Field("coin") long coin);

    @FormUrlEncoded
    @POST("api/user/sendCode.do")
    Observable<BaseResult<Boolean>> sendCode(@Field("phone") String phone, @Field("type") String type);

    @GET("api/user/getJwtToken")
    Observable<BaseResult<String>> requestJwtToken();

    @GET("api/vip/getProductList")
    Observable<BaseResult<List<RespProduct>>> getProductList();

    @FormUrlEncoded
    @POST("api/vip/createOrder")
    Observable<BaseResult<RespCreateOrder>> createOrder(@FieldMap Map<String, String> params);

    /**
     * Returns a RespStatistic directly, not wrapped in BaseResult.
     */
    @GET("api/v2/invite/getStatistic")
    Observable<RespStatistic> getStatistic();

    /**
     * Retrofit encodes the given url as a query value, so it can hold its own ? and & characters.
     */
    @GET("api/share/getShortUrl")
    Observable<BaseResult<RespShareUrl>> getShareUrl(@Query("url") String url);
}
