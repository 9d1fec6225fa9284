package com.belvovio.signature.internal.font.family;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;

import java.util.HashMap;

/**
 * 0 maps to Times New Roman, 1 to Microsoft Sans Serif, and any other value to Courier New.
 */
public class GenericFontCache
{

    // cache of the font families created for each generic font
    private static HashMap<Integer, FontFamily> cache = new HashMap<Integer, FontFamily>(3);

    /**
     * Get the generic font family
     *
     * @param genericFamily The generic font
     * @return a font family for the generic font
     */
    public static FontFamily getFamily(int genericFamily)
    {
        // Each key is created once. Whatever tryCreateFont returned stays cached, so a later call
        // never retries that key.
        if (!cache.containsKey(genericFamily))
        {
            cache.put(genericFamily, createFamily(genericFamily));
        }
        return cache.get(genericFamily);
    }

    /**
     * Creates a font family for the specified generic font family
     *
     * @param genericFamily The generic font
     * @return The new font family
     */
    private static FontFamily createFamily(int genericFamily)
    {
        switch (genericFamily)
        {
            case 0:
            	return FontUtil.tryCreateFont("Times New Roman");
            case 1:
                return FontUtil.tryCreateFont("Microsoft Sans Serif");
            default:
                return FontUtil.tryCreateFont("Courier New");
        }
    }
}
