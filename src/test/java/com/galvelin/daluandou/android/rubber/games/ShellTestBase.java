/*
 * Base for Robolectric tests of the app: before each test it builds fresh data and files folders,
 * starts an ApiServer over them and calls useForApp, resets static state and clears shared
 * download folders; after each test it stops that server and every extra host. Helpers launch
 * UnityPlayerActivity and keep its controller, advance the main looper's clock, poll for
 * conditions, and read back what the server received and what the game was sent. Setup helpers
 * such as serverVersion or grantAll must run before launch when start-up should see them.
 */
package com.galvelin.daluandou.android.rubber.games;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;
import com.galvelin.daluandou.android.versionupgrade.AppEnvironment;
import com.galvelin.daluandou.android.versionupgrade.FileUtils;
import com.galvelin.daluandou.android.versionupgrade.UpgradeVersionCheckOperator;
import com.galvelin.daluandou.android.versionupgrade.VersionUpdateUtil;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.wangmai.appsdkdex.WmDexLoader;

import host.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the API server stand-in, with UnityConstant pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestBase {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected ApiServer server;
    protected File data;
    protected File files;
    protected Application app;
    protected ActivityController<UnityPlayerActivity> controller;
    /**
     * Extra hosts opened by host(); stopServer stops each so their ports are freed.
     */
    private final List<HttpServer> hosts = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        data = temp.newFolder("data");
        files = temp.newFolder("files");
        Files.copy(new File("stubs/data/gameconfig.json").toPath(), new File(data, "gameconfig.json").toPath());
        // Gives gameversion.api a default answer of version 1.0; tests that need another version
        // call serverVersion again.
        serverVersion("1.0", "{base}/files/rubber.apk");
        server = new ApiServer(data, files);
        server.useForApp();
        // These statics outlive one test, so each is reset; start-up tests then see the 0
        // probability and empty id replaced.
        UnityConstant.MIITID = "";
        UnityConstant.GameClickProbability = 0;
        WmDexLoader.answerNoAd = false;
        // Clears the static instance field by reflection so the next use builds a new operator
        // instead of reusing an earlier test's one.
        Field instance = UpgradeVersionCheckOperator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // downloads of an earlier test stay in the shared storage paths
        FileUtils.delete(new File(AppEnvironment.ROOT_DIR));
        FileUtils.delete(new File(VersionUpdateUtil.getDbDownloadDir()));
    }

    @After
    public void stopServer() {
        server.stop();
        hosts.forEach(host -> host.stop(0));
    }

    /** Another host on 127.0.0.1 that answers every request with handler; its address. */
    protected String host(HttpHandler handler) throws Exception {
        // Port 0 lets the system choose a free port, read back below for the returned address.
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", handler);
        host.start();
        hosts.add(host);
        return "http://127.0.0.1:" + host.getAddress().getPort();
    }

    /** A download host that ignores Range and always answers 200 with the whole body. */
    protected String wholeBodyHost(byte[] body) throws Exception {
        return host(exchange -> {
            // A 200 with the full length tells the client the whole file follows, whatever Range
            // it asked for.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** The version that gameversion.api answers, with its download address. */
    protected void serverVersion(String version, String downloadUrl) throws Exception {
        // Same shape the version reply classes read: a code and a data object with version,
        // downloadUrl and size, where size is always 5.
        String json = "{\"code\":0,\"data\":{\"version\":\"" + version
                + "\",\"downloadUrl\":\"" + downloadUrl + "\",\"size\":\"5\"}}";
        Files.write(new File(data, "gameversion.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    protected void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    protected UnityPlayerActivity launch(Intent intent) {
        // setup() runs create, start and resume and makes the activity visible; the controller
        // stays for lifecycle steps and player().
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        return controller.get();
    }

    protected UnityPlayerActivity launch() {
        return launch(null);
    }

    protected UnityPlayer player() {
        return controller.get().mUnityPlayer;
    }

    /** Steps the clock a second at a time, letting replies from the server land in between. */
    protected void step(int seconds) throws InterruptedException {
        // Each simulated second runs main-looper tasks due within it, then five 20 ms real pauses
        // let background replies post their results, which idle() then runs; step(16) takes about
        // 1.6 s of wall time.
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (int j = 0; j < 5; j++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * Up to 250 checks 20 ms apart, about 5 s, idling the main looper before each so posted
     * results are seen.
     */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The decrypted bodies the server got on paths ending with pathEnd. */
    protected List<JSONObject> received(String pathEnd) throws Exception {
        List<JSONObject> bodies = new ArrayList<>();
        for (ApiServer.Received r : server.received) {
            if (r.path.endsWith(pathEnd)) {
                // Each body must parse as JSON, else JSONException ends the test; order follows
                // arrival.
                bodies.add(new JSONObject(r.body));
            }
        }
        return bodies;
    }

    /** "method|value" of every message the game got through UnityPlayer.UnitySendMessage. */
    protected List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Only sends to the object named Main Camera are kept, with that prefix removed to
            // leave method|value.
            if (item.msg.startsWith("UnitySendMessage Main Camera|")) {
                messages.add(item.msg.substring("UnitySendMessage Main Camera|".length()));
            }
        }
        return messages;
    }

    /**
     * Depth-first search that lists the root first if it matches, then each child subtree in index
     * order.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
