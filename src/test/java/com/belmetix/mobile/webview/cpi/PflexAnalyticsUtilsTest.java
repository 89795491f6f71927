/*
 * Runs trackInstall against an HttpServer on the loopback interface; its handler queues each
 * request's method and URI and, separately, its headers, and the tests take them in arrival order.
 * Setting the production URL property before each test points getCPIStatsUrl at this server, and
 * clearing it after each test restores the default. The tests cover a referrer with a uuid,
 * referrers without a uuid for different source types, other refs, a missing referrer and a
 * referrer that is not JSON.
 */
package com.belmetix.mobile.webview.cpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.webkit.WebView;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * trackInstall against a stats server on this machine, which the production URL's system
 * property points at.
 */
@RunWith(RobolectricTestRunner.class)
public class PflexAnalyticsUtilsTest {

    private static final String APP = "com.BrivaVik.JungleLWPFree";

    private HttpServer server;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    private final BlockingQueue<Headers> headers = new LinkedBlockingQueue<Headers>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().toString());
            headers.add(exchange.getRequestHeaders());
            // Status 204 with length -1 sends no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("pflex.cpi.production.url", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("pflex.cpi.production.url");
    }

    private String next() throws InterruptedException {
        // Waits up to 10 seconds and gives null if no request came, so a missing request fails an
        // assert instead of hanging the test.
        return requests.poll(10, TimeUnit.SECONDS);
    }

    private static String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static String referrer(String utmSource) throws Exception {
        // utm_source carries URL-encoded JSON, followed by utm_medium=cpi.
        return "utm_source=" + encode(utmSource) + "&utm_medium=cpi";
    }

    @Test
    public void installWithUuidSendsReferrerAndStatsWithHeaders() throws Exception {
        // The expected odin is the SHA-1 of "abc" in lower-case hex, as getOdin computes it from
        // the Android ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        String referrer = referrer("{\"ref\":\"belmetix\",\"uuid\":\"u-1\"}");

        new PflexAnalyticsUtils().trackInstall(referrer, app);

        // The first request carries the whole referrer, encoded again as a path segment.
        assertEquals("GET /event/referrer/" + encode(referrer), next());
        String stats = next();
        assertTrue(stats, stats.matches("GET /event/ins\\?uuid=u-1&network=belmetix&appid=" + APP
                + "&openudid=[0-9a-f-]{36}&odin=a9993e364706816aba3e25717850c26c9cd0d89d&androidid=abc"));
        // The first headers queued belong to the first request, the referrer one.
        Headers sent = headers.poll(10, TimeUnit.SECONDS);
        assertEquals("android-app://" + APP, sent.getFirst("X-Pflex-Referer"));
        assertTrue(sent.getFirst("X-Pflex-Agent").contains("Android"));
        // The User-Agent must equal WebView's default agent string.
        assertEquals(new WebView(app).getSettings().getUserAgentString(), sent.getFirst("User-Agent"));
    }

    /** Sends an install without uuid for the source type and returns the stats request. */
    private String statsWithoutUuid(String srcType) throws Exception {
        new PflexAnalyticsUtils().trackInstall(referrer("{\"ref\":\"Belmetix\",\"srcid\":\"7\",\"srctype\":\""
                + srcType + "\",\"pid\":\"p1\",\"displayedoffers\":[{\"oid\":\"8\"}],\"oid\":\"9\"}"), app);
        // Discards the referrer request, so the next one taken is the stats request.
        next();
        return next();
    }

    private static String statsPath(String placement, String displayed, String selected) throws Exception {
        return "GET /event/ins/" + encode("{\"etype\":\"ins\"," + placement + "}") + "/" + encode(displayed)
                + "/" + encode(selected);
    }

    @Test
    public void installWithoutUuidSendsEncodedPlacementAndOffers() throws Exception {
        // For "web" the placement JSON gets srctype, appid, eparent "install" and pid, the
        // displayed offers are passed as given, and the selection is the oid, 9.
        assertEquals(statsPath("\"srctype\":\"web\",\"appid\":\"" + APP + "\",\"eparent\":\"install\",\"pid\":\"p1\"",
                "[{\"oid\":\"8\"}]", "{\"oids\":[\"9\"]}"), statsWithoutUuid("web"));

        // appymail, in any case, keeps the defaults built from srcid and drops pid.
        assertEquals(statsPath("\"srctype\":\"AppyMail\",\"appid\":\"" + APP + "\",\"eparent\":\"install\"",
                "[{\"oid\":\"7\"}]", "{\"oids\":[\"7\"]}"), statsWithoutUuid("AppyMail"));

        // Without oid the selection stays [srcid].
        new PflexAnalyticsUtils().trackInstall(referrer("{\"ref\":\"belmetix\",\"srcid\":\"7\",\"srctype\":\"web\"}"), app);
        next();
        String stats = next();
        // Only the selection segment is checked: {"oids":["7"]}.
        assertTrue(stats, stats.endsWith("/" + encode("{\"oids\":[\"7\"]}")));
    }

    @Test
    public void otherReferrersSendOnlyReferrerOrThrow() throws Exception {
        PflexAnalyticsUtils utils = new PflexAnalyticsUtils();
        String other = referrer("{\"ref\":\"other\",\"uuid\":\"u-2\"}");
        // A null referrer sends no request at all.
        utils.trackInstall(null, app);
        utils.trackInstall(other, app);
        utils.trackInstall("utm_medium=cpi", app);

        // Requests go out in order: none for null, and the next one after the first referrer is the second.
        assertEquals("GET /event/referrer/" + encode(other), next());
        // A referrer without utm_source still sends the referrer request; its "=" is encoded as
        // %3D.
        assertEquals("GET /event/referrer/utm_medium%3Dcpi", next());

        // A utm_source that is not JSON must make trackInstall throw JSONException on the calling
        // thread.
        assertThrows(JSONException.class, () -> utils.trackInstall("utm_source=notjson", app));
    }
}
