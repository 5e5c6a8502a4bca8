/*
 * Stand-in for the mail service's REST server: the hosted-account API, the IMAP-account API and the sync API
 * (one server under the three base paths of M2WRestApiService). A JDK HTTP server on 127.0.0.1 that loads
 * its users, folders and calendars from server-data.json beside this file and works on them: it signs users
 * in and issues tokens, lists, creates and empties folders, records device ids and push registrations.
 * start() points the app at it through the norlatra.server system property; tests read its state through
 * the views at the end.
 */
package com.norlatra.stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norlatra.retrofitHelper.netModel.FolderItem;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final String PROPERTY = "norlatra.server";
    private static final Pattern BASE = Pattern.compile("^/(mwcrestapiv11|mwcimaprestapiv11/imap|mwcsyncrestapiv11)/");

    // A later start takes the same port, so the app's Retrofit clients, made once, still reach it.
    private static int sPort;
    private static StubServer sRunning;

    private final Gson mGson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private final HttpServer mHttp;
    private final List<User> mUsers;
    private final Map<String, User> mTokens = new HashMap<>();
    private long mNextId;

    static class Data {
        List<User> users;
    }

    static class User {
        String email, password, firstName, lastName, type, imapHost, smtpHost;
        int imapPort, smtpPort;
        long memberId, mailboxQuota, mailboxUsed, fileQuota, fileUsed;
        List<Folder> folders = new ArrayList<>();
        transient Set<String> deviceIds = new LinkedHashSet<>();
        transient Map<String, String> pushDevices = new LinkedHashMap<>();
    }

    static class Folder {
        long folderId, parentId;
        String name, displayName;
        int type;
        long messageCount, newMessageCount;
    }

    /**
     * Starts a server with the data file's state (stopping one that runs) and sets norlatra.server.
     */
    public static synchronized StubServer start() throws IOException {
        if (sRunning != null)
            sRunning.stop();
        sRunning = new StubServer();
        return sRunning;
    }

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("server-data.json")) {
            mUsers = mGson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class).users;
        }
        for (User u : mUsers)
            for (Folder f : u.folders)
                mNextId = Math.max(mNextId, f.folderId + 1);
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), sPort), 0);
        sPort = mHttp.getAddress().getPort();
        mHttp.createContext("/", this::handle);
        mHttp.start();
        System.setProperty(PROPERTY, "http://127.0.0.1:" + sPort);
    }

    public synchronized void stop() {
        mHttp.stop(0);
        System.clearProperty(PROPERTY);
        if (sRunning == this)
            sRunning = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded"))
            params.putAll(form(body));

        Matcher base = BASE.matcher(path);
        String call = base.lookingAt() ? path.substring(base.end()) : "";
        int code = 200;
        JsonObject answer;
        synchronized (this) {
            User user = mTokens.get(params.get("token"));
            if (call.equals("login")) {
                answer = login(params, base.group(1).startsWith("mwcimap"));
            } else if (user == null || !String.valueOf(user.memberId).equals(params.get("member_id"))) {
                code = 401;
                answer = error("Not authorized.");
            } else {
                answer = answer(call, user, params);
                if (answer == null) {
                    code = 404;
                    answer = error("Unknown call " + call);
                }
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonObject answer(String call, User user, Map<String, String> params) {
        switch (call) {
            case "folders":
                return folders(user);
            case "folders/create": {
                long parentId = Long.parseLong(params.get("parent_id"));
                if (parentId != 0 && folder(user, parentId) == null)
                    return error("Folder not found.");
                Folder folder = new Folder();
                folder.folderId = mNextId++;
                folder.parentId = parentId;
                folder.name = folder.displayName = params.get("name");
                user.folders.add(folder);
                return folders(user);
            }
            case "folders/empty": {
                Folder folder = folder(user, Long.parseLong(params.get("folder_id")));
                if (folder == null)
                    return error("Folder not found.");
                folder.messageCount = folder.newMessageCount = 0;
                return new JsonObject();
            }
            case "devices/register":
                user.pushDevices.put(params.get("device_id"), params.get("push_token"));
                return new JsonObject();
            default:
                return null;
        }
    }

    private JsonObject login(Map<String, String> p, boolean imap) {
        User u = user(p.get("email"));
        if (u == null || !u.password.equals(p.get("password")) || !u.type.equals(imap ? "imap" : "hosted"))
            return error("Invalid e-mail or password.");
        if (imap && !(u.imapHost.equals(p.get("imap_host")) && String.valueOf(u.imapPort).equals(p.get("imap_port"))
                && u.smtpHost.equals(p.get("smtp_host")) && String.valueOf(u.smtpPort).equals(p.get("smtp_port"))))
            return error("Cannot connect to the mail server with these settings.");
        String token = UUID.randomUUID().toString();
        mTokens.put(token, u);
        if (p.get("device_id") != null)
            u.deviceIds.add(p.get("device_id"));
        JsonObject a = new JsonObject();
        a.addProperty("member_id", u.memberId);
        a.addProperty("email", u.email);
        a.addProperty("first_name", u.firstName);
        a.addProperty("last_name", u.lastName);
        a.addProperty("username", u.email.substring(0, u.email.indexOf('@')));
        a.addProperty("domain", u.email.substring(u.email.indexOf('@') + 1));
        a.addProperty("token", token);
        a.addProperty("account_type", imap ? p.get("account_type") : "M2W");
        a.addProperty("mailbox_quota", u.mailboxQuota);
        a.addProperty("mailbox_used", u.mailboxUsed);
        a.addProperty("file_quota", u.fileQuota);
        a.addProperty("file_used", u.fileUsed);
        return a;
    }

    private JsonObject folders(User user) {
        JsonObject a = new JsonObject();
        a.add("folders", mGson.toJsonTree(user.folders));
        return a;
    }

    private static Folder folder(User user, long folderId) {
        for (Folder f : user.folders)
            if (f.folderId == folderId)
                return f;
        return null;
    }

    private User user(String email) {
        for (User u : mUsers)
            if (u.email.equalsIgnoreCase(email))
                return u;
        return null;
    }

    private static JsonObject error(String message) {
        JsonObject a = new JsonObject();
        a.addProperty("error", message);
        return a;
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty())
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    // Read-only views for tests.

    /** Device ids that the user signed in with. */
    public synchronized Set<String> deviceIds(String email) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(user(email).deviceIds));
    }

    /** Devices registered for push: device id to push token. */
    public synchronized Map<String, String> registeredDevices(String email) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(user(email).pushDevices));
    }

    public synchronized List<FolderItem> folders(String email) {
        return mGson.fromJson(mGson.toJsonTree(user(email).folders), new TypeToken<List<FolderItem>>() {}.getType());
    }
}
