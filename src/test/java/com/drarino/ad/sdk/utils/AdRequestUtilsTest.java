package com.drarino.ad.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.data.AdResult;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.data.AdTracker;
import com.drarino.ad.sdk.data.AdVideo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequestUtilsTest {

    @Test
    public void requestJsonCarriesChannelSlotAndDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DrarinoAds.getInstance().initDrarinoAds(context, "channel-7");

        JSONObject request = new JSONObject(AdRequestUtils.buildRequestJson(context, "slot-1"));

        assertFalse(request.getString("request_id").isEmpty());
        JSONObject api = request.getJSONObject("api_version");
        assertEquals("3.0.0", api.getInt("major") + "." + api.getInt("minor") + "." + api.getInt("micro"));
        assertEquals("channel-7", request.getJSONObject("app").getString("channel_id"));
        assertEquals("slot-1", request.getJSONArray("adslots").getJSONObject(0).getString("id"));
        JSONObject device = request.getJSONObject("device");
        assertEquals(context.getPackageName(), device.getString("app_package_name"));
        assertTrue(device.has("model") && device.has("vendor") && device.has("timestamp"));
        assertTrue(device.getJSONObject("screen_size").getInt("width") > 0);
    }

    @Test
    public void responseIsReadIntoSlotsItemsAndTrackers() {
        AdResult result = AdRequestUtils.parseAdResponse("{\"request_id\":\"r1\",\"error_code\":0,\"ads\":[{"
                + "\"adslot_id\":\"slot-1\",\"meta_group\":[{\"material_type\":\"VIDEO\",\"title\":\"T\","
                + "\"media\":\"http://h/p.png\",\"clk_url\":\"http://h/c\",\"interaction_type\":\"WB\","
                + "\"video\":\"http://h/v.mp4\"}],\"ad_tracking\":[{\"tracking_event\":\"AD_IMPRESSION\","
                + "\"tracking_url\":[\"http://h/i\"]}]}]}");

        assertTrue(result.isSuccess());
        AdSlot slot = result.getUnits().get(0);
        assertEquals("slot-1", slot.id);
        AdVideo item = slot.group.items.get(0);
        assertEquals("VIDEO", item.type);
        assertEquals("T", item.title);
        assertEquals("http://h/p.png", item.imageUrl);
        assertEquals("http://h/c", item.clickUrl);
        assertEquals("WB", item.interactionType);
        assertEquals("http://h/v.mp4", item.videoUrl);
        AdTracker tracker = slot.trackers.get(0);
        assertEquals("AD_IMPRESSION", tracker.eventType);
        assertEquals("http://h/i", tracker.urls.get(0));
    }

    @Test
    public void nonZeroErrorCodeIsNoSuccess() {
        AdResult result = AdRequestUtils.parseAdResponse("{\"request_id\":\"r1\",\"error_code\":40001,\"ads\":[]}");

        assertFalse(result.isSuccess());
        assertEquals(40001, result.getCode());
        assertNull(result.getUnits());
    }
}
