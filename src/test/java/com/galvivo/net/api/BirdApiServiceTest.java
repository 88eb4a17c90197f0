/*
 * Runs the API client against a local stub server. Before each test, the app's domain config is
 * pointed at the server. await sends a request through the default Rx transformer and blocks until
 * the listener answers, running the main looper so that callbacks posted there can run. The tests
 * cover a paged drama list with its detail, a refused account request, and a keyword search.
 */
package com.galvivo.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvivo.global.UrlConfigHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class BirdApiServiceTest {
    /**
     * One server is shared by the whole class: it starts before the first test and stops after the
     * last one.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // The server's address is stored under the domain key and then applied, so that the
        // requests below reach the stub server.
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> request) throws Exception {
        // Holds either the result or the Throwable. While it is null, no answer has arrived yet.
        AtomicReference<Object> answer = new AtomicReference<>();
        request.compose(RxTransformer.DEFAULT).subscribe(new OnHttpListener<T>() {
            @Override
            public void onSuccess(T t) {
                answer.set(t);
            }

            @Override
            public boolean onFailure(Throwable e) {
                answer.set(e);
                return true;
            }
        });
        // Polls for up to 10 seconds. Each round idles the main looper so that callbacks posted to
        // it run, then sleeps 20 ms so the network thread can move forward.
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A failure is rethrown as an AssertionError with the original error as its cause, which
        // the refusal test unwraps.
        if (answer.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) answer.get());
        }
        // If the time runs out, this returns null and the caller's first getter call fails.
        return (T) answer.get();
    }

    @Test
    public void dramaListAndDetailLoad() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", 2);
        params.put("page", 1);
        // With pagesize 1 and a total of 2, the list holds one item while total counts both, which
        // shows that paging is applied.
        params.put("pagesize", 1);
        RespDrama page = await(BirdApiService.getInstance().getDramaList(params, new HashMap<>()));
        assertEquals(200, page.getCode());
        assertEquals(2, page.getData().getTotal());
        assertEquals(1, page.getData().getList().size());
        // The detail is requested for an id the server itself listed.
        int id = page.getData().getList().get(0).getId();

        BaseResult<DramaBean> detail = await(BirdApiService.getInstance().getDramaDetail(String.valueOf(id), new HashMap<>()));
        assertEquals(id, detail.getData().getId());
        assertNotNull(detail.getData().getCoverImage().getThumbnailPath());
        assertEquals(2, detail.getData().getCateType1());
        assertEquals(true, detail.getData().getVideos().size() > 0);
    }

    @Test
    public void unwrappingARefusedAnswerFailsWithTheServersMessage() throws Exception {
        try {
            // handleResult unwraps the response, turning a refused answer into an error that
            // reaches await through onFailure.
            await(BirdApiService.getInstance().getAccount().compose(RxTransformer.handleResult()));
            fail("a request without a session must be refused");
        } catch (AssertionError e) {
            // The cause's message is the server's refusal text, unchanged.
            assertEquals("请先登录", ((Throwable) e.getCause()).getMessage());
        }
    }

    @Test
    public void searchFindsByKeywordOnly() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("searchKeys", "侦探");
        // This uses the overload without a second map, and only searchKeys is set, so the single
        // match depends on the keyword alone.
        RespDrama found = await(BirdApiService.getInstance().getDramaList(params));
        assertEquals(1, found.getData().getList().size());
        assertEquals("校园侦探社", found.getData().getList().get(0).getName());
    }
}
