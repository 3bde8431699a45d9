/*
 * Converts between the ad server's JSON and the SDK data objects in both directions.
 * parseAdResponse turns a response string into an AdResult that holds one AdSlot per "ads" entry.
 * buildRequestJson goes the other way. It gathers device, app and slot details from the Context
 * through DeviceUtils, NetworkUtils, LocationUtils and SdkConfig.channelId, builds them into an
 * AdResponse graph, then writes that graph out as the request body. The two static location fields
 * are shared by every request built here. Parsing uses opt* accessors, so a missing key becomes ""
 * or 0 instead of an error.
 */
package com.drarino.ad.sdk.utils;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drarino.ad.sdk.data.AdAsset;
import com.drarino.ad.sdk.data.AdGroup;
import com.drarino.ad.sdk.data.AdItem;
import com.drarino.ad.sdk.data.AdRange;
import com.drarino.ad.sdk.data.AdResponse;
import com.drarino.ad.sdk.data.AdResult;
import com.drarino.ad.sdk.data.AdSize;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.data.AdTracker;
import com.drarino.ad.sdk.data.AdVideo;
import com.drarino.ad.sdk.data.Device;

public final class AdRequestUtils {

    /**
     * Passed unchanged as the min-time argument of LocationUtils.getLastLocation on each
     * buildDevice call. It is static and not final, so any change applies to every later request.
     */
    private static int locationMinTime = 6;

    /**
     * Passed as the min-distance argument alongside locationMinTime. It starts from the
     * SdkConstants value, but it can be changed at runtime for all later requests.
     */
    private static int locationMinDistance = SdkConstants.LOCATION_MIN_DISTANCE;

