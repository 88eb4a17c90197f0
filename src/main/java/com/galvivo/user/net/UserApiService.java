/*
 * Declares the Retrofit calls for password login, phone-code login, registration, profile editing
 * and fetching the user's info. Each answers with a BaseResult wrapping a UserModel, as an RxJava
 * Observable.
 */
package com.galvivo.user.net;

import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Accounts on the app's server: login, register, profile.
 */
public interface UserApiService {

    static UserApiService getService() {
        return Holder.INSTANCE;
    }

    /**
     * The holder defers creating the service through NetHelper until getService is first called,
     * and class initialisation makes that creation happen only once.
     */
    class Holder {
        static final UserApiService INSTANCE = NetHelper.create(UserApiService.class);
    }

    /**
     * The map's entries are sent as form fields exactly as given, so callers choose the keys.
     */
    @FormUrlEncoded
    @POST("api/user/login.do")
    Observable<BaseResult<UserModel>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/loginByPhone.do")
    Observable<BaseResult<UserModel>> loginByPhone(@Field("phone") String phone, @Field("code") String code, @Field("deviceuuid") String deviceuuid);

    @FormUrlEncoded
    @POST("api/user/register.do")
    Observable<BaseResult<UserModel>> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/edit.do")
    Observable<BaseResult<UserModel>> editUser(@FieldMap Map<String, String> params);

    @GET("api/user/getInfo.do")
    Observable<BaseResult<UserModel>> getUserInfo();
}
