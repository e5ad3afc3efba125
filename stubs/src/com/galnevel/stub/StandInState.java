/*
 * Stand-in for the remote app server, for local runs and tests (not part of the agent): the state
 * and the API answers. Users, enterprises and queues come from the data file; tokens, OTPs, cli codes and
 * received calls are kept in memory. Every answer is computed from that state and the call.
 */
package com.galnevel.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StandInState {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String BAD_REQUEST = "badRequest", NOT_CHANGED = "notChanged",
            BAD_BEARER = "unauthorizedBearerToken", BAD_REFRESH = "unauthorizedRefreshToken";
    private static final int OTP_EXPIRY_MINS = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One call: from an HTTP request or a websocket frame ({@code topics} is the socket's, else null). */
    static final class Call {
        String service, api, artifactId, requestId, bearer, refresh;
        JsonObject msg;
        Set<String> topics;
    }

    /** What a call is answered with; becomes the envelope's sigName/sig or error, and cookie. */
    static final class Reply {
        String sigName, errorCode, errorMessage, cookieValue;
        JsonElement sig;
        Boolean cookieRememberMe;

        static Reply sig(String sigName, JsonElement sig) {
            Reply r = new Reply();
            r.sigName = sigName;
            r.sig = sig;
            return r;
        }

        static Reply done() {
            return sig("SigDone", new JsonObject());
        }

        static Reply error(String code, String message) {
            Reply r = new Reply();
            r.errorCode = code;
            r.errorMessage = message;
            return r;
        }
    }

    private record Session(String handle, boolean rememberMe) {}

    private record Otp(String handle, String otp, boolean rememberMe, long expiresAt) {}

    private interface Api {
        Reply run(Call c, JsonObject user);
    }

    final Path mediaDir;
    final StandInDrive drive;
    final StandInPlugins plugins;
    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // handle → user
    private final JsonObject ents, queues;
    private final Map<String, Session> sessions = new HashMap<>();       // refresh token → session
    private final Map<String, String> bearers = new HashMap<>();         // bearer token → refresh token
    private final Map<String, Otp> otps = new HashMap<>();               // verifyKey → OTP
    private final Map<String, String> lastOtps = new HashMap<>();        // handle → last OTP
    private final Map<String, List<JsonObject>> received = new HashMap<>(); // "service/api" → msgs
    private final Map<String, Api> publicApis = new HashMap<>(), callerApis = new HashMap<>();
    private final Map<String, String> cliCodes = new LinkedHashMap<>(), cliCodeIds = new HashMap<>(); // artifactId → code, id

    StandInState(Path dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(str(user.getAsJsonObject(), "handle"), user.getAsJsonObject());
        }
        ents = data.has("ents") ? data.getAsJsonObject("ents") : new JsonObject();
        queues = data.has("queues") ? data.getAsJsonObject("queues") : new JsonObject();
        String media = data.has("mediaDir") ? data.get("mediaDir").getAsString() : "media";
        mediaDir = dataFile.toAbsolutePath().getParent().resolve(media).normalize();

        publicApis.put("user/signIn", (c, u) -> signIn(c));
        publicApis.put("user/otpSignIn", (c, u) -> otpSignIn(c));
        publicApis.put("otp/otpVerify", (c, u) -> otpVerify(c));
        publicApis.put("user/grantBearerToken", (c, u) -> grantBearerToken(c));
        publicApis.put("user/grantRefreshToken", (c, u) -> grantRefreshToken(c));
        publicApis.put("user/signOut", (c, u) -> signOut(c));
        publicApis.put("user/ping", (c, u) -> sessionOf(c) == null ? tokenError(c) : Reply.done());
        callerApis.put("user/callerGet", (c, u) -> versioned("SigCaller", caller(u), c.msg));
        callerApis.put("session/sessionPut", (c, u) -> Reply.done());
        callerApis.put("main/subscribe", (c, u) -> topic(c, true));
        callerApis.put("main/unsubscribe", (c, u) -> topic(c, false));
        callerApis.put("agent/agentEntGet", this::agentEntGet);
        callerApis.put("agent/agentEntActiveStatusUpdate", (c, u) -> ent(c, u) == null ? noEnt(c) : Reply.done());
        callerApis.put("agent/pluginApiResponseAccept", (c, u) -> Reply.done());
        callerApis.put("agent/pluginWebhookResponseAccept", (c, u) -> Reply.done());
        callerApis.put("agent/guaranteedRequestListGet", (c, u) -> guaranteedRequestListGet(c));
        callerApis.put("agent/guaranteedRequestMarkRead", (c, u) -> guaranteedRequestMarkRead(c));
        callerApis.put("cli/putCliCode", (c, u) -> putCliCode(c));
        callerApis.put("cli/getCliCode", (c, u) -> getCliCode(c));
        callerApis.put("cli/getCliSuggestion", (c, u) -> getCliSuggestion(c));
        drive = new StandInDrive(ents, (name, api) -> callerApis.put(name, api::apply));
        plugins = new StandInPlugins(this, ents, queues, dataFile.toAbsolutePath().getParent());
    }

    /** Answers one call; unknown service/api → badRequest, caller APIs need a known bearer token. */
    synchronized Reply call(Call c) {
        String name = c.service + "/" + c.api;
        if (c.msg == null) return Reply.error(BAD_REQUEST, "The msg is not a JSON object");
        received.computeIfAbsent(name, k -> new ArrayList<>()).add(c.msg);
        Api pub = publicApis.get(name), api = callerApis.get(name);
        if (pub != null) return pub.run(c, null);
        if (api == null) return Reply.error(BAD_REQUEST, "Unknown api, " + name);
        JsonObject user = userOfBearer(c.bearer);
        return user == null ? Reply.error(BAD_BEARER, "Unknown bearer token") : api.run(c, user);
    }

    synchronized JsonObject userOfBearer(String bearer) {
        String refresh = bearer == null ? null : bearers.get(bearer);
        Session session = refresh == null ? null : sessions.get(refresh);
        return session == null ? null : users.get(session.handle);
    }

    /** Forgets the sessions (and their bearer tokens) of a user, or of everyone when handle is null. */
    synchronized void signOutUser(String handle) {
        sessions.values().removeIf(s -> handle == null || s.handle.equals(handle));
        bearers.values().removeIf(refresh -> !sessions.containsKey(refresh));
    }

    synchronized int expireBearerTokens() {
        int count = bearers.size();
        bearers.clear();
        return count;
    }

    /** Merges the given fields into the user named by "handle"; its caller version changes with it. */
    synchronized JsonObject updateUser(JsonObject fields) {
        JsonObject user = users.get(str(fields, "handle"));
        if (user == null) return null;
        fields.entrySet().forEach(e -> user.add(e.getKey(), e.getValue().deepCopy()));
        return caller(user);
    }

    synchronized String lastOtp(String handle) {
        return lastOtps.get(handle);
    }

    synchronized List<JsonObject> received(String serviceApi) {
        return new ArrayList<>(received.getOrDefault(serviceApi, List.of()));
    }

    // sign-in and tokens

    private Reply signIn(Call c) {
        String handle = str(c.msg, "handle");
        JsonObject user = handle == null ? null : users.get(handle);
        if (user == null || !Objects.equals(str(user, "password"), str(c.msg, "password"))) {
            return Reply.error(BAD_REQUEST, "Wrong handle or password");
        }
        return newSession(handle, bool(c.msg, "rememberMe"), Reply.done());
    }

    private Reply otpSignIn(Call c) {
        String handle = str(c.msg, "handle");
        if (handle == null || !users.containsKey(handle)) return Reply.error(BAD_REQUEST, "Unknown handle");
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000)), verifyKey = token();
        otps.put(verifyKey, new Otp(handle, otp, bool(c.msg, "rememberMe"),
                System.currentTimeMillis() + OTP_EXPIRY_MINS * 60_000L));
        lastOtps.put(handle, otp);
        AppServerStandIn.log("OTP for %s is %s (verifyKey %s)", handle, otp, verifyKey);
        JsonObject sig = new JsonObject();
        sig.addProperty("verifyKey", verifyKey);
        sig.addProperty("expiryMins", OTP_EXPIRY_MINS);
        return Reply.sig("SigVerifyKey", sig);
    }

    private Reply otpVerify(Call c) {
        String verifyKey = str(c.msg, "verifyKey");
        Otp otp = verifyKey == null ? null : otps.get(verifyKey);
        if (otp == null || otp.expiresAt < System.currentTimeMillis() || !otp.otp.equals(str(c.msg, "otp"))) {
            return Reply.error(BAD_REQUEST, "Wrong or expired OTP");
        }
        otps.remove(verifyKey);
        return newSession(otp.handle, otp.rememberMe, Reply.done());
    }

    private Reply newSession(String handle, boolean rememberMe, Reply reply) {
        String refresh = token();
        sessions.put(refresh, new Session(handle, rememberMe));
        reply.cookieValue = refresh;
        reply.cookieRememberMe = rememberMe;
        AppServerStandIn.log("Signed in %s", handle);
        return reply;
    }

    private Reply grantBearerToken(Call c) {
        Session session = c.refresh == null ? null : sessions.get(c.refresh);
        if (session == null) return Reply.error(BAD_REFRESH, "Unknown refresh token");
        String bearer = token();
        bearers.put(bearer, c.refresh);
        JsonObject sig = new JsonObject();
        sig.addProperty("bearerToken", bearer);
        sig.addProperty("updateRefreshToken", false);
        if (bool(c.msg, "sendCaller")) sig.add("caller", caller(users.get(session.handle)));
        return Reply.sig("SigBearerToken", sig);
    }

    /** Replaces the caller's refresh token with a new one, which its bearer tokens move to. */
    private Reply grantRefreshToken(Call c) {
        String refresh = sessionOf(c);
        if (refresh == null) return tokenError(c);
        Session session = sessions.remove(refresh);
        Reply reply = newSession(session.handle, session.rememberMe, Reply.done());
        bearers.replaceAll((bearer, r) -> r.equals(refresh) ? reply.cookieValue : r);
        return reply;
    }

    private Reply signOut(Call c) {
        String refresh = sessionOf(c);
        if (refresh == null) return tokenError(c);
        AppServerStandIn.log("Signed out %s", sessions.remove(refresh).handle);
        bearers.values().removeIf(refresh::equals);
        return Reply.done();
    }

    /** The refresh token of the call's session, from X-Auth-Token or else from the bearer token. */
    private String sessionOf(Call c) {
        if (c.refresh != null && sessions.containsKey(c.refresh)) return c.refresh;
        String refresh = c.bearer == null ? null : bearers.get(c.bearer);
        return refresh != null && sessions.containsKey(refresh) ? refresh : null;
    }

    private static Reply tokenError(Call c) {
        return c.bearer != null ? Reply.error(BAD_BEARER, "Unknown bearer token")
                : Reply.error(BAD_REFRESH, "Unknown refresh token");
    }

    // caller, topics, enterprise

    /** SigCaller: the user's data without the password, versioned by its hash. */
    private static JsonObject caller(JsonObject user) {
        JsonObject caller = user.deepCopy();
        caller.remove("password");
        caller.addProperty("version", md5(GSON.toJson(user)));
        return caller;
    }

    /** The sig, or notChanged when the msg already holds its version. */
    private static Reply versioned(String sigName, JsonObject sig, JsonObject msg) {
        String version = str(sig, "version");
        if (version != null && version.equals(str(msg, "version"))) {
            return Reply.error(NOT_CHANGED, "Not changed");
        }
        return Reply.sig(sigName, sig);
    }

    private static Reply topic(Call c, boolean subscribe) {
        if (c.topics == null) return Reply.error(BAD_REQUEST, "Topics need the websocket");
        String topic = topicKey(str(c.msg, "type"), str(c.msg, "aboutId"));
        if (subscribe) c.topics.add(topic);
        else c.topics.remove(topic);
        return Reply.done();
    }

    static String topicKey(String type, String aboutId) {
        return type + "/" + aboutId;
    }

    /** The enterprise of msg.entId when the user is one of its users or admins, else null. */
    private JsonObject ent(Call c, JsonObject user) {
        String entId = str(c.msg, "entId");
        if (entId == null || !ents.has(entId)) return null;
        boolean member = user.has("entUserIdMap") && user.getAsJsonObject("entUserIdMap").has(entId)
                || user.has("entAdminIdMap") && user.getAsJsonObject("entAdminIdMap").has(entId);
        return member ? ents.getAsJsonObject(entId) : null;
    }

    private static Reply noEnt(Call c) {
        return Reply.error(BAD_REQUEST, "No such enterprise for the caller, " + str(c.msg, "entId"));
    }

    private Reply agentEntGet(Call c, JsonObject user) {
        JsonObject ent = ent(c, user);
        if (ent == null) return noEnt(c);
        JsonObject agentEnt = ent.getAsJsonObject("agentEnt").deepCopy();
        plugins.fillJarMd5(str(c.msg, "entId"), agentEnt);
        if (!agentEnt.has("version")) agentEnt.addProperty("version", md5(GSON.toJson(agentEnt)));
        return versioned("SigAgentEnt", agentEnt, c.msg);
    }

    /** Unread entries {offset, payload} of the queue after startOffset, up to pageSize. */
    private Reply guaranteedRequestListGet(Call c) {
        JsonArray list = new JsonArray();
        Long start = c.msg.has("startOffset") ? c.msg.get("startOffset").getAsLong() : null;
        long pageSize = c.msg.has("pageSize") ? c.msg.get("pageSize").getAsLong() : 10;
        Long bottom = start;
        for (JsonElement e : queue(str(c.msg, "queueId"))) {
            JsonObject entry = e.getAsJsonObject();
            long offset = entry.get("offset").getAsLong();
            if (list.size() < pageSize && !bool(entry, "read") && (start == null || offset > start)) {
                JsonObject item = new JsonObject();
                item.addProperty("offset", offset);
                item.add("payload", entry.get("payload"));
                list.add(item);
                bottom = offset;
            }
        }
        JsonObject sig = new JsonObject();
        sig.add("list", list);
        if (bottom != null) sig.addProperty("pageBottomOffset", bottom);
        return Reply.sig("SigGuaranteedRequestListGet", sig);
    }

    private Reply guaranteedRequestMarkRead(Call c) {
        for (JsonElement e : queue(str(c.msg, "queueId"))) {
            if (c.msg.has("offset") && e.getAsJsonObject().get("offset").getAsLong() == c.msg.get("offset").getAsLong()) {
                e.getAsJsonObject().addProperty("read", true);
                return Reply.done();
            }
        }
        return Reply.error(BAD_REQUEST, "No such queue entry");
    }

    private JsonArray queue(String queueId) {
        return queueId != null && queues.has(queueId) ? queues.getAsJsonArray(queueId) : new JsonArray();
    }

    // cli: the code put for an artifact is kept and answered from

    private Reply putCliCode(Call c) {
        String artifactId = str(c.msg, "artifactId");
        if (artifactId == null) return Reply.error(BAD_REQUEST, "No artifactId");
        cliCodes.put(artifactId, str(c.msg, "cliCode"));
        String id = str(c.msg, "cliCodeId");
        if (id == null) id = cliCodeIds.getOrDefault(artifactId, "clicode_" + token());
        cliCodeIds.put(artifactId, id);
        JsonObject sig = new JsonObject();
        sig.addProperty("cliCodeId", id);
        return Reply.sig("SigCliCode", sig);
    }

    private Reply getCliCode(Call c) {
        JsonObject sig = new JsonObject();
        sig.addProperty("artifactId", str(c.msg, "artifactId"));
        sig.addProperty("code", cliCodes.get(str(c.msg, "artifactId")));
        if (c.msg.has("metaId")) sig.add("metaId", c.msg.get("metaId"));
        return Reply.sig("SigCliGetCode", sig);
    }

    /**
     * The words of the kept codes and of msg.code that start with the word before the cursor
     * (lineNumber and column count from 1); each maps to itself, icon Text.
     */
    private Reply getCliSuggestion(Call c) {
        String[] lines = String.valueOf(str(c.msg, "code")).split("\n", -1);
        int line = c.msg.has("lineNumber") ? c.msg.get("lineNumber").getAsInt() : 1;
        String before = line >= 1 && line <= lines.length ? lines[line - 1] : "";
        int column = c.msg.has("column") ? c.msg.get("column").getAsInt() : before.length() + 1;
        before = before.substring(0, Math.max(0, Math.min(before.length(), column - 1)));
        Matcher m = Pattern.compile("\\w*$").matcher(before);
        String prefix = m.find() ? m.group() : "";
        JsonObject tokens = new JsonObject();
        List<String> codes = new ArrayList<>(cliCodes.values());
        codes.add(str(c.msg, "code"));
        for (String code : codes) {
            Matcher w = Pattern.compile("\\w+").matcher(code == null ? "" : code);
            while (w.find()) {
                if (w.group().startsWith(prefix) && !w.group().equals(prefix)) tokens.addProperty(w.group(), w.group());
            }
        }
        JsonObject sig = new JsonObject();
        sig.add("tokenMap", tokens);
        sig.addProperty("defaultIcon", "Text");
        return Reply.sig("SigCliSuggestion", sig);
    }

    // helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
