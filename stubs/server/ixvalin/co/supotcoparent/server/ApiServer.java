// Stands in for the app's REST API server: the server behind IxvalinAPIClient, which is not
// available here. It serves exactly the paths and form fields that IxvalinAPIClient declares, and
// generate_204 for the app's internet check (the internet_check_url setting), from in-memory state
// seeded from seed.json beside this file (loaded from the classpath). Run it with
// main (port argument, default 8089, the port of the api_base_url setting) or in-process from tests
// with start/stop/reset. The subscription status it reports is unpaid unless a test calls
// setSubscription: no endpoint, start flag, setting or seed value sets another.
package ixvalin.co.supotcoparent.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ApiServer {

    public static final int DEFAULT_PORT = 8089;

    // The seeded ids (seed.json).
    public static final String GROUP_ID = "grp-100";
    public static final String PARENT_ID = "gm-101";
    public static final String PAIRING_CODE = "HX7K2Q";
    public static final String PARENT_TOKEN = "tok-gm101-7f3a9c";
    public static final String ADULT_ID = "gm-102";
    public static final String CHILD_ID = "gm-103";
    public static final String SECOND_CHILD_ID = "gm-104";

    public static final String NO_DATA_FOUND_ERROR = "NO_DATA_FOUND_ERROR";
    public static final String SUBSCRIPTION_TYPE_UNPAID = "Unpaid";
    public static final int CHAT_PAGE_SIZE = 10;

    private static final String[] MEMBER_KEYS = {"id", "paired", "pairingCode", "gpsInterval", "gpsTrackingEnabled",
            "maxDailyMediaSecs", "callFilteringEnabled", "timedAppsOnWifiEnabled", "profileImageURL", "name", "roles", "party"};
    private static final String[] RESOURCE_KEYS = {"id", "name", "resource", "resourceType", "isEnabled", "isTimed", "timeStamp"};
    private static final String[] MEMBER_TYPES = {"Parent", "Child", "Adult"};

    private final Gson gson = new Gson();
    private HttpServer server;
    private JsonObject state;
    private final Map<String, JsonObject> subscriptions = new HashMap<>();
    private int nextId;

    public ApiServer() {
        reset();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer apiServer = new ApiServer();
        apiServer.start(port);
        System.out.println("REST API stand-in listening on http://localhost:" + apiServer.getPort() + "/");
    }

    // ---------------------------------------------------------------------------------------------
    // Java API for tests and runs

    /** Listens on the loopback interface; port 0 picks a free port (see getPort). */
    public synchronized void start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started on port " + getPort());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** Back to the seeded state: seed.json reloaded (times made relative to now), unpaid, no watchers. */
    public synchronized void reset() {
        state = loadSeed();
        subscriptions.clear();
        nextId = 1000;
    }

    /**
     * The only way to report a status other than unpaid. daysRemaining is reported as a string, as
     * RetroGetMemberSubscriptionStatus has it.
     */
    public synchronized void setSubscription(String groupId, String type, int paidChildren, int daysRemaining) {
        if (findGroup(groupId) == null) {
            throw new IllegalArgumentException("unknown group " + groupId);
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("subscriptionType", type);
        sub.addProperty("paidChildren", paidChildren);
        sub.addProperty("daysRemaining", String.valueOf(daysRemaining));
        subscriptions.put(groupId, sub);
    }

    /** A copy of the group's stored record, or null. */
    public synchronized JsonObject getGroup(String groupId) {
        JsonObject g = findGroup(groupId);
        return g == null ? null : copy(g);
    }

    /** A copy of the member's stored record (with token, exitPin, pushToken, resources...), or null. */
    public synchronized JsonObject getMember(String memberId) {
        JsonObject m = findMember(memberId);
        return m == null ? null : copy(m);
    }

    /** A copy of the group contact, or null. */
    public synchronized JsonObject getContact(String groupId, String contactId) {
        JsonObject g = findGroup(groupId);
        JsonObject c = g == null ? null : findById(g.getAsJsonArray("contacts"), contactId);
        return c == null ? null : copy(c);
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private static class Reply {
        final int status;
        final String contentType;
        final String body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** An answer of {"error": message} with the given status. */
    private static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(method)) {
                params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                reply = route(method, path, params);
            }
        } catch (ApiError e) {
            reply = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "Server error: " + e);
        }
        try {
            if (reply.body == null) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                exchange.sendResponseHeaders(reply.status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(String method, String path, Map<String, String> p) {
        switch (path) {
            case "generate_204":
                requireMethod(method, "GET");
                return new Reply(204, null, null);
            case "pairing/check":
                requireMethod(method, "POST");
                return json(checkPairingCode(p));
            case "pairing/pair":
                requireMethod(method, "POST");
                return json(pairFamilyMember(p));
            case "members/delete":
                requireMethod(method, "POST");
                return json(deleteFamilyMember(p));
            case "members/ground":
                requireMethod(method, "POST");
                return json(groundFamilyMember(p));
            case "members/watch":
                requireMethod(method, "POST");
                return json(watchGroupMember(p));
            case "resources/group/member":
                requireMethod(method, "GET");
                return json(getGroupLevelResourcesForMember(p));
            case "contacts/group/member":
                requireMethod(method, "GET");
                return json(getGroupLevelContactsForMember(p));
            case "members/logs":
                requireMethod(method, "GET");
                return json(getLogsForGroupMember(p));
            case "subscription/status":
                requireMethod(method, "GET");
                return json(getGroupMemberSubscriptionStatus(p));
            case "resources/group":
                requireMethod(method, "GET");
                return json(getGroupResources(p));
            case "resources/member":
                requireMethod(method, "GET");
                return json(getGroupMemberAppResources(p));
            case "resources/member/modify":
                requireMethod(method, "POST");
                return json(modifyGroupMemberResource(p));
            case "resources/group/member/permission":
                requireMethod(method, "POST");
                return json(changeGroupLevelPermissionForMember(p));
            case "contacts/group/member/permission":
                requireMethod(method, "POST");
                return json(changeGroupLevelContactPermissionForMember(p));
            case "members/permission":
                requireMethod(method, "POST");
                return json(modifyMemberPermission(p));
            case "resources/group/modify":
                requireMethod(method, "POST");
                return json(modifyGroupLevelResource(p));
            case "members/media_allowance":
                requireMethod(method, "POST");
                return json(modifyGroupMemberDailyMediaAllowance(p));
            case "members/exit_pin":
                requireMethod(method, "POST");
                return json(modifyGroupMemberExitPin(p));
            case "members/push_token":
                requireMethod(method, "POST");
                return json(modifyMemberPushToken(p));
            case "chat/history":
                requireMethod(method, "GET");
                return json(getGroupChatHistory(p));
            case "members":
                requireMethod(method, "GET");
                return json(getFamilyMembers(p));
            case "contacts":
                requireMethod(method, "GET");
                return json(getGroupContacts(p));
            case "positions/last":
                requireMethod(method, "GET");
                return json(getLastPositionForAllGroupMembers(p));
            case "members/image":
                requireMethod(method, "POST");
                return json(saveUploadedImageToUser(p));
            case "members/create":
                requireMethod(method, "POST");
                return json(createFamilyMember(p));
            case "contacts/add":
                requireMethod(method, "POST");
                return json(addGroupContact(p));
            case "contacts/update":
                requireMethod(method, "POST");
                return json(updateGroupContact(p));
            case "contacts/remove":
                requireMethod(method, "POST");
                return json(removeGroupContact(p));
            default:
                throw new ApiError(404, "Unknown endpoint: /" + path);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Endpoints (one per IxvalinAPIClient method)

    private JsonObject checkPairingCode(Map<String, String> p) {
        JsonObject m = memberByCode(req(p, "pairingCode"));
        JsonObject out = new JsonObject();
        out.addProperty("groupMemberID", str(m, "id"));
        out.addProperty("displayName", str(m, "name"));
        out.addProperty("groupName", str(groupOf(m), "name"));
        return out;
    }

    private JsonObject pairFamilyMember(Map<String, String> p) {
        String firstName = req(p, "firstName");
        String lastName = req(p, "lastName");
        String email = req(p, "email");
        String password = req(p, "password");
        JsonObject m = memberByCode(req(p, "pairingCode"));
        JsonObject party = m.getAsJsonObject("party");
        party.addProperty("firstName", firstName);
        party.addProperty("lastName", lastName);
        party.addProperty("primaryEmail", email);
        m.addProperty("password", password);
        m.addProperty("paired", true);
        if (str(m, "token") == null) {
            m.addProperty("token", "tok-" + str(m, "id") + "-" + newId(""));
        }
        JsonObject user = new JsonObject();
        user.add("groupMember", memberOut(m, groupOf(m), true));
        user.addProperty("token", str(m, "token"));
        JsonObject out = new JsonObject();
        out.add("reply", user);
        return out;
    }

    private JsonObject deleteFamilyMember(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        JsonObject m = memberIn(g, req(p, "groupMemberID"));
        removeById(g.getAsJsonArray("members"), str(m, "id"));
        g.getAsJsonArray("watchers").remove(new JsonPrimitive(str(m, "id")));
        JsonObject out = new JsonObject();
        out.addProperty("didRemove", 1);
        return out;
    }

    private JsonObject groundFamilyMember(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        JsonObject m = memberIn(g, req(p, "groupMemberID"));
        boolean isGrounding = flag(req(p, "isGrounding"));
        JsonArray roles = m.getAsJsonArray("roles");
        JsonPrimitive grounded = new JsonPrimitive("Grounded");
        if (isGrounding && !roles.contains(grounded)) {
            roles.add(grounded);
        } else if (!isGrounding) {
            roles.remove(grounded);
        }
        JsonObject out = new JsonObject();
        out.addProperty("isGrounding", isGrounding);
        out.addProperty("didSucceed", 1);
        return out;
    }

    private JsonObject watchGroupMember(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        JsonObject m = memberIn(g, req(p, "groupMemberID"));
        boolean isWatching = flag(req(p, "isWatching"));
        JsonArray watchers = g.getAsJsonArray("watchers");
        JsonPrimitive id = new JsonPrimitive(str(m, "id"));
        if (isWatching && !watchers.contains(id)) {
            watchers.add(id);
        } else if (!isWatching) {
            watchers.remove(id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("didWatch", isWatching);
        out.addProperty("didSucceed", 1);
        return out;
    }

    private JsonObject getGroupLevelResourcesForMember(Map<String, String> p) {
        JsonObject g = group(req(p, "groupID"));
        JsonObject m = memberIn(g, req(p, "groupMemberID"));
        JsonObject permissions = obj(m, "urlPermissions");
        JsonArray urls = new JsonArray();
        JsonArray apps = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("resources")) {
            JsonObject r = resourceOut(e.getAsJsonObject());
            if (permissions.has(str(r, "id"))) {
                r.addProperty("isEnabled", permissions.get(str(r, "id")).getAsBoolean());
            }
            ("URL".equals(str(r, "resourceType")) ? urls : apps).add(r);
        }
        if (urls.size() == 0 && apps.size() == 0) {
            throw noData();
        }
        JsonObject out = new JsonObject();
        out.addProperty("groupMemberID", str(m, "id"));
        out.add("URL", urls);
        out.add("Application", apps);
        return out;
    }

    private JsonArray getGroupLevelContactsForMember(Map<String, String> p) {
        JsonObject g = group(req(p, "groupID"));
        JsonObject m = memberIn(g, req(p, "groupMemberID"));
        JsonObject permissions = obj(m, "contactPermissions");
        JsonArray out = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("contacts")) {
            JsonObject c = copy(e.getAsJsonObject());
            if (permissions.has(str(c, "id"))) {
                c.addProperty("isEnabled", permissions.get(str(c, "id")).getAsBoolean());
            }
            out.add(c);
        }
        if (out.size() == 0) {
            throw noData();
        }
        return out;
    }

    private JsonObject getLogsForGroupMember(Map<String, String> p) {
        JsonObject m = findMember(req(p, "groupMemberID"));
        if (m == null) {
            throw new ApiError(404, "Unknown group member");
        }
        List<JsonObject> logs = objects(m.getAsJsonArray("logs"));
        logs.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject log : logs) {
            out.add(copy(log));
        }
        JsonObject reply = new JsonObject();
        reply.add("logs", out);
        return reply;
    }

    private JsonObject getGroupMemberSubscriptionStatus(Map<String, String> p) {
        JsonObject g = group(req(p, "groupID"));
        JsonObject sub = subscriptions.get(str(g, "id"));
        int children = 0;
        for (JsonObject m : objects(g.getAsJsonArray("members"))) {
            if (m.getAsJsonArray("roles").contains(new JsonPrimitive("Child"))) {
                children++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("subscriptionType", sub == null ? SUBSCRIPTION_TYPE_UNPAID : str(sub, "subscriptionType"));
        out.addProperty("paidChildren", sub == null ? 0 : sub.get("paidChildren").getAsInt());
        out.addProperty("currentActiveChildren", children);
        out.addProperty("daysRemaining", sub == null ? "0" : str(sub, "daysRemaining"));
        return out;
    }

    private JsonObject getGroupResources(Map<String, String> p) {
        JsonObject g = group(req(p, "groupID"));
        JsonObject out = splitResources(g.getAsJsonArray("resources"));
        if (out.getAsJsonArray("URL").size() == 0 && out.getAsJsonArray("Application").size() == 0) {
            throw noData();
        }
        return out;
    }

    private JsonObject getGroupMemberAppResources(Map<String, String> p) {
        JsonObject m = findMember(req(p, "groupMemberID"));
        if (m == null) {
            throw new ApiError(404, "Unknown group member");
        }
        JsonObject out = splitResources(m.getAsJsonArray("resources"));
        if (out.getAsJsonArray("URL").size() == 0 && out.getAsJsonArray("Application").size() == 0) {
            throw noData();
        }
        out.addProperty("groupMemberID", str(m, "id"));
        return out;
    }

    private JsonObject modifyGroupMemberResource(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        JsonObject m = memberIn(g, req(p, "groupMemberID"));
        return modifyResource(m.getAsJsonArray("resources"), p, null);
    }

    private JsonObject changeGroupLevelPermissionForMember(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        JsonObject m = memberIn(g, req(p, "groupMemberID"));
        JsonObject r = findById(g.getAsJsonArray("resources"), req(p, "resourceID"));
        if (r == null) {
            throw new ApiError(404, "Unknown resource");
        }
        boolean enabled = flag(req(p, "enabled"));
        obj(m, "urlPermissions").addProperty(str(r, "id"), enabled);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(r, "id"));
        out.addProperty("didAdd", false);
        out.addProperty("didEnable", enabled);
        out.addProperty("timeStamp", iso(System.currentTimeMillis()));
        return out;
    }

    private JsonObject changeGroupLevelContactPermissionForMember(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        JsonObject m = memberIn(g, req(p, "groupMemberID"));
        JsonObject c = contactIn(g, req(p, "contactID"));
        boolean enabled = flag(req(p, "enabled"));
        obj(m, "contactPermissions").addProperty(str(c, "id"), enabled);
        JsonObject out = new JsonObject();
        out.addProperty("didEnable", enabled);
        out.addProperty("id", str(c, "id"));
        return out;
    }

    private JsonObject modifyMemberPermission(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        JsonObject m = memberIn(g, req(p, "groupMemberID"));
        String permName = req(p, "permName");
        String key;
        switch (permName) {
            case "gpstracking":
                key = "gpsTrackingEnabled";
                break;
            case "callfiltering":
                key = "callFilteringEnabled";
                break;
            case "timedappsonwifi":
                key = "timedAppsOnWifiEnabled";
                break;
            default:
                throw new ApiError(400, "Unknown permission: " + permName);
        }
        m.addProperty(key, flag(req(p, "enabled")));
        JsonObject out = new JsonObject();
        out.addProperty("didSucceed", "1");
        return out;
    }

    private JsonObject modifyGroupLevelResource(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        memberIn(g, req(p, "groupMemberID"));
        return modifyResource(g.getAsJsonArray("resources"), p, g);
    }

    private JsonObject modifyGroupMemberDailyMediaAllowance(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        JsonObject m = memberIn(g, req(p, "groupMemberID"));
        int secs = integer(p, "allowedMediaSecs");
        m.addProperty("maxDailyMediaSecs", secs);
        JsonObject out = new JsonObject();
        out.addProperty("maxDailyMediaSecs", secs);
        out.addProperty("didSucceed", 1);
        return out;
    }

    private JsonObject modifyGroupMemberExitPin(Map<String, String> p) {
        JsonObject m = authorisedMember(p);
        m.addProperty("exitPin", req(p, "newPin"));
        JsonObject out = new JsonObject();
        out.addProperty("didSucceed", 1);
        return out;
    }

    private JsonObject modifyMemberPushToken(Map<String, String> p) {
        JsonObject m = authorisedMember(p);
        m.addProperty("pushToken", req(p, "pushToken"));
        JsonObject out = new JsonObject();
        out.addProperty("didSucceed", 1);
        return out;
    }

    /** Pages count from 1 (a page below 1 is page 1); page 1 holds the newest messages, newest first. */
    private JsonObject getGroupChatHistory(Map<String, String> p) {
        JsonObject g = group(req(p, "groupID"));
        int page = p.containsKey("page") ? integer(p, "page") : 1;
        if (page < 1) {
            page = 1;
        }
        List<JsonObject> messages = objects(g.getAsJsonArray("chat"));
        messages.sort((a, b) -> Long.compare(Long.parseLong(str(b, "timeStamp")), Long.parseLong(str(a, "timeStamp"))));
        int totalPages = (messages.size() + CHAT_PAGE_SIZE - 1) / CHAT_PAGE_SIZE;
        if (page > totalPages) {
            throw noData();
        }
        JsonArray out = new JsonArray();
        for (JsonObject msg : messages.subList((page - 1) * CHAT_PAGE_SIZE, Math.min(messages.size(), page * CHAT_PAGE_SIZE))) {
            out.add(copy(msg));
        }
        JsonObject reply = new JsonObject();
        reply.add("messages", out);
        reply.addProperty("currPage", page);
        reply.addProperty("totalPages", totalPages);
        return reply;
    }

    private JsonObject getFamilyMembers(Map<String, String> p) {
        JsonObject g = group(req(p, "groupID"));
        if (g.getAsJsonArray("members").size() == 0) {
            throw noData();
        }
        return groupOut(g, true);
    }

    private JsonArray getGroupContacts(Map<String, String> p) {
        JsonObject g = group(req(p, "groupID"));
        if (g.getAsJsonArray("contacts").size() == 0) {
            throw noData();
        }
        return copy(g.getAsJsonArray("contacts"));
    }

    private JsonArray getLastPositionForAllGroupMembers(Map<String, String> p) {
        JsonObject g = group(req(p, "groupID"));
        JsonArray out = new JsonArray();
        for (JsonObject m : objects(g.getAsJsonArray("members"))) {
            JsonObject pos = m.getAsJsonObject("position");
            if (pos == null) {
                continue;
            }
            JsonObject loc = copy(pos);
            loc.addProperty("id", "pos-" + str(m, "id"));
            loc.addProperty("messageType", "LocationUpdate");
            loc.addProperty("content", "");
            loc.addProperty("groupMemberID", str(m, "id"));
            loc.addProperty("displayName", str(m, "name"));
            loc.addProperty("profileImageURL", str(m, "profileImageURL"));
            out.add(loc);
        }
        if (out.size() == 0) {
            throw noData();
        }
        return out;
    }

    /** groupMemberID names a member, or a group contact (the contact screen saves its photo here too). */
    private JsonObject saveUploadedImageToUser(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        String id = req(p, "groupMemberID");
        String imageURL = req(p, "imageURL");
        JsonObject m = findById(g.getAsJsonArray("members"), id);
        JsonObject c = findById(g.getAsJsonArray("contacts"), id);
        if (m != null) {
            m.addProperty("profileImageURL", imageURL);
        } else if (c != null) {
            c.addProperty("profileImageUrl", imageURL);
        } else {
            throw new ApiError(404, "Unknown group member");
        }
        JsonObject out = new JsonObject();
        out.addProperty("imageURL", imageURL);
        out.addProperty("didSucceed", "1");
        return out;
    }

    private JsonObject createFamilyMember(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        String memberType = req(p, "memberType");
        if (!java.util.Arrays.asList(MEMBER_TYPES).contains(memberType)) {
            throw new ApiError(400, "Unknown member type: " + memberType);
        }
        String firstName = req(p, "firstName");
        String lastName = opt(p, "lastName");
        String displayName = opt(p, "displayName");
        String id = newId("gm-");

        JsonArray roles = new JsonArray();
        roles.add(memberType);
        if (flag(opt(p, "canReceiveHelp"))) {
            roles.add("Help");
        }
        JsonArray partyRoles = new JsonArray();
        partyRoles.add(memberType);
        JsonObject party = new JsonObject();
        party.addProperty("id", "p-" + id.substring(3));
        party.add("roles", partyRoles);
        party.addProperty("firstName", firstName);
        party.addProperty("lastName", lastName == null ? "" : lastName);
        party.addProperty("primaryEmail", "");

        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("name", displayName == null ? firstName : displayName);
        m.add("roles", roles);
        m.addProperty("paired", false);
        m.addProperty("pairingCode", newPairingCode());
        m.addProperty("gpsInterval", 60);
        m.addProperty("gpsTrackingEnabled", true);
        m.addProperty("maxDailyMediaSecs", "Child".equals(memberType) ? 3600 : 0);
        m.addProperty("callFilteringEnabled", false);
        m.addProperty("timedAppsOnWifiEnabled", false);
        m.add("party", party);
        m.add("resources", new JsonArray());
        m.add("logs", new JsonArray());
        g.getAsJsonArray("members").add(m);
        return memberOut(m, g, false);
    }

    private JsonObject addGroupContact(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        JsonObject c = new JsonObject();
        c.addProperty("id", newId("ct-"));
        c.addProperty("isEnabled", true);
        fillContact(c, p);
        g.getAsJsonArray("contacts").add(c);
        return copy(c);
    }

    private JsonObject updateGroupContact(Map<String, String> p) {
        JsonObject g = authorisedGroup(p);
        JsonObject c = contactIn(g, req(p, "contactID"));
        fillContact(c, p);
        return copy(c);
    }

    private JsonObject removeGroupContact(Map<String, String> p) {
        JsonObject g = group(req(p, "groupID"));
        JsonObject c = contactIn(g, req(p, "contactID"));
        removeById(g.getAsJsonArray("contacts"), str(c, "id"));
        for (JsonObject m : objects(g.getAsJsonArray("members"))) {
            obj(m, "contactPermissions").remove(str(c, "id"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("removedContact", str(c, "id"));
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // Shared endpoint work

    /**
     * Adds or updates (isAdding Y) or removes (isAdding N) a resource in the list: the one named by
     * resourceID, or else the one with the same resourceType and resourceName. A group list's
     * removal also drops the members' permissions for it.
     */
    private JsonObject modifyResource(JsonArray list, Map<String, String> p, JsonObject groupOfList) {
        String resourceID = opt(p, "resourceID");
        boolean isAdding = flag(req(p, "isAdding"));
        String resourceType = opt(p, "resourceType");
        String resourceName = opt(p, "resourceName");
        JsonObject r;
        if (resourceID != null) {
            r = findById(list, resourceID);
            if (r == null) {
                throw new ApiError(404, "Unknown resource");
            }
        } else {
            r = null;
            for (JsonObject each : objects(list)) {
                if (str(each, "resource").equals(resourceName) && str(each, "resourceType").equals(resourceType)) {
                    r = each;
                }
            }
        }
        String now = iso(System.currentTimeMillis());
        JsonObject out = new JsonObject();
        if (isAdding) {
            if (r == null) {
                r = new JsonObject();
                r.addProperty("id", newId("res-"));
                r.addProperty("resourceType", req(p, "resourceType"));
                r.addProperty("resource", req(p, "resourceName"));
                list.add(r);
            } else if (resourceName != null) {
                r.addProperty("resource", resourceName);
            }
            String displayName = opt(p, "resourceDisplayName");
            if (displayName != null || !r.has("name")) {
                r.addProperty("name", displayName != null ? displayName : str(r, "resource"));
            }
            r.addProperty("isEnabled", p.containsKey("isEnabled") ? flag(p.get("isEnabled")) : true);
            r.addProperty("isTimed", flag(opt(p, "isTimed")));
            r.addProperty("timeStamp", now);
            out.addProperty("didAdd", true);
        } else {
            if (r == null) {
                throw new ApiError(404, "Unknown resource");
            }
            removeById(list, str(r, "id"));
            if (groupOfList != null) {
                for (JsonObject m : objects(groupOfList.getAsJsonArray("members"))) {
                    obj(m, "urlPermissions").remove(str(r, "id"));
                }
            }
            out.addProperty("didAdd", false);
        }
        out.addProperty("id", str(r, "id"));
        out.addProperty("didEnable", r.get("isEnabled").getAsBoolean());
        out.addProperty("timeStamp", now);
        return out;
    }

    private void fillContact(JsonObject c, Map<String, String> p) {
        c.addProperty("name", req(p, "name"));
        c.addProperty("number", req(p, "number"));
        c.addProperty("help", flag(opt(p, "help")));
        c.addProperty("canCall", flag(opt(p, "canCall")));
        c.addProperty("canMessage", flag(opt(p, "canMessage")));
        c.addProperty("minutesLeft", p.containsKey("minutesLeft") ? integer(p, "minutesLeft") : 0);
        String timePeriod = opt(p, "timePeriod");
        try {
            c.addProperty("timePeriod", timePeriod == null ? 0 : Double.parseDouble(timePeriod));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "timePeriod must be a number");
        }
    }

    private JsonObject splitResources(JsonArray list) {
        JsonArray urls = new JsonArray();
        JsonArray apps = new JsonArray();
        for (JsonObject r : objects(list)) {
            ("URL".equals(str(r, "resourceType")) ? urls : apps).add(resourceOut(r));
        }
        JsonObject out = new JsonObject();
        out.add("URL", urls);
        out.add("Application", apps);
        return out;
    }

    /** The group named by groupID, once the token is checked against its members. */
    private JsonObject authorisedGroup(Map<String, String> p) {
        JsonObject g = group(req(p, "groupID"));
        checkToken(g, req(p, "token"));
        return g;
    }

    /** The member named by groupMemberID, once the token is checked against its group. */
    private JsonObject authorisedMember(Map<String, String> p) {
        JsonObject m = findMember(req(p, "groupMemberID"));
        if (m == null) {
            throw new ApiError(404, "Unknown group member");
        }
        checkToken(groupOf(m), req(p, "token"));
        return m;
    }

    private void checkToken(JsonObject g, String token) {
        for (JsonObject m : objects(g.getAsJsonArray("members"))) {
            if (token.equals(str(m, "token"))) {
                return;
            }
        }
        throw new ApiError(401, "Invalid token");
    }

    // ---------------------------------------------------------------------------------------------
    // State lookups and JSON shapes

    private JsonObject memberOut(JsonObject m, JsonObject g, boolean withFamily) {
        JsonObject out = new JsonObject();
        for (String key : MEMBER_KEYS) {
            if (m.has(key)) {
                out.add(key, copy(m.get(key)));
            }
        }
        out.add("group", groupOut(g, withFamily));
        return out;
    }

    private JsonObject groupOut(JsonObject g, boolean withMembers) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(g, "id"));
        out.add("roles", copy(g.get("roles")));
        out.addProperty("name", str(g, "name"));
        if (withMembers) {
            JsonArray members = new JsonArray();
            for (JsonObject m : objects(g.getAsJsonArray("members"))) {
                members.add(memberOut(m, g, false));
            }
            out.add("members", members);
        }
        return out;
    }

    private JsonObject resourceOut(JsonObject r) {
        JsonObject out = new JsonObject();
        for (String key : RESOURCE_KEYS) {
            if (r.has(key)) {
                out.add(key, copy(r.get(key)));
            }
        }
        return out;
    }

    private JsonObject findGroup(String groupId) {
        return findById(state.getAsJsonArray("groups"), groupId);
    }

    private JsonObject group(String groupId) {
        JsonObject g = findGroup(groupId);
        if (g == null) {
            throw new ApiError(404, "Unknown group");
        }
        return g;
    }

    private JsonObject memberIn(JsonObject g, String memberId) {
        JsonObject m = findById(g.getAsJsonArray("members"), memberId);
        if (m == null) {
            throw new ApiError(404, "Unknown group member");
        }
        return m;
    }

    private JsonObject contactIn(JsonObject g, String contactId) {
        JsonObject c = findById(g.getAsJsonArray("contacts"), contactId);
        if (c == null) {
            throw new ApiError(404, "Unknown contact");
        }
        return c;
    }

    private JsonObject findMember(String memberId) {
        for (JsonObject g : objects(state.getAsJsonArray("groups"))) {
            JsonObject m = findById(g.getAsJsonArray("members"), memberId);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    private JsonObject groupOf(JsonObject member) {
        for (JsonObject g : objects(state.getAsJsonArray("groups"))) {
            if (findById(g.getAsJsonArray("members"), str(member, "id")) != null) {
                return g;
            }
        }
        throw new IllegalStateException("member without a group");
    }

    private JsonObject memberByCode(String code) {
        for (JsonObject g : objects(state.getAsJsonArray("groups"))) {
            for (JsonObject m : objects(g.getAsJsonArray("members"))) {
                if (str(m, "pairingCode") != null && str(m, "pairingCode").equalsIgnoreCase(code.trim())) {
                    return m;
                }
            }
        }
        throw new ApiError(404, "That pairing code is not valid");
    }

    private static JsonObject findById(JsonArray list, String id) {
        for (JsonObject each : objects(list)) {
            if (id.equals(str(each, "id"))) {
                return each;
            }
        }
        return null;
    }

    private static void removeById(JsonArray list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(str(list.get(i).getAsJsonObject(), "id"))) {
                list.remove(i);
                return;
            }
        }
    }

    private static List<JsonObject> objects(JsonArray list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The object under key, made empty if absent. */
    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @SuppressWarnings("unchecked")
    private <T extends JsonElement> T copy(T element) {
        return (T) new JsonParser().parse(gson.toJson(element));
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** Six letters and digits, made from the id counter (no I, O, 0 or 1). */
    private String newPairingCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        long n = (nextId++) * 7919L + 104729L;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(alphabet.charAt((int) (n % alphabet.length())));
            n = n / alphabet.length() + i * 13L;
        }
        return code.toString();
    }

    private static String iso(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ", Locale.UK);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millis));
    }

    // ---------------------------------------------------------------------------------------------
    // Seed

    private JsonObject loadSeed() {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the classpath beside ApiServer");
        }
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        seed.remove("_comment");
        long now = System.currentTimeMillis();
        for (JsonObject g : objects(seed.getAsJsonArray("groups"))) {
            g.add("watchers", new JsonArray());
            for (JsonObject r : objects(g.getAsJsonArray("resources"))) {
                r.addProperty("timeStamp", iso(ago(now, r)));
            }
            for (JsonObject m : objects(g.getAsJsonArray("members"))) {
                for (JsonObject r : objects(m.getAsJsonArray("resources"))) {
                    r.addProperty("timeStamp", iso(ago(now, r)));
                }
                JsonObject pos = m.getAsJsonObject("position");
                if (pos != null) {
                    long at = ago(now, pos);
                    pos.addProperty("timeStamp", iso(at));
                    pos.addProperty("deviceStatusTimestamp", String.valueOf(at));
                }
                for (JsonObject log : objects(m.getAsJsonArray("logs"))) {
                    log.addProperty("timestamp", ago(now, log));
                    log.addProperty("groupmemberid", str(m, "id"));
                }
            }
            for (JsonObject msg : objects(g.getAsJsonArray("chat"))) {
                JsonObject m = findById(g.getAsJsonArray("members"), str(msg, "groupMemberID"));
                JsonObject party = m.getAsJsonObject("party");
                msg.addProperty("timeStamp", String.valueOf(ago(now, msg)));
                msg.addProperty("messageType", "GroupChat");
                msg.addProperty("firstName", str(party, "firstName"));
                msg.addProperty("lastName", str(party, "lastName"));
                msg.addProperty("displayName", str(m, "name"));
                msg.addProperty("profileImageURL", str(m, "profileImageURL"));
            }
        }
        return seed;
    }

    /** now less the record's minutesAgo (which is removed). */
    private static long ago(long now, JsonObject record) {
        JsonElement minutes = record.remove("minutesAgo");
        return now - (minutes == null ? 0 : minutes.getAsLong()) * 60000L;
    }

    // ---------------------------------------------------------------------------------------------
    // Request and reply helpers

    private Reply json(JsonElement body) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(body));
    }

    private Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body));
    }

    private static ApiError noData() {
        return new ApiError(404, NO_DATA_FOUND_ERROR);
    }

    private static void requireMethod(String method, String expected) {
        if (!expected.equals(method)) {
            throw new ApiError(405, "Use " + expected);
        }
    }

    /** A present, non-empty field, or a 400 error. */
    private static String req(Map<String, String> p, String name) {
        String value = opt(p, name);
        if (value == null) {
            throw new ApiError(400, "Missing field: " + name);
        }
        return value;
    }

    /** A present, non-empty field, or null. */
    private static String opt(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null || value.trim().isEmpty() ? null : value;
    }

    private static int integer(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(req(p, name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " must be a whole number");
        }
    }

    /** "Y" (the app's flags) or "true" (Retrofit's Booleans); anything else is false. */
    private static boolean flag(String value) {
        return value != null && (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true") || value.equals("1"));
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                out.put(key, value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
