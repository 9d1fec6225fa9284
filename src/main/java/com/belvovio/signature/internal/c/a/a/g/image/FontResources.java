/*
 * Helpers for locating resources and font files. loadResource copies a classpath resource,
 * resolved against the MethodMarker class, into an in-memory stream and throws if it cannot.
 * getOsType reduces the detected platform kind to the code 0, 1 or 2. collectFontFiles adds font
 * paths under the directory from getWindowsFontDir to a caller's dictionary. The path helpers
 * return an empty string instead of throwing when a lookup fails.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.imaging.codec.MethodMarker;
import com.belvovio.signature.internal.core.engine.base.platform.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.UriUtils;

import java.io.IOException;
import java.io.InputStream;

public final class FontResources {
    public static com.belvovio.signature.internal.io2.ColorSpace2 loadResource(String name) {
        // A name without a leading slash is resolved against MethodMarker's package, as
        // Class.getResourceAsStream does.
        InputStream ins = MethodMarker.class.getResourceAsStream(name);
        if (ins == null)
            throw new InvalidOperationException2(StringUtils.format("Cannot find resource '{0}'.", new Object[] { name }));

        com.belvovio.signature.internal.io2.MemoryStream2 memory = null;
        // An IOException while copying leaves memory null, so a read failure is reported below
        // with the same message as a missing resource.
        try {
            memory = com.belvovio.signature.internal.io2.MemoryStream2.fromStream(ins);
        } catch (IOException ex) {
        }

        if (memory == null)
            throw new InvalidOperationException2(StringUtils.format("Cannot find resource '{0}'.", new Object[] { name }));

        return memory;
    }

    public static int getOsType() {
        // Kinds 0 to 3 map to 0 and kind 6 maps to 2; every other kind falls through to the checks
        // below.
        switch (UserDirs.detectPlatform().getOsKind()) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 0;
            case 6:
                return 2;
        }
        // Kind 7 maps to 1; any remaining kind gives 2 when the SystemVersion.plist file exists
        // and 1 otherwise.
        if (UserDirs.detectPlatform().getOsKind() == 7)
            return 1;

        // simple assumption...
        if (com.belvovio.signature.internal.io.FileOperations.isExistingFile("/System/Library/CoreServices/SystemVersion.plist"))
            return 2;

        return 1;
    }

    public static void collectFontFiles(com.belvovio.signature.internal.collections.sorted.IDictionary2<String, String> list) {
        String dir = getWindowsFontDir();
        // An empty directory, for example when reading WINDIR raised a SecurityException, adds
        // nothing.
        if (!StreamUtils.isNotEmpty(dir))
            return;

        // A SecurityException stops the enumeration; paths added before it stay in the dictionary.
        try {
            for (String fileName : new com.belvovio.signature.internal.core.engine.base.platform.fonts.FontFileCatalog().getNames()) {
                // Relative catalog names are joined to the font directory, so each key and value
                // is a full path; rooted names are kept as they are.
                if (!com.belvovio.signature.internal.io.PathUtils.isRooted(fileName)) {
                    fileName = UriUtils.combinePath(dir, fileName);
                }
                list.set_Item(fileName, fileName);
            }
        } catch (SecurityException ex) {
            // ignored
        }
    }

    public static String getWindowsFontDir() {
        try {
            return UriUtils.combinePath(UserDirs.getEnv("WINDIR"), "Fonts");
        } catch (SecurityException ex) {
            return StringUtils.EMPTY;
        }
    }

    public static String getFontsFolder() {
        try {
            // Any RuntimeException from the folder lookup or the path join yields an empty string.
            return UriUtils.combinePath(UserDirs.getSpecialFolder(28), "Microsoft", "Windows", "Fonts");
        } catch (RuntimeException ex) {
            return StringUtils.EMPTY;
        }
    }

    private static final Culture systemFontLock = Culture.newInstance();
    private static final Culture fontLock = Culture.newInstance();
}
