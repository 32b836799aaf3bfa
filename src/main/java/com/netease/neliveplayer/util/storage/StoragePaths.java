/*
 * Joins the configured base path and a storage type's subpath by plain string concatenation.
 */
package com.netease.neliveplayer.util.storage;

public final class StoragePaths {
    public static String buildPath(StorageType type) {
        return StorageConfig.getInstance().basePath + type.getStoragePath();
    }
}
