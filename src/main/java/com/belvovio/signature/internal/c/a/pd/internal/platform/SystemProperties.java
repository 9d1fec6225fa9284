package com.belvovio.signature.internal.c.a.pd.internal.platform;

import java.io.File;

/**
 * Stores properties of the current system. We create system properties at the class initialization.
 **/
public final class SystemProperties {
    private static final String WINDOWS_OS_NAME_KEY = "Windows";
    private static final String USER_HOME_KEY = "user.home";
    private static final String USER_DIR_KEY = "user.dir";
    private static final String TMP_DIR_KEY = "java.io.tmpdir";
    private static final String JAVA_HOME_KEY = "java.home";

    public static String fileEncoding;
    public static String fileSeparator;
    public static String javaHome;
    public static String javaIoTmpdir;
    public static String javaLibraryPath;
    public static String javaRuntimeName;
    public static String javaRuntimeVersion;
    public static String javaSpecName;
    public static String javaSpecVendor;
    public static String javaSpecVersion;
    public static String javaPrefsFactory;
    public static String javaVendor;
    public static String javaVendorUrl;
    public static String javaVersion;
    public static String javaVmInfo;
    public static String javaVmName;
    public static String javaVmSpecName;
    public static String javaVmSpecVendor;
    public static String javaVmSpecVersion;
    public static String javaVmVendor;
    public static String javaVmVersion;
    public static String lineSeparator;
    public static String osArch;
    public static String osName;
    public static String osVersion;
    public static String sunOsPatchLevel;
    public static String pathSeparator;
    public static String userCountry;
    public static String userDir;
    public static String userHome;
    public static String userLanguage;
    public static String userName;
    public static String userTimezone;
    public static boolean isJava11;
    public static boolean isJava12;
    public static boolean isJava13;
    public static boolean isJava14;
    public static boolean isJava15;
    public static boolean isJava16;
    public static boolean isJava17;
    public static boolean isJava18;
    public static boolean isAix;
    public static boolean isHpUx;
    public static boolean isOs400;
    public static boolean isZOs;
    public static boolean isIrix;
    public static boolean isLinux;
    public static boolean isMac;
    public static boolean isMacOsX;
    public static boolean isFreeBsd;
    public static boolean isOpenBsd;
    public static boolean isNetBsd;
    public static boolean isOs2;
    public static boolean isSolaris;
    public static boolean isSunOs;
    public static boolean isUnix;
    public static boolean isAndroid;

    public static boolean isWindows;
    public static boolean isWindows50;
    public static boolean isWindows52;
    public static boolean isWindowsServer2008;
    public static boolean isWindowsServer2008R2;
    public static boolean isWindowsServer2012;
    public static boolean isWindows95;
    public static boolean isWindows98;
    public static boolean isWindowsCe;
    public static boolean isWindowsMe;
    public static boolean isWindowsNt;
    public static boolean isWindowsXp;
    public static boolean isWindowsVista;
    public static boolean isWindows7;
    public static boolean isWindows8;
    public static boolean isWindows81;

    static {
        // All public fields are filled once, when the class is first loaded. Calling
        // loadSystemProperties again re-reads every property and recomputes the flags.
        loadSystemProperties();
    }

