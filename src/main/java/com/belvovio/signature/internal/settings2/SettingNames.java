/*
 * Defines the string keys under which ConfigSettings stores each of its fields in a PsDictionary,
 * with one constant per field. toDictionary and fromDictionary both use these constants. Changing
 * a value changes the key on both sides at once, but dictionaries built with the old key will no
 * longer match, and their entries are then skipped on read.
 */
package com.belvovio.signature.internal.settings2;

/**
 * Final, with only static constants and a private constructor, so it can be neither subclassed nor
 * instantiated from outside and serves purely as a holder of keys.
 */
public final class SettingNames {
    public static final String byteOrder = "ByteOrder";
    public static final String buildTime = "BuildTime";
    public static final String curDisplayList = "CurDisplayList";
    public static final String curFontCache = "CurFontCache";
    public static final String curFormCache = "CurFormCache";
    public static final String curOutlineCache = "CurOutlineCache";
    public static final String curPatternCache = "CurPatternCache";
    public static final String curScreenStorage = "CurScreenStorage";
    public static final String curSourceList = "CurSourceList";
    public static final String curStoredScreenCache = "CurStoredScreenCache";
    public static final String curUPathCache = "CurUPathCache";
    public static final String factoryDefaults = "FactoryDefaults";
    public static final String fontResourceDir = "FontResourceDir";
    public static final String genericResourceDir = "GenericResourceDir";
    public static final String genericResourcePathSep = "GenericResourcePathSep";
    /**
     * The value spells the key LicenseID while the constant is named licenseId. Lookups use the
     * value, so this spelling is what must match existing entries.
     */
    public static final String licenseId = "LicenseID";
    public static final String maxDisplayAndSourceList = "MaxDisplayAndSourceList";
    public static final String maxDisplayList = "MaxDisplayList";
    public static final String maxFontCache = "MaxFontCache";
    public static final String maxFormCache = "MaxFormCache";
    public static final String maxImageBuffer = "MaxImageBuffer";
    public static final String maxOutlineCache = "MaxOutlineCache";
    public static final String maxPatternCache = "MaxPatternCache";
    public static final String maxScreenStorage = "MaxScreenStorage";
    public static final String maxSourceList = "MaxSourceList";
    public static final String maxStoredScreenCache = "MaxStoredScreenCache";
    public static final String maxUPathCache = "MaxUPathCache";
    public static final String pageCount = "PageCount";
    public static final String printerName = "PrinterName";
    public static final String realFormat = "RealFormat";
    public static final String revision = "Revision";
    public static final String startJobPassword = "StartJobPassword";
    public static final String startupMode = "StartupMode";
    public static final String systemParamsPassword = "SystemParamsPassword";

    /**
     * Empty private constructor, so the class is never instantiated from outside and is used only
     * through its static constants.
     */
    private SettingNames() { }
}
