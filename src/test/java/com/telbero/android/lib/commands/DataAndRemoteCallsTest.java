package com.telbero.android.lib.commands;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.Test;

import java.net.InetSocketAddress;

/** Data requests and responses, remote plugin and widget calls between page, bridge and server. */
public class DataAndRemoteCallsTest extends ShellTest {

    private static String awaitJs(SGWebView view, String part) throws InterruptedException {
        for (int i = 0; i < 200 && (lastJs(view) == null || !lastJs(view).contains(part)); i++) {
            Thread.sleep(25);
            idle();
        }
        return lastJs(view);
    }

    private static String dataRequest(String serial, String src, String more) {
        return "[{\"c\":\"sendDataRequest\",\"p\":{\"serial\":\"" + serial + "\",\"src\":\"" + src + "\"" + more + "}}]";
    }

    private static String response(String data) {
        return "SGEvent.__call(\"dataResponse\",[" + data + "]);";
    }

    @Test
    public void sendDataRequestAnswersThePageThatAsked() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8)
                + " " + ex.getRequestHeaders().getFirst("Content-Type")).getBytes(UTF_8);
            // a cut answer: its connection closes before the body it announced is complete
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length + (ex.getRequestURI().getPath().equals("/cut") ? 100 : 0));
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            SGWebView info = openInTab("info", "sgapi:sg_page:info");
            page.getEventCallHelper().sendPageContext();
            info.getEventCallHelper().sendPageContext();
            js(page, dataRequest("5", base + "/stock?id=1", ""), "1.0");
            js(info, dataRequest("5", base + "/cart", ",\"body\":\"{\\\"n\\\":1}\",\"bodyContentType\":\"application/json\""), "1.0");
            assertEquals(response("\"5\",200,null,\"GET \\/stock?id=1  null\""), awaitJs(page, "dataResponse"));
            assertTrue(awaitJs(info, "dataResponse").startsWith(response("\"5\",200,null,\"POST \\/cart {\\\"n\\\":1} application\\/json").replace("]);", "")));
            js(page, dataRequest("6", base + "/missing", ""), "1.0");
            assertEquals(response("\"6\",404,\"Not Found\",\"GET \\/missing  null\""), awaitJs(page, "\"6\""));
            js(page, dataRequest("10", base + "/cut", ""), "1.0");
            assertTrue(awaitJs(page, "\"10\"").startsWith(response("\"10\",0,").replace("]);", "")));
            js(page, dataRequest("7", "nohttp", ""), "1.0");
            assertEquals(response("\"7\",0,\"invalid url: nohttp\",null"), awaitJs(page, "\"7\""));
            js(page, "[{\"c\":\"sendDataRequest\",\"p\":{\"serial\":\"8\"}}]", "1.0");
            fromServer("{\"ver\":\"1.0\",\"cmds\":" + dataRequest("9", base + "/x", "") + "}");
            assertTrue(logged("SGCommandHandler_1_0", "The command 'sendDataRequest' is not valid."));
            assertTrue(logged("SGCommandHandler_1_0", "The command 'sendDataRequest' can only be called from a WebView."));
        } finally {
            http.stop(0);
        }
    }

    /** Server dataResponse goes to the web view named in its serial; unknown views and page calls are refused. */
    @Test
    public void dataResponseReachesTheWebViewOfItsSerial() throws Exception {
        SGWebView info = openInTab("info", "sgapi:sg_page:info");
        page.getEventCallHelper().sendPageContext();
        info.getEventCallHelper().sendPageContext();
        idle();
        String infoBefore = lastJs(info);
        fromServer("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"dataResponse\",\"p\":{\"serial\":\"" + page.getUniqueId() + ":12\",\"status\":200,\"body\":\"b\"}},"
            + "{\"c\":\"dataResponse\",\"p\":{\"serial\":\"999:13\",\"status\":200,\"body\":\"lost\"}},"
            + "{\"c\":\"dataResponse\",\"p\":{\"serial\":\"" + info.getUniqueId() + ":14\",\"body\":\"no status\"}}]}");
        assertEquals(response("\"12\",200,null,\"b\""), lastJs(page));
        assertEquals(infoBefore, lastJs(info));
        assertTrue(logged("WebViewCacheImpl", "found no SGWebView with webViewUniqueIdentifier: 999"));
        assertTrue(logged("SGCommandHandler_1_0", "The command 'dataResponse' is not valid."));
        js(info, "[{\"c\":\"dataResponse\",\"p\":{\"serial\":\"" + info.getUniqueId() + ":15\",\"status\":200}}]", "1.0");
        assertEquals(infoBefore, lastJs(info));
        assertTrue(logged("SGCommandHandler_1_0", "The command 'dataResponse' can not be called from a WebView."));
    }

    @Test
    public void remoteCallsPassBetweenPagesBridgeAndServer() throws Exception {
        SGWebView info = openInTab("info", "sgapi:sg_page:info");
        String p = "{\"plugin\":\"cart\"}";
        js(page, "[{\"c\":\"remotePluginProcedureCall\",\"p\":{\"source\":{},\"target\":" + p + ",\"functionName\":\"add\",\"params\":[1]}}]", "4.0");
        assertTrue(serverMessage("\"c\":\"remotePluginProcedureCall\"").contains("\"p\":{\"functionName\":\"add\",\"source\":{\"webview\":\""
            + page.getUniqueId() + "\"},\"params\":[1],\"target\":" + p + "}"));
        fromServer("{\"ver\":\"4.0\",\"cmds\":[{\"c\":\"remotePluginProcedureCallResponse\",\"p\":{\"source\":" + p + ",\"target\":{\"webview\":\""
            + page.getUniqueId() + "\"},\"result\":[2]}},{\"c\":\"remoteWidgetProcedureCall\",\"p\":{\"source\":" + p
            + ",\"target\":{\"webview\":\"" + info.getUniqueId() + "\"},\"functionName\":\"show\",\"params\":[3]}}]}");
        assertEquals("window.sgxs.remotePluginProcedureCallResponse({\"result\":[2.0],\"source\":" + p + ",\"target\":{}});", lastJs(page));
        assertEquals("window.sgxs.remoteWidgetProcedureCall({\"functionName\":\"show\",\"source\":" + p + ",\"params\":[3.0],\"target\":{}});", lastJs(info));
        js(info, "[{\"c\":\"remoteWidgetProcedureCallResponse\",\"p\":{\"source\":{},\"target\":" + p + ",\"result\":[4]}}]", "4.0");
        assertTrue(serverMessage("\"result\":[4]").contains("\"source\":{\"webview\":\"" + info.getUniqueId() + "\"},\"target\":" + p));
    }

    /** An unknown target web view answers the server with an error; calls from the wrong side are refused. */
    @Test
    public void remoteCallsToUnknownViewsOrFromTheWrongSideAreAnswered() throws Exception {
        fromServer("{\"ver\":\"4.0\",\"cmds\":[{\"c\":\"remoteWidgetProcedureCall\",\"p\":{\"source\":{\"plugin\":\"cart\"},"
            + "\"target\":{\"webview\":\"999\"},\"functionName\":\"show\",\"params\":[]}},"
            + "{\"c\":\"remotePluginProcedureCall\",\"p\":{\"source\":{},\"target\":{},\"functionName\":\"f\",\"params\":[]}}]}");
        assertTrue(serverMessage("WebViewNotFound").contains("\"p\":{\"source\":{},\"error\":{\"type\":\"WebViewNotFound\",\"message\":\"WebView not found\"},"
            + "\"target\":{\"plugin\":\"cart\"}}"));
        js(page, "[{\"c\":\"remoteWidgetProcedureCall\",\"p\":{\"source\":{},\"target\":{\"webview\":\"" + page.getUniqueId()
            + "\"},\"functionName\":\"f\",\"params\":[]}}]", "4.0");
        assertTrue(logged("SGCommandHandler_4_0", "The command 'remotePluginProcedureCall' can be sent only from webview."));
        assertTrue(logged("SGCommandHandler_4_0", "The command 'remoteWidgetProcedureCall' can only be sent from server."));
        assertTrue(lastJs(page) == null || !lastJs(page).contains("remoteWidgetProcedureCall"));
    }
}
