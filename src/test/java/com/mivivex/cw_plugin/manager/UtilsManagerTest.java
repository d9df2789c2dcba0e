/*
 * Exercises UtilsManager's HTTP helpers against a live backend started by WashHost. Each request
 * gets a Got recorder that notes which of the three callbacks fired, and call() waits until one
 * has. setUp logs in first and stores the session token in SharedPreferencesUtils, so every later
 * request carries it. Some tests point KeyConstants.BASE_URL at a one-shot local HttpServer to
 * feed exact status codes and bodies, then point it back at the backend. The last two tests cover
 * an upload and download round-trip and JPEG compression to a size limit.
 */
package com.mivivex.cw_plugin.manager;

import static com.mivivex.cw_plugin.WashHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import com.mivivex.cw_plugin.R;
import com.mivivex.cw_plugin.WashHost;
import com.mivivex.cw_plugin.activity.invoice.SdkInvoiceDetailsActivity;
import com.mivivex.cw_plugin.activity.web.SdkHelperCenterActivity;
import com.mivivex.cw_plugin.bean.cmanage.SdkAddCarBean;
import com.mivivex.cw_plugin.network.constants.KeyConstants;
import com.mivivex.cw_plugin.network.netcallback.KeyHttpRequestCallBack;
import com.mivivex.cw_plugin.utils.DownloadUtil;
import com.mivivex.cw_plugin.utils.SharedPreferencesUtils;
import com.mivivex.cw_plugin.utils.compress.CompressImage;
import com.mivivex.cw_plugin.utils.compress.compressinterface.CompressMassListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.Consumer;

import washbackend.WashBackend;

