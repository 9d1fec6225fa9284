/*
 * Gives font code access to the host: embedded resources, platform detection, Windows font
 * directories and the current thread's culture. The culture methods always set the culture and the
 * UI culture of the current ManagedThread together. restoreCurrentCulture goes back to the culture
 * captured when this class was first loaded. It does not return to a culture set in between by
 * registerCulture or setDefaultCulture.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;

public class FontEnvironment {
    private static String windowsFontsDir = "c:\\Windows\\Fonts";
    /**
     * Captured once at class initialization from whichever thread first loads the class, not from
     * the thread that later calls restoreCurrentCulture.
     */
    private static final CultureInfo2 currentCulture = ManagedThread.currentThread().getCulture();
    private static final CultureInfo2 defaultCulture = new CultureInfo2("en-nz");

    private FontEnvironment() {
    }

    public static Stream openResource(String name) {
        return GraphemeString.getResourceStream(GraphemeString.class, name);
    }

    public static Stream openFontFile(String path) {
        throw new UnsupportedOperationException();
    }

    /**
     * Maps the platform id reported by Environment2 to a small index: ids 0 to 3 all give 0, and
     * ids 4, 6, 9 and 10 give 1 to 4 in that order, so id 6 gives 2. Ids 5, 7, 8 and anything
     * above 10 throw.
     */
    public static int getPlatformIndex() {
        int platformId = Environment2.getOSVersion().getPlatformId();
        switch (platformId) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 0;
            case 4:
                return 1;
            case 6:
                return 2;
            case 9:
                return 3;
            case 10:
                return 4;
            default:
                throw new UnsupportedOperationException("Unsupported Platform, pid: " + platformId);
        }
    }

    public static String getWindowsFontsDir() {
        try {
            String environmentVariable = Environment2.getEnvironmentVariable("WINDIR");
            // Without WINDIR, the fixed default directory is returned; with it, the result is
            // WINDIR joined with "Fonts".
            if (environmentVariable == null) {
                return windowsFontsDir;
            }
            return PathHelper.combine(environmentVariable, "Fonts");
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getUserFontsDir() {
        try {
            String environmentVariable = Environment2.getEnvironmentVariable("USERPROFILE");
            // Falls back to the JVM user.home property when USERPROFILE is not set.
            if (environmentVariable == null) {
                environmentVariable = System.getProperty("user.home");
            }
            return PathHelper.combine(environmentVariable, "APPDATA\\LOCAL\\MICROSOFT\\WINDOWS\\FONTS");
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getOsVersionCode() {
        return Environment2.getTickCountZero();
    }

    public static void registerCulture(String name) {
        CultureInfo2 culture = new CultureInfo2(name);
        ManagedThread.currentThread().setCulture(culture);
        ManagedThread.currentThread().setUICulture(culture);
    }

    public static String getCurrentCultureName() {
        return ManagedThread.currentThread().getCulture().getName();
    }

    public static void setDefaultCulture() {
        ManagedThread.currentThread().setCulture(defaultCulture);
        ManagedThread.currentThread().setUICulture(defaultCulture);
    }

    public static void restoreCurrentCulture() {
        ManagedThread.currentThread().setCulture(currentCulture);
        ManagedThread.currentThread().setUICulture(currentCulture);
    }

    public static String getShortPath(String path) {
        return FileStreams.getShortPathName(path);
    }

    public static String normalizeSeparators(String path) {
        // Only platform index 1 rewrites separators, so "a\b" becomes "a/b" there and is returned
        // unchanged on every other supported platform. An unsupported platform id throws from
        // getPlatformIndex.
        return getPlatformIndex() == 1 ? path.replace("\\", "/") : path;
    }
}
