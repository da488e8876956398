package com.telbero.android.lib.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.core.AlertController;
import com.telbero.android.lib.core.cache.CachedResource;
import com.telbero.android.lib.core.request.PageRequester;
import com.telbero.android.lib.core.socket.ConnectionManager;
import com.telbero.android.lib.util.DeviceUtil;

import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** The server link: requests over the stream connection to the platform server stand-in, answers, resources. */
public class ServerLinkTest extends ShellTest {

    @Before
    @Override
    public void boot() throws Exception {
        TelberoApp.preferences.putString("sg_sp_app_config_app_identifier", "shop.test");
        super.boot();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(String text) {
        return new Gson().fromJson(text, Map.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object map, String... path) {
        for (String key : path) {
            map = ((Map<String, Object>) map).get(key);
        }
        return (Map<String, Object>) map;
    }

    private int count(String text) {
        int n = 0;
        for (String message : server.messages.toArray(new String[0])) {
            n += message.contains(text) ? 1 : 0;
        }
        return n;
    }

    /** @return whether a connection was opened with these serials in its header */
    private boolean header(int clientSerial, int serverSerial) {
        for (Map<String, String> fields : new ArrayList<>(server.headers)) {
            if (("" + clientSerial).equals(fields.get("x-sg-client-serial")) && ("" + serverSerial).equals(fields.get("x-sg-server-serial"))) {
                return true;
            }
        }
        return false;
    }

    private PageRequester requester() {
        return activity.controllers.requestHandler;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appStartGoesOutAndTheServerSerialComesBack() throws Exception {
        Map<String, Object> start = json(server.messages.get(0));
        Map<String, Object> p = map(((List<Object>) start.get("cmds")).get(0), "p");
        assertEquals("appStart", map(((List<Object>) start.get("cmds")).get(0)).get("c"));
        assertEquals("shop.test", p.get("appIdentifier"));
        assertEquals(Build.MODEL, map(p, "device").get("model"));
        assertEquals("android", map(p, "device", "os").get("name"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), map(p, "device", "os").get("level"));
        assertEquals((double) DeviceUtil.getScreenWidth(), map(p, "device", "screen").get("width"));
        assertTrue(((Map<String, Object>) start.get("vars")).isEmpty());
        int serial = ((Double) start.get("serial")).intValue();
        assertTrue(header(serial - 1, 0));
        // the answer to appStart: its setVariable rides on the next request, its serial in the header
        Map<String, Object> getPage = json(server.messages.get(1));
        assertEquals("site-1", map(getPage, "vars").get("siteSession"));
        assertEquals(serial + 1.0, getPage.get("serial"));
        assertTrue(header(serial, 1));
        assertEquals(2, ConnectionManager.getInstance().getServerSerial());
        assertEquals(shadowOf(page).getLastLoadDataWithBaseURL().data, TelberoApp.cache.getPage("sg_page:home").content);

        requester().requestPage("sg_page:info");
        until(() -> server.messages.size() == 3);
        assertTrue(header(serial + 1, 2));
        assertEquals(serial + 2.0, json(server.messages.get(2)).get("serial"));
    }

    @Test
    public void aMissingPageIsAskedForOnce() throws Exception {
        int before = server.messages.size();
        assertNull(requester().requestPage("sg_page:info"));
        assertNull(requester().requestPage("sg_page:info"));
        assertNull(requester().requestPage("sg_page:nowhere"));
        until(() -> TelberoApp.cache.getPage("sg_page:info") != null);
        assertNull(requester().requestPage("sg_page:nowhere"));
        assertTrue(requester().requestPage("sg_page:info").content.contains("<h1>Info</h1>"));
        Thread.sleep(300);
        assertEquals(before + 2, server.messages.size());
        assertEquals(1, count("\"pageId\":\"sg_page:info\""));
        assertEquals(1, count("\"pageId\":\"sg_page:nowhere\""));
    }

    @Test
    public void aDroppedRequestIsSentAgain() throws Exception {
        int before = server.messages.size();
        server.dropNext = 1;
        requester().requestPage("sg_page:info");
        until(() -> TelberoApp.cache.getPage("sg_page:info") != null);
        assertEquals(before + 2, server.messages.size());
        assertTrue(server.messages.get(before).contains("\"pageId\":\"sg_page:info\""));
        assertEquals(server.messages.get(before), server.messages.get(before + 1));
    }

    @Test
    public void aFetchedResourceIsCached() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        int[] hits = new int[1];
        CountDownLatch answer = new CountDownLatch(1);
        http.createContext("/", exchange -> {
            hits[0]++;
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            boolean found = exchange.getRequestURI().getPath().equals("/a.css")
                    && "yes".equals(exchange.getRequestHeaders().getFirst("X-Shop"));
            exchange.getResponseHeaders().add("Content-Type", "text/css; charset=utf-8");
            exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
            exchange.sendResponseHeaders(found ? 200 : 404, 3);
            exchange.getResponseBody().write((found ? "a{}" : "no!").getBytes());
            exchange.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            Map<String, String> headers = Collections.singletonMap("X-Shop", "yes");
            assertNull(requester().fetchUrl(base + "/a.css", headers));
            assertNull(requester().fetchUrl(base + "/a.css", headers));
            assertNull(requester().fetchUrl(base + "/gone.css", headers));
            answer.countDown();
            until(() -> hits[0] == 2 && TelberoApp.cache.getResource(base + "/a.css") != null);
            CachedResource css = requester().fetchUrl(base + "/a.css", headers);
            assertEquals("a{}", new String(css.data));
            assertEquals("text/css", css.mimeType);
            assertEquals(200, css.statusCode);
            assertNull(TelberoApp.cache.getResource(base + "/gone.css"));
            assertEquals(2, hits[0]);
        } finally {
            answer.countDown();
            http.stop(0);
        }
    }

    @Test
    public void anUnreachableOrSilentServerShowsTheErrorAlert() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        serverAt(closed.getLocalPort());
        requester().requestPage("sg_page:info");
        showsTheAlert();

        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        silent.setSoTimeout(10000);
        serverAt(silent.getLocalPort());
        requester().requestPage("sg_page:other");
        Socket socket = silent.accept();
        until(() -> errorTask() == null);
        showsTheAlert();
        // the server back: what was not answered goes out again
        serverAt(server.getPort());
        socket.close();
        silent.close();
        until(() -> count("sg_page:other") == 1);
    }

    @Test
    public void everyCookieOfAnAnswerIsKept() throws Exception {
        ServerSocket cookies = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        cookies.setSoTimeout(10000);
        serverAt(cookies.getLocalPort());
        requester().requestPage("sg_page:info");
        try (Socket socket = cookies.accept()) {
            socket.getOutputStream().write("HTTP/1.1 200 OK\r\nSet-Cookie: a=1\r\nSet-Cookie: b=2\r\nContent-Length: 0\r\n\r\n".getBytes());
            HttpUrl url = HttpUrl.get("http://127.0.0.1:" + cookies.getLocalPort() + "/stream");
            until(() -> TelberoApp.httpClient.cookieJar().loadForRequest(url).size() == 2);
        } finally {
            serverAt(server.getPort());
            cookies.close();
        }
    }

    private static void serverAt(int port) {
        TelberoApp.preferences.putString("sg_sp_app_config_api_server_url", "http://127.0.0.1:" + port + "/stream");
    }

    private static TimerTask errorTask() throws Exception {
        Field field = ConnectionManager.class.getDeclaredField("errorDialogTimerTask");
        field.setAccessible(true);
        return (TimerTask) field.get(ConnectionManager.getInstance());
    }

    private void showsTheAlert() throws Exception {
        until(() -> errorTask() != null);
        TimerTask task = errorTask();
        task.cancel();
        task.run();
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(com.telbero.android.lib.StringResources.error_content),
                shadowOf(alert).getMessage().toString());
        assertTrue(AlertController.getInstance().alertShown);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(!alert.isShowing() && !AlertController.getInstance().alertShown);
    }
}
