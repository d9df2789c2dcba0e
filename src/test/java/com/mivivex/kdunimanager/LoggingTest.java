/*
 * Checks that KDBleLog writes each message both to CSV files under the app's external files folder
 * "logger" and to the remote log, with the remote side played by a loopback HTTP server. The first
 * setup starts that server, aims LogConfig.endpoint at its port and runs the host's app hook.
 * Every later setup returns at once because folder is already set. The server unpacks each request
 * into one field map per log and appends it to received, which all tests share, so each test finds
 * its records by a unique message. Both checks poll through waitFor instead of asserting right
 * after logging.
 */
package com.mivivex.kdunimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivivex.kdunimanager.app.UniApplicationS;
import com.sun.net.httpserver.HttpServer;
import com.tencentcloudapi.cls.producer.common.Logs;

import net.jpountz.lz4.LZ4Factory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    /** KDSdkCsvFormatStrategy.MAX_BYTES */
    private static final int MAX_BYTES = 500 * 1024;
    /** Every log the loopback CLS endpoint received, as its fields. */
    private static final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    /**
     * Stays null until setup has finished once, so it also marks that the server and hook are
     * running.
     */
    private static File folder;

    /** The host's app hook runs once: every call adds another disk adapter. */
    @Before
    public void startLogging() throws IOException {
        if (folder != null) {
            return;
        }
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 means
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/structuredlog", exchange -> {
            // Bodies are raw LZ4 blocks whose decoded size must fit in 1 << 20 bytes (1 MiB);
            // decompression fails on anything larger.
            byte[] body = LZ4Factory.fastestInstance().safeDecompressor().decompress(exchange.getRequestBody().readAllBytes(), 1 << 20);
            for (Logs.LogGroup group : Logs.LogGroupList.parseFrom(body).getLogGroupListList()) {
                for (Logs.Log log : group.getLogsList()) {
                    Map<String, String> fields = new HashMap<>();
                    // A key repeated within one log keeps its last value.
                    log.getContentsList().forEach(c -> fields.put(c.getKey(), c.getValue()));
                    received.add(fields);
                }
            }
            // Length -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The port is only known after start(), and the address is set before the app hook runs.
        LogConfig.endpoint = "http://127.0.0.1:" + server.getAddress().getPort();
        new UniApplicationS().onCreate(RuntimeEnvironment.getApplication());
        folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "logger");
    }

    @Test
    public void infoGoesToTheDiskLogAndWithTheDefaultFieldsToTheRemoteLog() throws Exception {
        Map<String, String> defaults = new HashMap<>();
        defaults.put("machine_id", "M-LOG");
        defaults.put("vin", "VIN-LOG");
        KDBleLog.configDefaultInfo(defaults);
        // The nanoTime suffix keeps the message unique, since received and the disk files keep
        // earlier entries.
        String message = "door opened " + System.nanoTime();
        KDBleLog.info(message);

        waitFor(() -> diskLog().contains(message));
        // Only the tail of the CSV line is checked; the columns before the level are not.
        assertTrue(diskLog().contains(",INFO,KD_SDK_LOGGER," + message + "\n"));
        waitFor(() -> received.stream().anyMatch(f -> message.equals(f.get("message"))));
        // waitFor has already proved that a match exists, so get() has a value.
        Map<String, String> fields = received.stream().filter(f -> message.equals(f.get("message"))).findFirst().get();
        // The remote level is lower-case, unlike the disk column.
        assertEquals("info", fields.get("level"));
        assertEquals("M-LOG", fields.get("machine_id"));
        assertEquals("VIN-LOG", fields.get("vin"));
    }

    @Test
    public void diskLogRollsOverOnceTheNewestFileIsFull() throws Exception {
        // The other test may not have run yet, so the folder may not exist.
        folder.mkdirs();
        int newest = 0;
        // Finds the last of the consecutive files starting at logs_0. With logs_0 to logs_2
        // present, newest is 2, full is logs_2.csv and next is logs_3.csv.
        while (new File(folder, "logs_" + (newest + 1) + ".csv").exists()) {
            newest++;
        }
        File full = new File(folder, "logs_" + newest + ".csv");
        File next = new File(folder, "logs_" + (newest + 1) + ".csv");
        try (RandomAccessFile file = new RandomAccessFile(full, "rw")) {
            // Grows the file to 511,999 bytes, one under MAX_BYTES. The first message still goes
            // into it and takes it past the limit, so the second must open the next file.
            file.setLength(MAX_BYTES - 1);
        }
        KDBleLog.info("last in the full file");
        KDBleLog.info("first in the next file");

        waitFor(() -> read(next).contains("first in the next file"));
        // endsWith also shows that the message was appended after the padding.
        assertTrue(read(full).endsWith(",last in the full file\n"));
        assertFalse(read(next).contains("last in the full file"));
    }

    /**
     * Joins logs_0.csv, logs_1.csv and so on, stopping at the first missing index, so files after
     * a gap are not read.
     */
    private static String diskLog() {
        StringBuilder all = new StringBuilder();
        for (int i = 0; new File(folder, "logs_" + i + ".csv").exists(); i++) {
            all.append(read(new File(folder, "logs_" + i + ".csv")));
        }
        return all.toString();
    }

    private static String read(File file) {
        try {
            // A missing file reads as empty, so polling before the file exists fails the condition
            // instead of throwing.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            // Wrapped unchecked so that read can be called inside BooleanSupplier lambdas.
            throw new RuntimeException(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 15 s. The final assert checks once more, so a condition that
        // turns true at the deadline still passes.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