    /**
     * Fills the result in one pass over the JSON tree. Any JSONException, such as malformed text
     * or a non-object entry in "ads", jumps to the catch. The returned result then keeps the id,
     * code and expiration already set but has no units, even for slots parsed before the failure.
     */
    public static AdResult parseAdResponse(String jsonString) {
        AdResult adResult = new AdResult();
        try {
            JSONObject resultJson = new JSONObject(jsonString);
            adResult.setRequestId(resultJson.optString("request_id"));
            // optInt yields 0 when "error_code" is absent or not numeric, so a missing code reads
            // the same as a 0 code.
            adResult.setCode(resultJson.optInt("error_code"));
            adResult.setExpirationTime(resultJson.optInt("expiration_time"));
            JSONArray adsArray = resultJson.optJSONArray("ads");
            if (adsArray != null && adsArray.length() > 0) {
                List<AdSlot> adSlots = new ArrayList<>();
                for (int i = 0; i < adsArray.length(); i++) {
                    // Unlike the meta_group loop, which skips non-object entries, getJSONObject
                    // throws here. One bad entry therefore discards the whole slot list.
                    JSONObject adJsonObject = adsArray.getJSONObject(i);
                    // the slot and its materials are attached to a fresh result object
                    AdResult slotOwner = new AdResult();
                    AdSlot adSlot = new AdSlot(slotOwner);
                    adSlot.id = adJsonObject.optString("adslot_id");
                    adSlot.html = adJsonObject.optString("html_snippet");
                    // The main material object is always created, but it is only attached to the
                    // slot when "material_meta" is present. Otherwise adSlot.item keeps whatever
                    // AdSlot sets by default.
                    AdVideo adItem = new AdVideo(slotOwner);
                    JSONObject metaJson = adJsonObject.optJSONObject("material_meta");
                    if (metaJson != null) {
                        adItem.type = metaJson.optString("material_type");
                        adItem.title = metaJson.optString("title");
                        adItem.advertisement = metaJson.optString("advertisement");
                        adItem.icon = metaJson.optString("icon");
                        adItem.imageUrl = metaJson.optString("media");
                        adItem.logo = metaJson.optString("logo");
                        // A size object is attached even when "size" is absent. In that case
                        // height and width keep the AdRange defaults.
                        AdRange adSize = new AdRange(slotOwner);
                        JSONObject sizeJson = metaJson.optJSONObject("size");
                        if (sizeJson != null) {
                            adSize.height = sizeJson.optInt("height");
                            adSize.width = sizeJson.optInt("width");
                        }
                        adItem.size = adSize;
                        adItem.clickUrl = metaJson.optString("clk_url");
                        adItem.interactionType = metaJson.optString("interaction_type");
                        adItem.appPackageName = metaJson.optString("app_package_name");
                        adItem.videoUrl = metaJson.optString("video");
                        adSlot.item = adItem;
                    }
                    JSONArray groupJson = adJsonObject.optJSONArray("meta_group");
                    // An empty "meta_group" array is treated the same as a missing one, and
                    // adSlot.group is left untouched.
                    if (groupJson != null && groupJson.length() > 0) {
                        List<AdVideo> items = new ArrayList<>();
                        AdGroup group = new AdGroup(slotOwner);
                        for (int j = 0; j < groupJson.length(); j++) {
                            JSONObject groupObject = groupJson.optJSONObject(j);
                            if (groupObject != null) {
                                // This loop repeats the material_meta field mapping key for key. A
                                // field added or renamed in one place must be changed in the
                                // other, or group items and the main item will differ.
                                AdVideo item = new AdVideo(slotOwner);
                                item.type = groupObject.optString("material_type");
                                item.title = groupObject.optString("title");
                                item.advertisement = groupObject.optString("advertisement");
                                item.icon = groupObject.optString("icon");
                                item.imageUrl = groupObject.optString("media");
                                item.logo = groupObject.optString("logo");
                                AdRange size = new AdRange(slotOwner);
                                JSONObject sizeJson = groupObject.optJSONObject("size");
                                if (sizeJson != null) {
                                    size.height = sizeJson.optInt("height");
                                    size.width = sizeJson.optInt("width");
                                }
                                item.size = size;
                                item.clickUrl = groupObject.optString("clk_url");
                                item.interactionType = groupObject.optString("interaction_type");
                                item.appPackageName = groupObject.optString("app_package_name");
                                item.videoUrl = groupObject.optString("video");
                                items.add(item);
                            }
                        }
                        group.items = items;
                        adSlot.group = group;
                    }
                    JSONArray imprJson = adJsonObject.optJSONArray("impr_track");
                    // Both tracker lists stay unset when their array is missing or empty. Each
                    // entry is stored through optString, so non-string entries end up as their
                    // string form.
                    if (imprJson != null && imprJson.length() > 0) {
                        List<String> imprTrackers = new ArrayList<>();
                        for (int j = 0; j < imprJson.length(); j++) {
                            imprTrackers.add(imprJson.optString(j));
                        }
                        adSlot.imprTrackers = imprTrackers;
                    }
                    JSONArray clkJson = adJsonObject.optJSONArray("clk_track");
                    if (clkJson != null && clkJson.length() > 0) {
                        List<String> clkTrackers = new ArrayList<>();
                        for (int j = 0; j < clkJson.length(); j++) {
                            clkTrackers.add(clkJson.optString(j));
                        }
                        adSlot.clkTrackers = clkTrackers;
                    }
                    JSONArray trackJson = adJsonObject.optJSONArray("ad_tracking");
                    if (trackJson != null && trackJson.length() > 0) {
                        List<AdTracker> tracks = new ArrayList<>();
                        for (int k = 0; k < trackJson.length(); k++) {
                            // The tracker is created before the object check but only added when
                            // the entry is an object, so non-object entries are dropped. Its owner
                            // is the outer adResult rather than slotOwner.
                            AdTracker tracker = new AdTracker(adResult);
                            JSONObject trackObject = trackJson.optJSONObject(k);
                            if (trackObject != null) {
                                tracker.eventType = trackObject.optString("tracking_event");
                                // urls stays null, not empty, when "tracking_url" is missing or
                                // empty. Code reading tracker.urls has to allow for null.
                                List<String> urls = null;
                                JSONArray urlsJson = trackObject.optJSONArray("tracking_url");
                                if (urlsJson != null && urlsJson.length() > 0) {
                                    urls = new ArrayList<>();
                                    for (int t = 0; t < urlsJson.length(); t++) {
                                        urls.add(urlsJson.optString(t));
                                    }
                                }
                                tracker.urls = urls;
                                tracks.add(tracker);
                            }
                        }
                        adSlot.trackers = tracks;
                    }
                    adSlots.add(adSlot);
                }
                // Units are set only when "ads" has at least one entry. A response with no ads
                // leaves units at the AdResult default.
                adResult.setUnits(adSlots);
            }
        } catch (JSONException e) {
            // The exception is only printed. The caller cannot tell a failed parse from the return
            // value except by the missing units.
            e.printStackTrace();
        }
        return adResult;
    }

