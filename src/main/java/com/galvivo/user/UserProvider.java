/*
 * Keeps the signed-in user's model in preferences under one cache key and runs the account
 * requests (login by name, email, uncode or phone, register, edit, bind password, refresh) against
 * UserApiService. Each successful login, edit or refresh follows the same order: save the returned
 * model, call loadUser to copy its token into BaseParamsMap, post a UserEvent, then forward the
 * result to the caller's listener. Logging out reverses this by deleting the cache and then
 * clearing the token. Read methods such as isLogin, getUser and getUserDetail read the cache again
 * on every call, so they always reflect the most recent save or logout.
 */
package com.galvivo.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvivo.annotation.NotProguard;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.interceptor.BaseParamsMap;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserApiService;
import com.galvivo.user.net.UserModel;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Provides an interface to access or modify user information.
 */
@NotProguard
public class UserProvider implements IUserProvider {
    /**
     * Preferences key shared by save, read and logout; changing it orphans any model already
     * cached under the old key.
     */
    private String USER_CACHE_NAME = "user_cache";

    /**
     * Looks up the IUserProvider registered with ComponentManager and, if there is none, registers
     * a new UserProvider and looks it up again. The cast assumes whatever is registered for
     * IUserProvider is this class.
     */
    public static UserProvider getInstance() {
        IUserProvider provider = ComponentManager.getInstance().getProvider(IUserProvider.class);
        if (provider == null) {
            ComponentManager.getInstance().register(new UserProvider());
            provider = ComponentManager.getInstance().getProvider(IUserProvider.class);
        }
        return (UserProvider) provider;
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Save user information locally
     */
    public void save(UserModel user) {
        // A null model is ignored, so it cannot overwrite an existing cache entry; use logout to
        // clear the cache.
        if (user == null) {
            return;
        }
        PreferencesUtils.putObject(GlobalApp.appContext, USER_CACHE_NAME, user, null);
    }

    /**
     * Read user information in local configuration file
     */
    public UserModel read() {
        // Returns null when nothing has been saved under the cache key; callers such as
        // getUserInfo and isLogin check for that.
        return PreferencesUtils.getObject(GlobalApp.appContext, USER_CACHE_NAME,
                UserModel.class, null);
    }

    /**
     * Get user information
     */
    public UserResp.UserBean getUser() {
        // isLogin has already confirmed that a cached model with a non-null user exists, so the
        // second read here can be dereferenced without a null check. When logged out, an empty
        // bean is returned instead of null.
        if (isLogin()) {
            return read().getUser();
        } else {
            return new UserResp.UserBean();
        }

    }

    /**
     * Get user details
     */
    public UserResp.UserDetailBean getUserDetail() {
        // Only the user bean and its token are checked by isLogin, so getUserDetail can still
        // return null if the cached model has no detail.
        if (isLogin()) {
            return read().getUserDetail();
        } else {
            return new UserResp.UserDetailBean();
        }
    }

    /**
     * Get user information in json format
     */
    @Override
    public String getUserInfo() {
        // Serializes whatever model is cached, even one without a token, because it checks read()
        // for null rather than isLogin.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        UserModel user = read();
        if (user == null) {
            return null;
        }
        return gson.toJson(user);
    }

    /**
     * Log out
     */
    public void logout() {
        // Order matters here. The cache is removed first so that loadUser then finds the user
        // logged out and drops the token from the common request params. Only after that is event
        // 5 posted.
        PreferencesUtils.remove(GlobalApp.appContext, USER_CACHE_NAME);
        loadUser();
        EventBus.getDefault().post(new UserEvent(5));
    }

    /**
     * Check user login status
     *
     * @return true:Login succeeded, false:Not logged in
     */
    @Override
    public boolean isLogin() {
        // Logged in means all three hold: a cached model exists, it has a user bean, and that
        // bean's token is non-empty. A model whose token is "" counts as logged out.
        UserModel loginInfo = read();
        return !(loginInfo == null
                || !(loginInfo != null && loginInfo.getUser() != null && !TextUtils.isEmpty(loginInfo.getUser().getToken())));
    }

    /**
     * Mobile phone number login
     */
    public void requestLoginByPhone(final String phone, String code, String deviceuuid,
                                    OnHttpListener listener) {
        // Two cases reach the else branch below. A result whose code is not 200 is turned into a
        // BaseException carrying the server message, and the caller's onSuccess is then not
        // called.
        final OnHttpListener callback = listener;
        UserApiService.getService()
                .loginByPhone(phone, code, deviceuuid)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<UserModel>>() {

                    @Override
                    public boolean onFailure(Throwable e) {
                        if (callback != null) {
                            return callback.onFailure(e);
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {
                        // save must run before loadUser, because loadUser reads the token back
                        // from the cache rather than from this result.
                        if (userModelBaseResult.getCode() == 200) {
                            save(userModelBaseResult.getData());
                            loadUser();
                            EventBus.getDefault().post(new UserEvent(1));
                            if (callback != null) {
                                callback.onSuccess(userModelBaseResult);
                            }
                        } else {
                            throw new BaseException(userModelBaseResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Put the user token into the common request params, or remove it when not logged in
     */
    public void loadUser() {
        // Keeps BaseParamsMap in step with the cache: the token is removed when isLogin is false,
        // otherwise it is put from the cached user. Every method that saves or removes the model
        // calls this right afterwards.
        if (!isLogin()) {
            BaseParamsMap.remove("token");
        } else {
            BaseParamsMap.put("token", read().getUser().getToken());
        }
    }

    /**
     * Get the user token
     */
    public String getUserToken() {
        // When logged out, getUser returns a fresh empty bean, so this gives whatever that bean's
        // token is rather than throwing.
        return getUser().getToken();
    }

    /**
     * Get the user's uncode, or generate one if there is none
     */
    public String getUnicodeOrCreate() {
        // Falls back to CommonUtils.generateUncode when no user, or no non-empty uncode, is
        // cached. The generated value is returned without being saved here.
        UserResp.UserBean mUserBean = getUser();
        if (mUserBean != null && !TextUtils.isEmpty(mUserBean.getUncode())) {
            return mUserBean.getUncode();
        }
        return CommonUtils.generateUncode();
    }

    public void requestLoginByName(String uname, String pass, boolean isAutoLogin,
                                   OnHttpListener listener) {
        // Email and uncode are passed as null, so requestLogin sends only username and password.
        requestLogin(uname, null, pass, null, isAutoLogin, listener);
    }

    public void requestLoginByEmail(String email, String pass, boolean isAutoLogin,
                                    OnHttpListener listener) {
        requestLogin(null, email, pass, null, isAutoLogin, listener);
    }

    public void requestLoginByUncode(String uncode, boolean isAutoLogin, OnHttpListener listener) {
        // Sends only the uncode; name, email and password are null and are left out of the request
        // map.
        DLog.log("正在登陆");
        requestLogin(null, null, null, uncode, isAutoLogin, listener);
    }

    /**
     * Builds the register form from the non-empty arguments only. For example,
     * requestRegisterByName("bob", "secret", null, l) sends {username, password}. On a 200 result
     * it posts event 2 but neither saves the model nor calls loadUser, so registering alone does
     * not leave the user logged in. With no callback, onFailure returns false, unlike the true
     * returned by the other requests.
     */
    private void requestRegister(String name, String pass, String verifyCode, String uncode,
                                 OnHttpListener listener) {

        final OnHttpListener callback = listener;
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("username", name);
        }
        if (!TextUtils.isEmpty(pass)) {
            params.put("password", pass);
        }
        if (!TextUtils.isEmpty(verifyCode)) {
            params.put("verifycode", verifyCode);
        }
        if (!TextUtils.isEmpty(uncode)) {
            params.put("uncode", uncode);
        }
        UserApiService.getService()
                .register(params)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<UserModel>>() {

                    @Override
                    public boolean onFailure(Throwable e) {
                        if (callback != null) {
                            return callback.onFailure(e);
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {

                        if (userModelBaseResult.getCode() == 200) {
                            EventBus.getDefault().post(new UserEvent(2));
                            if (callback != null) {
                                callback.onSuccess(userModelBaseResult);
                            }
                        } else {
                            throw new BaseException(userModelBaseResult.getMessage());
                        }
                    }
                });
    }

    public void requestRegisterByName(String name, String pass, String verifyCode,
                                      OnHttpListener listener) {
        requestRegister(name, pass, verifyCode, null, listener);
    }


    public void requestRegisterByUncode(String uncode,
                                        OnHttpListener listener) {
        requestRegister(null, null, null, uncode, listener);
    }


    /**
     * Sends the non-empty email, password and nickname through editUser. editUser already saves
     * the model, calls loadUser and posts event 4 before calling this listener, and this listener
     * then saves again, calls loadUser again and posts event 1. A successful bind therefore posts
     * 4 and then 1.
     */
    public void requestBindPassword(String email, String pass, String nickname,
                                    OnHttpListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(pass)) {
            params.put("password", pass);
        }
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        editUser(params, new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                if (result.getCode() == 200) {
                    save(result.getData());
                    loadUser();
                    EventBus.getDefault().post(new UserEvent(1));
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    throw new BaseException(result.getMessage());
                }

            }

            @Override
            public boolean onFailure(Throwable e) {
                if (listener != null) {
                    return listener.onFailure(e);
                }
                return true;
            }
        });

    }

    /**
     * Shared by requestBindPassword and by any caller with its own field map. On a 200 result it
     * saves the returned model, refreshes the token params and posts event 4, and only then hands
     * the result to the listener.
     */
    public void editUser(Map<String, String> params,
                         OnHttpListener<BaseResult<UserModel>> listener) {
        UserApiService.getService()
                .editUser(params)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<UserModel>>() {

                    @Override
                    public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                        if (result.getCode() == 200) {
                            save(result.getData());
                            loadUser();
                            EventBus.getDefault().post(new UserEvent(4));
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        } else {
                            throw new BaseException(result.getMessage());
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        if (listener != null) {
                            return listener.onFailure(e);
                        }
                        return true;
                    }
                });
    }

    /**
     * Fetch user information from the server and save it
     */
    public void updateUserInfo(final OnHttpListener listener) {

        // Refreshes the cached model from the server using the same save, loadUser, event 4
        // sequence as editUser.
        UserApiService.getService()
                .getUserInfo()
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<UserModel>>() {

                    @Override
                    public boolean onFailure(Throwable e) {
                        if (listener != null) {
                            return listener.onFailure(e);
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {
                        if (userModelBaseResult.getCode() == 200) {
                            save(userModelBaseResult.getData());
                            loadUser();
                            EventBus.getDefault().post(new UserEvent(4));
                            if (listener != null) {
                                listener.onSuccess(userModelBaseResult);
                            }
                        } else {
                            throw new BaseException(userModelBaseResult.getMessage());
                        }
                    }
                });
    }

    private void requestLogin(String name, String email, String pass, String uncode, final boolean isAutoLogin,
                              OnHttpListener listener) {
        final OnHttpListener callback = listener;
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("username", name);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(pass)) {
            params.put("password", pass);
        }
        if (!TextUtils.isEmpty(uncode)) {
            params.put("uncode", uncode);
        }
        UserApiService.getService()
                .login(params)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<UserModel>>() {

                    @Override
                    public boolean onFailure(Throwable e) {
                        if (callback != null) {
                            return callback.onFailure(e);
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {
                        if (userModelBaseResult.getCode() == 200) {
                            // When isAutoLogin is true, the password the caller supplied is set on
                            // the returned model before it is saved, so it is stored in the cache
                            // along with the rest of the user.
                            if (isAutoLogin) {
                                userModelBaseResult.getData().setPassword(pass);
                            }
                            save(userModelBaseResult.getData());
                            loadUser();
                            EventBus.getDefault().post(new UserEvent(1));
                            if (callback != null) {
                                callback.onSuccess(userModelBaseResult);
                            }
                        } else {
                            throw new BaseException(userModelBaseResult.getMessage());
                        }
                    }
                });
    }


}
