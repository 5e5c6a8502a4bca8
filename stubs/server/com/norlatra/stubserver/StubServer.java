/*
 * Stand-in for the mail service's REST server: the hosted-account API, the IMAP-account API and the sync API
 * (one server under the three base paths of M2WRestApiService). A JDK HTTP server on 127.0.0.1 that loads
 * its users, folders and calendars from server-data.json beside this file and works on them: it signs users
 * in and issues tokens, lists, creates and empties folders, records push registrations, pages
 * calendars and events and applies the phone's event changes, each change raising one global revision.
 * start() points the app at it through the norlatra.server system property; tests read its state through
 * the views at the end.
 */
package com.norlatra.stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norlatra.retrofitHelper.netModel.FolderItem;
import com.norlatra.retrofitHelper.netModel.calendarModel.ResItem;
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
import java.util.List;
import java.util.Map;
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
    private long mRevision;

    static class Data {
        List<User> users;
    }

    static class User {
        String email, password, firstName, lastName, type, imapHost, smtpHost;
        int imapPort, smtpPort;
        long memberId, mailboxQuota, mailboxUsed, fileQuota, fileUsed;
        List<Folder> folders = new ArrayList<>();
        // Calendars and events keep the JSON shape that the app reads; each has its last change type and revision.
        List<JsonObject> calendars = new ArrayList<>();
        transient List<JsonObject> events = new ArrayList<>();
        transient Map<String, String> pushDevices = new LinkedHashMap<>();
    }

    static class Folder {
        long folderId, parentId;
        String name;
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
        for (User u : mUsers) {
            for (Folder f : u.folders)
                mNextId = Math.max(mNextId, f.folderId + 1);
            for (JsonObject calendar : u.calendars) {
                for (JsonElement e : (JsonArray) calendar.remove("events")) {
                    JsonObject event = e.getAsJsonObject();
                    event.getAsJsonObject("cnt").add("rcal_id", calendar.get("id"));
                    u.events.add(changed(event, 1));
                    mNextId = Math.max(mNextId, event.get("id").getAsLong() + 1);
                }
                changed(calendar, 1);
            }
        }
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
                answer = answer(call, user, params, body);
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

    private JsonObject answer(String call, User user, Map<String, String> params, String body) {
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
                folder.name = params.get("name");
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
            case "calendars":
                return page(user, changedSince(user.calendars, params), params);
            case "calendars/events":
                for (JsonElement e : JsonParser.parseString(body).getAsJsonArray())
                    apply(user, e.getAsJsonObject());
                return page(user, changedSince(user.events, params), params);
            default:
                return null;
        }
    }

    private JsonObject login(Map<String, String> params, boolean imap) {
        User user = user(params.get("email"));
        if (user == null || !user.password.equals(params.get("password")) || !user.type.equals(imap ? "imap" : "hosted"))
            return error("Invalid e-mail or password.");
        if (imap && !(user.imapHost.equals(params.get("imap_host")) && String.valueOf(user.imapPort).equals(params.get("imap_port"))
                && user.smtpHost.equals(params.get("smtp_host")) && String.valueOf(user.smtpPort).equals(params.get("smtp_port"))))
            return error("Cannot connect to the mail server with these settings.");
        String token = UUID.randomUUID().toString();
        mTokens.put(token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("member_id", user.memberId);
        answer.addProperty("email", user.email);
        answer.addProperty("first_name", user.firstName);
        answer.addProperty("last_name", user.lastName);
        answer.addProperty("username", user.email.substring(0, user.email.indexOf('@')));
        answer.addProperty("domain", user.email.substring(user.email.indexOf('@') + 1));
        answer.addProperty("token", token);
        answer.addProperty("mailbox_quota", user.mailboxQuota);
        answer.addProperty("mailbox_used", user.mailboxUsed);
        answer.addProperty("file_quota", user.fileQuota);
        answer.addProperty("file_used", user.fileUsed);
        return answer;
    }

    /**
     * Adds (type 1, a new id; id_cl is echoed), updates (2) or deletes (3) one event that the phone sent.
     */
    private void apply(User user, JsonObject item) {
        int type = item.get("type").getAsInt();
        JsonObject event = type == 1 ? new JsonObject() : event(user, item.get("id").getAsLong());
        if (event == null)
            return;
        if (type == 1) {
            event.addProperty("id", mNextId);
            event.addProperty("id_2", mNextId++);
            user.events.add(event);
        }
        if (item.has("id_cl"))
            event.add("id_cl", item.get("id_cl"));
        if (type != 3)
            event.add("cnt", item.get("cnt"));
        changed(event, type);
    }

    private JsonObject changed(JsonObject item, int type) {
        item.addProperty("type", type);
        item.addProperty("rev", ++mRevision);
        return item;
    }

    /** A full load: all that is not deleted; else all that changed after the phone's revision. */
    private static List<JsonObject> changedSince(List<JsonObject> items, Map<String, String> params) {
        boolean fullLoad = Boolean.parseBoolean(params.get("full_load"));
        long revision = Long.parseLong(params.get("rev"));
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject item : items)
            if (fullLoad ? item.get("type").getAsInt() != 3 : item.get("rev").getAsLong() > revision)
                changed.add(item);
        return changed;
    }

    private JsonObject page(User user, List<JsonObject> items, Map<String, String> params) {
        int size = Integer.parseInt(params.get("page_size"));
        int from = Math.min(items.size(), (Integer.parseInt(params.get("page")) - 1) * size);
        List<JsonObject> page = items.subList(from, Math.min(items.size(), from + size));
        JsonObject answer = new JsonObject();
        answer.addProperty("count", page.size());
        answer.addProperty("maxrev", mRevision);
        answer.addProperty("member_id", user.memberId);
        answer.add("items", mGson.toJsonTree(page));
        return answer;
    }

    private static JsonObject event(User user, long id) {
        for (JsonObject e : user.events)
            if (e.get("id").getAsLong() == id)
                return e;
        return null;
    }

    private JsonObject folders(User user) {
        JsonObject answer = new JsonObject();
        answer.add("folders", mGson.toJsonTree(user.folders));
        return answer;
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
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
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

    /** Devices registered for push: device id to push token. */
    public synchronized Map<String, String> registeredDevices(String email) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(user(email).pushDevices));
    }

    public synchronized List<FolderItem> folders(String email) {
        return mGson.fromJson(mGson.toJsonTree(user(email).folders), new TypeToken<List<FolderItem>>() {}.getType());
    }

    /** The live events of one calendar. */
    public synchronized List<ResItem> events(String email, long calendarId) {
        List<JsonObject> live = new ArrayList<>();
        for (JsonObject e : user(email).events)
            if (e.get("type").getAsInt() != 3 && e.getAsJsonObject("cnt").get("rcal_id").getAsLong() == calendarId)
                live.add(e);
        return mGson.fromJson(mGson.toJsonTree(live), new TypeToken<List<ResItem>>() {}.getType());
    }
}
