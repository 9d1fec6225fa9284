package com.belvovio.signature.internal.layout5;

final class VersionInfo
{
    private static boolean checked = false;

    static boolean strict = false;

    /**
     * Returns a fixed string; nothing is read at run time.
     */
    public static String getVersion() {
        return "Aspose.Words for Java 23.6.0";
    }

    static boolean isTrial() {
        return false;
    }
}
