/*
 * Uploads and downloads media through MediaFilesUpload and MediaFilesDownload against an
 * AppServerStandIn server whose data.json sets its media store to "media" in the JUnit temp
 * directory. stored() reads what the server wrote at media/entId/mediaId, so the asserts compare
 * bytes directly. The first test round-trips two files, re-uploads one already stored, and
 * downloads with a partial temp file and an id never uploaded; the second plants a partial upload
 * over raw HTTP and checks that the upload resumes from it. The temp directory is static and
 * shared by both tests, so each test uses its own file names.
 */
package com.galnevel.util.net.client.media;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.stub.AppServerStandIn;
import com.galnevel.util.net.base.MediaExchangeStatus;
import com.galnevel.util.net.base.MsgMediaRequest;
import com.galnevel.util.net.client.media.common.MediaClientConfig;
import com.galnevel.util.net.client.media.common.MediaJobKey;
import com.galnevel.util.net.client.media.download.MediaFilesDownload;
import com.galnevel.util.net.client.media.upload.MediaFilesUpload;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.assertj.core.api.Assertions.assertThat;

/** MediaFilesUpload and MediaFilesDownload against the stand-in's media path. */
class MediaFilesTest {
    private static final String HOST = "127.0.0.1";
    private static final Types.EntId ENT_ID = SysId.create("ent_acme");
    /**
     * One config shared by every upload and download in both tests.
     */
    private static final MediaClientConfig CONFIG = new MediaClientConfig("token");

    @TempDir
    static Path dir;
    private static AppServerStandIn standIn;
    private static int port;

    @BeforeAll
    static void start() throws Exception {
        Path data = dir.resolve("data.json");
        // No users are needed for media; stored() looks under dir/media, matching this mediaDir.
        Files.writeString(data, "{\"users\": [], \"mediaDir\": \"media\"}");
        standIn = new AppServerStandIn();
        port = standIn.start(0, data);
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    @Test
    void uploadedFilesDownloadAgain() throws Exception {
        Types.MediaId idA = SysId.nextId(Types.MediaIdDocument.class), idB = SysId.nextId(Types.MediaIdImage.class);
        // Two sizes so the files differ; bytes(size) seeds Random with the size, so 20 000 and 100
        // 000 always give the same contents.
        byte[] a = bytes(20_000), b = bytes(100_000);
        Path fileA = Files.write(dir.resolve("a.bin"), a), fileB = Files.write(dir.resolve("b.bin"), b);

        List<Integer> progress = new ArrayList<>();
        MediaFilesUpload upload = new MediaFilesUpload(CONFIG, progress::add);
        upload.add(ENT_ID, idA, fileA.toFile());
        upload.add(ENT_ID, idB, fileB.toFile());
        assertThat(upload.execute(HOST, port, false)).isEqualTo(MediaExchangeStatus.success);
        // Progress arrives as percentages in non-decreasing order and ends at 100.
        assertThat(progress).isSorted().last().isEqualTo(100);
        assertThat(stored(idA)).isEqualTo(a);
        assertThat(stored(idB)).isEqualTo(b);

        // Already on the server with the same size: nothing is sent again
        MediaFilesUpload again = new MediaFilesUpload(CONFIG, percent -> {});
        again.add(ENT_ID, idA, fileA.toFile());
        assertThat(again.execute(HOST, port, false)).isEqualTo(MediaExchangeStatus.success);

        // B resumes after the part a stopped download left in its temp file
        Path out = dir.resolve("out");
        Files.createDirectories(out);
        // Writes the first 30 000 of b's 100 000 bytes to b~temp, the partial file name the
        // download is expected to continue from and then remove, as checked further down.
        Files.write(out.resolve("b~temp"), Arrays.copyOf(b, 30_000));
        Types.MediaId missing = SysId.nextId(Types.MediaIdDocument.class);
        // LinkedHashMap keeps the order of onCompleted calls, so containsExactly also checks that
        // jobs finish in the order added: a, b, then missing.
        Map<MediaJobKey, MediaExchangeStatus> completed = new LinkedHashMap<>();
        MediaFilesDownload download = new MediaFilesDownload(CONFIG, new MediaFilesDownload.ICaller() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onCompleted(MediaJobKey jobKey, MediaExchangeStatus status) {
                completed.put(jobKey, status);
            }
        });
        download.add(ENT_ID, idA, out.resolve("a").toFile());
        download.add(ENT_ID, idB, out.resolve("b").toFile());
        // This id was never uploaded, so its job is expected to end notFound and leave no file at
        // out/missing.
        download.add(ENT_ID, missing, out.resolve("missing").toFile());
        download.execute(HOST, port, false);
        assertThat(completed).containsExactly(Map.entry(new MediaJobKey(ENT_ID, idA), MediaExchangeStatus.success),
                Map.entry(new MediaJobKey(ENT_ID, idB), MediaExchangeStatus.success),
                Map.entry(new MediaJobKey(ENT_ID, missing), MediaExchangeStatus.notFound));
        assertThat(Files.readAllBytes(out.resolve("a"))).isEqualTo(a);
        assertThat(Files.readAllBytes(out.resolve("b"))).isEqualTo(b);
        assertThat(out.resolve("b~temp")).doesNotExist();
        assertThat(out.resolve("missing")).doesNotExist();
    }

    @Test
    void uploadResumesAfterStoredPart() throws Exception {
        Types.MediaId id = SysId.nextId(Types.MediaIdVideo.class);
        byte[] file = bytes(100_000);
        Path path = Files.write(dir.resolve("c.bin"), file);
        // An earlier upload that stopped after 40 000 of the 100 000 bytes
        HttpURLConnection conn = (HttpURLConnection) new URL("http", HOST, port,
                MsgMediaRequest.toUri(ENT_ID, id, 0, file.length, null)).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(file, 0, 40_000);
        }
        // toUri describes offset 0 and a total of 100 000 bytes, but only 40 000 are sent; the
        // server answers 200 yet stores nothing under the final name until all bytes are there.
        assertThat(conn.getResponseCode()).isEqualTo(200);
        assertThat(stored(id)).isNull();

        List<Integer> progress = new ArrayList<>();
        MediaFilesUpload upload = new MediaFilesUpload(CONFIG, progress::add);
        upload.add(ENT_ID, id, path.toFile());
        assertThat(upload.execute(HOST, port, false)).isEqualTo(MediaExchangeStatus.success);
        // The first value is 40 because 40 000 of 100 000 bytes are already stored, 40 000 × 100 /
        // 100 000 = 40.
        assertThat(progress.get(0)).isEqualTo(40); // counted from the server's stored length
        assertThat(stored(id)).isEqualTo(file);
    }

    /**
     * Returns null when the server has not stored the file.
     */
    private static byte[] stored(Types.MediaId id) throws Exception {
        Path file = dir.resolve("media").resolve(ENT_ID.getId()).resolve(id.getId());
        return Files.exists(file) ? Files.readAllBytes(file) : null;
    }

    /**
     * Same size gives the same bytes, since the size is also the Random seed.
     */
    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }
}
