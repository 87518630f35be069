/*
 * Sums or deletes the app's internal cache directory and, when external storage is mounted, its
 * external cache directory, walking each tree recursively. Sizes are formatted with two decimals
 * in KB, MB or GB.
 */
package com.lanraria.dimi.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Empties the directory but keeps the directory itself; a null or unlistable directory is
     * skipped, and a failed delete is ignored.
     */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children must be emptied first, because File.delete does not remove a non-empty
            // directory.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static String getFormatSize(long size) {
        String[] units = {"KB", "MB", "GB"};
        // The unit is always at least KB: 512 bytes gives 0.50KB, 1536 gives 1.50KB and 3145728
        // gives 3.00MB, and sizes above GB stay in GB.
        BigDecimal value = BigDecimal.valueOf(size).divide(BigDecimal.valueOf(1024));
        int i = 0;
        while (i < units.length - 1 && value.compareTo(BigDecimal.valueOf(1024)) >= 0) {
            value = value.divide(BigDecimal.valueOf(1024));
            i++;
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