    /**
     * Initialization routine. Invoked a soon as system properties are loaded.
     */
    public static void loadSystemProperties() {
        // Essential properties
        fileEncoding = getSystemProperty("file.encoding"); //$NON-NLS-1$
        // Any of these fields can be null. getSystemProperty returns null for an unset property
        // and also when a SecurityException is caught.
        fileSeparator = getSystemProperty("file.separator");//$NON-NLS-1$
        javaHome = getSystemProperty("java.home"); //$NON-NLS-1$
        javaIoTmpdir = getSystemProperty("java.io.tmpdir"); //$NON-NLS-1$
        javaLibraryPath = getSystemProperty("java.library.path"); //$NON-NLS-1$
        javaRuntimeName = getSystemProperty("java.runtime.name"); //$NON-NLS-1$
        javaRuntimeVersion = getSystemProperty("java.runtime.version"); //$NON-NLS-1$
        javaSpecName = getSystemProperty("java.specification.name"); //$NON-NLS-1$
        javaSpecVendor = getSystemProperty("java.specification.vendor");//$NON-NLS-1$
        javaSpecVersion = getSystemProperty("java.specification.version"); //$NON-NLS-1$
        javaPrefsFactory = getSystemProperty("java.util.prefs.PreferencesFactory"); //$NON-NLS-1$
        javaVendor = getSystemProperty("java.vendor"); //$NON-NLS-1$
        javaVendorUrl = getSystemProperty("java.vendor.url"); //$NON-NLS-1$
        javaVersion = getSystemProperty("java.version"); //$NON-NLS-1$
        javaVmInfo = getSystemProperty("java.vm.info"); //$NON-NLS-1$
        javaVmName = getSystemProperty("java.vm.name"); //$NON-NLS-1$
        javaVmSpecName = getSystemProperty("java.vm.specification.name"); //$NON-NLS-1$
        javaVmSpecVendor = getSystemProperty("java.vm.specification.vendor");//$NON-NLS-1$
        javaVmSpecVersion = getSystemProperty("java.vm.specification.version"); //$NON-NLS-1$
        javaVmVendor = getSystemProperty("java.vm.vendor"); //$NON-NLS-1$
        javaVmVersion = getSystemProperty("java.vm.version"); //$NON-NLS-1$
        lineSeparator = getSystemProperty("line.separator");
        osArch = getSystemProperty("os.arch"); //$NON-NLS-1$
        osName = getSystemProperty("os.name"); //$NON-NLS-1$
        osVersion = getSystemProperty("os.version");
        sunOsPatchLevel = getSystemProperty("sun.os.patch.level");
        pathSeparator = getSystemProperty("path.separator"); //$NON-NLS-1$
        // When user.country is unset, user.region is used instead; the result is null if both are
        // unset.
        userCountry = getSystemProperty("user.country") == null ? getSystemProperty("user.region") : getSystemProperty("user.country"); //$NON-NLS-1$ //$NON-NLS-2$
        userDir = getSystemProperty("user.dir");
        userHome = getSystemProperty("user.home"); //$NON-NLS-1$
        userLanguage = getSystemProperty("user.language"); //$NON-NLS-1$
        userName = getSystemProperty("user.name"); //$NON-NLS-1$
        userTimezone = getSystemProperty("user.timezone"); //$NON-NLS-1$

        // Java version booleans
        isJava11 = isJavaVersion("1.1"); //$NON-NLS-1$
        // Each flag is a prefix match on javaSpecVersion. A spec version of "1.8" sets only
        // isJava18, while "11" or "17" set none of these flags because they lack the "1." prefix.
        isJava12 = isJavaVersion("1.2"); //$NON-NLS-1$
        isJava13 = isJavaVersion("1.3"); //$NON-NLS-1$
        isJava14 = isJavaVersion("1.4"); //$NON-NLS-1$
        isJava15 = isJavaVersion("1.5"); //$NON-NLS-1$
        isJava16 = isJavaVersion("1.6"); //$NON-NLS-1$
        isJava17 = isJavaVersion("1.7"); //$NON-NLS-1$
        isJava18 = isJavaVersion("1.8"); //$NON-NLS-1$

        // Operating system booleans
        isAix = isOsName("AIX"); // $NON-NLS-1$
        isHpUx = isOsName("HP-UX"); // $NON-NLS-1$
        isOs400 = isOsName("OS/400"); // $NON-NLS-1$
        isZOs = isOsName("z/OS"); // $NON-NLS-1$
        isIrix = isOsName("Irix"); // $NON-NLS-1$
        // Name checks are case-sensitive prefix matches, so both spellings are tested.
        isLinux = isOsName("Linux") || isOsName("LINUX"); // $NON-NLS-1$ //$NON-NLS-2$
        // The "Mac" prefix also matches "Mac OS X", so isMac is the wider flag and is true
        // whenever isMacOsX is.
        isMac = isOsName("Mac"); // $NON-NLS-1$
        isMacOsX = isOsName("Mac OS X"); // $NON-NLS-1$
        isFreeBsd = isOsName("FreeBSD"); // $NON-NLS-1$
        isOpenBsd = isOsName("OpenBSD"); // $NON-NLS-1$
        isNetBsd = isOsName("NetBSD"); // $NON-NLS-1$
        isOs2 = isOsName("OS/2"); // $NON-NLS-1$
        isSolaris = isOsName("Solaris"); // $NON-NLS-1$
        isSunOs = isOsName("SunOS"); // $NON-NLS-1$
        // isUnix includes isMacOsX but not isMac. It also includes isLinux, so it is true on
        // Android too.
        isUnix = isAix || isHpUx || isIrix || isLinux || isMacOsX || isSolaris || isSunOs || isFreeBsd || isOpenBsd
                || isNetBsd || isOsName("MPE/iX") || isOsName("Digital Unix");
        // Android is recognised only when the name is Linux and java.vendor equals this exact
        // string.
        isAndroid = isLinux && javaVendor.equals("The Android Project");

        // Specific operating systems and versions
        isWindows = isOsName(WINDOWS_OS_NAME_KEY);

        // Any name starting with "Windows" sets isWindows, including CE, NT and 9x. Versions are
        // prefix matches too, so isWindowsVista is also true on "Windows Server 2008" with "6.0",
        // and isWindows7 on "Windows Server 2008 R2" with "6.1".
        isWindows50 = isOsNameAndVersion(WINDOWS_OS_NAME_KEY, "5.0"); // $NON-NLS-1$
        isWindows52 = isOsNameAndVersion(WINDOWS_OS_NAME_KEY, "5.2"); // $NON-NLS-1$
        isWindowsServer2008 = isOsNameAndVersion("Windows Server 2008", "6.0");
        isWindowsServer2008R2 = isOsNameAndVersion("Windows Server 2008 R2", "6.1");
        isWindowsServer2012 = isOsNameAndVersion("Windows Server 2012", "6.2");

        // The "Windows 9" prefix covers both "Windows 95" and "Windows 98"; only an os.version of
        // 4.0 or 4.1 tells them apart.
        isWindows95 = isOsNameAndVersion("Windows 9", "4.0"); // $NON-NLS-1$ //$NON-NLS-2$
        isWindows98 = isOsNameAndVersion("Windows 9", "4.1"); // $NON-NLS-1$ //$NON-NLS-2$
        isWindowsCe = isOsName("Windows CE"); // $NON-NLS-1$
        isWindowsMe = isOsNameAndVersion(WINDOWS_OS_NAME_KEY,
                "4.9");
        isWindowsNt = isOsName("Windows NT"); // $NON-NLS-1$
        isWindowsXp = isOsNameAndVersion(WINDOWS_OS_NAME_KEY,
                "5.1"); // $NON-NLS-1$
        isWindowsVista = isOsNameAndVersion(WINDOWS_OS_NAME_KEY,
                "6.0"); // $NON-NLS-1$
        isWindows7 = isOsNameAndVersion(WINDOWS_OS_NAME_KEY,
                "6.1"); // $NON-NLS-1$
        isWindows8 = isOsNameAndVersion(WINDOWS_OS_NAME_KEY,
                "6.2"); // $NON-NLS-1$
        isWindows81 = isOsNameAndVersion(WINDOWS_OS_NAME_KEY,
                "6.3"); // $NON-NLS-1$
    }

