/*
 * Starts a StubServer, points the app's domain setting at its url and logs out any user, so each
 * test begins unauthenticated against its own server. The static waitFor drives the main looper
 * between checks. answer subscribes to a request and blocks through waitFor until it succeeds or
 * fails, and data and refusal build on it to return the payload or the failure message. stop logs
 * out before shutting the server.
 */
package com.galvivo.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvivo.global.UrlConfigHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/** A fresh stub server with the app pointed at it, and a way to wait for the app's requests. */
public final class ServerSession {
    public final StubServer server;

    private ServerSession(StubServer server) {
        this.server = server;
    }

    public static ServerSession start() throws Exception {
        ServerSession session = new ServerSession(StubServer.start());
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // The url is written before applyDomainConfig runs, so the domain it applies is this
        // server's.
        DefaultSPTools.getInstance().putString("config_domain_data", session.server.url());
        UrlConfigHelper.applyDomainConfig();
        UserProvider.getInstance().logout();
        return session;
    }

    public void login(String name, String password) throws Exception {
        UserProvider.getInstance().requestLoginByName(name, password, false, null);
        waitFor(() -> UserProvider.getInstance().isLogin());
    }

    public void stop() {
        UserProvider.getInstance().logout();
        server.stop();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // counted in rounds: the sandbox's clock is the app's, not the wall clock
        for (int round = 0; round < 500 && !condition.getAsBoolean(); round++) {
            // Each round runs whatever the main looper holds, then sleeps so background request
            // threads can post their results. 500 rounds of 20 ms give at least ten seconds of
            // real time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop runs tasks posted during the last sleep, before the final
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The answer of a request, or the error it failed with. */
    @SuppressWarnings("unchecked")
    public static <T> Object answer(Observable<T> request, boolean unwrap) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // With unwrap the result goes through handleResult, otherwise through the default
        // transformer. A success stores the value and a failure stores the Throwable, so callers
        // tell them apart with instanceof.
        request.compose(unwrap ? RxTransformer.handleResult() : RxTransformer.DEFAULT).subscribe(new OnHttpListener<Object>() {
            @Override
            public void onSuccess(Object t) {
                answer.set(t);
            }

            @Override
            public boolean onFailure(Throwable e) {
                answer.set(e);
                return true;
            }
        });
        // A success whose value is null leaves the reference empty, so such a request ends in the
        // timeout assertion.
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** The data of a BaseResult answered with code 200 (as RxTransformer.handleResult gives it). */
    @SuppressWarnings("unchecked")
    public static <T> T data(Observable<?> request) throws Exception {
        Object answer = answer(request, true);
        if (answer instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) answer);
        }
        return (T) answer;
    }

    /** The server's message of a refused request. */
    public static String refusal(Observable<?> request) throws Exception {
        Object answer = answer(request, true);
        assertTrue("expected a refusal, got " + answer, answer instanceof Throwable);
        return ((Throwable) answer).getMessage();
    }
}