    /**
     * Builds and serializes one request with a fresh random request_id. api_version is always
     * major 3, minor 0, micro 0. Returns "" on JSONException, so callers must treat an empty
     * string as failure.
     */
    public static String buildRequestJson(Context context, String adId) {
        AdResponse adResponse = new AdResponse();
        adResponse.setRequestId(UUID.randomUUID().toString());
        // The API version is fixed at 3.0.0, the same value createApiVersion builds.
        adResponse.setApiVersion(new AdSize(adResponse, 3, 0, 0));
        adResponse.setDevice(buildDevice(context, adResponse));
        adResponse.setAds(buildAdSlots(adResponse, adId));
        adResponse.setAsset(buildAppInfo(context, adResponse));
        JSONObject requestJson;
        try {
            requestJson = new JSONObject();
            requestJson.put("request_id", adResponse.getRequestId());
            AdSize apiVersion = adResponse.getApiVersion();
            // putOpt leaves out any null value. Absent fields such as a null imei or channelId are
            // therefore omitted from the JSON, not written as null.
            if (apiVersion != null) {
                JSONObject apiVersionJson = new JSONObject();
                apiVersionJson.putOpt("major", apiVersion.major);
                apiVersionJson.putOpt("minor", apiVersion.minor);
                apiVersionJson.putOpt("micro", apiVersion.micro);
                requestJson.putOpt("api_version", apiVersionJson);
            }
            AdAsset app = adResponse.getAsset();
            if (app != null) {
                JSONObject appJson = new JSONObject();
                appJson.putOpt("channel_id", app.channelId);
                appJson.putOpt("app_package_name", app.appPackageName);
                appJson.putOpt("app_name", app.appName);
                // appVersion is null when parseVersion found no leading digits in the app's
                // version string. In that case "app_version" is left out.
                if (app.appVersion != null) {
                    JSONObject appVersionJson = new JSONObject();
                    appVersionJson.putOpt("major", app.appVersion.major);
                    appVersionJson.putOpt("minor", app.appVersion.minor);
                    appVersionJson.putOpt("micro", app.appVersion.micro);
                    appJson.putOpt("app_version", appVersionJson);
                }
                requestJson.putOpt("app", appJson);
            }
            Device device = adResponse.getDevice();
            if (device != null) {
                JSONObject deviceJson = new JSONObject();
                deviceJson.putOpt("os", device.os);
                if (device.osVersion != null) {
                    JSONObject osVersionJson = new JSONObject();
                    osVersionJson.put("major", device.osVersion.major);
                    osVersionJson.put("minor", device.osVersion.minor);
                    osVersionJson.put("micro", device.osVersion.micro);
                    deviceJson.putOpt("os_version", osVersionJson);
                }
                deviceJson.putOpt("imei", device.imei);
                deviceJson.putOpt("android_id", device.androidId);
                deviceJson.putOpt("app_package_name", device.appPackageName);
                deviceJson.putOpt("ip", device.ip);
                deviceJson.putOpt("mac", device.mac);
                deviceJson.putOpt("vendor", device.vendor);
                deviceJson.putOpt("model", device.model);
                if (device.screenSize != null) {
                    JSONObject screenSizeJson = new JSONObject();
                    screenSizeJson.put("height", device.screenSize.height);
                    screenSizeJson.put("width", device.screenSize.width);
                    deviceJson.putOpt("screen_size", screenSizeJson);
                }
                deviceJson.putOpt("connection_type", device.connectionType);
                // The coordinates are strings set only when buildDevice found a last known
                // location.
                deviceJson.putOpt("longitude", device.longitude);
                deviceJson.putOpt("latitude", device.latitude);
                // Boxing the timestamp to a Long gives putOpt a non-null object, so "timestamp" is
                // always written.
                deviceJson.putOpt("timestamp", Long.valueOf(device.timestamp));
                deviceJson.putOpt("operator_id", device.operatorId);
                requestJson.put("device", deviceJson);
            }
            List<AdItem> ads = adResponse.getAds();
            // buildAdSlots always supplies exactly one slot with only its id set. The request
            // therefore carries a single "adslots" entry.
            if (ads != null && !ads.isEmpty()) {
                JSONArray adsJson = new JSONArray();
                for (AdItem ad : ads) {
                    JSONObject adJson = new JSONObject();
                    adJson.put("id", ad.id);
                    if (ad.size != null) {
                        JSONObject sizeJson = new JSONObject();
                        sizeJson.put("height", ad.size.height);
                        sizeJson.put("width", ad.size.width);
                        adJson.putOpt("size", sizeJson);
                    }
                    adsJson.put(adJson);
                }
                requestJson.put("adslots", adsJson);
            }
        } catch (JSONException e) {
            return "";
        }
        return requestJson.toString();
    }

    /**
     * Assembles the same object graph as the first steps of buildRequestJson, in the same order,
     * but returns it without serializing. Each call draws a new random request id.
     */
    private static AdResponse buildRequest(Context context, String adId) {
        AdResponse adResponse = new AdResponse();
        adResponse.setRequestId(UUID.randomUUID().toString());
        adResponse.setApiVersion(new AdSize(adResponse, 3, 0, 0));
        adResponse.setDevice(buildDevice(context, adResponse));
        adResponse.setAds(buildAdSlots(adResponse, adId));
        adResponse.setAsset(buildAppInfo(context, adResponse));
        return adResponse;
    }

