/*
 * Collects the names of the standard PostScript dictionaries and a few other keys, such as
 * halftone type and frequency, language level and the font directories, as string constants.
 */
package com.belvovio.signature.internal.c.a.i.internal.keys;

public final class SystemDictKeys
{
    public static final String globalDict = "globaldict";
    public static final String systemDict = "systemdict";
    public static final String userDict = "userdict";
    public static final String errorDict = "errordict";
    public static final String errorName = "$error";
    public static final String halftoneType = "HalftoneType";
    public static final String frequency = "Frequency";
    public static final String languageLevel = "languagelevel";
    public static final String fontDirectory = "FontDirectory";
    public static final String globalFontDirectory = "GlobalFontDirectory";
    public static final String sharedFontDirectory = "SharedFontDirectory";
    
    /**
     * No instances are made; only the static constants are used.
     */
    private SystemDictKeys() {
    }
}