    /**
     * The name of the directory of the Java runtime used to support this program.
     */
    public static File getJavaHome() {
        // Reads the property at call time rather than the cached javaHome field. new File throws
        // NullPointerException if the property is unset.
        return new File(System.getProperty(JAVA_HOME_KEY));
    }

    /**
     * The name of the directory to use for temporary files.
     */
    public static File getTempDirectory() {
        // On Android the result is a tmp folder under external storage, or the storage root when
        // mkdir returns false. Any exception, including reflection errors, falls back to
        // java.io.tmpdir.
        if (isAndroid) {
            try {
                File androidExternalStorage = getAndroidExternalStorage();
                File tmpFolder = new File(androidExternalStorage, "tmp");
                return tmpFolder.mkdir() ? tmpFolder : androidExternalStorage;
            } catch (Exception e) {
                return new File(System.getProperty(TMP_DIR_KEY));
            }
        } else {
            return new File(System.getProperty(TMP_DIR_KEY));
        }
    }

    /**
     * The Android class is reached by reflection, so there is no compile-time Android dependency.
     * invoke(null) works because the method is static. This throws on runtimes without the class.
     */
    private static File getAndroidExternalStorage() throws Exception {
        String environmentClassName = "android.os.Environment";//$NON-NLS-1$
        String storageMethodName = "getExternalStorageDirectory";//$NON-NLS-1$
        return (File) (Class.forName(environmentClassName).getMethod(storageMethodName).invoke(null));
    }

