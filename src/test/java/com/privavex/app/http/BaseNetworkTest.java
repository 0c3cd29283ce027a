/*
 * Tests BaseNetwork's form and multipart posts against a local MockWebServer, plus what App sets
 * up at start. Each post clears the shared answer slots, queues one canned reply and sends. It
 * then pumps the main looper until the listener has written a success or an error, and the
 * recorded request is checked for the signed fields. Failure cases cover error codes, a non-JSON
 * body and a stopped server.
 */
package com.privavex.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.privavex.app.App;
import com.privavex.app.utils.L;
import com.privavex.app.utils.ParameterUtils;
import com.privavex.app.utils.StringUtils;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zhy.http.okhttp.OkHttpClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseNetworkTest {

    private MockWebServer server;
    private Application app;
    /**
     * Slot 0 takes the last success body and slot 1 the last error message. Both must be null
     * before a call, since await stops as soon as either is set.
     */
    private final String[] answer = new String[2];
    private final BaseNetwork.getResponsetListener listener = new BaseNetwork.getResponsetListener() {
        @Override
        public void success(String from, String response) {
            answer[0] = response;
        }

        @Override
        public void fail(String from, String error) {
            answer[1] = error;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", "poster");
        return params;
    }

    /** Runs the main looper until the callback has answered. */
    private void await() throws InterruptedException {
        // Ten seconds caps the wait, so a callback that never comes makes the assertions fail
        // instead of hanging the test. Each pass lets queued main-thread callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && answer[1] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void post(String body) throws Exception {
        // Without this reset, an answer left from an earlier post would end await at once.
        answer[0] = answer[1] = null;
        server.enqueue(new MockResponse().setBody(body));
        new BaseNetwork().postRequest(app, server.getUrl("/api").toString(), "test", params(), listener);
        await();
    }

    @Test
    public void appStartSetsTheClientTimeoutAndTurnsDebugOff() {
        assertTrue(app instanceof App);
        // The client's connect timeout is expected at 100000 milliseconds once the application has
        // started.
        assertEquals(100000, OkHttpClientManager.getInstance().getOkHttpClient().getConnectTimeout());
        assertEquals(false, L.isDebug);
    }

    @Test
    public void errorMsgShowsAToast() {
        App.errorMsg(app, 1000, "出错了");
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postRequestSendsTheSignedFormAndReportsSuccess() throws Exception {
        post("{\"code\":\"200\",\"data\":1}");
        assertEquals("{\"code\":\"200\",\"data\":1}", answer[0]);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        String body = request.getBody().readUtf8();
        // The expected sign is recomputed from the caller's params only, so the added fields such
        // as timestamp and appId are not part of what the test expects to be signed.
        String sign = StringUtils.getMD5(ParameterUtils.sortParameter(params()));
        for (String field : new String[] { "timestamp=", "mobileType=", "appId=YOUR_APP_ID", "v=1",
                "sign=" + sign, "name=poster" }) {
            assertTrue(body, body.contains(field));
        }
    }

    @Test
    public void postRequestReportsFailures() throws Exception {
        // A specific code and a generic failure code both report the server's msg through fail.
        post("{\"code\":\"40009\",\"msg\":\"expired\"}");
        assertEquals("expired", answer[1]);
        post("{\"code\":\"500\",\"msg\":\"broken\"}");
        assertEquals("broken", answer[1]);
        // A body that is not JSON ends in the fixed NETWORK_ERROR_EXCEPTION text, and success is
        // never called.
        post("<html>");
        assertEquals(BaseNetwork.NETWORK_ERROR_EXCEPTION, answer[1]);
        assertNull(answer[0]);

        String url = server.getUrl("/api").toString();
        // Shutting the server down first makes the connection itself fail. The null params show
        // that the call accepts a missing map.
        server.shutdown();
        answer[1] = null;
        new BaseNetwork().postRequest(app, url, "test", null, listener);
        await();
        assertEquals(BaseNetwork.NETWORK_ERROR_EXCEPTION, answer[1]);
    }

    @Test
    public void postFileRequestUploadsTheFileWithTheFields() throws Exception {
        // The file holds plain text bytes; only their presence in the upload is checked, not that
        // they form an image.
        File file = new File(app.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write("PNGDATA".getBytes());
        out.close();
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        new BaseNetwork().postFileRequest(app, server.getUrl("/upload").toString(), "test", params(),
                new Pair<String, File>("img", file), listener);
        await();
        assertEquals("{\"code\":\"200\"}", answer[0]);

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        // The multipart body must carry the file under field img with its file name. The form
        // fields, including sign and appId, come as separate parts.
        for (String part : new String[] { "name=\"img\"; filename=\"shot.png\"", "PNGDATA",
                "name=\"name\"", "poster", "name=\"sign\"", "name=\"appId\"" }) {
            assertTrue(body, body.contains(part));
        }

        answer[0] = null;
        server.enqueue(new MockResponse().setBody("{\"code\":\"300\",\"msg\":\"no\"}"));
        new BaseNetwork().postFileRequest(app, server.getUrl("/upload").toString(), "test", params(),
                new Pair<String, File>("img", file), listener);
        await();
        assertEquals("no", answer[1]);
    }
}
