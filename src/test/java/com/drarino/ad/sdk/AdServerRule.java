package com.drarino.ad.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drarino.ad.sdk.tracking.TrackingEvent;
import com.drarino.ad.sdk.tracking.TrackingManager;
import com.drarino.ad.sdk.utils.SdkConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServerStub;

/**
 * Starts the stand-in ad server for a test, points SdkConfig's ad server settings at it, puts the
 * device on Wi-Fi, and runs the main looper until the SDK's answers arrive.
 */
public class AdServerRule extends ExternalResource {

    public AdServerStub server;
    public Application app;

    @Override
    protected void before() throws Throwable {
        server = new AdServerStub();
        server.start();
        SdkConfig.adServerUrl = server.adUrl();
        SdkConfig.videoAdServerUrl = server.adUrl();
        app = RuntimeEnvironment.getApplication();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        DrarinoAds.getInstance().initDrarinoAds(app, "test-channel");
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Connects the device through the given ConnectivityManager type. */
    public void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A URL of the stand-in server, e.g. url("/files/banner.png"). */
    public String url(String path) {
        return server.baseUrl() + path;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits until a worker thread posts to the main looper (e.g. an ad response), then runs it. */
    public static void awaitPost() {
        waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The URLs handed to TrackingManager since initDrarinoAds (its own record of them), in order. */
    public static List<String> trackedUrls() {
        try {
            Field field = TrackingManager.class.getDeclaredField("events");
            field.setAccessible(true);
            List<String> urls = new ArrayList<>();
            for (Object event : new ArrayList<>((List<?>) field.get(TrackingManager.getInstance()))) {
                urls.add(((TrackingEvent) event).url);
            }
            return urls;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
