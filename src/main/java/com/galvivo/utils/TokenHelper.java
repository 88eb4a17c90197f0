/*
 * Keeps a login session consistent across preferences, the chat provider and the WebView cookie
 * store. refreshToken is the entry point: it first syncs cookies from the stored TokenModel, then,
 * if the BBS setting is enabled, requests a JWT. The JWT is saved under "JwtToken" and passed to
 * the chat provider. Its payload is decoded into a TokenModel, which is saved before cookies are
 * synced again. A 401 schedules a handler message that calls refreshToken again after two seconds,
 * limited by the shared retryCount.
 */
package com.galvivo.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigBbsSetting;
import com.galvivo.net.data.TokenCookieModel;
import com.galvivo.net.data.TokenModel;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.GsonHelper;

import java.util.List;

public class TokenHelper {
    private static TokenHelper instance;
    /**
     * Starting at 3 with the check retryCount < 0, retries are scheduled at values 3, 2, 1 and 0,
     * so at most four delayed retries are made. Nothing here restores the count.
     */
    private int retryCount = 3;

    /**
     * Created lazily on the first call, so every caller shares one retryCount and one handler.
     */
    public static TokenHelper getInstance() {
        if (instance == null) {
            instance = new TokenHelper();
        }
        return instance;
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that first constructs the
     * instance. Message 0 is the delayed 401 retry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                refreshToken();
            }
        }
    };

    /**
     * Copies the cookies stored in the current token into the WebView cookie store for the BBS URL.
     */
    private void syncCookies() {
        try {
            TokenModel tokenModel = TokenModel.load();
            ConfigBbsSetting configBbsSetting = ConfigBbsSetting.load();
            if (configBbsSetting == null || TextUtils.isEmpty(configBbsSetting.getApiUrl())) {
                return;
            }
            // The cookie field holds JSON for TokenCookieModel. A missing URL, token or cookie
            // returns before anything in the cookie store is touched.
            if (tokenModel == null || TextUtils.isEmpty(tokenModel.getCookie())) {
                return;
            }
            TokenCookieModel tokenCookieModel = GsonHelper.getInstance().fromJson(tokenModel.getCookie(), TokenCookieModel.class);
            if (tokenCookieModel == null) {
                return;
            }
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager.createInstance(GlobalApp.getContext());
            // Session cookies are cleared before the new ones are set, so cookies left from an
            // earlier token do not survive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(null);
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookie();
                CookieSyncManager.getInstance().sync();
            }
            cookieManager.setAcceptCookie(true);
            // By this point session cookies are already removed, so null data leaves the store
            // with none of them.
            if (tokenCookieModel.getData() == null) {
                return;
            }
            List<String> values = tokenCookieModel.getData().getCookies();
            // Each string is set as a whole cookie value against the same BBS API URL.
            for (int items = 0; items < values.size(); items++) {
                cookieManager.setCookie(configBbsSetting.getApiUrl(), values.get(items));
            }
            CookieSyncManager.getInstance().sync();
            DLog.d("TokenHelper", String.format("get cookie info %s", cookieManager.getCookie(configBbsSetting.getApiUrl())));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cookies are synced before the enable check, so the stored token still reaches the WebView
     * when the request is skipped. A null enable flag counts as disabled.
     */
    public void refreshToken() {
        syncCookies();
        ConfigBbsSetting configBbsSetting = ConfigBbsSetting.load();
        if (configBbsSetting == null || configBbsSetting.getEnable() == null || !configBbsSetting.getEnable()) {
            return;
        }

        BirdApiService.getInstance().requestJwtToken().compose(RxTransformer.DEFAULT).subscribe(new OnHttpListener<BaseResult<String>>() {
            @Override
            public void onSuccess(BaseResult<String> result) {
                // The JWT is stored before syncTokenToProvider runs, because that method reads it
                // back from preferences.
                if (result.getCode() == 200) {
                    DefaultSPTools.getInstance().putString("JwtToken", result.getData());
                    syncTokenToProvider();
                    String jwt = result.getData();
                    String[] jwtSplit = jwt.split("\\.");
                    // Only the middle segment of header.payload.signature is decoded, as URL-safe
                    // Base64. With fewer than three segments the JWT is still stored, but the
                    // TokenModel and cookies stay unchanged.
                    if (jwtSplit.length > 2) {
                        // The JWT payload carries the token model as JSON
                        String payload = new String(Base64.decode(jwtSplit[1], Base64.URL_SAFE));
                        TokenModel tokenModel = GsonHelper.getInstance().fromJson(payload, TokenModel.class);
                        if (tokenModel != null) {
                            tokenModel.save();
                            syncCookies();
                        }
                    }
                } else if (result.getCode() == 401) {
                    // Unauthorized: retry after a delay while retries remain
                    if (retryCount < 0) {
                        return;
                    }
                    // Removing any pending message first means overlapping 401 responses lead to a
                    // single refresh 2000 ms later.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 2000);
                    retryCount--;
                }
            }
        });
    }

    /**
     * Returns true only when a chat provider is registered and a non-empty stored JWT was passed
     * to connect.
     */
    public boolean syncTokenToProvider() {
        IChatProvider chatProvider = ComponentManager.getInstance().getProvider(IChatProvider.class);
        if (chatProvider != null) {
            String jwtToken = DefaultSPTools.getInstance().getString("JwtToken", "");
            if (!TextUtils.isEmpty(jwtToken)) {
                chatProvider.connect(jwtToken);
                return true;
            }
        }
        return false;
    }
}
