package com.heytap.nearx.cloudconfig.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.heytap.log.Logger;
import com.heytap.nearx.cloudconfig.api.AreaHost;
import com.heytap.nearx.cloudconfig.api.StateListener;
import com.heytap.nearx.cloudconfig.executor.TaskExecutor;
import com.heytap.nearx.cloudconfig.retry.RetryPolicy;
import com.heytap.nearx.net.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * Answers from the server are signed with this key. A manager given another key rejects them
     * with -7.
     */
    private static final String KEY = "signature-key";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The listener may be called off the test thread while the test reads, so this list is
     * thread-safe.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final StateListener listener = new StateListener() {
        public void onConfigChecking(String code) {
        }

        public void onConfigDownloading(int type, String code, int version) {
            events.add("downloading " + code + " " + version);
        }

        public void onConfigRemoved(int type, String code, int version, String path) {
            events.add("removed " + code + " " + version);
        }

        public void onConfigLoadFailed(int type, String code, int errorCode, Throwable throwable) {
            events.add("failed " + code + " " + errorCode);
        }

        public void onAreaHostMissing(String netStatus) {
            events.add("host missing " + netStatus);
        }
    };
    private ConfigServer server;
    private File dir;
    private DirConfig dirConfig;

    @Before
    public void setUp() throws Exception {
        server = new ConfigServer(KEY);
        dir = folder.newFolder();
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void network(int type, String name) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // This name is what the host missing event reports, as in "host missing MOBILE".
        ReflectionHelpers.setField(info, "mTypeName", name); // as a device names it
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    private UpdateManager manager(AreaHost host, String key) {
        dirConfig = new DirConfig(dir, "game", false);
        HttpClient http = new HttpClient();
        Logger logger = new Logger();
        return new UpdateManager(dirConfig, logger, listener, http, host, new RetryPolicy(5000),
                new CheckUpdateRequest(http, 5000), key, new UpdateLogic(logger));
    }

    /** Runs updateConfigs for the codes and waits for it to finish. */
    private DirConfig run(UpdateManager manager, String... codes) throws Exception {
        manager.updateConfigs(context, Arrays.asList(codes));
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued behind the update's work, so reaching it means that work is
        // done. This holds only if TaskExecutor runs tasks in order.
        TaskExecutor.INSTANCE.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return dirConfig;
    }

    private DirConfig update(String host, String key, String... codes) throws Exception {
        return run(manager(() -> host, key), codes);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void newVersionsOfEachTypeAreStored() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("d/b.txt"));
            out.write("B".getBytes());
        }
        // The arguments are code, type, version, then the wifi-only flag. configFilePath takes
        // version before type, so put("bundle", 2, 3, …) is read back through
        // configFilePath("bundle", 3, 2).
        server.put("text", 1, 2, 0, "hello".getBytes());
        server.put("bundle", 2, 3, 0, zip.toByteArray());
        server.put("special", 3, 1, 0, "{}".getBytes());
        DirConfig config = update(server.host(), KEY, "text", "bundle", "special");

        assertEquals(List.of("downloading text 2", "downloading bundle 3", "downloading special 1"), events);
        assertEquals("hello", read(new File(config.configFilePath("text", 2, 1))));
        // A type 2 answer is unzipped, so the entry is found under its own path inside that
        // folder.
        assertEquals("B", read(new File(config.configFilePath("bundle", 3, 2), "d/b.txt")));
        assertEquals("{}", read(new File(config.configFilePath("special", 1, 3))));
        assertArrayEquals(new int[]{2, 3, 1},
                new int[]{config.configVersion("text"), config.configVersion("bundle"), config.configVersion("special")});
        // A fresh DirConfig reads the stored state back: the largest of versions 2, 3 and 1.
        assertEquals(3, new DirConfig(dir, "game", false).maxVersion());
    }

    @Test
    public void versionAnswersReportOrDelete() throws Exception {
        server.put("a", 1, 2, 0, "v2".getBytes());
        // b is on the server but never asked for, so no event names it.
        server.put("b", 1, 5, 0, "b".getBytes());
        DirConfig config = update(server.host(), KEY, "a");
        File stored = new File(config.configFilePath("a", 2, 1));
        assertTrue(stored.exists());
        events.clear();

        // Asking again at the stored version 2 fails with -5. Version 0 fails with -3 and -2 with
        // -2. Only -1 removes the stored file and resets the version to 0.
        update(server.host(), KEY, "a");
        server.put("a", 1, 0, 0, new byte[0]);
        update(server.host(), KEY, "a");
        server.put("a", 1, -2, 0, new byte[0]);
        update(server.host(), KEY, "a");
        server.put("a", 1, -1, 0, new byte[0]);
        config = update(server.host(), KEY, "a");

        assertEquals(List.of("failed a -5", "failed a -3", "failed a -2", "removed a -1"), events);
        assertFalse(stored.exists());
        assertEquals(0, config.configVersion("a"));
    }

    @Test
    public void wifiOnlyItemsAndBadSignaturesAreNotStored() throws Exception {
        // A flag of 1 marks the item as wifi-only. On mobile it is downloaded and then fails with
        // -12, and retryState 1 is kept.
        server.put("wifi", 1, 1, 1, "w".getBytes());
        server.put("signed", 1, 1, 0, "s".getBytes());
        UpdateManager manager = manager(server::host, "another-key");
        DirConfig config = run(manager, "wifi");
        assertEquals(List.of("downloading wifi 1", "failed wifi -12"), events);
        assertEquals(0, config.configVersion("wifi"));
        assertEquals(1, new DirConfig(dir, "game", false).retryState());

        events.clear();
        config = run(manager, "signed");
        assertEquals(List.of("downloading signed 1", "failed signed -7"), events);
        assertEquals(0, config.configVersion("signed"));
        assertEquals(0, new DirConfig(dir, "game", false).retryState());

        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        assertEquals(1, update(server.host(), KEY, "wifi").configVersion("wifi"));
    }

    @Test
    public void requestFailuresReportEveryCodeAsked() throws Exception {
        server.put("a", 1, 1, 0, "a".getBytes());
        // When the request fails, every code asked for is reported with -101, even b, which the
        // server lacks.
        update(server.host() + "/missing", KEY, "a", "b");
        assertEquals(List.of("failed a -101", "failed b -101"), events);

        events.clear();
        // An empty host reports the network type name first, then fails the code.
        update("", KEY, "a");
        assertEquals(List.of("host missing MOBILE", "failed a -101"), events);

        ConfigServer down = new ConfigServer(KEY);
        // The lambda reads the array on every run, so changing host[0] redirects the same manager.
        // Its second run succeeds after the first one hit a stopped server.
        String[] host = {down.host()};
        down.stop();
        UpdateManager manager = manager(() -> host[0], KEY);
        run(manager, "a");
        host[0] = server.host();
        assertEquals(1, run(manager, "a").configVersion("a"));
    }
}
