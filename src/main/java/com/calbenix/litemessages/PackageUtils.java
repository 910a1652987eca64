package com.calbenix.litemessages;

import android.os.Environment;

import java.io.File;

/**
 * Paths derived from the app's package name.
 */
public class PackageUtils {

    /**
     * The app's external downloads folder, where the downloaded videos land.
     */
    public static String getBaseDir(String packageName) {
        // Example: for package p this is <external
        // storage>/Android/data/p/files/Download/LiteMessagesDownloaded.
        return Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data"
                + File.separator + packageName + File.separator + "files" + File.separator
                + Environment.DIRECTORY_DOWNLOADS + File.separator + "LiteMessagesDownloaded";
    }
}
