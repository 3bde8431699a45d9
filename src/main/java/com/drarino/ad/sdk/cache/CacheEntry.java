/*
 * Describes a cache file by directory, file name and a persistence flag.
 */
package com.drarino.ad.sdk.cache;

/**
 * 缓存文件接口定义
 */
public interface CacheEntry {

    /**
     * 缓存的文件名（不包含目录）
     */
    String getFileName();

    /**
     * 缓存的目录名
     */
    String getDirectory();

    boolean isPersistent();

}
