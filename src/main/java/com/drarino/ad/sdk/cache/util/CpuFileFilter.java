package com.drarino.ad.sdk.cache.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu: "cpu" followed by digits, e.g. "cpu0",
 * but not "cpufreq".
 */
final class CpuFileFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return Pattern.matches("cpu[0-9]+", pathname.getName());
    }
}
