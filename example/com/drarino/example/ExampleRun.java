/*
 * Runs one JUnit test under Robolectric: it starts AdServerStub, fakes a connected Wi-Fi network
 * and media durations, launches ExampleActivity with the server's ad URL, then for fifteen seconds
 * advances the main looper and builds every activity the app starts. Afterwards it prints the
 * galribex host's static reports, renders the activity's decor view to a bitmap and saves it as a
 * PNG.
 */
package com.drarino.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.galribex.adapters.AdViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.time.Duration;

import adserver.AdServerStub;

/**
 * Starts the example: the stand-in ad server, then ExampleActivity under Robolectric (which stands
 * for Android here, and so also opens the screens the SDK starts). It lets the ads arrive, prints
 * the callbacks and the galribex host's reports, and writes a PNG of the screen to
 * target/example-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AdServerStub server = new AdServerStub();
        server.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        // The app's ConnectivityManager reports a connected Wi-Fi network as its active one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The device plays any video it is given, for eight seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra(ExampleActivity.EXTRA_AD_SERVER, server.adUrl());
        // setup takes the activity through create, start and resume, so onCreate's loads begin
        // here.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        // Each pass idles 50 ms of looper time and sleeps 50 ms of real time, so within the
        // fifteen real seconds there are at most about 300 passes and the device clock advances by
        // at most about 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // The device's clock moves on with the run, so the players' timers tick.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started;
            // Drains every activity started since the last pass, since Robolectric only records
            // starts; each is built and set up here so the SDK's screens actually run.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("screen started: " + started.getComponent().getShortClassName());
                Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started).setup().get();
                // Surfaces are created after setup, once the screen's views have added their
                // holder callbacks.
                createSurfaces(screen.getWindow().getDecorView());
            }
            Thread.sleep(50);
        }

        System.out.println("galribex host reports:");
        for (String report : AdViewAdapter.reports) {
            System.out.println("  " + report);
        }

        View root = activity.getWindow().getDecorView();
        // 1080 px matches the 360 dp width at xxhdpi's density of 3; the 3600 px height exceeds
        // the 2340 px screen so more of the column is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 3600);
        Bitmap bitmap = Bitmap.createBitmap(1080, 3600, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Writing needs the target directory to exist already.
        try (FileOutputStream out = new FileOutputStream("target/example-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/example-screen.png");
        server.stop();
    }

    /** The device gives each SurfaceView of a screen its surface. */
    private static void createSurfaces(View view) {
        // Walks the view tree depth first and calls surfaceCreated on each callback registered
        // with a SurfaceView's fake holder, passing the view's own holder.
        if (view instanceof SurfaceView) {
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(((SurfaceView) view).getHolder());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
