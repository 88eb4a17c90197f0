package com.galvivo.chat.net;

import com.galvivo.net.BaseResult;
import com.galvivo.plugin.chat.MessageData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The messages of the live rooms on the app's server; sending needs the logged-in user's token,
 * which NetHelper adds to every request.
 */
public interface MessageApi {

    @FormUrlEncoded
    @POST("api/live/message/send")
    Observable<BaseResult<MessageData>> send(@Field("roomId") int roomId, @Field("content") String content);

    /**
     * The room's messages after afterId, oldest first.
     */
    @GET("api/live/message/list")
    Observable<BaseResult<List<MessageData>>> list(@Query("roomId") int roomId, @Query("afterId") int afterId);
}
