/*
 * Declares the app-level endpoints as a Retrofit interface. One instance is built lazily through
 * the nested holder, with NetHelper.create doing the build. Each method returns a cold Observable,
 * so no request is sent until something subscribes.
 */
package com.galvivo.net;

import com.galvivo.global.GlobalConfigModel;
import com.galvivo.net.resp.UploadResp;
import com.galvivo.net.resp.VersionInfoResp;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * App-level calls: cloud config, version check, plain GETs.
 */
public interface BaseApiService {

    static BaseApiService getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initialises this class only when getInstance first reads INSTANCE, so the service is
     * built once, on first use.
     */
    class Holder {
        static final BaseApiService INSTANCE = NetHelper.create(BaseApiService.class);
    }

    @GET("api/config/getList")
    Observable<GlobalConfigModel> getGlobalConfig();

    @GET("api/app/checkVersion")
    Observable<BaseResult<VersionInfoResp>> checkVersion(@Query("versionName") String versionName, @Query("versionCode") String versionCode);

    /**
     * The given address replaces the relative path. The body comes back as raw text through
     * NetHelper's String converter.
     */
    @GET
    Observable<String> get(@Url String url);

    @Multipart
    @POST("api/upload/file")
    Observable<UploadResp> upload(@Part MultipartBody.Part file);
}
