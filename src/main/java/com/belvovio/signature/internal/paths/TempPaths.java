/*
 * Sets path once, when the class loads. It uses a fixed absolute folder if that directory exists;
 * otherwise it builds a relative path by putting the platform file separator into each {0} slot of
 * the format.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.io.File;

/**
 * Holds the path to the data folder.
 */
public class TempPaths {
    /**
     * Data Folder Path
     */
    public static String path;

    static {
        String localTempPath = "/sdcard/Android/data/com.example.shared.test/";
        if (new File(localTempPath).isDirectory()) {
            path = localTempPath;
        } else {
            path = StringHelper.format(".{0}..{0}..{0}", new Object[]{FileExtension.separator});
        }
    }

}