    private static boolean isJavaVersion(String version) {
        return isPrefixOf(javaSpecVersion, version);
    }

    private static boolean isOsNameAndVersion(String name, String version) {
        return matchesOsNameAndVersion(osName, osVersion, name, version);
    }

    private static boolean isOsName(String osName) {
        // The parameter shadows the field of the same name, so the field is qualified with the
        // class name.
        return hasPrefix(SystemProperties.osName, osName);
    }

    /**
     * A SecurityException is printed to SystemStreams.err and turned into null, so class
     * initialization does not fail on a restricted runtime.
     */
    private static String getSystemProperty(String property) {
        try {
            return System.getProperty(property);
        } catch (SecurityException ex) {
            SystemStreams.err.println("Caught a SecurityException reading the system property '" + property
                    + "'; the SystemUtils property value will default to null.");
            return null;
        }
    }

    /**
     * The user's current working directory.
     */
    public static File getUserDir() {
        // Reads the property at call time, not the cached userDir field.
        return new File(System.getProperty(USER_DIR_KEY));
    }

    /**
     * The user's home directory.
     */
    public static File getUserHome() {
        // Reads the property at call time, not the cached userHome field.
        return new File(System.getProperty(USER_HOME_KEY));
    }

    /**
     * Checks if one string starts with another.
     *
     * @param str The string.
     * @param prefix The prefix to find.
     *
     * @return true if the string is not null and starts with prefix.
     */
    private static boolean isPrefixOf(String str, String prefix) {
        return (str != null && str.startsWith(prefix));
    }

    /**
     * Checks the Operating System name and version.
     *
     * @param osName The current os name.
     * @param osVersion The current os version.
     * @param osName2 The prefix for osName.
     * @param osVersion2 The prefix for osVersion.
     *
     * @return true if the current name and version are not null and start with the prefixes.
     */
    private static boolean matchesOsNameAndVersion(String osName, String osVersion, String osName2, String osVersion2) {
        // Both current values must be non-null; if either is null, every name and version check
        // returns false.
        return (osName != null && osVersion != null //
                && osName.startsWith(osName2) && osVersion.startsWith(osVersion2));
    }

    /**
     * Check if the String has the specified prefix.
     *
     * @param str The string.
     * @param prefix The prefix to find.
     * @return true if the String is not null and starts with the specified prefix.
     */
    private static boolean hasPrefix(String str, String prefix) {
        return str != null && str.startsWith(prefix);
    }
}
