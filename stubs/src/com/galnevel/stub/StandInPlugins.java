/*
 * Stand-in for the app server's side of plugins (part of the app-server stand-in, not of the agent).
 * Media files named by the data file, ents.<entId>.mediaFiles {<mediaId>: <path relative to the data
 * file>}, are served from the media path, and a plugin jar among them gets its md5 filled into the
 * agentEnt each time the agent fetches it (uploadJarMap entries whose md5 is null). Admin:
 * POST /stub/agentEnt {entId, <field>: <value>…} replaces those fields of the enterprise's agentEnt;
 * POST /stub/guaranteedRequest {queueId, payload} appends a pluginRequest entry (payload is a
 * DtoPluginApiRequestPayload; a missing requestId gets a new one) to the queue and answers
 * {offset, requestId}; the tester then pushes the guaranteedRequest topic.
 */
package com.galnevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

final class StandInPlugins {
    private final Object lock;
    private final JsonObject ents, queues;
    private final Path dataDir;

    StandInPlugins(Object lock, JsonObject ents, JsonObject queues, Path dataDir) {
        this.lock = lock;
        this.ents = ents;
        this.queues = queues;
        this.dataDir = dataDir;
    }

    /** The file the data file names for this media id of the enterprise, or null. */
    Path mediaFile(String entId, String mediaId) {
        synchronized (lock) {
            JsonObject ent = ents.has(entId) ? ents.getAsJsonObject(entId) : null;
            JsonObject files = ent == null ? null : ent.getAsJsonObject("mediaFiles");
            String path = files == null ? null : StandInState.str(files, mediaId);
            return path == null ? null : dataDir.resolve(path).normalize();
        }
    }

    /** Fills the md5 of each plugin jar the enterprise names a file for into the agentEnt (a copy). */
    void fillJarMd5(String entId, JsonObject agentEnt) {
        JsonObject plugins = agentEnt.getAsJsonObject("entPluginMap");
        JsonObject map = plugins == null ? null : plugins.getAsJsonObject("map");
        for (String pluginId : map == null ? java.util.Set.<String>of() : map.keySet()) {
            JsonObject jars = child(map.getAsJsonObject(pluginId), "pluginResourceMap", "jar", "uploadJarMap", "map");
            for (String jarId : jars == null ? java.util.Set.<String>of() : jars.keySet()) {
                JsonObject jar = jars.getAsJsonObject(jarId);
                Path file = mediaFile(entId, jarId);
                if (file == null || StandInState.str(jar, "md5") != null) continue;
                try {
                    jar.addProperty("md5", HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file))));
                } catch (IOException | NoSuchAlgorithmException e) {
                    AppServerStandIn.log("!! No md5 for %s/%s: %s", entId, jarId, e);
                }
            }
        }
    }

    /** The admin paths agentEnt and guaranteedRequest; null for an unknown enterprise. */
    JsonElement admin(String name, JsonObject body) {
        synchronized (lock) {
            if (name.equals("agentEnt")) {
                String entId = StandInState.str(body, "entId");
                if (entId == null || !ents.has(entId)) return null;
                JsonObject agentEnt = ents.getAsJsonObject(entId).getAsJsonObject("agentEnt");
                body.entrySet().stream().filter(e -> !e.getKey().equals("entId")).forEach(e -> agentEnt.add(e.getKey(), e.getValue()));
                return agentEnt;
            }
            String queueId = StandInState.str(body, "queueId");
            JsonObject payload = body.getAsJsonObject("payload");
            if (queueId == null || payload == null) return null;
            if (!queues.has(queueId)) queues.add(queueId, new JsonArray());
            JsonArray queue = queues.getAsJsonArray(queueId);
            long offset = queue.isEmpty() ? 1 : queue.get(queue.size() - 1).getAsJsonObject().get("offset").getAsLong() + 1;
            if (!payload.has("requestId")) payload.addProperty("requestId", "request_" + StandInState.token());
            JsonObject entry = new JsonObject(), request = new JsonObject();
            request.addProperty("type", "pluginRequest");
            request.add("pluginApiRequest", payload);
            entry.addProperty("offset", offset);
            entry.add("payload", request);
            queue.add(entry);
            JsonObject reply = new JsonObject();
            reply.addProperty("offset", offset);
            reply.add("requestId", payload.get("requestId"));
            AppServerStandIn.log("Queued guaranteed request %s at %s/%d", payload.get("requestId"), queueId, offset);
            return reply;
        }
    }

    private static JsonObject child(JsonObject o, String... keys) {
        for (String key : keys) o = o == null || !o.has(key) || !o.get(key).isJsonObject() ? null : o.getAsJsonObject(key);
        return o;
    }
}
