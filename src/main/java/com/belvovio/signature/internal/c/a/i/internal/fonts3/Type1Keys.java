/*
 * Ten public string constants naming font dictionary entries, kept in one holder class so every
 * caller uses the same spelling for each key.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts3;

/**
 * Class with Type1 font keys
 */
public final class Type1Keys
{
    /**
     * Private so no instance can be made; the class only holds its static constants.
     */
    private Type1Keys()
    {
    }

    public static final String FID_KEY = "FID";

    public static final String FONT_TYPE_KEY = "FontType";

    public static final String FONT_MATRIX_KEY = "FontMatrix";

    public static final String FONT_INFO_KEY = "FontInfo";

    public static final String FONT_NAME_KEY = "FontName";

    public static final String CHAR_STRINGS_KEY = "CharStrings";

    public static final String FAMILY_NAME_KEY = "FamilyName";

    public static final String FULL_NAME_KEY = "FullName";

    public static final String WEIGHT_KEY = "Weight";

    public static final String ENCODING_KEY = "Encoding";
}
