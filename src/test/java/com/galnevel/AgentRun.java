package com.galnevel;

import com.galnevel.stub.AppServerStandIn;
import com.galnevel.util.plus.IOPlus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * For tests: the app-server stand-in in-process (stubs/data.json) and the agent as the program
 * starts it, a child JVM running com.galnevel.Agent with the test JVM's classpath, -Duser.home=home,
 * CONFIG_DIR=home (its cfg_drive.json names the stand-in's port and a free self port) and the repo
 * root as working dir. Every wait is bounded by WAIT_MS.
 */
public final class AgentRun implements AutoCloseable {
    public static final long WAIT_MS = 30_000;
    private static Path inProcessHome;

    public final AppServerStandIn standIn = new AppServerStandIn();
    public final Path home;
    public final int standInPort, selfPort;
    public Process agent;
    private final Path log;
    private final String[] extraClassPath;
    private final ServerSocket busy;
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    /**
     * Starts the stand-in and the agent; with firstPortBusy the config lists a port held here (until close) before
     * selfPort. extraClassPath entries go after the test classpath.
     */
    public AgentRun(Path home, boolean firstPortBusy, String... extraClassPath) throws Exception {
        this.home = home;
        this.extraClassPath = extraClassPath;
        standInPort = standIn.start(0, Path.of("stubs/data.json"));
        // Held open until close, so the agent finds the first configured port taken and has to
        // move on to selfPort.
        busy = firstPortBusy ? new ServerSocket(0) : null;
        // The port is only probed for being free; it is released here so the agent can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            selfPort = s.getLocalPort();
        }
        // With busy on 41000 and selfPort 41001 this writes "ports": [41000, 41001]; without busy
        // only [41001].
        Files.writeString(home.resolve("cfg_drive.json"), """
                {"appServer": {"host": "127.0.0.1", "port": %d, "ssl": false},
                 "selfServer": {"ports": [%s%d], "webDriveDir": "web", "indexFile": "index.html"}}"""
                .formatted(standInPort, busy == null ? "" : busy.getLocalPort() + ", ", selfPort));
        log = home.resolve("agent.log");
        startAgent();
    }

    /** Starts the agent, also again on the same home and config after it exited; agent.log is rewritten. */
    public void startAgent() throws IOException {
        // The launcher's class loader URLs and java.class.path come first, and the extra entries
        // after them.
        List<String> cp = new ArrayList<>(List.of(classPath()));
        cp.addAll(List.of(extraClassPath));
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + home, "-cp", String.join(File.pathSeparator, cp), Agent.class.getName())
                .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).redirectOutput(log.toFile());
        // The agent reads cfg_drive.json from CONFIG_DIR, which is the same home that -Duser.home
        // names.
        pb.environment().put("CONFIG_DIR", home.toString());
        agent = pb.start();
    }

    /** Signs in with a password and waits until the enterprise ent_acme is marked active. */
    public void signInAndLoad(String handle, String password) {
        // A non-200 reply fails at once, because await retries only RuntimeExceptions such as the
        // connection errors that send wraps.
        await("signed in", () -> !rpc("signIn", "\"handle\": \"%s\", \"password\": \"%s\"".formatted(handle, password)).has("error"));
        await("enterprise marked active", () -> standIn.received("agent/agentEntActiveStatusUpdate").stream()
                .anyMatch(m -> m.get("active").getAsBoolean()));
    }

    /** POST /rpc/<name> {"name": name, fields…} to the agent; asserts 200. */
    public JsonObject rpc(String name, String fields) {
        // rpc("ping", "") sends {"name": "ping"}; non-empty fields are appended after a comma.
        String body = "{\"name\": \"%s\"%s}".formatted(name, fields.isEmpty() ? "" : ", " + fields);
        HttpResponse<String> res = send("POST", "http://localhost:" + selfPort + "/rpc/" + name, body.getBytes());
        assertThat(res.statusCode()).as("/rpc/%s: %s", name, res.body()).isEqualTo(200);
        return JsonParser.parseString(res.body()).getAsJsonObject();
    }

    /** GET of a path on the agent's server. */
    public HttpResponse<String> get(String path) {
        return send("GET", "http://localhost:" + selfPort + path, new byte[0]);
    }

    /** POST to one of the stand-in's admin paths; asserts 200. */
    public JsonElement stub(String path, String json) {
        HttpResponse<String> res = send("POST", "http://127.0.0.1:" + standInPort + "/stub/" + path, json.getBytes());
        assertThat(res.statusCode()).as("/stub/%s: %s", path, res.body()).isEqualTo(200);
        return JsonParser.parseString(res.body());
    }

    public HttpResponse<String> send(String method, String url, byte[] body) {
        try {
            return http.send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(20))
                    .method(method, HttpRequest.BodyPublishers.ofByteArray(body)).build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            // Unchecked, so a refused connection inside an await condition counts as "not yet" and
            // is retried.
            throw new IllegalStateException(e);
        }
    }

    /** The msgs the stand-in received on service/api whose field has the value. */
    public List<JsonObject> received(String serviceApi, String field, String value) {
        return standIn.received(serviceApi).stream().filter(m -> m.has(field) && m.get(field).getAsString().equals(value)).toList();
    }

    public String log() {
        try {
            return Files.readString(log);
        } catch (IOException e) {
            // An unreadable log becomes "", so a timeout report still gets built.
            return "";
        }
    }

    /** Polls until the condition holds; fails after WAIT_MS with the tail of the agent's log. */
    public void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException ignore) { // e.g. the agent's server not up yet
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt stops polling and goes straight to the failure below.
                break;
            }
        }
        String text = log();
        // Only the last 6000 characters of the log go into the message.
        throw new AssertionError("Timed out waiting for: " + what + "\n--- agent log tail ---\n" + text.substring(Math.max(0, text.length() - 6000)));
    }

    @Override
    public void close() throws Exception {
        if (agent != null && agent.isAlive()) {
            agent.destroy();
            // The agent gets 10 s to stop on destroy before it is killed.
            if (!agent.waitFor(10, TimeUnit.SECONDS)) agent.destroyForcibly();
        }
        standIn.stop();
        // The busy port is freed only after the agent is gone.
        if (busy != null) busy.close();
    }

    /** The user.home of tests running the services in-process: Srvc and GalnevelDb are JVM-wide, so one home kept until the JVM exits. */
    public static synchronized Path inProcessHome() throws IOException {
        if (inProcessHome == null) {
            inProcessHome = Files.createTempDirectory("in-process-home");
            // The directory is deleted only when the JVM exits, because every in-process test
            // reuses it.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> IOPlus.deleteRecursive(inProcessHome.toFile())));
        }
        return inProcessHome;
    }

    /** The test JVM's classpath: the URLs of a launcher's class loader, if any, and java.class.path. */
    private static String classPath() {
        List<String> parts = new ArrayList<>();
        // This walks the loader and each of its parents, taking the URLs of every URLClassLoader
        // on the way.
        for (ClassLoader cl = AgentRun.class.getClassLoader(); cl != null; cl = cl.getParent()) {
            if (cl instanceof URLClassLoader u) {
                for (URL url : u.getURLs()) {
                    try {
                        // URLs that fail with either caught exception are skipped.
                        parts.add(Path.of(url.toURI()).toString());
                    } catch (URISyntaxException | IllegalArgumentException ignore) {
                    }
                }
            }
        }
        // java.class.path is always added, after any loader URLs.
        parts.add(System.getProperty("java.class.path"));
        return String.join(File.pathSeparator, parts);
    }
}
