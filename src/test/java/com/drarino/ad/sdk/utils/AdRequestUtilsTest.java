/*
 * Parses the JSON that AdRequestUtils.buildRequestJson returns and checks its fields: a non-empty
 * request id, API version 3.0.0, the channel given to init, the slot id and device details. A
 * second test checks how the app version is split into numbers when the package's versionName
 * carries a suffix.
 */
package com.drarino.ad.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.drarino.ad.sdk.DrarinoAds;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequestUtilsTest {

    @Test
    public void requestJsonCarriesChannelSlotAndDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The channel passed to init is expected in app.channel_id, so init runs before the
        // request is built.
        DrarinoAds.getInstance().initDrarinoAds(context, "channel-7");

        JSONObject request = new JSONObject(AdRequestUtils.buildRequestJson(context, "slot-1"));

        assertFalse(request.getString("request_id").isEmpty());
        JSONObject api = request.getJSONObject("api_version");
        // The three version parts are joined with dots so one comparison checks them all.
        assertEquals("3.0.0", api.getInt("major") + "." + api.getInt("minor") + "." + api.getInt("micro"));
        assertEquals("channel-7", request.getJSONObject("app").getString("channel_id"));
        assertEquals("slot-1", request.getJSONArray("adslots").getJSONObject(0).getString("id"));
        JSONObject device = request.getJSONObject("device");
        assertEquals(context.getPackageName(), device.getString("app_package_name"));
        assertTrue(device.has("model") && device.has("vendor") && device.has("timestamp"));
        assertTrue(device.getJSONObject("screen_size").getInt("width") > 0);
    }

    @Test
    public void versionWithSuffixGivesItsNumbers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Changes the versionName the shadow package manager reports; "2.5.1-debug" must give
        // major 2, minor 5, micro 1, with the suffix dropped.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.5.1-debug";

        JSONObject version = new JSONObject(AdRequestUtils.buildRequestJson(context, "slot-1"))
                .getJSONObject("app").getJSONObject("app_version");
        assertEquals("2.5.1", version.getInt("major") + "." + version.getInt("minor") + "." + version.getInt("micro"));
    }
}
