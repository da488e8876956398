/*
 * Stand-in for the Telbero platform server (the app's API server). It listens on 127.0.0.1 and speaks the app's
 * stream protocol: a request is an HTTP header followed by HTTP chunks of JSON command collections; the answer is an
 * HTTP response with the serial headers and one chunked JSON command collection a request. appStart and getPage are
 * answered from a site folder (start.json, <page>.html); openDeepLink and pushNotification get their response and
 * finished commands; anything else gets an empty collection.
 */
package com.telbero.platform;

import static com.telbero.android.lib.core.network.stream.StreamConstants.*;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PlatformServer {

    /** The header fields of each request, names in lower case. */
    public final List<Map<String, String>> headers = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** The JSON text of each message received. */
    public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /** The number of coming requests to read and then drop without an answer. */
    public volatile int dropNext;

    private final ServerSocket server;
    private final File site;
    private final Gson gson = new Gson();
    private final Thread acceptor;
    private int serverSerial;
    private int connections;

    /**
     * Starts listening.
     *
     * @param port the port, 0 for any free one
     * @param site the folder with start.json and the pages
     */
    public PlatformServer(int port, File site) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.site = site;
        this.acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> handle(socket), "PlatformServer connection").start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "PlatformServer");
        this.acceptor.setDaemon(true);
        this.acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** @return the URL to put in the app's API server setting */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/stream";
    }

    public void close() throws IOException {
        server.close();
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            Map<String, String> fields = new HashMap<String, String>();
            readLine(in);
            for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
                int colon = line.indexOf(':');
                fields.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
            headers.add(fields);
            String clientSerial = fields.get(CLIENT_SERIAL_HEADER);
            List<String> answers = new ArrayList<String>();
            for (String message = readChunk(in); message != null; message = readChunk(in)) {
                messages.add(message);
                @SuppressWarnings("unchecked")
                Map<String, Object> request = gson.fromJson(message, Map.class);
                clientSerial = String.valueOf(((Number) request.get("serial")).intValue());
                answers.add(gson.toJson(answer(request)));
            }
            synchronized (this) {
                if (dropNext > 0) {
                    dropNext--;
                    return;
                }
            }
            String connectionId = fields.containsKey(CONNECTION_ID_HEADER) ? fields.get(CONNECTION_ID_HEADER) : "c" + nextConnection();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(("HTTP/1.1 200 OK" + CRLF + "Content-Type: application/json" + CRLF + "Transfer-Encoding: chunked" + CRLF
                    + CONNECTION_ID_HEADER + ": " + connectionId + CRLF + CLIENT_SERIAL_HEADER + ": " + clientSerial + CRLF + CRLF)
                    .getBytes(StandardCharsets.UTF_8));
            for (String answer : answers) {
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                out.write((Integer.toHexString(bytes.length) + CRLF).getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.write(CRLF.getBytes(StandardCharsets.UTF_8));
            }
            out.write(("0" + CRLF + CRLF).getBytes(StandardCharsets.UTF_8));
            OutputStream os = s.getOutputStream();
            os.write(out.toByteArray());
            os.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private synchronized int nextConnection() {
        return ++connections;
    }

    /** Computes the command collection that answers a request. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> answer(Map<String, Object> request) throws IOException {
        String version = "2.0";
        List<Object> commands = new ArrayList<Object>();
        for (Map<String, Object> command : (List<Map<String, Object>>) request.get("cmds")) {
            Map<String, Object> p = (Map<String, Object>) command.get("p");
            String name = (String) command.get("c");
            if ("appStart".equals(name)) {
                Map<String, Object> start = gson.fromJson(read(new File(site, "start.json")), Map.class);
                version = (String) start.get("ver");
                commands.addAll((List<Object>) start.get("cmds"));
            } else if ("getPage".equals(name)) {
                String pageId = (String) p.get("pageId");
                File page = new File(site, pageId.replaceAll(".*[:/]", "") + ".html");
                if (page.isFile()) {
                    commands.add(command("setPage", "pageId", pageId, "baseUrl", "http://127.0.0.1:" + getPort() + "/",
                            "content", read(page), "bucket", "site", "maxAge", 3600));
                }
            } else if ("openDeepLink".equals(name)) {
                commands.add(command("deepLinkResponse", "linkSerial", p.get("linkSerial"), "cmds", new ArrayList<Object>()));
                commands.add(command("deepLinkResponseFinished", "linkSerial", p.get("linkSerial")));
            } else if ("pushNotification".equals(name)) {
                commands.add(command("pushNotificationResponse", "notificationId", p.get("notificationId"), "cmds",
                        new ArrayList<Object>()));
                commands.add(command("pushNotificationResponseFinished", "notificationId", p.get("notificationId")));
            }
        }
        Map<String, Object> collection = new LinkedHashMap<String, Object>();
        collection.put("ver", version);
        synchronized (this) {
            collection.put("serial", ++serverSerial);
        }
        collection.put("cmds", commands);
        return collection;
    }

    private static Map<String, Object> command(String name, Object... keysAndValues) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Map<String, Object> command = new LinkedHashMap<String, Object>();
        command.put("c", name);
        command.put("p", params);
        return command;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Reads one HTTP chunk as text, null for the last one. */
    private static String readChunk(InputStream in) throws IOException {
        int size = Integer.parseInt(readLine(in).trim(), 16);
        if (size == 0) {
            readLine(in);
            return null;
        }
        byte[] data = new byte[size];
        for (int n = 0; n < size; ) {
            int r = in.read(data, n, size - n);
            if (r < 0) {
                throw new EOFException();
            }
            n += r;
        }
        readLine(in);
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /**
     * Runs the stand-in until the process ends.
     *
     * @param args [port (default 0: any free one)] [site folder (default stubs/site)]
     */
    public static void main(String[] args) throws Exception {
        PlatformServer server = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(args.length > 1 ? args[1] : "stubs/site"));
        System.out.println("Platform server stand-in listening at " + server.getUrl());
        server.acceptor.join();
    }
}
