/*
 * Runs one configuration update on Robolectric and prints the files it leaves behind. It makes a
 * connected Wi-Fi network active and registers two configs on a ConfigServer. It builds an
 * UpdateManager over a fresh temporary directory from DirConfig, HttpClient, RetryPolicy,
 * CheckUpdateRequest and UpdateLogic, with a StateListener that prints every callback. After
 * updateConfigs it queues a marker task on TaskExecutor and waits for it, stops the server, then
 * lists each stored file with its contents.
 */
package com.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.heytap.log.Logger;
import com.heytap.nearx.cloudconfig.api.StateListener;
import com.heytap.nearx.cloudconfig.executor.TaskExecutor;
import com.heytap.nearx.cloudconfig.retry.RetryPolicy;
import com.heytap.nearx.cloudconfig.update.CheckUpdateRequest;
import com.heytap.nearx.cloudconfig.update.DirConfig;
import com.heytap.nearx.cloudconfig.update.UpdateLogic;
import com.heytap.nearx.cloudconfig.update.UpdateManager;
import com.heytap.nearx.net.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import configserver.ConfigServer;

/** Not a test: updates two configs from the stand-in config server under Robolectric (README). */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigExampleHost {
    @Test
    public void update() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so it is set by reflection; anything reading
        // getTypeName() then sees "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // With this network active, NetworkUtils.networkType returns "WIFI", which
        // DownloadState.statMap records as net_type.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

        // The server is built with the same key string that is later passed to UpdateManager.
        ConfigServer server = new ConfigServer("example-key");
        server.put("welcome_text", 1, 3, 0, "Welcome back!".getBytes());
        server.put("event_rules", 3, 2, 1, "{\"double_exp\": true}".getBytes());
        // A new directory each run, so DirConfig finds no state.properties and starts with
        // maxVersion 0 and retryState -1.
        File dir = Files.createTempDirectory("cloudconfig").toFile();
        HttpClient http = new HttpClient();
        Logger logger = new Logger();
        StateListener listener = new StateListener() {
            public void onConfigChecking(String code) {
                System.out.println("checking " + code);
            }

            public void onConfigDownloading(int type, String code, int version) {
                System.out.println("downloading " + code + " version " + version);
            }

            public void onConfigRemoved(int type, String code, int version, String path) {
                System.out.println("removed " + code + ": " + path);
            }

            public void onConfigLoadFailed(int type, String code, int errorCode, Throwable throwable) {
                System.out.println("failed " + code + " " + errorCode + ": " + throwable.getMessage());
            }

            public void onAreaHostMissing(String netStatus) {
                System.out.println("no config server, network " + netStatus);
            }
        };
        // RetryPolicy(30_000) gives a timeout of 30 000 with no failures, rising to 120 000 after
        // three; false turns off DirConfig.retryOnNetworkChange.
        new UpdateManager(new DirConfig(dir, "example-game", false), logger, listener, http, server::host,
                new RetryPolicy(30_000), new CheckUpdateRequest(http, 10_000), "example-key", new UpdateLogic(logger))
                .updateConfigs(context, List.of("welcome_text", "event_rules"));
        // TaskExecutor runs tasks in order on one thread, so countDown runs only after every task
        // queued before it has finished; the result of the 30-second await is ignored.
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.INSTANCE.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        server.stop();

        // try-with-resources closes the stream Files.walk opens; the cast to Iterable lets the
        // for-each consume the filtered stream, and each regular file is printed relative to dir
        // with its text read as UTF-8.
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                System.out.println(dir.toPath().relativize(file) + ": " + Files.readString(file));
            }
        }
    }
}