/** The request rules every car-wash job rests on, through UtilsManager against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class UtilsManagerTest {
    /**
     * The fixed text onError receives both for a non-2xx status and for a JSON body with no code,
     * status or retcode; the body itself is never passed on.
     */
    private static final String NETWORK_ERROR = "网络异常，稍后再试~";
    private WashBackend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = WashHost.start();
        // Every BASE_URL change in this class is followed by this same setBaseUrl("1", 3) call,
        // here after the backend has started.
        KeyConstants.setBaseUrl("1", 3);
        activity = WashHost.activity();
        SharedPreferencesUtils.setToken("host-token-1");
        SharedPreferencesUtils.setType("1");
        // Two-step login: getCode returns a code in "data", and oauthlogin trades it for a session
        // token that replaces the host token for all later requests.
        String code = call(cb -> UtilsManager.getCode(cb, activity)).json().getString("data");
        Got login = call(cb -> UtilsManager.oauthlogin(cb, activity, code));
        SharedPreferencesUtils.setToken(login.json().getJSONObject("data").getString("token"));
    }

    @Test
    public void jsonPostStoresACarThatTheGetListsBack() throws Exception {
        // A random five-digit suffix (10000..99999) keeps the plate unique, so the lookup below
        // finds this car even when the backend already holds others.
        String plate = "沪B" + (10000 + new Random().nextInt(90000));
        SdkAddCarBean car = new SdkAddCarBean();
        car.setCarId("");
        car.setPlateNumber(plate);
        car.setColor("");
        // color is sent empty and colorInput carries the value; the list reports it back under
        // "color".
        car.setColorInput("深空灰");
        car.setMobile("13912345678");
        car.setNickname("王先生");
        car.setType("SUV");
        // Sent as the string "2", it comes back as the int 2.
        car.setMobileType("2");
        Got added = call(cb -> UtilsManager.addCar(cb, activity, car, true));
        assertEquals("onResponse", added.kind);
        assertEquals(200, added.json().get("code"));

        Got list = call(cb -> UtilsManager.getOrdinaryCarList(cb, activity));
        assertEquals("onResponse", list.kind);
        JSONArray cars = list.json().getJSONArray("data");
        JSONObject stored = null;
        // The scan keeps the last match; if no car matches, stored stays null and the first assert
        // below throws NullPointerException.
        for (int i = 0; i < cars.length(); i++) {
            if (plate.equals(cars.getJSONObject(i).getString("plateNumber"))) stored = cars.getJSONObject(i);
        }
        assertEquals("深空灰", stored.getString("color"));
        assertEquals("王先生", stored.getString("nickname"));
        assertEquals("13912345678", stored.getString("mobile"));
        assertEquals(2, stored.getInt("mobileType"));
        assertEquals("SUV", stored.getString("type"));
    }

    @Test
    public void envelopeDecidesWhichCallbackRuns() throws Exception {
        // An unknown code goes to onFailed with the raw body, the code as the string "400", and
        // the message.
        Got refused = call(cb -> UtilsManager.redeemCoupon(cb, activity, "NO-SUCH-CDK"));
        assertEquals("onFailed", refused.kind);
        assertEquals("400", refused.args[1]);
        assertEquals("兑换码不存在", refused.args[2]);
        assertEquals("兑换码不存在", new JSONObject(refused.args[0]).getString("msg"));

        // A code given as the string "200" still counts as success, and the whole body is passed
        // on unchanged.
        String textCode = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":[{\"id\":\"7\"}]}";
        Got ok = answered(200, textCode);
        assertEquals("onResponse", ok.kind);
        assertEquals(textCode, ok.args[0]);

        Got status = answered(500, "<html><body>Internal Server Error</body></html>");
        assertEquals("onError", status.kind);
        assertEquals(NETWORK_ERROR, status.args[0]);

        // A 200 body that isn't JSON throws inside getHttpResult and reaches no callback (as its
        // comment says); a JSON body without code/status/retcode is the error case.
        Got bare = answered(200, "{\"data\":[{\"id\":\"7\"}]}");
        assertEquals("onError", bare.kind);
        assertEquals(NETWORK_ERROR, bare.args[0]);
    }

    @Test
    public void expiredSessionAsksToLogInAgainAndClosesTheSdkScreens() throws Exception {
        // The help screen is opened before the token goes stale, so its finishing proves that
        // confirming closes SDK screens other than the one that made the request.
        Activity help = Robolectric.buildActivity(SdkHelperCenterActivity.class, new Intent()
                .putExtra("key_web_url", backend.baseUrl()).putExtra("key_web_title", "帮助")).setup().get();
        Activity details = Robolectric.buildActivity(SdkInvoiceDetailsActivity.class).setup().get();
        // With a stale token no callback runs; a login dialog is shown instead, so got.kind stays
        // null.
        SharedPreferencesUtils.setToken("stale-token");

        Got got = new Got();
        // The dialog captured before the request lets awaitDialog wait for a newer one.
        Dialog before = ShadowDialog.getLatestDialog();
        UtilsManager.getOrdinaryCarList(got, details);
        Dialog dialog = awaitDialog(before);
        assertTrue(dialog.isShowing());
        assertNull(got.kind);
        assertEquals("登录已失效，请重新登录", ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
        assertFalse(help.isFinishing());
        // A second request with the stale token opens its own dialog over the first; closing it leaves the first to close itself.
        UtilsManager.getOrdinaryCarList(new Got(), details);
        awaitDialog(dialog).findViewById(R.id.dialog_sure_tv).performClick();
        assertTrue(dialog.isShowing());

        // Confirming in the first dialog empties the token and finishes both SDK activities.
        dialog.findViewById(R.id.dialog_sure_tv).performClick();
        assertEquals("", SharedPreferencesUtils.getToken());
        assertTrue(help.isFinishing());
        assertTrue(details.isFinishing());
        assertFalse(dialog.isShowing());

        // An envelope code of "020002" on a 200 response is enough by itself to raise the same
        // dialog.
        HttpServer server = answering(200, "{\"code\":\"020002\",\"msg\":\"token expired\"}");
        try {
            Dialog again = ShadowDialog.getLatestDialog();
            UtilsManager.getOrdinaryCarList(got, activity);
            assertTrue(awaitDialog(again).isShowing());
            assertNull(got.kind);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uploadedFileIsServedBackWithTheSameBytes() throws Exception {
        // 50,000 seeded random bytes, not a real JPEG; the round-trip only compares bytes.
        byte[] bytes = new byte[50000];
        new Random(7).nextBytes(bytes);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), bytes);

        Got up = call(cb -> UtilsManager.upImage(cb, activity, photo.getPath()));
        assertEquals("onResponse", up.kind);
        String url = up.json().getJSONObject("data").getString("url");
        // The returned URL points back at the backend, so the download below reads from the same
        // server.
        assertTrue(url.startsWith(backend.baseUrl()));

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down");
        File[] saved = new File[1];
        // The success callback fills saved[0] for the await below; a failure raises
        // AssertionError.
        DownloadUtil.get().download(url, dir.getPath(), "back.jpg", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                saved[0] = file;
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                throw new AssertionError(e);
            }
        });
        await(() -> saved[0] != null);
        assertArrayEquals(bytes, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressImageBringsALargeJpegDownToTheAskedSize() throws Exception {
        // Red is column/10 (0..159) plus noise 0..63, so at most 222; green is row/8 (0..149) plus
        // noise, so at most 212; blue is noise*3, so at most 189. No channel exceeds 255 and
        // spills into its neighbour, and the noise keeps the JPEG large.
        int[] pixels = new int[1600 * 1200];
        Random random = new Random(3);
        for (int i = 0; i < pixels.length; i++) {
            int n = random.nextInt(64);
            pixels[i] = 0xFF000000 | ((i % 1600 / 10 + n) << 16) | ((i / 1600 / 8 + n) << 8) | (n * 3);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888);
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (OutputStream out = new FileOutputStream(source)) {
            // Quality 100 plus the noise keeps the source above 1 MiB, so the compressor has real
            // work to do.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(source.length() > 1024 * 1024);

        // The "small" directory is not created by this test.
        String target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small/out.jpg").getPath();
        String[] done = new String[1];
        // 512 is the limit in KB, as the length/1024 check below shows; with integer division a
        // 524,800-byte file gives 512 and passes.
        CompressImage.getInstance().imageMassCompress(source.getPath(), target, 512, new CompressMassListener() {
            @Override
            public void onCompressMassSuccessed(String destPath) {
                done[0] = destPath;
            }

            @Override
            public void onCompressMassFailed(String fileName, String msg) {
                done[0] = "failed: " + msg;
            }
        });
        await(() -> done[0] != null);
        assertEquals(target, done[0]);
        assertTrue(new File(target).length() / 1024 <= 512);
        // The width stays 1600, so the size limit was met without scaling the image down.
        assertEquals(1600, BitmapFactory.decodeFile(target).getWidth());
    }

    /** Points the endpoints at a one-answer server, asks for the car list and puts the endpoints back. */
    private Got answered(int status, String body) throws Exception {
        HttpServer server = answering(status, body);
        try {
            return call(cb -> UtilsManager.getOrdinaryCarList(cb, activity));
        } finally {
            // Stopping the server and restoring the endpoints run in finally, so later requests
            // reach the backend even if the call throws.
            server.stop(0);
            KeyConstants.BASE_URL = backend.baseUrl();
            KeyConstants.setBaseUrl("1", 3);
        }
    }

    private static HttpServer answering(int status, String body) throws Exception {
        // Port 0 lets the OS pick a free loopback port, read back below to build BASE_URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // Every path and every request gets the same status and body, with an exact
            // Content-Length.
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        KeyConstants.BASE_URL = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        KeyConstants.setBaseUrl("1", 3);
        return server;
    }

    /**
     * Blocks until any callback has set kind; the first callback to run decides the result.
     */
    private static Got call(Consumer<KeyHttpRequestCallBack> request) {
        Got got = new Got();
        request.accept(got);
        await(() -> got.kind != null);
        return got;
    }

    private static Dialog awaitDialog(Dialog before) {
        // Waits by identity, not equality, and returns the newest dialog even if more than one
        // opened.
        await(() -> ShadowDialog.getLatestDialog() != before);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }


    /** Records which callback ran and with what. */
    private static class Got implements KeyHttpRequestCallBack {
        /**
         * Null until a callback runs; a later callback would overwrite both fields.
         */
        String kind;
        String[] args;

        JSONObject json() throws Exception {
            // Parses args[0]: the body for onResponse and onFailed, but only the error text for
            // onError.
            return new JSONObject(args[0]);
        }

        @Override
        public Boolean onResponse(String data) {
            kind = "onResponse";
            args = new String[]{data};
            // Every callback returns null, and no test checks that value.
            return null;
        }

        @Override
        public Boolean onError(String errMsg) {
            kind = "onError";
            args = new String[]{errMsg};
            return null;
        }

        @Override
        public Boolean onFailed(String data, String code, String message) {
            kind = "onFailed";
            args = new String[]{data, code, message};
            return null;
        }
    }
}