    /**
     * SdkConfig.channelId is a mutable static. If it has not been assigned before a request is
     * built, it is null, and "channel_id" is omitted.
     */
    private static AdAsset buildAppInfo(Context context, AdResponse response) {
        AdAsset adAsset = new AdAsset(response);
        adAsset.channelId = SdkConfig.channelId;
        adAsset.appPackageName = DeviceUtils.getPackageName(context);
        adAsset.appName = DeviceUtils.getAppName(context);
        adAsset.appVersion = parseVersion(DeviceUtils.getAppVersion(context), response);
        return adAsset;
    }

    /**
     * The list always holds exactly one AdItem whose id is the given adId. No size is set on it
     * here.
     */
    private static List<AdItem> buildAdSlots(AdResponse response, String adId) {
        List<AdItem> items = new ArrayList<>();
        AdItem item = new AdItem(response);
        item.id = adId;
        items.add(item);
        return items;
    }

    private static Device buildDevice(Context context, AdResponse response) {
        Device device = new Device(response);
        // Build.VERSION.RELEASE such as "8.1.0" becomes major 8, minor 1, micro 0.
        device.osVersion = parseVersion(Build.VERSION.RELEASE, response);
        device.imei = DeviceUtils.getImei(context);
        device.androidId = DeviceUtils.getAndroidId(context);
        device.appPackageName = DeviceUtils.getPackageName(context);
        device.ip = DeviceUtils.getIp();
        device.mac = DeviceUtils.getMacAddress(context);
        device.vendor = DeviceUtils.getVendor();
        device.model = DeviceUtils.getModel();
        device.screenSize = buildScreenSize(context);
        device.connectionType = NetworkUtils.getNetworkType(context);
        // When no location is available, latitude and longitude are left at their Device defaults.
        Location location = LocationUtils.getLastLocation(context, locationMinTime, locationMinDistance);
        if (location != null) {
            device.latitude = String.valueOf(location.getLatitude());
            device.longitude = String.valueOf(location.getLongitude());
        }
        device.timestamp = DeviceUtils.getTimestamp();
        device.operatorId = DeviceUtils.getOperatorId(context);
        return device;
    }

    /**
     * Height comes from index 1 and width from index 2 of the DeviceUtils array, so that array
     * must have at least three elements. The range is owned by a throwaway AdResult, not the
     * request being built.
     */
    private static AdRange buildScreenSize(Context context) {
        int[] sizes = DeviceUtils.getScreenSize(context);
        AdRange range = new AdRange(new AdResult());
        range.height = sizes[1];
        range.width = sizes[2];
        return range;
    }

    /**
     * Splits a dotted version into major, minor and micro. For example, "8.1.0" gives 8, 1, 0 and
     * "9" sets only major to 9. A version with more than three parts sets none of them. Null or
     * empty input returns null. Only the digits and dots up to the first other character count, so
     * "1.2.3-beta" gives 1, 2, 3 and "beta" returns null.
     */
    private static AdSize parseVersion(String version, AdResponse response) {
        version = (null == version) ? null : version.replaceFirst("[^0-9.].*", "");
        if (!TextUtils.isEmpty(version)) {
            AdSize parsedVersion = new AdSize(response);
            // split drops trailing empty strings. So "8." gives one part and only major 8, and "."
            // gives zero parts, which returns an AdSize with nothing set.
            String[] versions = version.split("\\.");
            if (versions.length > 0) {
                if (versions.length == 1) {
                    parsedVersion.major = Integer.valueOf(versions[0]);
                } else if (versions.length == 2) {
                    parsedVersion.major = Integer.valueOf(versions[0]);
                    parsedVersion.minor = Integer.valueOf(versions[1]);
                } else if (versions.length == 3) {
                    parsedVersion.major = Integer.valueOf(versions[0]);
                    parsedVersion.minor = Integer.valueOf(versions[1]);
                    parsedVersion.micro = Integer.valueOf(versions[2]);
                }
            }
            // The result is non-null even when nothing was set, for example for a version with
            // four parts.
            return parsedVersion;
        }
        return null;
    }

    private static AdSize createApiVersion(AdResponse response) {
        return new AdSize(response, 3, 0, 0);
    }

    /**
     * Copies the whole asset file into memory in 1 KB chunks, then decodes it with the platform
     * default charset. If open fails, content is still null and "" is returned. If a read fails
     * later, the bytes copied so far are returned.
     */
    private static String readAssetText(Context context, String fileName) {
        InputStream is = null;
        ByteArrayOutputStream content = null;
        try {
            is = context.getAssets().open(fileName);
            content = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int numRead = 0;
            // read returns -1 only at end of stream. Each pass writes just the numRead bytes
            // actually filled, so stale buffer bytes are never copied.
            while ((numRead = is.read(buffer)) != -1) {
                content.write(buffer, 0, numRead);
            }
            content.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content != null ? content.toString() : "";
    }

}
